/*
 * A touch listener that drives a DynamicZoomControl and keeps one gesture's state in its fields
 * between events. ACTION_DOWN starts a long-press timer through the Handler. If the finger leaves
 * the touch slop first, the gesture becomes a pan; otherwise the timer switches it to zoom. Any
 * other action ends the gesture.
 */
package com.dordevan.zoom;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A drag pans. Holding the finger still for the long-press time first turns the drag into a zoom:
 * up zooms in, down zooms out, about the point first touched.
 */
public class LongPressZoomListener implements View.OnTouchListener {

	private enum Mode {
		UNDEFINED, PAN, ZOOM
	}

	/**
	 * The Handler belongs to the thread that builds the listener, so mLongPressRunnable runs on
	 * that thread.
	 */
	private final Handler mHandler = new Handler();
	private final int mScaledTouchSlop;
	private DynamicZoomControl mZoomControl;
	private Mode mMode = Mode.UNDEFINED;
	private float mX;
	private float mY;
	private float mDownX;
	private float mDownY;

	private final Runnable mLongPressRunnable = new Runnable() {
		public void run() {
			mMode = Mode.ZOOM;
		}
	};

	public LongPressZoomListener(Context context) {
		mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setZoomControl(DynamicZoomControl control) {
		mZoomControl = control;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (mZoomControl == null || v.getWidth() == 0 || v.getHeight() == 0) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mMode = Mode.UNDEFINED;
			mHandler.postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
			mDownX = x;
			mDownY = y;
			mX = x;
			mY = y;
			break;

		case MotionEvent.ACTION_MOVE:
			float dx = (x - mX) / v.getWidth();
			float dy = (y - mY) / v.getHeight();
			if (mMode == Mode.ZOOM) {
				// Moving up by a tenth of the view height (dy = -0.1) multiplies the zoom by 20 to
				// the power 0.1, about 1.35, always about the first touch point.
				mZoomControl.zoom((float) Math.pow(20, -dy), mDownX / v.getWidth(),
						mDownY / v.getHeight());
			} else if (mMode == Mode.PAN) {
				// The signs are flipped so the picture follows the finger: dragging right moves
				// the visible part left.
				mZoomControl.pan(-dx, -dy);
			} else if (Math.abs(x - mDownX) > mScaledTouchSlop
					|| Math.abs(y - mDownY) > mScaledTouchSlop) {
				// Moved before the long press: a plain drag.
				mHandler.removeCallbacks(mLongPressRunnable);
				mMode = Mode.PAN;
				mZoomControl.pan(-dx, -dy);
			} else {
				// Still within the slop: keep the start point, so no movement is lost.
				break;
			}
			// The last position is stored after each handled move, so dx and dy measure the step
			// since the previous event, not since the touch began.
			mX = x;
			mY = y;
			break;

		default:
			mHandler.removeCallbacks(mLongPressRunnable);
			mMode = Mode.UNDEFINED;
			break;
		}
		return true;
	}
}
