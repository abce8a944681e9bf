/*
 * Keeps a one-dimensional position and velocity that subclasses step forward in onUpdate, and
 * measures how far the position has left its limits.
 */
package com.dordevan.util;

/**
 * A position moving with a velocity. Subclasses say how it moves in onUpdate and may set the
 * limits it is pulled back into.
 */
public abstract class Dynamics {

	protected float mPosition;
	protected float mVelocity;
	/**
	 * These defaults span the whole float range, so getDistanceToLimit stays 0 until a subclass
	 * narrows them.
	 */
	protected float mMaxPosition = Float.MAX_VALUE;
	protected float mMinPosition = -Float.MAX_VALUE;

	/**
	 * How far the position lies outside [mMinPosition, mMaxPosition], signed so that adding it
	 * brings the position back inside: 0 inside, negative above the maximum, positive below the
	 * minimum. For example, position 12 with maximum 10 gives -2.
	 */
	protected float getDistanceToLimit() {
		if (mPosition > mMaxPosition) {
			return mMaxPosition - mPosition;
		}
		if (mPosition < mMinPosition) {
			// Example: position -3 with minimum 0 gives 3.
			return mMinPosition - mPosition;
		}
		return 0;
	}

	/** Moves the position on by dt milliseconds. */
	protected abstract void onUpdate(int dt);
}
