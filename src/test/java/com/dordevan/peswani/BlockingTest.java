/*
 * Checks the block list screen, the call log screen and the ending of blocked calls under
 * PhoneRunner. Every test starts from a reset phone with a mounted card and one contact, runs
 * AsyncTasks on the calling thread and idles the main looper after each action, so what the
 * screens loaded or wrote is in place before the asserts. Block state is read back from the
 * database itself rather than from the screens.
 */
package com.dordevan.peswani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import phone.PhoneRunner;
import phone.PhoneTelephony;

/** The block list, the call log and the blocking of calls. */
@RunWith(PhoneRunner.class)
public class BlockingTest {

	/**
	 * One day in milliseconds, 86,400,000, used to place calls a number of days in the past.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	private Application app;

	@Before
	public void setUp() {
		TestPhone.reset();
		TestPhone.mountCard();
		app = RuntimeEnvironment.getApplication();
		TestPhone.addContact("Ann", "5550101");
		// The call log loads in an AsyncTask: run it on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
			@Override
			public void execute(Runnable task) {
				task.run();
			}
		});
	}

	private static void idle() {
		// The main looper is paused under test, so posted work such as list loads and broadcast
		// receivers runs only here.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean blocked(String number) {
		// A new adapter is opened and closed on each check, so it reads what the screens stored at
		// that moment.
		DataBaseAdapterSms db = new DataBaseAdapterSms(app).open();
		boolean found = db.IsBlockNumberExist(number);
		db.close();
		return found;
	}

	/** Taps or long-presses a row and picks the item of the context menu that it opens. */
	private static void contextMenu(ListView list, int row, int itemId, boolean longPress) {
		// Work from earlier steps must have run so that the row's view exists for getChildAt.
		idle();
		if (longPress) {
			list.getChildAt(row).performLongClick();
		} else {
			list.performItemClick(list.getChildAt(row), row, 0);
		}
		// The menu is taken as the newest dialog and its entry is found by id, not position; the
		// id must be in the menu, as the loop has no other end.
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = menu.getListView().getAdapter();
		int i = 0;
		while (((MenuItem) items.getItem(i)).getItemId() != itemId) {
			i++;
		}
		shadowOf(menu).clickOnItem(i);
		idle();
	}

	private static TextView field(ListView list, int row, int id) {
		return (TextView) list.getChildAt(row).findViewById(id);
	}

	private void sameDrawable(int resId, Drawable d) {
		// Drawables loaded from one resource share a ConstantState, so equal states mean the same
		// image resource.
		assertEquals(app.getResources().getDrawable(resId).getConstantState(),
				d.getConstantState());
	}

	private CallLogsActivity callLog(String days) {
		// commit writes at once, so the window is set before the screen reads it while starting.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("call_log_pref", days).commit();
		CallLogsActivity screen = Robolectric.setupActivity(CallLogsActivity.class);
		idle();
		return screen;
	}

	private void phoneRings(String number) {
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		idle();
	}

	@Test
	public void blockListAddsRefusesEmptyAndDuplicateAndRemoves() {
		BlockedCallsList screen = Robolectric.setupActivity(BlockedCallsList.class);
		ListView list = (ListView) screen.findViewById(R.id.listview);
		// Each pair is an entry and the toast it must bring, trailing space included; the empty
		// entry and the repeat are refused, so only two rows remain.
		String[][] tries = { { "", "Please enter the phone number." },
				{ "5550101", "Contact has been blocked. " },
				{ "5550101", "Contact already exists and block list." },
				{ "5550202", "Contact has been blocked. " } };
		for (String[] t : tries) {
			assertEquals(t[1], addToBlockList(screen, t[0]));
		}
		assertEquals(2, list.getAdapter().getCount());
		// a long press acts on the pressed row, a tap on the tapped one
		contextMenu(list, 1, R.id.remove_from_block, true);
		// Removing row 1 unblocked the later number, so rows keep the order they were added in.
		assertFalse(blocked("5550202"));
		assertTrue(blocked("5550101"));
		contextMenu(list, 0, R.id.remove_from_block, false);
		assertFalse(blocked("5550101"));
		assertEquals(0, list.getAdapter().getCount());
	}

