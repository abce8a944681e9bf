// Stand-in for the Facebook sign-in library: never signs in. authorize() reports an error to its
// listener and request() throws IOException, since no sign-in service or server is rebuilt here.
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Keeps an access token and its expiry as they are set. No sign-in ever succeeds, so a session is
 * valid only with a token set by the caller.
 */
public class Facebook {

	private final String mAppId;

	private String mAccessToken = null;

	/** Expiry in milliseconds since the epoch; 0 means it never expires. */
	private long mAccessExpires = 0;

	public Facebook(String appId) {
		mAppId = appId;
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	public void setAccessExpires(long time) {
		mAccessExpires = time;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public long getAccessExpires() {
		return mAccessExpires;
	}

	/**
	 * True only with a non-null token whose expiry is 0 or still in the future.
	 */
	public boolean isSessionValid() {
		return mAccessToken != null
				&& (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
	}

	/**
	 * Never signs in: reports onFacebookError to the listener at once, on the caller's thread.
	 * The token and expiry stay as they were.
	 */
	public void authorize(Activity activity, String[] permissions,
			DialogListener listener) {
		// The library instead signs in through the Facebook app or a web dialog and reports the
		// outcome to the listener later.
		listener.onFacebookError(new FacebookError(
				"Facebook sign-in is not available for app " + mAppId));
	}

	/**
	 * Same as request(graphPath, new Bundle(), "GET").
	 */
	public String request(String graphPath) throws MalformedURLException,
			IOException {
		return request(graphPath, new Bundle(), "GET");
	}

	/**
	 * Always throws IOException: no Facebook server can be reached.
	 */
	public String request(String graphPath, Bundle params, String httpMethod)
			throws MalformedURLException, IOException {
		// The library sends the request to the Graph API with the access token and returns the
		// response body.
		throw new IOException("No Facebook server can be reached for "
				+ httpMethod + " " + graphPath);
	}

	/**
	 * Receives the result of authorize().
	 */
	public static interface DialogListener {

		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}
}
