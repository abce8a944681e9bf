/*
 * Follows both Facebook paths: the dashboard's sync button and the unlock dialog's neutral button.
 * It checks that each path ends without starting a service and without storing an unlock flag or
 * an access token. Every click is followed by idling the main looper, so posted work runs before
 * the asserts read any state.
 */
package com.dordevan.peswani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class FacebookTest {

	@Before
	public void setUp() {
		TestPhone.reset();
	}

	@Test
	public void unlockAndSyncEndAtTheRefusedSignIn() {
		WhozCallingActivity dashboard = Robolectric.setupActivity(WhozCallingActivity.class);
		dashboard.findViewById(R.id.db_sync_facebook).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(dashboard).getNextStartedService());

		ClsChangeCallerIdPhoto photos = Robolectric.setupActivity(ClsChangeCallerIdPhoto.class);
		shadowOf(Looper.getMainLooper()).idle();
		new UnlockDialog().showBuyDialog(photos, photos);
		Button facebook = ShadowAlertDialog.getLatestAlertDialog()
				.getButton(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("Unlock by Facebook", facebook.getText().toString());
		facebook.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The unlock flag is read from the shared "pref" file and the token from the activity's
		// own preferences file, so both places where a sign-in could leave state are checked.
		assertNull(photos.getSharedPreferences("pref", Context.MODE_PRIVATE)
				.getString("unlock", null));
		assertNull(photos.getPreferences(Context.MODE_PRIVATE).getString("access_token", null));
	}
}
