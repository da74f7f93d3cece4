package com.ellelin.mobile.android;

import android.content.Intent;
import android.os.Process;

/**
 * Like ServerLogErrorTask, this reports the error and may show the crash screen, but it ends the process
 * even without a throwable.
 */
final class ServerLogFatalErrorTask implements Runnable {

    ServerLogFatalErrorTask(String reason, String message, String throwable) {
        this.reason = reason;
        this.message = message;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        String user = NativeApp.getSharedPrefsString("USER", "not registered");
        ServerLogErrorRequest request = new ServerLogErrorRequest(NativeApp.context, NativeApp.connectivityManager, user, this.reason, this.message, this.throwable);
        // The report is sent before the crash screen starts and before the process is killed.
        request.send();
        if (this.throwable != null && !this.throwable.isEmpty()) {
            Intent intent = new Intent(NativeApp.context, CrashReportActivity.class);
            intent.putExtra("uid", user);
            intent.putExtra("body", request.getMessageBody());
            intent.putExtra("appVersion", NativeApp.getAppVersion());
            NativeApp.context.startActivityForResult(intent, AndroidActivity.CRASH_REPORT_REQUEST_CODE);
        }

        // Always ends the process, with or without a throwable.
        Process.killProcess(Process.myPid());
    }

    final String reason;
    final String message;
    final String throwable;
}
