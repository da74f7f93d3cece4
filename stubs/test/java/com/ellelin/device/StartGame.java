/*
 * The start: plays the device for one run of the game under Robolectric. It installs the store
 * stand-in with an empty catalogue, starts MainActivity (create, start, resume), does the GL thread's
 * part that no one does under Robolectric (surface created, surface changed, a few frames), passes
 * one touch and one back press, pauses and stops the activity (not destroy: onDestroy calls
 * System.exit) and prints the engine stand-in's log. Run it with: mvn -B -q test -Dtest=StartGame
 */
package com.ellelin.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.ellelin.mobile.android.AndroidGlView;
import com.pribeto.zombiesettlers.android.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartGame {

    public static ActivityController<MainActivity> start() {
        StoreStandIn.install();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    public static AndroidGlView view(Activity activity) {
        return (AndroidGlView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Runs the task on the view's GL thread, waits for it, then runs what it posted to the UI thread. */
    public static void onGlThread(Activity activity, Runnable task) {
        CountDownLatch done = new CountDownLatch(1);
        view(activity).queueEvent(() -> {
            try {
                task.run();
            } finally {
                done.countDown();
            }
        });
        try {
            if (!done.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("GL thread did not answer");
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void surface(Activity activity, int width, int height) {
        AndroidGlView view = view(activity);
        onGlThread(activity, () -> {
            view.onSurfaceCreated(null, null);
            view.onSurfaceChanged(null, width, height);
        });
    }

    public static void frames(Activity activity, int count) {
        AndroidGlView view = view(activity);
        onGlThread(activity, () -> {
            for (int i = 0; i < count; i++) {
                view.onDrawFrame(null);
            }
        });
    }

    public static void touch(Activity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view(activity).onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void run() {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        surface(activity, 1280, 720);
        frames(activity, 3);
        touch(activity, MotionEvent.ACTION_DOWN, 100, 200);
        activity.onBackPressed();
        frames(activity, 1);
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        for (String call : EngineStandIn.calls()) {
            System.out.println(call);
        }
    }
}
