/*
 * Drives the call overlay service, the outgoing call path and the missed call screen through the
 * phone's state broadcasts under PhoneRunner, with native graphics so bitmaps hold real pixels.
 * ring stores a theme, clears the service flag and broadcasts a ringing state; runService then
 * builds the service from the intent the app started and returns the view it added to the window.
 * Answers and ends are counted in PhoneTelephony, and sent messages are read from the SmsManager
 * shadow.
 */
package com.dordevan.peswani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import phone.PhoneRunner;
import phone.PhoneTelephony;

/** The call screens and the reply by SMS. */
@RunWith(PhoneRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallScreenTest {

	/**
	 * The number of the one contact that setUp adds.
	 */
	private static final String ANN = "5550101";

	private Application app;

	/** The call screen service that runService ran last. */
	private ServiceController<ClsIncommingCallService> service;

	@Before
	public void setUp() {
		TestPhone.reset();
		app = RuntimeEnvironment.getApplication();
		TestPhone.addContact("Ann", ANN);
	}

	/** The phone's state broadcast, through the manifest's receivers. */
	private void phoneState(String state, String number) {
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the service the app started and returns the overlay it added. */
	private View runService() {
		// Takes the next started service intent off the app's queue, so each ring's start is read
		// once.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ClsIncommingCallService.class.getName(),
				started.getComponent().getClassName());
		// startCommand passes flags 0 and start id 1, as for a first start.
		service = Robolectric.buildService(ClsIncommingCallService.class, started).create()
				.startCommand(0, 1);
		List<View> views = windowViews();
		// The newest window view is the overlay, since views from earlier rings in the same test
		// can still be there.
		return views.get(views.size() - 1);
	}

	private View ring(String number, int theme) {
		ClsGloalConstant.saveInSharedPreference("theme", theme, app);
		// The flag is static, so a ring earlier in the same test may have left it set.
		ClsGloalConstant.isIncomingServiceRunning = false;
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
		return runService();
	}

	private List<View> windowViews() {
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void drag(View v, float x0, float y0, float x1, float y1) {
		// A single move jumps straight to the end point; event times and meta state are 0.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x1, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	private Bitmap art(int resId) {
		return ((BitmapDrawable) app.getResources().getDrawable(resId)).getBitmap();
	}

	private static Bitmap art(View root, int id) {
		// getCurrent picks the state drawable the button shows now, which holds its art.
		return ((BitmapDrawable) root.findViewById(id).getBackground().getCurrent()).getBitmap();
	}

	private static ShadowSmsManager sms() {
		return shadowOf(SmsManager.getDefault());
	}

	@Test
	public void ringingShowsCallerInEveryThemeWithFontSize() {
		// The size is stored as a string in sp; 30 times scaledDensity is the pixel size, e.g. 30
		// px at a density of 1.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("font_pref", "30")
				.commit();
		float px = 30 * app.getResources().getDisplayMetrics().scaledDensity;
		// All eight themes are rung in turn; only themes 1 to 5 use the answer and decline art.
		for (int theme = 1; theme <= 8; theme++) {
			View overlay = ring(ANN, theme);
			assertTrue("theme " + theme, overlay.isShown());
			assertEquals("Ann", text(overlay, R.id.contact_name));
			assertEquals(ANN, text(overlay, R.id.phone_no));
			assertEquals(px, ((TextView) overlay.findViewById(R.id.contact_name)).getTextSize(),
					0.01f);
			if (theme <= 5) {
				// the words Answer and Decline are in the buttons' art
				assertTrue(art(R.drawable.answer).sameAs(art(overlay, R.id.call_button)));
				assertTrue(art(R.drawable.decline).sameAs(art(overlay, R.id.end_button)));
			}
		}
	}

	@Test
	public void answerShowsTimerSpeakerTogglesFinishRemoves() throws InterruptedException {
		View overlay = ring(ANN, 1);
		// Threads are recorded first so that the one named hello found after answering is the
		// call's new timer.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		overlay.findViewById(R.id.call_button).performClick();
		Thread timer = null;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("hello") && !before.contains(t)) {
				timer = t;
			}
		}
		// Answering reaches the phone once and shows the timer and the in-call controls.
		assertEquals(1, PhoneTelephony.answeredCalls);
		assertEquals(View.VISIBLE, overlay.findViewById(R.id.timer).getVisibility());
		assertEquals(View.VISIBLE, overlay.findViewById(R.id.finish_rl).getVisibility());
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		overlay.findViewById(R.id.speaker).performClick();
		// Each tap on the speaker button toggles the speakerphone.
		assertTrue(audio.isSpeakerphoneOn());
		overlay.findViewById(R.id.speaker).performClick();
		assertFalse(audio.isSpeakerphoneOn());
		overlay.findViewById(R.id.finish_button).performClick();
		// Finishing removes the overlay and clears the running flag.
		assertFalse(windowViews().contains(overlay));
		assertFalse(ClsGloalConstant.isIncomingServiceRunning);
		// the call's timer stops with the service
		service.destroy();
		// Waits at most two seconds for the timer thread to end.
		timer.join(2000);
		assertFalse(timer.isAlive());
	}

	@Test
	public void rejectAndReplyBySms() {
		// declining sends the chosen reply when replies are on
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("sms_send", true)
				.commit();
		// Reply 4 is stored as the chosen one and declining sends it; the reply dialog's item 2
		// then sends reply 2 to the caller and ends the call a second time.
		SMSListActivity.SaveSharedPreferencesSms(SMSListActivity.sms[4], app);
		View overlay = ring(ANN, 1);
		overlay.findViewById(R.id.end_button).performClick();
		assertEquals(1, PhoneTelephony.endCalls);
		assertEquals(SMSListActivity.sms[4], sms().getLastSentTextMessageParams().getText());
		overlay.findViewById(R.id.end_call_send_sms).performClick();
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals(ANN, sms().getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(SMSListActivity.sms[2], sms().getLastSentTextMessageParams().getText());
		assertEquals(2, PhoneTelephony.endCalls);
	}

	@Test
	public void slideAndGlowPadAnswerAndDecline() {
		View tab = ring(ANN, 6).findViewById(R.id.sliding_tab);
		int w = tab.getWidth();
		// Theme 6's sliding tab answers on a drag from its left edge to its right, and theme 7's
		// declines on the reverse drag; w is taken from the first tab.
		drag(tab, 5, 5, w - 5, 5);
		assertEquals(1, PhoneTelephony.answeredCalls);
		tab = ring(ANN, 7).findViewById(R.id.sliding_tab);
		drag(tab, w - 5, 5, 5, 5);
		assertEquals(1, PhoneTelephony.endCalls);
		// On theme 8's glow pad a drag from the centre by 0.35 of the smaller side goes right to
		// answer and left to decline, e.g. 105 px on a 400 by 300 pad.
		for (int side = 1; side >= -1; side -= 2) {
			View pad = ring(ANN, 8).findViewById(R.id.glow_pad_view);
			float cx = pad.getWidth() / 2f;
			float cy = pad.getHeight() / 2f;
			float r = 0.35f * Math.min(pad.getWidth(), pad.getHeight());
			drag(pad, cx, cy, cx + side * r, cy);
		}
		assertEquals(2, PhoneTelephony.answeredCalls);
		assertEquals(2, PhoneTelephony.endCalls);
	}

	@Test
	public void unansweredCallOpensMissedCallScreenAfterThreeSeconds() {
		// before the call log has a row
		missedCallScreenOpens(ring(ANN, 1));
		// and after a decline that the phone refused
		PhoneTelephony.refused = true;
		View overlay = ring(ANN, 1);
		overlay.findViewById(R.id.end_button).performClick();
		// The log's missed row is added only after the decline, and the missed call screen must
		// still open.
		TestPhone.addCall(ANN, CallLog.Calls.MISSED_TYPE, System.currentTimeMillis(), 0);
		missedCallScreenOpens(overlay);
	}

	private void missedCallScreenOpens(View overlay) {
		// An idle state carries no number; the screen must not open at once, only after three
		// seconds of looper time.
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		assertNull(shadowOf(app).getNextStartedActivity());
		// idleFor moves the paused looper's clock ahead and runs what was posted for that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent missed = shadowOf(app).getNextStartedActivity();
		// The missed call screen gets the number as ph and the contact's name as cName, and the
		// overlay is gone by then.
		assertEquals(ClsMissCallActivity.class.getName(), missed.getComponent().getClassName());
		assertEquals(ANN, missed.getStringExtra("ph"));
		assertEquals("Ann", missed.getStringExtra("cName"));
		assertFalse(windowViews().contains(overlay));
	}

	@Test
	public void outgoingCallShowsInCallControlsAtOnce() {
		// An outgoing call broadcast starts the same service, which shows the in-call controls at
		// once and hides the answer and decline background.
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
				.putExtra(Intent.EXTRA_PHONE_NUMBER, ANN));
		idle();
		View overlay = runService();
		assertEquals("Ann", text(overlay, R.id.contact_name));
		assertEquals(View.VISIBLE, overlay.findViewById(R.id.finish_rl).getVisibility());
		assertEquals(View.GONE, overlay.findViewById(R.id.ll_buttons_background).getVisibility());
	}

	@Test
	public void missedCallScreenRepliesCallsBackAndDismisses() {
		// The extras are the ones the missed call screen reads, as the overlay passes them.
		Intent intent = new Intent(app, ClsMissCallActivity.class).putExtra("ph", ANN)
				.putExtra("cName", "Ann");
		Activity screen = Robolectric.buildActivity(ClsMissCallActivity.class, intent).setup()
				.get();
		// The screen's title goes in contact_name, the name in phone_no and the number in timer,
		// as the ids stand.
		assertEquals("Miss Called", text(screen.getWindow().getDecorView(), R.id.contact_name));
		assertEquals("Ann", ((TextView) screen.findViewById(R.id.phone_no)).getText());
		assertEquals(ANN, ((TextView) screen.findViewById(R.id.timer)).getText());
		// their words, Call back and Cancel, are in their art
		assertEquals("", text(screen.getWindow().getDecorView(), R.id.call_button));
		assertEquals("", text(screen.getWindow().getDecorView(), R.id.end_button));
		// Item 1 of the reply dialog sends reply 1.
		screen.findViewById(R.id.end_call_send_sms).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(SMSListActivity.sms[1], sms().getLastSentTextMessageParams().getText());
		// Call back opens the dialler on the number and closes the screen; a second screen is
		// built for the cancel button.
		screen.findViewById(R.id.call_button).performClick();
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + ANN, dial.getDataString());
		assertTrue(screen.isFinishing());
		screen = Robolectric.buildActivity(ClsMissCallActivity.class, intent).setup().get();
		screen.findViewById(R.id.end_button).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void replyBySmsGoesOutWholeOrInParts() {
		// 160 characters, the most one plain SMS holds, go out as one message; the 200-character
		// reply goes out as two parts that join back into it.
		String text = new String(new char[160]).replace('\0', 'a');
		ClsIncommingCallService.sendSms(ANN, text, app);
		assertEquals(text, sms().getLastSentTextMessageParams().getText());
		String reply = text + new String(new char[40]).replace('\0', 'b');
		DataBaseAdapterSms db = new DataBaseAdapterSms(app).open();
		db.createSmsList(reply);
		db.close();
		ring(ANN, 1).findViewById(R.id.end_call_send_sms).performClick();
		idle();
		// Item 6 is taken as the reply just stored.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
		List<String> parts = sms().getLastSentMultipartTextMessageParams().getParts();
		assertEquals(2, parts.size());
		assertEquals(reply, parts.get(0) + parts.get(1));
		assertEquals(ANN, sms().getLastSentMultipartTextMessageParams().getDestinationAddress());
		// Sending the reply also declines the call.
		assertEquals(1, PhoneTelephony.endCalls);
	}

	/** Background of the call screen: name.big, unknown caller, default.big, default_one. */
	@Test
	public void callerPhotoLookupOrder() throws Exception {
		// The red and blue files tell which picture was read; with the card removed even a contact
		// with its own picture gets default_one.
		File folder = TestPhone.mountCard();
		save(new File(folder, "Ann.big"), Color.RED);
		save(new File(folder, "default.big"), Color.BLUE);
		TestPhone.addContact("Bob", "5550202");
		assertEquals(Color.RED, pixel(background(ANN)));
		assertSame(R.drawable.unknown_caller, background("5550999"));
		assertEquals(Color.BLUE, pixel(background("5550202")));
		new File(folder, "default.big").delete();
		assertSame(R.drawable.default_one, background("5550202"));
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_REMOVED);
		assertSame(R.drawable.default_one, background(ANN));
	}

	private Drawable background(String number) {
		return ring(number, 1).findViewById(R.id.contact_image).getBackground();
	}

	private static void save(File file, int color) throws Exception {
		// A 4 by 4 PNG of one colour, so pixel reads any point back as that colour.
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static int pixel(Drawable d) {
		return ((BitmapDrawable) d).getBitmap().getPixel(0, 0);
	}

	private void assertSame(int resId, Drawable d) {
		// Equal ConstantStates mean the drawable came from that resource.
		assertEquals(app.getResources().getDrawable(resId).getConstantState(),
				d.getConstantState());
	}
}
