/*
 * Covers SMS keyword blocking and the screen shown for an incoming SMS. Keywords are managed
 * through SMSBlocker's list or stored directly with DataBaseAdapterSms. receive builds a raw
 * SMS-DELIVER PDU, passes it to a new AutoSMSReceiver and idles the main looper. Outcomes are read
 * from the ringer mode, from notification 1 and from any ClsShowSMS start on the application.
 * menuItem is also used by QuickReplyTest.
 */
package com.dordevan.peswani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class SmsTest {

	private Application app;

	@Before
	public void setUp() {
		TestPhone.reset();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void keywordsAreAddedEditedAndDeleted() {
		SMSBlocker blocker = Robolectric.setupActivity(SMSBlocker.class);
		ListView list = (ListView) blocker.findViewById(R.id.listview);
		TextView field = (TextView) blocker.findViewById(R.id.new_sms1);
		field.setText("lottery");
		blocker.findViewById(R.id.save).performClick();
		field.setText("lottery");
		// Saving the same keyword a second time is refused, and the list keeps a single row.
		blocker.findViewById(R.id.save).performClick();
		assertEquals("Block Keyword Already Exist.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getCount());

		blocker.onContextItemSelected(menuItem(R.id.edit_keyword, 0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) dialog.findViewById(R.id.edit_sms)).setText("prize");
		dialog.findViewById(R.id.done).performClick();
		// The activity is reopened so that the edited keyword is read back from storage.
		blocker = Robolectric.setupActivity(SMSBlocker.class);
		list = (ListView) blocker.findViewById(R.id.listview);
		assertEquals("prize", list.getItemAtPosition(0));

		blocker.onContextItemSelected(menuItem(R.id.delete_keyword, 0));
		// Deleting updates the open list at once, and a fresh activity confirms that the stored
		// list is empty.
		assertEquals(0, list.getCount());
		assertEquals(0, ((ListView) Robolectric.setupActivity(SMSBlocker.class)
				.findViewById(R.id.listview)).getCount());
	}

	@Test
	public void keywordSmsIsSilencedOthersAreShown() {
		TestPhone.addContact("Ann", "5551234");
		blockKeyword("win");
		receive("5551234", "You win a car");
		// A keyword match silences the ringer and posts a notification naming the contact, not the
		// number, and no screen is started.
		assertEquals(AudioManager.RINGER_MODE_SILENT,
				((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
		assertEquals("An SMS from Ann has been Recieved with win keyword.", notification());
		assertNull(shadowOf(app).getNextStartedActivity());

		// A message with no keyword opens ClsShowSMS with the number and the body as extras.
		receive("5559876", "See you at noon");
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(ClsShowSMS.class.getName(), shown.getComponent().getClassName());
		assertEquals("5559876", shown.getStringExtra("c_number"));
		assertEquals("See you at noon", shown.getStringExtra("sms_sms"));

		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("sms_sms", false).commit();
		receive("5559876", "See you at noon");
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void keywordMatchesEitherCaseAndNumberEitherWay() {
		// The stored keyword "Win" matches "win", "WIN" and "Win", but not "wIN": it is compared
		// in lower case, upper case and as stored, not in every mix of cases.
		blockKeyword("Win");
		receive("5550001", "you win");
		receive("5550001", "YOU WIN");
		receive("5550001", "You Win");
		assertNull(shadowOf(app).getNextStartedActivity());
		receive("5550001", "You wIN");
		assertNotNull(shadowOf(app).getNextStartedActivity());

		// A keyword also matches when it occurs in the sender's number, here "777" in 5557770.
		// With no contact, the notification shows the number.
		blockKeyword("777");
		receive("5557770", "hello");
		assertEquals("An SMS from 5557770 has been Recieved with 777 keyword.", notification());
		// A keyword that contains the sender's number matches as well.
		blockKeyword("call 5558888 now");
		receive("5558888", "hello");
		assertEquals("An SMS from 5558888 has been Recieved with call 5558888 now keyword.",
				notification());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void smsScreenShowsSenderAndRepliesInItsConversation() throws Exception {
		TestPhone.addContact("Ann", "5551234");
		File folder = TestPhone.mountCard();
		// A 7-pixel-wide Ann.big on the card becomes the contact image, checked by width below.
		FileOutputStream out = new FileOutputStream(new File(folder, "Ann.big"));
		Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888)
				.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Ann has threads 3 and 9. The reply opens thread 9, which is both the last inserted and
		// the highest of her two, and never thread 8, which belongs to another number.
		addSms(3, "5551234");
		addSms(8, "5550000");
		addSms(9, "5551234");
		Intent intent = new Intent(app, ClsShowSMS.class).putExtra("c_number", "5551234")
				.putExtra("sms_sms", "Lunch?");
		ClsShowSMS screen = Robolectric.buildActivity(ClsShowSMS.class, intent).setup().get();
		assertEquals("Ann", text(screen, R.id.sms_contact_name));
		assertEquals("5551234", text(screen, R.id.sms_contact_number));
		assertEquals("Lunch?", text(screen, R.id.sms_sms));
		BitmapDrawable photo = (BitmapDrawable) screen.findViewById(R.id.contact_image)
				.getBackground();
		assertEquals(7, photo.getBitmap().getWidth());

		screen.findViewById(R.id.replySms).performClick();
		Intent reply = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, reply.getAction());
		assertEquals(Uri.parse("content://mms-sms/conversations/9"), reply.getData());
		assertTrue(screen.isFinishing());

		// A fresh screen is built because the reply already finished the first one.
		screen = Robolectric.buildActivity(ClsShowSMS.class, intent).setup().get();
		screen.findViewById(R.id.cancalSMS).performClick();
		assertTrue(screen.isFinishing());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	/** The context menu's item id, picked on the list row at position. */
	static RoboMenuItem menuItem(int id, final int position) {
		// Only getMenuInfo is overridden, giving a null view and id 0, so the activity under test
		// receives the row position alone.
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, position, 0);
			}
		};
	}

	private void blockKeyword(String keyword) {
		// Each keyword is stored through its own open and close of the adapter.
		DataBaseAdapterSms db = new DataBaseAdapterSms(app).open();
		db.createSMSBlockList(keyword);
		db.close();
	}

	private void addSms(int thread, String address) {
		ContentValues sms = new ContentValues();
		// Only thread_id and address are set, which is all the reply lookup needs.
		sms.put("thread_id", thread);
		sms.put("address", address);
		app.getContentResolver().insert(Uri.parse("content://sms"), sms);
	}

	private String notification() {
		NotificationManager nm = (NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Reads the notification posted with id 1.
		Notification n = shadowOf(nm).getNotification(1);
		return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	private static String text(ClsShowSMS screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The phone receiving one SMS from number: a GSM SMS-DELIVER PDU with a UCS-2 body. */
	static void receive(String number, String body) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0); // no service centre address
		pdu.write(0x04); // SMS-DELIVER, no more messages
		// The length counts digits, not the bytes written for them.
		pdu.write(number.length());
		pdu.write(0x81); // unknown type, ISDN numbering
		// An odd number of digits is padded with F to fill the last byte.
		String digits = number.length() % 2 == 0 ? number : number + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			// The two digits of each pair are swapped into one byte: "5551234" becomes 55, 15, 32,
			// F4. Only hex characters parse here.
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		pdu.write(0); // protocol id
		pdu.write(0x08); // UCS-2
		pdu.writeBytes(new byte[] { 0x52, 0x01, 0x10, 0x12, 0x30, 0x00, 0x00 });
		// UCS-2 is written as UTF-16BE, two bytes per character, and the length byte counts bytes:
		// "hello" gives 10.
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(text.length);
		pdu.writeBytes(text);
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { pdu.toByteArray() });
		// A new receiver for each message, as the phone makes one for each broadcast (Robolectric
		// keeps one manifest receiver, whose blockedNumber field would carry over).
		new AutoSMSReceiver().onReceive(RuntimeEnvironment.getApplication(), sms);
		// Runs work the receiver posted to the main looper before the test reads its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
