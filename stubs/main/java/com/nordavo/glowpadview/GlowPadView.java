// Stand-in for the glow-pad library used by call-screen theme 8: a plain handle in the middle
// that is dragged onto one of the targets on a ring around it. No glow, animation or vibration.
package com.nordavo.glowpadview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reads targetDrawables (an array of drawables) and handleDrawable from its attributes. Target i
 * sits on the ring at angle 2*PI*i/n, counter-clockwise from the right, so with four targets
 * index 0 is right, 1 up, 2 left and 3 down. An array item of @null leaves that place empty.
 * Releasing the handle over a target calls onTrigger with the target's index.
 */
public class GlowPadView extends View {

	/**
	 * Receives the handle's moments. The handle argument is CENTER_HANDLE while it is held and
	 * NO_HANDLE once it is let go.
	 */
	public interface OnTriggerListener {
		int NO_HANDLE = 0;
		int CENTER_HANDLE = 1;

		public void onGrabbed(View v, int handle);

		public void onReleased(View v, int handle);

		public void onTrigger(View v, int target);

		public void onGrabbedStateChange(View v, int handle);

		public void onFinishFinalAnimation();
	}

	/** Ring radius, handle radius and snap radius, as parts of min(width, height). */
	private static final float RING_RADIUS = 0.35f;
	private static final float HANDLE_RADIUS = 0.1f;
	private static final float SNAP_RADIUS = 0.1f;

	private int[] mTargetResIds = new int[0];
	private Drawable[] mTargetDrawables = new Drawable[0];
	private Drawable mHandleDrawable;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private OnTriggerListener mOnTriggerListener;
	private boolean mShowTargetsOnIdle = false;
	private boolean mGrabbed = false;
	private float mHandleX;
	private float mHandleY;

	public GlowPadView(Context context) {
		this(context, null);
	}

	public GlowPadView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.GlowPadView);
		mHandleDrawable = a.getDrawable(R.styleable.GlowPadView_handleDrawable);
		int targetsId = a.getResourceId(
				R.styleable.GlowPadView_targetDrawables, 0);
		a.recycle();

		if (targetsId != 0) {
			TypedArray targets = getResources().obtainTypedArray(targetsId);
			int count = targets.length();
			mTargetResIds = new int[count];
			mTargetDrawables = new Drawable[count];
			for (int i = 0; i < count; i++) {
				mTargetResIds[i] = targets.getResourceId(i, 0);
				if (mTargetResIds[i] != 0) {
					mTargetDrawables[i] = targets.getDrawable(i);
				}
			}
			targets.recycle();
		}

		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(3);
	}

	public void setOnTriggerListener(OnTriggerListener listener) {
		mOnTriggerListener = listener;
	}

	/**
	 * When true, the targets are drawn at rest too, not only while the handle is held.
	 */
	public void setShowTargetsOnIdle(boolean show) {
		mShowTargetsOnIdle = show;
		invalidate();
	}

	/**
	 * The drawable resource id of target index, or 0 when index is out of range or the place is
	 * empty.
	 */
	public int getResourceIdForTarget(int index) {
		if (index < 0 || index >= mTargetResIds.length) {
			return 0;
		}
		return mTargetResIds[index];
	}

	private float size() {
		return Math.min(getWidth(), getHeight());
	}

	private float centerX() {
		return getWidth() / 2f;
	}

	private float centerY() {
		return getHeight() / 2f;
	}

	private float targetX(int i) {
		double angle = 2 * Math.PI * i / mTargetResIds.length;
		return centerX() + (float) (RING_RADIUS * size() * Math.cos(angle));
	}

	private float targetY(int i) {
		double angle = 2 * Math.PI * i / mTargetResIds.length;
		return centerY() - (float) (RING_RADIUS * size() * Math.sin(angle));
	}

	private static float distance(float x1, float y1, float x2, float y2) {
		float dx = x1 - x2;
		float dy = y1 - y2;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * The index of the non-empty target whose centre is within the snap radius, or -1.
	 */
	private int targetAt(float x, float y) {
		for (int i = 0; i < mTargetResIds.length; i++) {
			if (mTargetResIds[i] != 0
					&& distance(x, y, targetX(i), targetY(i)) <= SNAP_RADIUS * size()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Draws d centred on (x, y) at its own size, or within radius when it has none.
	 */
	private static void drawCentred(Canvas canvas, Drawable d, float x,
			float y, float radius) {
		int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : (int) (2 * radius);
		int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : (int) (2 * radius);
		int left = (int) (x - w / 2f);
		int top = (int) (y - h / 2f);
		d.setBounds(left, top, left + w, top + h);
		d.draw(canvas);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mGrabbed || mShowTargetsOnIdle) {
			for (int i = 0; i < mTargetDrawables.length; i++) {
				if (mTargetDrawables[i] != null) {
					drawCentred(canvas, mTargetDrawables[i], targetX(i),
							targetY(i), SNAP_RADIUS * size());
				}
			}
		}

		float x = mGrabbed ? mHandleX : centerX();
		float y = mGrabbed ? mHandleY : centerY();
		if (mHandleDrawable != null) {
			drawCentred(canvas, mHandleDrawable, x, y, HANDLE_RADIUS * size());
		} else {
			canvas.drawCircle(x, y, HANDLE_RADIUS * size(), mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (distance(x, y, centerX(), centerY()) > HANDLE_RADIUS * size()) {
				return false;
			}
			mGrabbed = true;
			mHandleX = x;
			mHandleY = y;
			invalidate();
			if (mOnTriggerListener != null) {
				mOnTriggerListener.onGrabbed(this, OnTriggerListener.CENTER_HANDLE);
				mOnTriggerListener.onGrabbedStateChange(this,
						OnTriggerListener.CENTER_HANDLE);
			}
			return true;

		case MotionEvent.ACTION_MOVE:
			if (!mGrabbed) {
				return false;
			}
			mHandleX = x;
			mHandleY = y;
			invalidate();
			return true;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mGrabbed) {
				return false;
			}
			mGrabbed = false;
			invalidate();
			int target = event.getAction() == MotionEvent.ACTION_UP ? targetAt(x, y) : -1;
			if (mOnTriggerListener != null) {
				if (target != -1) {
					mOnTriggerListener.onTrigger(this, target);
				}
				mOnTriggerListener.onReleased(this, OnTriggerListener.CENTER_HANDLE);
				mOnTriggerListener.onGrabbedStateChange(this,
						OnTriggerListener.NO_HANDLE);
				// The library calls this only once its closing animation has ended, while here it
				// fires at once, straight after onGrabbedStateChange.
				mOnTriggerListener.onFinishFinalAnimation();
			}
			return true;
		}
		return mGrabbed;
	}
}
