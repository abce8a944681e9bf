/*
 * Checks the ClsSetWallpaper pickers opened from the dashboard and the preference screen. Tapping
 * a theme saves it and finishes the picker. Tapping a default photo returns its drawable id, and
 * the dashboard writes default.big and default.small only when the memory card is mounted. The
 * settings test reads every key's default and shows that sms_send gates the quick reply picker.
 */
package com.dordevan.peswani;

import static com.dordevan.peswani.CallerPhotosTest.forResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.widget.AdapterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import phone.PhoneRunner;

/** The theme and default photo pickers and the settings. */
@RunWith(PhoneRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickersAndSettingsTest {

	@Before
	public void setUp() {
		TestPhone.reset();
	}

	private static ClsSetWallpaper tap(Intent picker, int position) {
		// The picker is built from the intent the dashboard queued, so its wall_theme extra
		// selects which role it plays.
		ClsSetWallpaper activity = Robolectric.buildActivity(ClsSetWallpaper.class, picker)
				.setup().get();
		((AdapterView<?>) activity.findViewById(R.id.gallery))
				.performItemClick(null, position, position);
		return activity;
	}

	@Test
	public void pickersSaveThemeAndDefaultPhoto() {
		WhozCallingActivity dashboard = Robolectric.setupActivity(WhozCallingActivity.class);
		dashboard.findViewById(R.id.db_themes).performClick();
		ClsSetWallpaper themes = tap(shadowOf(dashboard).getNextStartedActivity(), 2);
		// Tapping position 2 stores theme 3, one more than the position.
		assertEquals(3, ClsGloalConstant.getSavedSharedPreferencesInt("theme", dashboard));
		assertTrue(themes.isFinishing());

		dashboard.findViewById(R.id.db_default_photo).performClick();
		Intent pick = forResult(dashboard);
		ClsSetWallpaper walls = tap(pick, 1);
		// The picker returns result code 2, with the chosen drawable's id as a decimal string in
		// the intent action.
		assertEquals(2, shadowOf(walls).getResultCode());
		Intent chosen = shadowOf(walls).getResultIntent();
		assertEquals(String.valueOf(R.drawable.a06), chosen.getAction());
		File big = new File(ClsGloalConstant.path, "default.big");
		shadowOf(dashboard).receiveResult(pick, 2, chosen);
		// Without a card, the same result only raises a toast, and nothing is written.
		assertEquals("Please insert the memory card.", ShadowToast.getTextOfLatestToast());
		assertFalse(big.exists());

		TestPhone.mountCard();
		// The same result delivered again after mounting now writes both files.
		shadowOf(dashboard).receiveResult(pick, 2, chosen);
		Bitmap a06 = BitmapFactory.decodeResource(dashboard.getResources(), R.drawable.a06);
		assertTrue(a06.sameAs(BitmapFactory.decodeFile(big.getPath())));
		Bitmap small = BitmapFactory.decodeFile(ClsGloalConstant.path + "default.small");
		assertEquals(50, small.getWidth());
		assertEquals(72, small.getHeight());
	}

	private static void click(ClsPreferenceSettings settings, String key) {
		// Rows are addressed by each preference's order, which assumes that order equals the row's
		// position in the list.
		settings.getListView().performItemClick(null,
				settings.findPreference(key).getOrder(), 0);
	}

	@Test
	public void settingsShowEveryKeyWithItsDefault() {
		ClsPreferenceSettings settings = Robolectric.setupActivity(ClsPreferenceSettings.class);
		// Five switches default to on; sms_send and image_editing default to off.
		for (String on : new String[] { "incoming", "outgoing", "misscall", "call_notification",
				"sms_sms" }) {
			assertTrue(on, ((CheckBoxPreference) settings.findPreference(on)).isChecked());
		}
		CheckBoxPreference smsSend = (CheckBoxPreference) settings.findPreference("sms_send");
		assertFalse(smsSend.isChecked());
		assertFalse(((CheckBoxPreference) settings.findPreference("image_editing")).isChecked());
		assertEquals("2 days", ((ListPreference) settings.findPreference("call_log_pref")).getValue());
		assertEquals("26", ((ListPreference) settings.findPreference("font_pref")).getValue());
		for (String link : new String[] { "sms_send_intent", "other_app", "help" }) {
			assertNotNull(link, settings.findPreference(link));
		}

		// While sms_send is off, the link only changes sms_send's summary and starts nothing. Once
		// it is on, the link opens SMSListActivity for a result.
		click(settings, "sms_send_intent");
		assertEquals("Send SMS is Disabled.", smsSend.getSummary());
		assertNull(shadowOf(settings).getNextStartedActivity());
		click(settings, "sms_send");
		assertTrue(smsSend.isChecked());
		click(settings, "sms_send_intent");
		assertEquals(SMSListActivity.class.getName(),
				forResult(settings).getComponent().getClassName());
	}
}
