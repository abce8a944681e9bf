/*
 * Pan is the visible part's centre as a fraction of the picture, with 0.5 as the middle. zoom and
 * pan change the state, clamp it with limitPan and then notify the state's observers. update runs
 * the same clamp when the AspectQuotient registered through setAspectQuotient reports a change.
 */
package com.dordevan.zoom;

import java.util.Observable;
import java.util.Observer;

/**
 * Changes a ZoomState on behalf of the touch listeners and keeps it in bounds: zoom from 1 to 16,
 * pan so that the visible part stays inside the picture (an axis the picture does not fill stays
 * centred). The single-touch package's BasicZoomControl uses these same rules.
 */
public class DynamicZoomControl implements Observer {

	private static final float MIN_ZOOM = 1f;
	private static final float MAX_ZOOM = 16f;

	private final ZoomState mState = new ZoomState();
	private AspectQuotient mAspectQuotient;

	public ZoomState getZoomState() {
		return mState;
	}

	/**
	 * The view's aspect quotient. When it changes (new picture, new size) the pan is limited again.
	 */
	public void setAspectQuotient(AspectQuotient aspectQuotient) {
		if (mAspectQuotient != null) {
			mAspectQuotient.deleteObserver(this);
		}
		mAspectQuotient = aspectQuotient;
		// aspectQuotient must not be null, since addObserver is called on it.
		mAspectQuotient.addObserver(this);
	}

	/**
	 * Multiplies the zoom by f, keeping the picture point under (x, y) where it is. x and y are
	 * fractions of the view's width and height.
	 */
	public void zoom(float f, float x, float y) {
		float aspectQuotient = getAspectQuotientValue();
		float prevZoomX = mState.getZoomX(aspectQuotient);
		float prevZoomY = mState.getZoomY(aspectQuotient);
		mState.setZoom(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, mState.getZoom() * f)));
		float newZoomX = mState.getZoomX(aspectQuotient);
		float newZoomY = mState.getZoomY(aspectQuotient);
		// Example with quotient 1: zooming from 1 to 2 about the right edge (x = 1) adds 0.5 × (1
		// - 0.5) = 0.25 to a pan of 0.5. The visible half then spans 0.5 to 1, so the right edge
		// stays put.
		mState.setPanX(mState.getPanX() + (x - 0.5f) * (1f / prevZoomX - 1f / newZoomX));
		mState.setPanY(mState.getPanY() + (y - 0.5f) * (1f / prevZoomY - 1f / newZoomY));
		limitPan();
		mState.notifyObservers();
	}

	/** Moves the visible part by dx, dy fractions of the view's width and height. */
	public void pan(float dx, float dy) {
		float aspectQuotient = getAspectQuotientValue();
		// Dividing by the zoom means a drag of the whole view width moves the pan by 0.5 at zoom
		// 2, which is the width of what is visible.
		mState.setPanX(mState.getPanX() + dx / mState.getZoomX(aspectQuotient));
		mState.setPanY(mState.getPanY() + dy / mState.getZoomY(aspectQuotient));
		limitPan();
		mState.notifyObservers();
	}

	public void update(Observable observable, Object data) {
		limitPan();
		mState.notifyObservers();
	}

	private float getAspectQuotientValue() {
		return mAspectQuotient == null ? 1f : mAspectQuotient.get();
	}

	private void limitPan() {
		float aspectQuotient = getAspectQuotientValue();
		mState.setPanX(limit(mState.getPanX(), getMaxPanDelta(mState.getZoomX(aspectQuotient))));
		mState.setPanY(limit(mState.getPanY(), getMaxPanDelta(mState.getZoomY(aspectQuotient))));
	}

	/** At zoom z a 1/z wide part is visible, so its centre may lie up to this far from 0.5. */
	private static float getMaxPanDelta(float zoom) {
		// Example: zoom 4 gives 0.375, so the pan stays between 0.125 and 0.875. An axis whose
		// zoom is 1 or less gives 0 and is held at 0.5.
		return Math.max(0f, 0.5f * ((zoom - 1) / zoom));
	}

	private static float limit(float pan, float maxDelta) {
		return Math.max(0.5f - maxDelta, Math.min(0.5f + maxDelta, pan));
	}
}
