/*
 * Reporter subclass created only through the static factory a(appId), which throws IdException
 * when a_2.a returns true for the id. Its overrides fill in the Reporter hooks: c() and d() return
 * fixed strings, a(s) calls a(true) on the given request, e() builds a c over this reporter, and
 * b() returns Fyber.getConfigs().e().
 */
package com.fyber.reporters.a;

import android.support.annotation.NonNull;

import com.fyber.Fyber;
import com.fyber.a.a_2;
import com.fyber.exceptions.IdException;
import com.fyber.reporters.Reporter;
import com.fyber.utils.s;

/**
 * Reports application installs; advertiser app ids are rejected.
 */
public final class b_2 extends Reporter {
    public static b_2 a(@NonNull final String appId) {
        // The check runs before construction, so no reporter ever exists for a rejected id.
        if (a_2.a(appId))
            throw new IdException("Advertiser AppID cannot be used to report an appstart");
        return new b_2(appId);
    }

    /**
     * Private so that every instance has passed the id check in a(appId).
     */
    private b_2(@NonNull final String appId) {
        super(appId);
    }

    @Override
    protected final s a(final s request) {
        return request.a(true);
    }

    @Override
    protected final String c() {
        return "installs";
    }

    @Override
    protected final String d() {
        return "InstallReporter";
    }

    @Override
    protected final d e() {
        return new c(this);
    }

    @Override
    protected final a_2 b() {
        return Fyber.getConfigs().e();
    }
}
