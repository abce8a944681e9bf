package com.dordevan.peswani;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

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
		dashboard.findViewById(R.id.db_edit_contact).performClick();
		assertEquals(ClsChangeCallerIdPhoto.class.getName(),
				shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
		dashboard.findViewById(R.id.db_themes).performClick();
		Intent themes = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(ClsSetWallpaper.class.getName(), themes.getComponent().getClassName());
		assertEquals(2, themes.getIntExtra("wall_theme", 0));
	}
}
