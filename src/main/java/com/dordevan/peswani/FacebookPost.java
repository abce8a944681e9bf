/*
 * Signs the user in to Facebook with permission to publish and posts a fixed message about the app
 * to their feed. The access token and its expiry are stored in the calling activity's private
 * preferences and restored on each call, so a still-valid session skips the sign-in dialog. After
 * a fresh sign-in, a "me" request confirms the session; the app is then marked as unlocked, the
 * message is posted and a toast is shown. With an existing session, only the post is made, on a
 * new thread.
 */
package com.dordevan.peswani;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class FacebookPost {

	/**
	 * Set on each OpenDialogForLogin call and then used by postOnWall, so postOnWall depends on
	 * that call having run first.
	 */
	private Facebook facebook;

	private AsyncFacebookRunner mFacebookRunner;

	private SharedPreferences mPrefs;

	public void OpenDialogForLogin(final Activity activity, Facebook facebook,
			AsyncFacebookRunner mAsyncRunner) {
		this.facebook = facebook;
		this.mFacebookRunner = mAsyncRunner;

		// getPreferences is tied to the activity's class, so a token saved from one activity is
		// not seen from another.
		mPrefs = activity.getPreferences(Activity.MODE_PRIVATE);
		String access_token = mPrefs.getString("access_token", null);
		long expires = mPrefs.getLong("access_expires", 0);

		if (access_token != null) {
			facebook.setAccessToken(access_token);
		}

		// Zero is the stored default meaning no expiry was saved, so it is not passed on.
		if (expires != 0) {
			facebook.setAccessExpires(expires);
		}

		if (!facebook.isSessionValid()) {

			Log.v("session", "posted");

			// "publish_stream" is requested because postOnWall writes to the feed.
			facebook.authorize(activity, new String[] { "publish_stream" },
					new Facebook.DialogListener() {

						@Override
						public void onComplete(Bundle values) {

							SharedPreferences.Editor editor = mPrefs.edit();
							editor.putString("access_token",
									FacebookPost.this.facebook.getAccessToken());
							editor.putLong("access_expires",
									FacebookPost.this.facebook.getAccessExpires());
							editor.commit();

							Log.v("complete", "complete");
							// A new runner is built on the now signed-in object, replacing the one
							// passed in.
							mFacebookRunner = new AsyncFacebookRunner(FacebookPost.this.facebook);
							mFacebookRunner.request("me",
									new AsyncFacebookRunner.RequestListener() {
										@Override
										public void onMalformedURLException(
												MalformedURLException e,
												Object state) {
											e.printStackTrace();
										}

										@Override
										public void onIOException(
												IOException e, Object state) {
											e.printStackTrace();
										}

										@Override
										public void onFileNotFoundException(
												FileNotFoundException e,
												Object state) {
											e.printStackTrace();
										}

										@Override
										public void onFacebookError(
												FacebookError e, Object state) {
											e.printStackTrace();
										}

										@Override
										public void onComplete(
												String response, Object state) {

											// Only this path sets "unlock"; a session that was
											// already valid posts without setting it.
											WhozCallingActivity.SavedInSharedPreference(activity, "unlock", "unlocked");
											Log.v("session33333", "posted");
											postOnWall("Hello dear friends! I am using Full Screen Caller X on my Android phone. " +
													"This application display full screen photos of you when call comes on my Android phone. It has lot of features. Just check it out....");
											// Toasts must be shown on the main thread, and this
											// listener is called from the runner's background
											// thread.
											activity.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													Toast.makeText(activity, "Login Successfully.", Toast.LENGTH_LONG).show();
												}
											});
										}

									});

						}

						@Override
						public void onFacebookError(FacebookError error) {
							error.printStackTrace();
						}

						@Override
						public void onError(DialogError e) {
							e.printStackTrace();
						}

						@Override
						public void onCancel() {

							Log.v("cancel", "cancel");
						}
					});

		} else {

			Log.v("posted", "posted");

			// postOnWall makes blocking network requests, so it runs on its own thread rather than
			// the caller's.
			new Thread(new Runnable() {

				@Override
				public void run() {
					postOnWall("Hello dear friends! I am using Full Screen Caller X on my Android phone. " +
							"This application display full screen photos of you when call comes on my Android phone. It has lot of features. Just check it out....");
				}
			}).start();

		}

	}

	private void postOnWall(String msgString) {
		try {

			facebook.request("me");

			Bundle parameters = new Bundle();

			parameters.putString("message", msgString);
			parameters.putString("picture", "http://i.imgur.com/mE2oD.png");
			parameters.putString("name", "Full Screen Caller X");
			parameters.putString("caption", "https://play.google.com/apps/store/details?id="+"com.dordevan.peswani");
			parameters.putString("description", msgString);
			parameters.putString("link", "https://play.google.com/apps/store/details?id="+"com.dordevan.peswani");

			String response = facebook.request("me/feed",parameters, "POST");

			// An empty body or the text "false" is treated as a failure, just like null; either
			// way the outcome is only logged.
			if (response == null || response.equals("")|| response.equals("false")) {
				Log.v("Error", "Blank response");
			} else {
				Log.v("Post On Wall Successfully",
						"Post On Wall Successfully==>" + response);
			}

		} catch (Exception e) {
			// Every failure, including network errors, is printed and swallowed, so callers never
			// learn whether the post worked.
			e.printStackTrace();
		}
	}
}
