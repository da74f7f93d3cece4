/*
 * Flattens the queried products into a key/value string array, using each ProductDetails' toString
 * as the value, and passes it to native code with the listener handle.
 */
package com.ellelin.mobile.android;

import com.ellelin.mobile.network.billing.ProductDetails;

import java.util.Iterator;
import java.util.Map;

class QueryInventoryFinishedTask implements Runnable {
    QueryInventoryFinishedTask(NativePaymentListener outer, Map data) {
        this.outer = outer;
        this.data = data;
    }

    @Override
    public void run() {
        // Flattened as key, value, key, value, ...
        String[] pairs = new String[this.data.size() * 2];
        int index = 0;

        for(Iterator iterator = this.data.keySet().iterator(); iterator.hasNext(); ++index) {
            String key = (String)iterator.next();
            pairs[2 * index] = key;
            // Two products give a length-4 array: id1, details1, id2, details2.
            pairs[2 * index + 1] = ((ProductDetails)this.data.get(key)).toString();
        }

        NativeApp.onQueryInventoryFinished(pairs, outer.handle);
    }

    final Map data;
    final NativePaymentListener outer;
}
