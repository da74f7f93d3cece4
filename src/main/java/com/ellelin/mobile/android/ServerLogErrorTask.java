/*
 * Sends an error report to the server, naming the user by the stored USER preference, or "not
 * registered" if none is stored. When a non-empty throwable text is given, it then opens the crash
 * report screen with the user, the report body and the app version, and kills its own process.
 */
package com.ellelin.mobile.android;

import android.content.Intent;
import android.os.Process;

final class ServerLogErrorTask implements Runnable {

    ServerLogErrorTask(String reason, String message, String throwable) {
        this.reason = reason;
        this.message = message;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        String user = NativeApp.getSharedPrefsString("USER", "not registered");
        ServerLogErrorRequest request = new ServerLogErrorRequest(NativeApp.context, NativeApp.connectivityManager, user, this.reason, this.message, this.throwable);
        request.send();
        // Only a reported throwable shows the crash report and ends the process.
        if (this.throwable != null && !this.throwable.isEmpty()) {
            Intent intent = new Intent(NativeApp.context, CrashReportActivity.class);
            intent.putExtra("uid", user);
            intent.putExtra("body", request.getMessageBody());
            intent.putExtra("appVersion", NativeApp.getAppVersion());
            NativeApp.context.startActivityForResult(intent, AndroidActivity.CRASH_REPORT_REQUEST_CODE);
            // The kill comes right after the activity is started, so nothing after this task runs
            // in this process.
            Process.killProcess(Process.myPid());
        }

    }

    final String reason;
    final String message;
    final String throwable;
}
