/*
 * Task whose a() passes RequestError.CONNECTION_ERROR to onRequestError on field d of the j it
 * holds.
 */
package com.fyber.b;

import com.fyber.requesters.RequestError;

final class k extends com.fyber.utils.b_2 {
    final j a;

    k(j request) {
        super();
        a = request;
    }

    @Override
    public final void a() {
        a.d.onRequestError(RequestError.CONNECTION_ERROR);
    }
}
