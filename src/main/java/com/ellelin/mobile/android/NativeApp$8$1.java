package com.ellelin.mobile.android;

import com.ellelin.mobile.android.payments.IabHelper.OnIabSetupFinishedListener;
import com.ellelin.mobile.android.payments.IabResult;

import java.util.Iterator;

class  NativeApp$8$1 implements OnIabSetupFinishedListener {
    NativeApp$8$1(NativeApp$8 outer) {
        this.outer = outer;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        // A failed setup leaves iabReady false, and queued tasks stay in iabTasks.
        NativeApp.iabReady = !result.isFailure();
        if (!NativeApp.iabReady) {
        }

        // Run the tasks queued while billing setup was pending.
        if (NativeApp.iabReady && !NativeApp.iabTasks.isEmpty()) {
            Iterator iterator = NativeApp.iabTasks.iterator();

            while(iterator.hasNext()) {
                Runnable task = (Runnable)iterator.next();
                task.run();
            }

            // Cleared only after every task has run; a task that throws leaves the whole queue in
            // place.
            NativeApp.iabTasks.clear();
        }

    }

    final NativeApp$8 outer;
}
