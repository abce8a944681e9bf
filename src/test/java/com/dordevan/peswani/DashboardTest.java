/*
 * Drives the dashboard activity under the project's phone runner by clicking each button in turn.
 * After each click it reads the activity shadow's queue of started activities to check which
 * screen opened and which wall_theme extra it carries. TestPhone.reset runs before each test so
 * that no state carries over from earlier tests.
 */
package com.dordevan.peswani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class DashboardTest {

	@Before
	public void setUp() {
		TestPhone.reset();
	}

	@Test
	public void buttonsOpenTheirScreens() {
		WhozCallingActivity dashboard = Robolectric.setupActivity(WhozCallingActivity.class);
		ShadowActivity shadow = shadowOf(dashboard);
		dashboard.findViewById(R.id.db_edit_contact).performClick();
		assertEquals(ClsChangeCallerIdPhoto.class.getName(),
				shadow.getNextStartedActivity().getComponent().getClassName());
		dashboard.findViewById(R.id.db_manage_bcas).performClick();
		assertEquals(BlockCallTabs.class.getName(),
				shadow.getNextStartedActivity().getComponent().getClassName());
		dashboard.findViewById(R.id.db_themes).performClick();
		Intent themes = shadow.getNextStartedActivity();
		assertEquals(ClsSetWallpaper.class.getName(), themes.getComponent().getClassName());
		// The themes button passes wall_theme 2 and the default photo button passes 1, so one
		// picker class serves both roles and tells them apart by this extra.
		assertEquals(2, themes.getIntExtra("wall_theme", 0));
		dashboard.findViewById(R.id.db_settings).performClick();
		assertEquals(ClsPreferenceSettings.class.getName(),
				shadow.getNextStartedActivity().getComponent().getClassName());

		dashboard.findViewById(R.id.db_default_photo).performClick();
		ShadowActivity.IntentForResult photo = shadow.getNextStartedActivityForResult();
		assertEquals(ClsSetWallpaper.class.getName(), photo.intent.getComponent().getClassName());
		assertEquals(1, photo.intent.getIntExtra("wall_theme", 0));
		// The result request also sits in the plain started-activity queue. Reading it here
		// empties that queue, and the null check after the sync click relies on it being empty.
		assertEquals(photo.intent, shadow.getNextStartedActivity());

		// the Facebook sign-in stand-in refuses, so the sync starts nothing
		dashboard.findViewById(R.id.db_sync_facebook).performClick();
		assertNull(shadow.getNextStartedActivity());
		assertNull(shadow.getNextStartedService());
	}
}
