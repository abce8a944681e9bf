/*
 * Lets the user draw a signature and saves it as a picture for the contact named in the
 * "nameContact" extra. Strokes are black and six pixels wide on a white overlay. The done button
 * only gets its listener once a first stroke has ended, so tapping it before that does nothing.
 * Saving captures the overlay's drawing cache as a bitmap and passes it to
 * ClsDialogWhenImageSaving.
 */
package com.dordevan.peswani;

import android.app.Activity;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

public class ClsTakeSignature extends Activity implements GestureOverlayView.OnGestureListener {
	GestureOverlayView overlayView;
	Gesture mGesture;
	String nameContact = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signature);
		nameContact = getIntent().getStringExtra("nameContact");
		overlayView = (GestureOverlayView) findViewById(R.id.gestures);
		overlayView.setGestureColor(Color.BLACK);
		overlayView.setBackgroundColor(Color.WHITE);
		overlayView.setGestureStrokeWidth(6);
		overlayView.addOnGestureListener(this);
		overlayView.setDrawingCacheBackgroundColor(Color.WHITE);
	}

	@Override
	public void onGesture(GestureOverlayView overlay, MotionEvent event) {
	}

	@Override
	public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
	}

	@Override
	public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
		// Runs after every stroke and sets the listener again each time, replacing the previous
		// one.
		mGesture = overlay.getGesture();
		findViewById(R.id.signature_done).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The drawing cache must be enabled first so getDrawingCache can render
						// the overlay; it is turned off again only after the bitmap has been
						// created.
						overlayView.setDrawingCacheEnabled(true);
						Bitmap viewCapture = Bitmap.createBitmap(overlayView
								.getDrawingCache());
						overlayView.setDrawingCacheEnabled(false);
						new ClsDialogWhenImageSaving(viewCapture,
								ClsTakeSignature.this, nameContact).execute();
					}
				});
	}

	@Override
	public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
	}
}
