/*
 * Converts a map of payment results into a flat string array and hands it to native code with the
 * listener handle.
 */
package com.ellelin.mobile.android;

import java.util.Iterator;
import java.util.Map;

class MultiPaymentFinishedTask implements Runnable {
    MultiPaymentFinishedTask(NativePaymentListener outer, Map data) {
        this.outer = outer;
        this.data = data;
    }

    @Override
    public void run() {
        // Flattened as key, value, key, value, ...
        String[] pairs = new String[this.data.size() * 2];
        int index = 0;

        // index counts entries, so entry i fills slots 2i and 2i+1; keys a and b give a, va, b, vb
        // in the map's iteration order.
        for(Iterator iterator = this.data.keySet().iterator(); iterator.hasNext(); ++index) {
            String key = (String)iterator.next();
            pairs[2 * index] = key;
            pairs[2 * index + 1] = (String)this.data.get(key);
        }

        NativeApp.onMultiPaymentFinished(pairs, outer.handle);
    }

    final Map data;
    final NativePaymentListener outer;
}
