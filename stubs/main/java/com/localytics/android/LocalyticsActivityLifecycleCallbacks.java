// Stand-in for Localytics' activity lifecycle callbacks: a session opens when an activity resumes,
// and closes and uploads when it pauses.
package com.localytics.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class LocalyticsActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * The context is ignored, and the callbacks keep no state of their own.
     */
    public LocalyticsActivityLifecycleCallbacks(Context context) { }

    @Override
    public void onActivityResumed(Activity activity) {
        Localytics.openSession();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Localytics.closeSession();
        Localytics.upload();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityStarted(Activity activity) { }

    @Override
    public void onActivityStopped(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) { }
}
