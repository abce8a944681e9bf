/*
 * Turns touches on a view into pan and zoom calls on a DynamicZoomControl, giving every position
 * as a fraction of the view's size. A first finger pans, a second one far enough away zooms, and
 * lifting one of two fingers goes back to panning from the finger that stays. mX, mY and mDistance
 * carry the last point and finger spacing from one event to the next, so each move sends only its
 * change.
 */
package com.dordevan.zoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * One finger pans; two fingers zoom by the change of their distance, about their middle.
 */
public class PinchZoomListener implements View.OnTouchListener {

	private enum Mode {
		UNDEFINED, PAN, ZOOM
	}

	private final int mScaledTouchSlop;
	private DynamicZoomControl mZoomControl;
	private Mode mMode = Mode.UNDEFINED;
	private float mX;
	private float mY;
	private float mDistance;

	public PinchZoomListener(Context context) {
		mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setZoomControl(DynamicZoomControl control) {
		mZoomControl = control;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Declining here also keeps the divisions by width and height below from ever seeing zero.
		if (mZoomControl == null || v.getWidth() == 0 || v.getHeight() == 0) {
			return false;
		}
		// ACTION_MASK drops the pointer index bits, so the down or up of any extra finger matches
		// here.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mMode = Mode.PAN;
			mX = event.getX();
			mY = event.getY();
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			// Closer fingers than the touch slop would make the ratio jump.
			if (event.getPointerCount() == 2 && distance(event) > mScaledTouchSlop) {
				mMode = Mode.ZOOM;
				mDistance = distance(event);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (mMode == Mode.ZOOM && event.getPointerCount() >= 2) {
				float distance = distance(event);
				if (distance > mScaledTouchSlop) {
					// Each move applies the ratio to the previous spacing, not the first: fingers
					// going from 200 to 220 px apart zoom by 1.1, about their midpoint, e.g. x 100
					// and 300 on a 400 px view give 0.5.
					mZoomControl.zoom(distance / mDistance,
							(event.getX(0) + event.getX(1)) / 2 / v.getWidth(),
							(event.getY(0) + event.getY(1)) / 2 / v.getHeight());
					// Kept only when a zoom was sent, so a spacing under the slop never becomes
					// the next baseline.
					mDistance = distance;
				}
			} else if (mMode == Mode.PAN) {
				// The finger's move is negated, so a 40 px move right on a 400 px wide view pans
				// by -0.1.
				mZoomControl.pan(-(event.getX() - mX) / v.getWidth(),
						-(event.getY() - mY) / v.getHeight());
				mX = event.getX();
				mY = event.getY();
			}
			break;

		case MotionEvent.ACTION_POINTER_UP:
			// The finger left on the screen pans on from where it is.
			if (event.getPointerCount() == 2) {
				int remaining = event.getActionIndex() == 0 ? 1 : 0;
				mMode = Mode.PAN;
				mX = event.getX(remaining);
				mY = event.getY(remaining);
			}
			break;

		default:
			mMode = Mode.UNDEFINED;
			break;
		}
		return true;
	}

	private static float distance(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
