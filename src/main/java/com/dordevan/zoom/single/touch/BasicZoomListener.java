/*
 * Feeds one finger's drags to a BasicZoomControl as pan or zoom steps, as the control type set
 * beforehand chooses. Each move sends only its change since the last event, measured as a fraction
 * of the view's size.
 */
package com.dordevan.zoom.single.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger only. In ZOOM mode a drag up zooms in and a drag down zooms out, about the point
 * first touched; in PAN mode a drag moves the picture with the finger.
 */
public class BasicZoomListener implements View.OnTouchListener {

	public enum ControlType {
		PAN, ZOOM
	}

	private ControlType mControlType = ControlType.ZOOM;
	private BasicZoomControl mZoomControl;
	private float mX;
	private float mY;
	private float mDownX;
	private float mDownY;

	public void setZoomControl(BasicZoomControl control) {
		mZoomControl = control;
	}

	public void setControlType(ControlType controlType) {
		mControlType = controlType;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (mZoomControl == null || v.getWidth() == 0 || v.getHeight() == 0) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = y;
			mX = x;
			mY = y;
			break;

		case MotionEvent.ACTION_MOVE:
			float dx = (x - mX) / v.getWidth();
			float dy = (y - mY) / v.getHeight();
			if (mControlType == ControlType.ZOOM) {
				// A drag up by a tenth of the view's height gives dy -0.1 and a factor of 20 to
				// the power 0.1, about 1.35; a drag up the full height zooms 20 times.
				mZoomControl.zoom((float) Math.pow(20, -dy), mDownX / v.getWidth(),
						mDownY / v.getHeight());
			} else {
				mZoomControl.pan(-dx, -dy);
			}
			mX = x;
			mY = y;
			break;
		}
		return true;
	}
}
