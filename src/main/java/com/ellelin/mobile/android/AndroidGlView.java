/*
 * Renders the native app on a continuously redrawn OpenGL ES 2 surface and acts as its own
 * renderer and sensor listener. Touch, back-button, gyroscope and accelerometer input arrive
 * outside the GL thread and are queued under touchSync. Each onDrawFrame on the GL thread drains
 * that input into NativeApp, then calls update, draw and performGc. Lifecycle changes from the
 * activity are posted to the GL thread with queueEvent. resume and suspend block the caller until
 * the sound player, music player and NativeApp have handled them, while pause and unpause return
 * at once.
 */
package com.ellelin.mobile.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;

import com.ellelin.mobile.android.sound.AndroidMusicPlayer;
import com.ellelin.mobile.android.sound.AndroidSoundPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@SuppressLint("ViewConstructor")
public class AndroidGlView extends GLSurfaceView implements SensorEventListener, GLSurfaceView.Renderer {
	private static final boolean profiling = false;
	private static final boolean duplicateToConsole = false;

	/**
	 * Touch and back events from the UI thread wait here until the next frame; touchSync guards
	 * both lists and the two sensor lists.
	 */
	private final List<AndroidMotionEvent> pointerQueue = new ArrayList<>();
	private final List<AndroidMotionEvent> backQueue = new ArrayList<>();

	private final List<float[]> accelerations = new ArrayList<>();
	private final List<float[]> rotations = new ArrayList<>();

	private final Object touchSync = new Object();

	/**
	 * Read and written only on the GL thread in onSurfaceChanged, so NativeApp.onStart runs once
	 * per view even if the surface is recreated.
	 */
	private boolean started = false;

	/**
	 * These flags make repeated resume, suspend, pause or unpause calls no-ops; they are read and
	 * set by the caller of those methods, not on the GL thread.
	 */
	private boolean suspended = false;
	private boolean paused = false;

	final AndroidSoundPlayer soundPlayer;
	final AndroidMusicPlayer musicPlayer;

	private final DisplayMetrics displayMetrics;
	private final SensorManager sensorManager;

	public AndroidGlView(android.app.Activity activity,
	                     AndroidSoundPlayer soundPlayer,
	                     AndroidMusicPlayer musicPlayer,
	                     DisplayMetrics displayMetrics) {
		super(activity);
		this.soundPlayer = soundPlayer;
		this.musicPlayer = musicPlayer;
		this.displayMetrics = displayMetrics;
		// Lets other code post work to this view's GL thread through queueEvent.
		RenderingThreadRunner.init(new Runner() {
			@Override
			public void run(Runnable runnable) {
				queueEvent(runnable);
			}
		});
		// Requests an OpenGL ES 2 context and a config chooser that asks for no depth buffer.
		setEGLContextClientVersion(2);
		setEGLConfigChooser(false);

		setRenderer(this);
		if (profiling) {
			prepareProfiling();
		}

		setZOrderOnTop(true);
		// GLSurfaceView requires setRenderer before setRenderMode; continuous mode redraws without
		// requests, so input queues are drained every frame.
		setRenderMode(RENDERMODE_CONTINUOUSLY);

		sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// Sensors are registered here because suspended starts false, so the first resume call
		// skips its own registration.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_NORMAL);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);

		Log.d(AbstractAndroidContext.TAG, "Profiling: " + (profiling ? "ON" : "OFF"));
	}

	FileOutputStream profilerLog;

