package com.ellelin.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Lets the main looper, background tasks and the GL thread run until a condition holds. */
public final class Settle {
    private Settle() {
    }

    public static void until(Activity activity, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            StartGame.onGlThread(activity, () -> { });
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; engine calls: " + EngineStandIn.calls());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the engine has received the given call, as the stand-in writes it. */
    public static void untilEngine(Activity activity, String call) {
        until(activity, () -> EngineStandIn.calls().contains(call));
    }
}
