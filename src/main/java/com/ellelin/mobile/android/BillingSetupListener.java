/*
 * Receives the result of billing setup, records in the shared NativeApp.iabReady flag whether
 * setup succeeded, and on success runs every Runnable queued in NativeApp.iabTasks, in iteration
 * order, on the calling thread.
 */
package com.ellelin.mobile.android;

import com.ellelin.mobile.android.payments.IabHelper.OnIabSetupFinishedListener;
import com.ellelin.mobile.android.payments.IabResult;

import java.util.Iterator;

class BillingSetupListener implements OnIabSetupFinishedListener {
    BillingSetupListener(BillingSetupTask outer) {
        this.outer = outer;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        NativeApp.iabReady = !result.isFailure();

        // Run the tasks queued while billing setup was pending.
        if (NativeApp.iabReady && !NativeApp.iabTasks.isEmpty()) {
            Iterator iterator = NativeApp.iabTasks.iterator();

            while(iterator.hasNext()) {
                Runnable task = (Runnable)iterator.next();
                task.run();
            }

            // The queue is cleared only after all tasks ran; on failure it is kept, and if a task
            // throws, the clear is skipped.
            NativeApp.iabTasks.clear();
        }

    }

    final BillingSetupTask outer;
}
