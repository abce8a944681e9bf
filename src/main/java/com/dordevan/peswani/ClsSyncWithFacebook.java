package com.dordevan.peswani;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

/**
 * Signs in to Facebook, reads the friends' names and ids, and hands them to the ClsFetchFbPhotos
 * service, which saves the photos of the contacts whose names match.
 */
public class ClsSyncWithFacebook {

	Activity activity;
	Context context;

	private Facebook facebook;
	private SharedPreferences mPrefs;

	public ClsSyncWithFacebook(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	/**
	 * The token and its expiry are kept in the activity's own preferences, as FacebookPost keeps
	 * them. Without a valid session the sign-in dialog opens first; cancel and errors only log.
	 */
	public void syncPhotos() {
		facebook = new Facebook(ClsGloalConstant.FACEBOOK_APP_ID);

		mPrefs = activity.getPreferences(Activity.MODE_PRIVATE);
		String access_token = mPrefs.getString("access_token", null);
		long expires = mPrefs.getLong("access_expires", 0);
		if (access_token != null) {
			facebook.setAccessToken(access_token);
		}
		if (expires != 0) {
			facebook.setAccessExpires(expires);
		}

		if (facebook.isSessionValid()) {
			requestFriends();
		} else {
			facebook.authorize(activity, new String[] {},
					new Facebook.DialogListener() {

						@Override
						public void onComplete(Bundle values) {
							SharedPreferences.Editor editor = mPrefs.edit();
							editor.putString("access_token",
									facebook.getAccessToken());
							editor.putLong("access_expires",
									facebook.getAccessExpires());
							editor.commit();
							requestFriends();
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
		}
	}

	/**
	 * The answer is {"data":[{"name":...,"id":...},...]}; the names and ids go to the service in
	 * the same order, with the screen's size for the photos.
	 */
	private void requestFriends() {
		new AsyncFacebookRunner(facebook).request("me/friends",
				new AsyncFacebookRunner.RequestListener() {

					@Override
					public void onComplete(String response, Object state) {
						ArrayList<String> name = new ArrayList<String>();
						ArrayList<String> fbId = new ArrayList<String>();
						try {
							JSONArray friends = new JSONObject(response)
									.getJSONArray("data");
							for (int i = 0; i < friends.length(); i++) {
								JSONObject friend = friends.getJSONObject(i);
								name.add(friend.getString("name"));
								fbId.add(friend.getString("id"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							return;
						}

						DisplayMetrics dm = new DisplayMetrics();
						activity.getWindowManager().getDefaultDisplay()
								.getMetrics(dm);

						Intent intent = new Intent(context, ClsFetchFbPhotos.class);
						intent.putStringArrayListExtra("name", name);
						intent.putStringArrayListExtra("fbId", fbId);
						intent.putExtra("width", dm.widthPixels);
						intent.putExtra("height", dm.heightPixels);
						context.startService(intent);
					}

					@Override
					public void onIOException(IOException e, Object state) {
						e.printStackTrace();
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException e, Object state) {
						e.printStackTrace();
					}

					@Override
					public void onMalformedURLException(
							MalformedURLException e, Object state) {
						e.printStackTrace();
					}

					@Override
					public void onFacebookError(FacebookError e, Object state) {
						e.printStackTrace();
					}
				});
	}
}
