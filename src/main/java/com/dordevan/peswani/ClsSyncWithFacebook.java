package com.dordevan.peswani;

import android.app.Activity;
import android.content.Context;

/**
 * Holds only the context and activity passed in and has no other behavior.
 */
public class ClsSyncWithFacebook {

	Activity activity;
	Context context;

	public ClsSyncWithFacebook(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}
}
