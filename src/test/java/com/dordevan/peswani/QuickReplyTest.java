/*
 * Works the quick reply list in SMSListActivity through its text field, its save button and its
 * context menu. menuItem from SmsTest supplies the pressed row's position. Changes are checked
 * again on a freshly opened activity, so they must persist beyond the instance. Opened with
 * fromwidget, choosing a reply stores it as selected_sms, returns it as the result action and
 * finishes.
 */
package com.dordevan.peswani;

import static com.dordevan.peswani.SmsTest.menuItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class QuickReplyTest {

	@Before
	public void setUp() {
		TestPhone.reset();
	}

	@Test
	public void repliesAreAddedEditedChosenAndDeleted() {
		SMSListActivity replies = Robolectric.setupActivity(SMSListActivity.class);
		// The list starts with six built-in replies at positions 0 to 5, so the first added reply
		// lands at position 6.
		assertEquals("I'm busy.", list(replies).getItemAtPosition(1));
		add(replies, "Driving now");
		assertEquals("Message saved", ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = edit(replies, 6, "Driving, call later");
		// An accepted edit closes its dialog; a refused edit at 507 leaves the dialog open.
		assertFalse(dialog.isShowing());

		Intent fromWidget = new Intent(RuntimeEnvironment.getApplication(), SMSListActivity.class)
				.putExtra("fromwidget", true);
		replies = Robolectric.buildActivity(SMSListActivity.class, fromWidget).setup().get();
		assertEquals(7, list(replies).getCount());
		// a long press, then Choose in its menu, chooses the pressed row
		list(replies).getChildAt(6).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Driving, call later", replies.getSharedPreferences("pref",
				Context.MODE_PRIVATE).getString("selected_sms", null));
		assertEquals("Driving, call later", shadowOf(replies).getResultIntent().getAction());
		assertTrue(replies.isFinishing());

		replies.onContextItemSelected(menuItem(R.id.delete_sms, 6));
		assertEquals("Message deleted", ShadowToast.getTextOfLatestToast());
		// After the delete, a fresh list holds only the six built-in replies.
		assertEquals(6, list(Robolectric.setupActivity(SMSListActivity.class)).getCount());
	}

	@Test
	public void shortDuplicateAndBuiltInRepliesAreRefused() {
		SMSListActivity replies = Robolectric.setupActivity(SMSListActivity.class);
		// "Yes" is refused with a toast asking for more words.
		add(replies, "Yes");
		assertEquals("Please enter some words.", ShadowToast.getTextOfLatestToast());
		add(replies, "driving now");
		// Each refused text differs from a saved reply only in letter case. The list ends with 8
		// rows: six built-in replies, "driving now" and "ON MY WAY".
		add(replies, "Driving Now");
		assertEquals("This SMS already exist.", ShadowToast.getTextOfLatestToast());
		add(replies, "ON MY WAY");
		add(replies, "On my way");
		assertEquals("This SMS already exist.", ShadowToast.getTextOfLatestToast());
		assertEquals(8, list(replies).getCount());

		AlertDialog dialog = edit(replies, 6, "ok");
		assertTrue(dialog.isShowing());
		// The refused edit leaves the row's text unchanged.
		assertEquals("driving now", list(replies).getItemAtPosition(6));

		// Rows 0 and 5 are built-in replies, and these refuse both edit and delete.
		replies.onContextItemSelected(menuItem(R.id.edit_sms, 0));
		assertEquals("Can't edit the already exists SMS", ShadowToast.getTextOfLatestToast());
		replies.onContextItemSelected(menuItem(R.id.delete_sms, 5));
		assertEquals("Can't delete the already exists SMS", ShadowToast.getTextOfLatestToast());
		assertEquals(8, list(Robolectric.setupActivity(SMSListActivity.class)).getCount());
	}

	private static ListView list(SMSListActivity replies) {
		return (ListView) replies.findViewById(R.id.listview);
	}

	private static void add(SMSListActivity replies, String text) {
		((TextView) replies.findViewById(R.id.new_sms1)).setText(text);
		replies.findViewById(R.id.save).performClick();
	}

	private static AlertDialog edit(SMSListActivity replies, int position, String text) {
		replies.onContextItemSelected(menuItem(R.id.edit_sms, position));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) dialog.findViewById(R.id.edit_sms)).setText(text);
		dialog.findViewById(R.id.done).performClick();
		return dialog;
	}
}
