/*
 * Task whose a() hands the stored VirtualCurrencyErrorResponse to onError on field d of the j it
 * holds.
 */
package com.fyber.b;

import com.fyber.currency.VirtualCurrencyErrorResponse;

final class m extends com.fyber.utils.b_2 {

    final j b;
    final VirtualCurrencyErrorResponse a;

    m(j request, VirtualCurrencyErrorResponse currencyErrorResponse) {
        super();
        b = request;
        a = currencyErrorResponse;
    }

    @Override
    public final void a() {
        b.d.onError(a);
    }
}
