/*
 * Gives the single-touch package its own view type, passing the layout constructor's arguments
 * straight through.
 */
package com.dordevan.zoom.single.touch;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The single-touch editor's view: it draws exactly as com.dordevan.zoom.ImageZoomView.
 */
public class ImageZoomView extends com.dordevan.zoom.ImageZoomView {

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
