/*
 * When run, starts billing setup on the given helper with a BillingSetupListener that handles the
 * setup result and the queued tasks.
 */
package com.ellelin.mobile.android;

import com.ellelin.mobile.android.payments.IabHelper;

final class BillingSetupTask implements Runnable {
    BillingSetupTask(IabHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        this.helper.startSetup(new BillingSetupListener(this));
    }

    final IabHelper helper;
}
