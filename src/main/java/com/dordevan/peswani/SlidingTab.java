/*
 * Draws a dark bar with two coloured handles and turns a horizontal drag into an answer or decline
 * event. onTouchEvent grabs a handle on ACTION_DOWN, moves it through mOffset while the finger
 * moves, and decides on release whether to fire. onDraw paints from mGrabbedState and mOffset
 * alone, so every change to them is followed by invalidate. The listener hears each grab and
 * release through setGrabbedState, and hears onTrigger only after the view is back at rest.
 */
package com.dordevan.peswani;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The slide-to-answer bar: a green "Answer" handle on the left and a red "Decline" handle on the
 * right, each a third of the width. A handle dragged and let go past two thirds of the width
 * toward the other side triggers; let go short of that it springs back.
 */
public class SlidingTab extends View {

	public interface OnTriggerListener {
		public static final int NO_HANDLE = 0;
		public static final int LEFT_HANDLE = 1;
		public static final int RIGHT_HANDLE = 2;

		/** whichHandle is LEFT_HANDLE (answer) or RIGHT_HANDLE (decline). */
		void onTrigger(View v, int whichHandle);

		/** A handle was grabbed, or let go (NO_HANDLE). */
		void onGrabbedStateChange(View v, int grabbedState);
	}

	/**
	 * Example: in a 300 pixel bar the left handle fires when let go beyond x = 200 and the right
	 * one below x = 100. The test uses the finger's position, not the handle's.
	 */
	private static final float TRIGGER_FRACTION = 2f / 3f;

	private OnTriggerListener mOnTriggerListener;
	private int mGrabbedState = OnTriggerListener.NO_HANDLE;
	private float mDownX;
	/** How far the grabbed handle is dragged from its place, in pixels. */
	private float mOffset;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private final float mDensity;

	public SlidingTab(Context context) {
		this(context, null);
	}

	public SlidingTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = context.getResources().getDisplayMetrics().density;
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTriggerListener(OnTriggerListener listener) {
		mOnTriggerListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without an exact size from the parent the bar asks for 240 by 64 density-independent
		// pixels, and resolveSize keeps that within an AT_MOST limit.
		int width = resolveSize((int) (240 * mDensity), widthMeasureSpec);
		int height = resolveSize((int) (64 * mDensity), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	private float handleWidth() {
		return getWidth() / 3f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth();
		float height = getHeight();
		float radius = 8 * mDensity;

		mPaint.setColor(Color.DKGRAY);
		mRect.set(0, 0, width, height);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);

		// Only the grabbed handle is shifted; the other is drawn in its resting place.
		float left = mGrabbedState == OnTriggerListener.LEFT_HANDLE ? mOffset : 0;
		mRect.set(left, 0, left + handleWidth(), height);
		drawHandle(canvas, Color.rgb(0, 160, 0), "Answer", radius);

		// For the right handle mOffset is zero or negative, so adding it moves the handle
		// leftwards.
		float right = mGrabbedState == OnTriggerListener.RIGHT_HANDLE ? mOffset : 0;
		mRect.set(width - handleWidth() + right, 0, width + right, height);
		drawHandle(canvas, Color.rgb(200, 0, 0), "Decline", radius);
	}

	private void drawHandle(Canvas canvas, int color, String word, float radius) {
		mPaint.setColor(color);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(Math.min(16 * mDensity, mRect.height() / 2));
		// Shifting the baseline by half of ascent plus descent centres the glyphs vertically on
		// the handle.
		canvas.drawText(word, mRect.centerX(),
				mRect.centerY() - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float width = getWidth();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (x < handleWidth()) {
				setGrabbedState(OnTriggerListener.LEFT_HANDLE);
			} else if (x > width - handleWidth()) {
				setGrabbedState(OnTriggerListener.RIGHT_HANDLE);
			} else {
				// Returning false for a touch between the handles means this view gets no further
				// events of that gesture.
				return false;
			}
			mDownX = x;
			mOffset = 0;
			invalidate();
			return true;

		case MotionEvent.ACTION_MOVE:
			if (mGrabbedState == OnTriggerListener.NO_HANDLE)
				return false;
			float travel = width - handleWidth();
			if (mGrabbedState == OnTriggerListener.LEFT_HANDLE) {
				// The clamp keeps the handle inside the bar: 0 to travel for the left handle,
				// -travel to 0 for the right. A 300 pixel bar gives travel 200.
				mOffset = Math.max(0, Math.min(travel, x - mDownX));
			} else {
				mOffset = Math.max(-travel, Math.min(0, x - mDownX));
			}
			invalidate();
			return true;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mGrabbedState == OnTriggerListener.NO_HANDLE)
				return false;
			int handle = mGrabbedState;
			// ACTION_CANCEL never triggers; only ACTION_UP past the line does.
			boolean triggered = event.getAction() == MotionEvent.ACTION_UP
					&& (handle == OnTriggerListener.LEFT_HANDLE ? x > width
							* TRIGGER_FRACTION : x < width
							* (1 - TRIGGER_FRACTION));
			// Springs back whether it triggered or not.
			mOffset = 0;
			setGrabbedState(OnTriggerListener.NO_HANDLE);
			invalidate();
			if (triggered && mOnTriggerListener != null) {
				mOnTriggerListener.onTrigger(this, handle);
			}
			return true;
		}
		return false;
	}

	private void setGrabbedState(int newState) {
		mGrabbedState = newState;
		if (mOnTriggerListener != null) {
			mOnTriggerListener.onGrabbedStateChange(this, newState);
		}
	}
}
