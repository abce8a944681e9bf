/*
 * Drives the do-not-disturb timer through its screens: the widget opens it, activate() picks a
 * duration and a reply through the message list, and the tests check the scheduled alarm, two
 * preference flags, how a ringing call is ended and answered by SMS, and how firing or cancelling
 * the alarm turns it all off. setUp resets the providers and PhoneTelephony's counter before each
 * test. Broadcasts and posted work run only when the main looper is idled, so each step that
 * triggers them idles it before asserting.
 */
package com.dordevan.peswani;

import static com.dordevan.peswani.SmsTest.menuItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import phone.PhoneRunner;
import phone.PhoneTelephony;

@RunWith(PhoneRunner.class)
public class TimerTest {

	private Application app;
	/**
	 * Records the alarms the app schedules but never fires them; a test fires one by sending its
	 * PendingIntent.
	 */
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() {
		// Runs before any activity is built, so the providers exist when the app first queries
		// them.
		TestPhone.reset();
		app = RuntimeEnvironment.getApplication();
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void widgetOpensTheTimer() {
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		// createWidget inflates the layout and runs the provider's update for the new id, which
		// sets up the click handler that performClick then triggers.
		int id = shadowOf(widgets).createWidget(SMSWidgetProvider.class, R.layout.sms_widget_image);
		shadowOf(widgets).getViewFor(id).findViewById(R.id.layout).performClick();
		assertEquals(SMSTimeChooseActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void timerEndsCallsWithTheReplyUntilItsAlarm() throws Exception {
		activate(1, "Busy, would call you later...");
		// Spinner row 1 has to be the 60-minute choice, because both this toast and the alarm
		// offset below expect 60 minutes.
		assertEquals("Time has been set to 60 minutes", ShadowToast.getTextOfLatestToast());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// 60 minutes is 60 × 60 × 1000 = 3,600,000 ms after now; a minute of slack covers the time
		// between the app reading the clock and this line.
		assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - 3600000) < 60000);
		assertEquals(OneShotAlarmSMS.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertTrue(pref().getBoolean("widget_working", false));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sms_send", false));

		// Saved as a contact so that the toast can name Ann; the number is the one call() always
		// sends.
		TestPhone.addContact("Ann", "5551234");
		call(TelephonyManager.EXTRA_STATE_RINGING);
		// Ringing alone makes the app end the call, which PhoneTelephony counts, but the reply is
		// not sent yet.
		assertEquals(1, PhoneTelephony.endCalls);
		SmsManager sms = SmsManager.getDefault();
		assertNull(shadowOf(sms).getLastSentTextMessageParams());
		// Only the change to idle sends the reply, and it goes to the number that rang.
		call(TelephonyManager.EXTRA_STATE_IDLE);
		assertEquals("5551234", shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("Busy, would call you later...",
				shadowOf(sms).getLastSentTextMessageParams().getText());
		assertEquals("An SMS has been sent to Ann", ShadowToast.getTextOfLatestToast());

		// Sending the alarm's PendingIntent plays the timer running out; idling delivers it to
		// OneShotAlarmSMS.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		// The defaults here are the opposite of the expected value, so the checks pass only if the
		// key is present and false.
		assertFalse(pref().getBoolean("widget_working", true));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sms_send", true));
		// A freshly built timer reads the cleared state, so its button offers Activate again.
		assertEquals("Activate", doneButton(Robolectric.setupActivity(SMSTimeChooseActivity.class))
				.getText().toString());
	}

	@Test
	public void deactivateCancelsTheTimer() {
		// Row 0 is enough here, since only the cancelling is checked.
		activate(0, "I'm busy.");
		SMSTimeChooseActivity timer = Robolectric.setupActivity(SMSTimeChooseActivity.class);
		assertEquals("Deactivate", doneButton(timer).getText().toString());
		// The same button that activated the timer now cancels it.
		doneButton(timer).performClick();
		assertEquals("DND has been deactivated.", ShadowToast.getTextOfLatestToast());
		// The alarm must be gone, so OneShotAlarmSMS can no longer fire.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertFalse(pref().getBoolean("widget_working", true));
		assertTrue(timer.isFinishing());
	}

	/** Opens the timer, picks a duration, ticks the reply, chooses it in the list, activates. */
	private void activate(int spinnerRow, String reply) {
		SMSTimeChooseActivity timer = Robolectric.setupActivity(SMSTimeChooseActivity.class);
		((Spinner) timer.findViewById(R.id.spinner)).setSelection(spinnerRow);
		// Idling runs any selection callback posted to the main thread before the reply is picked.
		shadowOf(Looper.getMainLooper()).idle();
		timer.findViewById(R.id.settingspluscheckbox).performClick();
		// Ticking the reply box opened SMSListActivity for a result; its intent is reused to build
		// that screen.
		ShadowActivity.IntentForResult started = shadowOf(timer).getNextStartedActivityForResult();
		SMSListActivity list = Robolectric.buildActivity(SMSListActivity.class, started.intent)
				.setup().get();
		// indexOf gives -1 when the reply is not one of the app's own messages.
		int row = Arrays.asList(SMSListActivity.sms).indexOf(reply);
		shadowOf((ListView) list.findViewById(R.id.listview)).performItemClick(row);
		// The row is clicked first, then choose_this is picked from its context menu for the same
		// position, using SmsTest's menuItem.
		list.onContextItemSelected(menuItem(R.id.choose_this, row));
		assertTrue(list.isFinishing());
		// Robolectric does not carry results between activities by itself, so the list's result
		// intent is handed to the timer here.
		shadowOf(timer).receiveResult(started.intent, 0, shadowOf(list).getResultIntent());
		assertEquals(reply, ((TextView) timer.findViewById(R.id.selected_sms)).getText().toString());
		// Pressing done activates the timer and closes the screen.
		doneButton(timer).performClick();
		assertTrue(timer.isFinishing());
	}

	/**
	 * Sends the phone-state broadcast, always from 5551234, and idles so that every receiver has
	 * run before the caller asserts.
	 */
	private void call(String state) {
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private SharedPreferences pref() {
		// widget_working lives in this private "pref" file, while sms_send lives in the default
		// preferences.
		return app.getSharedPreferences("pref", Context.MODE_PRIVATE);
	}

	private static Button doneButton(SMSTimeChooseActivity timer) {
		return (Button) timer.findViewById(R.id.done_sms);
	}
}
