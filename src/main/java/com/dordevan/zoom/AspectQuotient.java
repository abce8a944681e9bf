/*
 * Holds one float and reports its changes to observers. updateAspectQuotient only marks a change;
 * observers hear of it when the caller then runs notifyObservers, as ImageZoomView does.
 */
package com.dordevan.zoom;

import java.util.Observable;

/**
 * The picture's aspect ratio divided by the view's. Above 1 the picture is wider than the view
 * (it fits the width), below 1 it is taller (it fits the height).
 */
public class AspectQuotient extends Observable {

	private float mAspectQuotient = 1f;

	public float get() {
		return mAspectQuotient;
	}

	/** Sizes of 0 (a view not laid out yet) leave the quotient as it is. */
	public void updateAspectQuotient(float viewWidth, float viewHeight, float contentWidth,
			float contentHeight) {
		if (viewWidth <= 0 || viewHeight <= 0 || contentWidth <= 0 || contentHeight <= 0) {
			return;
		}
		// Example: a 400 by 200 picture in a 300 by 300 view gives 2 / 1 = 2.
		float aspectQuotient = (contentWidth / contentHeight) / (viewWidth / viewHeight);
		if (aspectQuotient != mAspectQuotient) {
			mAspectQuotient = aspectQuotient;
			setChanged();
		}
	}
}