	private void prepareProfiling() {
		try {
			File sdcardFile = AbstractAndroidContext.sdcardFile("/ellelin/" + getContext().getPackageName(), "pofiler.log");
			boolean created = sdcardFile.createNewFile();
			Log.d(AbstractAndroidContext.TAG, "Profiler file (" + sdcardFile.getAbsolutePath() + ") created: " + created);
			profilerLog = new FileOutputStream(sdcardFile);

			new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						if (newData) {
							long time = System.nanoTime();
							long uptimeNano = time - appStartNano;
							String row = ""
									+ "uptime: " + TimeUnit.NANOSECONDS.toMillis(uptimeNano)
									+ " ms, motion: " + TimeUnit.NANOSECONDS.toMillis(motionDeltaNano)
									+ " ms, update: " + (TimeUnit.NANOSECONDS.toMillis(updateDeltaNano) - TimeUnit.NANOSECONDS.toMillis(NativeApp.ioDelta))
									+ " ms, io: " + TimeUnit.NANOSECONDS.toMillis(NativeApp.ioDelta)
									+ " ms, draw: " + TimeUnit.NANOSECONDS.toMillis(drawDeltaNano)
									+ " ms, fps: " + (1000 / (TimeUnit.NANOSECONDS.toMillis(deltaFrameNano) == 0 ? Long.MAX_VALUE : (TimeUnit.NANOSECONDS.toMillis(deltaFrameNano))))
									+ ", gc: " + TimeUnit.NANOSECONDS.toMillis(gcDeltaNano) + "ms"
									+ "\n";
							try {
								profilerLog.write(row.getBytes());
								profilerLog.flush();
							} catch (IOException e) {
								Log.d(AbstractAndroidContext.TAG, "profiler: err on write");
								return;
							}

							if (duplicateToConsole) {
								Log.d(AbstractAndroidContext.TAG, row);
							}

							newData = false;
						}
					}
				}
			}).start();
		} catch (IOException ignored) {
		}
		appStartNano = System.nanoTime();
	}

	public void resume() {
		if (suspended) {
			// GLSurfaceView.onResume comes first, so the GL thread is running again when
			// resumeTask is queued.
			onResume();
			suspended = false;
			sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_NORMAL);
			sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
			final Runnable resumeTask = new Runnable() {
				@Override
				public synchronized void run() {
					try {
						soundPlayer.onResume();
						musicPlayer.onResume();
						NativeApp.onResume();
					} catch (Throwable e) {
						NativeApp.serverLogFatalError(null, "Error on resume", e.toString());
					}
					notifyAll();
				}
			};

			// The lock is taken before queueing, and run is synchronized on the same task.
			// notifyAll therefore cannot fire until this thread is inside wait and has released
			// the lock, and the caller blocks until the players and NativeApp have resumed.
			synchronized (resumeTask) {
				queueEvent(resumeTask);
				try {
					resumeTask.wait();
				} catch (InterruptedException e) {
					NativeApp.serverLogFatalError(null, "Interrupted while waiting for resume", e.toString());
				}
			}
		}
	}

	/**
	 * Same blocking handshake as resume, in reverse order: native code is suspended before the
	 * players. The GL thread is paused only after the task has finished, and the sensors stop until
	 * resume.
	 */
	public void suspend() {
		if (!suspended) {
			suspended = true;
			final Runnable suspendTask = new Runnable() {
				@Override
				public synchronized void run() {
					try {
						NativeApp.onSuspend();
						soundPlayer.onSuspend();
						musicPlayer.onSuspend();
					} catch (Throwable e) {
						NativeApp.serverLogFatalError(null, "Error on suspend", e.toString());
					}
					notifyAll();
				}
			};

			synchronized (suspendTask) {
				queueEvent(suspendTask);
				try {
					suspendTask.wait();
				} catch (InterruptedException e) {
					NativeApp.serverLogFatalError(null, "Interrupted while waiting for suspend", e.toString());
				}
			}
			onPause();
			sensorManager.unregisterListener(this);
		}
	}

	/**
	 * Unlike suspend, this does not wait: the task is queued and the caller returns at once.
	 * NativeApp pauses before the players, and unpause reverses that order.
	 */
	public void pause() {
		if (!paused) {
			paused = true;
			queueEvent(new Runnable() {
				@Override
				public void run() {
					try {
						NativeApp.onPause();
						soundPlayer.onPause();
						musicPlayer.onPause();
					} catch (Throwable e) {
						NativeApp.serverLogFatalError(null, "Error on pause", e.toString());
					}
				}
			});
		}
	}

	public void unpause() {
		if (paused) {
			paused = false;
			queueEvent(new Runnable() {
				@Override
				public void run() {
					try {
						soundPlayer.onUnpause();
						musicPlayer.onUnpause();
						NativeApp.onUnpause();
					} catch (Throwable e) {
						NativeApp.serverLogFatalError(null, "Error on unpause", e.toString());
					}
				}
			});
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
		// This passes the view's current size; GLSurfaceView calls onSurfaceChanged right after,
		// with the actual surface size.
		NativeApp.onCanvasCreated(getWidth(), getHeight(), displayMetrics.densityDpi, displayMetrics.density);
	}

	@Override
	public void onSurfaceChanged(GL10 gl10, int width, int height) {
		NativeApp.onCanvasSizeChanged(width, height);
		// On the first surface change only, this starts the native app and clears the window
		// background; that change is posted to the UI thread because this callback runs on the GL
		// thread.
		if (!started) {
			NativeApp.onStart();
			started = true;
			final Activity context = (Activity) getContext();
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					context.getWindow().setBackgroundDrawable(null);
				}
			});
		}
	}

	volatile boolean newData = true;
	long appStartNano = 0;
	long deltaFrameNano = 0;
	long motionDeltaNano = 0;
	long updateDeltaNano = 0;
	long drawDeltaNano = 0;
	long gcDeltaNano = 0;

	@Override
	@SuppressLint("WrongCall")
	public void onDrawFrame(GL10 gl10) {
		// A Throwable from any step is reported and the rest of that frame is skipped; continuous
		// rendering calls this again for the next frame.
		try {
			if (profiling) {
				sampledDrawFrame();
			} else {
				defaultDrawFrame();
			}
		} catch (Throwable e) {
			NativeApp.serverLogFatalError(null, "Error in draw", e.toString());
		}
	}

	private void sampledDrawFrame() {
		long start = System.nanoTime();
		processEvents();
		long motion = System.nanoTime();
		long update = System.nanoTime();
		NativeApp.callUpdate();
		long updateEnd = System.nanoTime();
		long draw = System.nanoTime();
		NativeApp.callDraw();
		long drawEnd = System.nanoTime();
		long gc = System.nanoTime();
		NativeApp.performGc();
		long gcEnd = System.nanoTime();
		deltaFrameNano = gcEnd - start;
		motionDeltaNano = motion - start;
		updateDeltaNano = updateEnd - update;
		drawDeltaNano = drawEnd - draw;
		gcDeltaNano = gcEnd - gc;
		newData = true;
	}

	/**
	 * Input is delivered before update so the update sees this frame's events, and draw follows
	 * update.
	 */
	private void defaultDrawFrame() {
		processEvents();
		NativeApp.callUpdate();
		NativeApp.callDraw();
		NativeApp.performGc();
	}

	/**
	 * Back presses use a separate queue so that processEvents can append them after the frame's
	 * touch events.
	 */
	public void onBackButtonPressed() {
		synchronized (touchSync) {
			backQueue.add(AndroidMotionEvent.create(6));
		}
	}

	private void processEvents() {
		synchronized (touchSync) {
			// Each event is replayed as setupMotion, one addMotion per pointer, then fireMotion.
			// The lock is held through these native calls, so onTouchEvent and onSensorChanged
			// block until the queues are drained.
			pointerQueue.addAll(backQueue);
			backQueue.clear();
			for (AndroidMotionEvent event : pointerQueue) {
				NativeApp.setupMotion(event.typeId, event.x, event.y, event.id, event.time);
				for (AndroidMotionEvent.Pointer pointer : event.pointers) {
					NativeApp.addMotion(pointer.x, pointer.y, pointer.id);
				}
				NativeApp.fireMotion();
			}
			pointerQueue.clear();

			// All rotations are delivered before all accelerations, whatever order they arrived
			// in. Both lists grow until the next frame drains them; suspend stops the sensors.
			for (float[] rotation : rotations) {
				NativeApp.onRotate(rotation[0], rotation[1], rotation[2]);
			}
			for (float[] acceleration : accelerations) {
				NativeApp.onAccelerate(acceleration[0], acceleration[1], acceleration[2]);
			}
			accelerations.clear();
			rotations.clear();
		}
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		// When AndroidMotionEvent.create yields null, nothing is queued and false tells Android
		// the touch was not handled.
		AndroidMotionEvent createdEvent = AndroidMotionEvent.create(event);
		if (createdEvent != null) {
			synchronized (touchSync) {
				pointerQueue.add(createdEvent);
			}
		}
		return createdEvent != null;
	}

	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		synchronized (touchSync) {
			if (sensorEvent.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
				// Values are cloned because the framework may reuse a SensorEvent's array after
				// this callback returns; other sensor types are ignored.
				rotations.add(sensorEvent.values.clone());
			} else if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				accelerations.add(sensorEvent.values.clone());
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void onDestroy() {
		// NativeApp.onStop is handed to RenderingThreadRunner rather than called here on the
		// caller's thread.
		new RenderingThreadRunner().run(new Runnable() {
			@Override
			public synchronized void run() {
				NativeApp.onStop();
			}
		});
	}
}
