/*
 * Runs the started game under Robolectric with a fake gyroscope and accelerometer, and checks
 * which engine calls arrive, in what order and on which thread. It covers lifecycle and frame
 * callbacks, touch, back-key and sensor input, exit, and log forwarding. Each test reads calls
 * from EngineStandIn. setUp redirects ShadowLog so that each line logged under the Engine tag
 * records its thread name, which assertAllOnGlThread then compares with the GL thread's name.
 */
package com.ellelin.mobile.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;

import com.ellelin.device.EngineStandIn;
import com.ellelin.device.StartGame;
import com.pribeto.zombiesettlers.android.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * CopyOnWriteArrayList because log lines can be added from the GL thread while the test thread
     * reads the list.
     */
    private final List<String> threads = new CopyOnWriteArrayList<>();
    private final Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
    private final Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private SensorManager sensors;
    private ActivityController<MainActivity> c;
    private MainActivity a;

    @Before
    public void setUp() {
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Sensors are added before the game starts, and the test later expects the view to listen
        // to both.
        shadowOf(sensors).addSensor(gyro);
        shadowOf(sensors).addSensor(accel);
        c = StartGame.start();
        a = c.get();
        // Notes the thread of each engine call made from here on.
        ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String s) {
                // ShadowLog writes lines as level/tag: message, so this matches only lines logged
                // under the tag Engine.
                if (s.contains("/Engine: ")) {
                    threads.add(Thread.currentThread().getName());
                }
            }
        };
    }

    private void assertAllOnGlThread() {
        // A one-slot array lets the lambda store the GL thread's name where the test thread can
        // read it.
        String[] gl = new String[1];
        StartGame.onGlThread(a, () -> gl[0] = Thread.currentThread().getName());
        // An empty list would make the check pass vacuously, so at least one engine call must have
        // been seen.
        assertFalse(threads.isEmpty());
        threads.forEach(t -> assertEquals(gl[0], t));
    }

    private List<String> calls(String regex) {
        return EngineStandIn.calls().stream().filter(s -> s.matches(regex)).collect(Collectors.toList());
    }

    private void flush() {
        // Round-trips an empty task through the GL thread so that events queued before it get
        // handled.
        StartGame.onGlThread(a, () -> { });
    }

    @Test
    public void startFramesAndLifecycle() {
        // A threshold of -1 makes every timed operation count as long, so a toast is sure to
        // appear.
        NativeApp.longOperationThreshold = -1;
        StartGame.surface(a, 1280, 720);
        // After two surface changes, the test expects onCanvasCreated twice but onInit and onStart
        // only once.
        StartGame.surface(a, 720, 1280);
        StartGame.frames(a, 2);
        // String.valueOf turns a missing toast into "null" so the match fails cleanly; the text
        // must name DRAW or GC along with the time taken.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).matches("(Long \\(> -1 ms\\) DRAW|GC) takes \\d+ ms"));
        c.pause();
        flush();
        c.resume();
        flush();
        c.pause().stop();
        // After stop, the view must have no sensor listener; after start and resume it listens to
        // both sensors again.
        assertFalse(shadowOf(sensors).hasListener(StartGame.view(a)));
        c.start().resume();
        assertTrue(shadowOf(sensors).hasListener(StartGame.view(a), gyro));
        assertTrue(shadowOf(sensors).hasListener(StartGame.view(a), accel));
        flush();
        // A pause on its own gives onPause and then onUnpause, while pause plus stop adds
        // onSuspend and then onResume before onUnpause.
        assertEquals(List.of("onInit()", "onCanvasSizeChanged(1280, 720)", "onStart()",
                "onCanvasSizeChanged(720, 1280)", "onPause()", "onUnpause()",
                "onPause()", "onSuspend()", "onResume()", "onUnpause()"),
                calls("on(Init|CanvasSize|Start|Pause|Unpause|Suspend|Resume).*"));
        assertEquals(2, calls("onCanvasCreated\\(.*").size());
        // Each of the 2 frames gives update, draw and a GC call, in that order.
        assertEquals(List.of("onUpdate()", "onDraw()", "callPerformGc()", "onUpdate()", "onDraw()", "callPerformGc()"),
                calls("onUpdate.*|onDraw.*|callPerformGc.*"));
        assertAllOnGlThread();
    }

    @Test
    public void inputReachesEngineOnGlThread() {
        // A down at (100, 200) with event time 7 becomes setupMotion with action 0, those
        // coordinates, pointer id 0 and time 7, followed by one addMotion and fireMotion.
        MotionEvent down = MotionEvent.obtain(0, 7, MotionEvent.ACTION_DOWN, 100, 200, 0);
        assertTrue(StartGame.view(a).onTouchEvent(down));
        // Captured just before the back press, because the expected setupMotion for it, action 6
        // with no coordinates, carries this time.
        long back = SystemClock.uptimeMillis();
        a.onBackPressed();
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accel).setValues(new float[] {4, 5, 6}).build(), accel);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(gyro).setValues(new float[] {1, 2, 3}).build(), gyro);
        // Input is queued, not delivered at once: no engine call is seen until a frame runs.
        assertTrue(threads.isEmpty());
        StartGame.frames(a, 1);
        // Within the frame, queued touch and back input come first, then rotate before accelerate
        // even though the accelerometer event was sent first, then onUpdate.
        assertEquals(List.of("setupMotion(0, 100, 200, 0, 7)", "addMotion(100, 200, 0)", "fireMotion()",
                "setupMotion(6, 0, 0, 0, " + back + ")", "fireMotion()",
                "onRotate(1.0, 2.0, 3.0)", "onAccelerate(4.0, 5.0, 6.0)", "onUpdate()"),
                calls("(setupMotion|addMotion|fireMotion|onRotate|onAccelerate|onUpdate).*"));
        assertAllOnGlThread();
    }

    @Test
    public void motionMapping() {
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            // Pointer ids 3 and 5 sit at (10, 20) and (30, 40), and the action lifts the pointer
            // at index 1.
            pp[i].id = 3 + 2 * i;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = 10 + 20 * i;
            pc[i].y = 20 + 20 * i;
        }
        MotionEvent up = MotionEvent.obtain(0, 9, MotionEvent.ACTION_POINTER_UP
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
        // Hover events are not handled, so onTouchEvent returns false and no motion call reaches
        // the engine for it.
        assertFalse(StartGame.view(a).onTouchEvent(MotionEvent.obtain(0, 8, MotionEvent.ACTION_HOVER_MOVE, 50, 60, 0)));
        assertTrue(StartGame.view(a).onTouchEvent(up));
        StartGame.frames(a, 1);
        // A pointer-up at index 1 maps to action 1 with that pointer's coordinates (30, 40) and id
        // 5, followed by an addMotion for every pointer, the lifted one included.
        assertEquals(List.of("setupMotion(1, 30, 40, 5, 9)", "addMotion(10, 20, 3)", "addMotion(30, 40, 5)", "fireMotion()"),
                calls("(setupMotion|addMotion|fireMotion).*"));
    }

    @Test
    public void exitUnregistersReceiverAndFinishes() {
        Intent net = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // The connectivity receiver is registered once the game has started.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(net));
        NativeApp.exit();
        // Calling exit twice must not throw; afterwards the receiver is gone and the activity is
        // finishing.
        NativeApp.exit();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(net));
        assertTrue(a.isFinishing());
    }

    @Test
    public void logMessageAtItsLevel() {
        String[] levels = {"verbose", "debug", "info", "warning", "error", "other"};
        // An unknown level name falls back to INFO, and warning maps to WARN.
        int[] priorities = {Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR, Log.INFO};
        for (int i = 0; i < levels.length; i++) {
            NativeApp.logMessage(levels[i], "net", "line " + i);
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ellelin");
            ShadowLog.LogItem item = logs.get(logs.size() - 1);
            // Each message is logged under the tag ellelin as the caller's tag, a colon, then the
            // text.
            assertEquals("net: line " + i, item.msg);
            // The level name serves as the assert message, so a failure shows which level broke.
            assertEquals(levels[i], priorities[i], item.type);
        }
    }
}
