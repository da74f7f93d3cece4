/*
 * Task whose a() shows the stored message as a long Toast, using field i of the held j as the
 * Toast's context.
 */
package com.fyber.b;

import android.widget.Toast;

final class l extends com.fyber.utils.b_2 {

    final j b;
    final String a;

    l(j request, String errorMessage) {
        super();
        b = request;
        a = errorMessage;
    }

    @Override
    public final void a() {
        Toast.makeText(b.i, a, Toast.LENGTH_LONG).show();
    }
}
