/*
 * Holds the zoom and pan that observing views draw from. A setter marks the state changed only
 * when its value differs, so notifyObservers after unchanged values notifies no one.
 */
package com.dordevan.zoom;

import java.util.Observable;

/**
 * Zoom and pan of a picture in a view. Pan is the picture point (0 to 1 on each axis) shown in
 * the view's centre; zoom 1 fits the whole picture in the view. The setters mark the state as
 * changed; notifyObservers then redraws the views that observe it.
 */
public class ZoomState extends Observable {

	private float mZoom = 1f;
	private float mPanX = 0.5f;
	private float mPanY = 0.5f;

	public float getPanX() {
		return mPanX;
	}

	public float getPanY() {
		return mPanY;
	}

	public float getZoom() {
		return mZoom;
	}

	public void setPanX(float panX) {
		if (panX != mPanX) {
			mPanX = panX;
			setChanged();
		}
	}

	public void setPanY(float panY) {
		if (panY != mPanY) {
			mPanY = panY;
			setChanged();
		}
	}

	public void setZoom(float zoom) {
		if (zoom != mZoom) {
			mZoom = zoom;
			setChanged();
		}
	}

	/** Zoom along x, relative to the picture filling the view's width. */
	public float getZoomX(float aspectQuotient) {
		// Only the axis that the quotient narrows goes below mZoom: with zoom 3 and quotient 2, x
		// is 3 and y is 1.5; with quotient 0.5, x is 1.5 and y is 3.
		return Math.min(mZoom, mZoom * aspectQuotient);
	}

	/** Zoom along y, relative to the picture filling the view's height. */
	public float getZoomY(float aspectQuotient) {
		return Math.min(mZoom, mZoom / aspectQuotient);
	}
}
