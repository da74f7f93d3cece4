/*
 * Task whose a() hands the stored VirtualCurrencyResponse to onSuccess on field d of the j it
 * holds.
 */
package com.fyber.b;

import com.fyber.currency.VirtualCurrencyResponse;

final class n extends com.fyber.utils.b_2 {

    final j b;
    final VirtualCurrencyResponse a;

    n(j request, VirtualCurrencyResponse currencyResponse) {
        super();
        b = request;
        a = currencyResponse;
    }

    @Override
    public final void a() {
        b.d.onSuccess(a);
    }
}
