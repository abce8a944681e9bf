/*
 * Builds and shows a fresh three-button alert dialog on every call and keeps nothing between
 * calls. The buy button opens the store page through the ClsChangeCallerIdPhoto screen passed in.
 * The Facebook button hands one Facebook object to FacebookPost's sign-in, both directly and
 * wrapped in an AsyncFacebookRunner.
 */
package com.dordevan.peswani;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

/**
 * Shown when the photo limit is reached: buy the app, or unlock more photos by a Facebook post
 * (FacebookPost saves "unlock" once its "me" request answers).
 */
public class UnlockDialog {

	public void showBuyDialog(final Activity activity,
			final ClsChangeCallerIdPhoto changeCallerIdPhoto) {
		new AlertDialog.Builder(activity)
				.setTitle("Photo limit reached")
				.setMessage(
						"The free version keeps up to 10 caller photos. Buy the app, or share it on Facebook to keep up to 25.")
				.setPositiveButton(R.string.buy_button,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent marketIntent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("http://market.android.com/details?id="
												+ "com.dordevan.peswani"));
								// The intent is started from changeCallerIdPhoto, not from
								// activity, so that screen must still be alive when the button is
								// pressed.
								changeCallerIdPhoto.startActivity(marketIntent);
							}
						})
				.setNeutralButton("Unlock by Facebook",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// A new Facebook object and a new runner are made on every press.
								Facebook facebook = new Facebook(
										ClsGloalConstant.FACEBOOK_APP_ID);
								new FacebookPost().OpenDialogForLogin(activity,
										facebook, new AsyncFacebookRunner(
												facebook));
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}
}