	/** Adds a number through the block list's dialog and returns the toast it shows. */
	private static String addToBlockList(BlockedCallsList screen, String number) {
		// The save button opens the add dialog, and block_contact confirms the number typed into
		// it.
		screen.findViewById(R.id.save).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.block_contact_number)).setText(number);
		dialog.findViewById(R.id.block_contact).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** On a card with no photo folder yet, the launcher makes it before the block list needs it. */
	@Test
	public void blockListWorksOnNewCardOnceAppIsOpened() {
		// Deleting the folder that mountCard returns leaves a card without it, so starting the
		// launcher must make it again.
		assertTrue(TestPhone.mountCard().delete());
		Robolectric.setupActivity(WhozCallingActivity.class);
		ActivityController<BlockedCallsList> controller = Robolectric
				.buildActivity(BlockedCallsList.class).setup();
		addToBlockList(controller.get(), "5550101");
		addToBlockList(controller.get(), "5550202");
		// Sending the screen to the back and bringing it forward again shows whether both entries
		// were stored and read back.
		controller.pause().stop().restart().start().resume();
		idle();
		ListView list = (ListView) controller.get().findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void callLogShowsTypesAndBlocksAndUnblocks() {
		// Three calls one, two and three minutes ago, all inside a two-day window; the missed call
		// has no duration.
		long now = System.currentTimeMillis();
		TestPhone.addCall("5550101", CallLog.Calls.INCOMING_TYPE, now - 60000, 30);
		TestPhone.addCall("5550202", CallLog.Calls.OUTGOING_TYPE, now - 120000, 30);
		TestPhone.addCall("5550303", CallLog.Calls.MISSED_TYPE, now - 180000, 0);
		ListView list = (ListView) callLog("2 days").findViewById(R.id.listview);
		assertEquals(3, list.getAdapter().getCount());
		// Rows are newest first; a known contact's row has its number in contac_name and its name
		// in number, while an unknown number gets No Name in contac_name.
		assertEquals("5550101", field(list, 0, R.id.contac_name).getText().toString());
		assertEquals("Ann", field(list, 0, R.id.number).getText().toString());
		assertEquals("No Name", field(list, 2, R.id.contac_name).getText().toString());
		// Each row's type icon is the left compound drawable of its time view, in the order of the
		// calls added above.
		int[] icons = { R.drawable.ic_call_incoming_holo_dark,
				R.drawable.ic_call_outgoing_holo_dark, R.drawable.ic_call_missed_holo_dark };
		for (int row = 0; row < 3; row++) {
			sameDrawable(icons[row], field(list, row, R.id.time).getCompoundDrawables()[0]);
		}
		// Only the long-pressed row's number is blocked, and that row's number text turns red
		// until a tap unblocks it and turns it white.
		contextMenu(list, 1, R.id.block_this, true);
		assertTrue(blocked("5550202"));
		assertFalse(blocked("5550101"));
		assertEquals(Color.RED, field(list, 1, R.id.number).getCurrentTextColor());
		contextMenu(list, 1, R.id.remove_from_block, false);
		assertFalse(blocked("5550202"));
		assertEquals(Color.WHITE, field(list, 1, R.id.number).getCurrentTextColor());
	}

	/** Only call_log_pref's first character counts: the number of days. */
	@Test
	public void callLogWindowComesFromThePreference() {
		// The call is three days old: a 5-day window lists it, while a 2-day window leaves the
		// list empty and shows the textss message.
		TestPhone.addCall("5550101", CallLog.Calls.INCOMING_TYPE,
				System.currentTimeMillis() - 3 * DAY, 30);
		assertEquals(1, ((ListView) callLog("5 days").findViewById(R.id.listview)).getAdapter()
				.getCount());
		TextView none = (TextView) callLog("2 days").findViewById(R.id.textss);
		assertEquals("No Call Logs available", none.getText().toString());
	}

	@Test
	public void blockedCallIsEndedWithNotificationWhenOn() {
		DataBaseAdapterSms db = new DataBaseAdapterSms(app).open();
		db.createBlockList("5550101");
		db.createBlockList("5550202");
		db.close();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		NotificationManager nm = (NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A blocked call is ended, the ringer comes back to normal, no call screen service starts,
		// and a notification names the contact.
		phoneRings("5550101");
		assertEquals(1, PhoneTelephony.endCalls);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertNull(shadowOf(app).getNextStartedService());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("A call from Ann has been blocked",
				n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Cleared so that the later size check sees only what the second call posted.
		nm.cancelAll();
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("call_notification", false).commit();
		// the ringer ends in the mode that the user had
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		phoneRings("5550202");
		assertEquals(2, PhoneTelephony.endCalls);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}
}
