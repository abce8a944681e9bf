/*
 * Gathers the static helpers the other classes share: the photo folder path, the external storage
 * check, a lookup from phone number to contact name, int values in the private "pref" file, a
 * plain HTTP GET and a simulated headset answer. Nothing here is instance state, so the static
 * fields are the only shared state, readable from any thread that calls. Nothing in this class
 * sets or clears isIncomingServiceRunning, so its users must set it and reset it around the
 * overlay's life.
 */
package com.dordevan.peswani;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract.PhoneLookup;
import android.view.KeyEvent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Values and helpers shared by the screens, the receivers and the services.
 */
public class ClsGloalConstant {

	/**
	 * The photo folder on the memory card, ending with a separator, so "<name>.big",
	 * "<name>.small", "default.big" and "default.small" are appended directly. Computed once, when
	 * the class loads.
	 */
	public static String path = Environment.getExternalStorageDirectory()
			+ File.separator + "peswani" + File.separator;

	/**
	 * No Facebook app id is kept in the app's files; sign-in passes this one.
	 */
	public static final String FACEBOOK_APP_ID = "";

	/**
	 * Set while the call screen service shows its overlay, so a second RINGING does not start it
	 * again.
	 */
	public static boolean isIncomingServiceRunning = false;

	public static boolean isSDCARDMounted() {
		// Only the exact MEDIA_MOUNTED state counts, so a card mounted read-only gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * The display name of the contact whose number matches, or "No Name" when the number is empty
	 * or no contact matches.
	 */
	public static String getContactDisplayNameByNumber(Context context,
			String number) {
		String name = "No Name";
		if (number == null || number.length() == 0)
			return name;

		// The number is encoded before it goes into the URI path, so characters such as "#" or
		// spaces do not break it.
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(number));
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { PhoneLookup.DISPLAY_NAME }, null, null, null);
		if (cursor != null) {
			try {
				// Only the first matching row is read, and a row whose name is null still leaves
				// "No Name".
				if (cursor.moveToFirst() && cursor.getString(0) != null) {
					name = cursor.getString(0);
				}
			} finally {
				cursor.close();
			}
		}
		return name;
	}

	public static void saveInSharedPreference(String key, int value,
			Context context) {
		SharedPreferences.Editor mEditor = context.getSharedPreferences("pref",
				Context.MODE_PRIVATE).edit();
		mEditor.putInt(key, value);
		// commit writes synchronously, so a read right after sees the value. The same "pref" file
		// holds the Strings of WhozCallingActivity.SavedInSharedPreference, so each key must keep
		// one type.
		mEditor.commit();
	}

	/**
	 * 0 when nothing was saved under the key.
	 */
	public static int getSavedSharedPreferencesInt(String key, Context context) {
		return context.getSharedPreferences("pref", Context.MODE_PRIVATE)
				.getInt(key, 0);
	}

	/**
	 * Opens a GET connection and returns its stream. Any answer but HTTP 200 throws IOException.
	 */
	public static InputStream OpenHttpConnection(String urlString)
			throws IOException {
		URLConnection conn = new URL(urlString).openConnection();
		// A URL with another scheme, such as file:, opens a different connection type and is
		// refused here.
		if (!(conn instanceof HttpURLConnection))
			throw new IOException("Not an HTTP connection: " + urlString);

		HttpURLConnection httpConn = (HttpURLConnection) conn;
		httpConn.setAllowUserInteraction(false);
		httpConn.setInstanceFollowRedirects(true);
		httpConn.setRequestMethod("GET");
		httpConn.connect();

		int response = httpConn.getResponseCode();
		if (response != HttpURLConnection.HTTP_OK) {
			// No stream is handed back on failure, so the connection is released before throwing.
			httpConn.disconnect();
			throw new IOException("HTTP " + response + " for " + urlString);
		}
		// On success the connection stays open, and the caller owns the stream and must close it.
		return httpConn.getInputStream();
	}

	/**
	 * Answers the ringing call as a headset button press would: a HEADSETHOOK key down, then up.
	 */
	public static void answerPhoneHeadsethook(Context context) {
		Intent buttonDown = new Intent(Intent.ACTION_MEDIA_BUTTON);
		buttonDown.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(
				KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
		// Each is an ordered broadcast that reaches only receivers holding CALL_PRIVILEGED,
		// delivered one receiver at a time.
		context.sendOrderedBroadcast(buttonDown,
				"android.permission.CALL_PRIVILEGED");

		Intent buttonUp = new Intent(Intent.ACTION_MEDIA_BUTTON);
		buttonUp.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(
				KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
		context.sendOrderedBroadcast(buttonUp,
				"android.permission.CALL_PRIVILEGED");
	}
}
