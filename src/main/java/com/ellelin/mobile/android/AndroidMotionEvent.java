package com.ellelin.mobile.android;

import android.os.SystemClock;
import android.view.MotionEvent;

/**
 * A touch or back-button event as the engine takes it. Touch types: 0 down, 1 up, 2 move,
 * 3 cancel (a further pointer going down or up counts as down or up); AndroidGlView uses 6 for
 * back.
 */
public class AndroidMotionEvent {
	public static class Pointer {
		public final int x;
		public final int y;
		public final int id;

		Pointer(int x, int y, int id) {
			this.x = x;
			this.y = y;
			this.id = id;
		}
	}

	public final int typeId;
	public final int x;
	public final int y;
	public final int id;
	public final long time;
	public final Pointer[] pointers;

	private AndroidMotionEvent(int typeId, int x, int y, int id, long time, Pointer[] pointers) {
		this.typeId = typeId;
		this.x = x;
		this.y = y;
		this.id = id;
		this.time = time;
		this.pointers = pointers;
	}

	public static AndroidMotionEvent create(int typeId) {
		return new AndroidMotionEvent(typeId, 0, 0, 0, SystemClock.uptimeMillis(), new Pointer[0]);
	}

	/**
	 * Returns null for actions other than down, up, move and cancel.
	 */
	public static AndroidMotionEvent create(MotionEvent event) {
		int typeId;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				typeId = 0;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				typeId = 1;
				break;
			case MotionEvent.ACTION_MOVE:
				typeId = 2;
				break;
			case MotionEvent.ACTION_CANCEL:
				typeId = 3;
				break;
			default:
				return null;
		}
		Pointer[] pointers = new Pointer[event.getPointerCount()];
		for (int i = 0; i < pointers.length; i++) {
			pointers[i] = new Pointer((int) event.getX(i), (int) event.getY(i), event.getPointerId(i));
		}
		int index = event.getActionIndex();
		return new AndroidMotionEvent(typeId, (int) event.getX(index), (int) event.getY(index),
				event.getPointerId(index), event.getEventTime(), pointers);
	}
}
