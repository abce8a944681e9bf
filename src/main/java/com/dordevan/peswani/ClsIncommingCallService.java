/*
 * Draws a call screen as a priority-phone overlay window from a started service. From there the
 * user can answer, reject, reply by SMS, toggle the speaker and watch a call timer, and the
 * service later decides whether to open a missed-call screen. onStartCommand reads the number and
 * direction from the intent, disables the keyguard, inflates one of eight theme layouts and wires
 * its controls, while handleCommonViews adds the window and fills in the caller picture, name and
 * number. Answering and rejecting go through answerCall and rejectCall, which reach ITelephony by
 * reflection and clear isMisCall. A broadcast on the registered action starts two 3-second delays:
 * one removes the overlay unless the finish button was pressed, the other reads the newest
 * call-log row to decide on ClsMissCallActivity.
 */
package com.dordevan.peswani;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;
import com.nordavo.glowpadview.GlowPadView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ClsIncommingCallService extends Service implements
		GlowPadView.OnTriggerListener {
	/**
	 * sendSms splits messages longer than this many chars; a message of exactly 160 chars goes out
	 * as a single text.
	 */
	public static int MAX_SMS_MESSAGE_LENGTH = 160;
	/**
	 * Set from the start intent's "inOrOut" extra and false when that extra is absent; only when
	 * true are the answer controls, the auto-reply and the missed-call check used.
	 */
	private boolean incomeOrOutgoingCall;

	/**
	 * Stays true until answerCall runs or rejectCall ends the call; the delayed call-log check
	 * opens the missed-call screen only while it is still true.
	 */
	private boolean isMisCall = true;
	private String contact_name = "";
	private String sPhoneNumber = "";
	private WindowManager manager = null;
	private View myView = null;
	private KeyguardManager.KeyguardLock keyguardLock;
	/**
	 * Set by the finish button so the delayed removal after the broadcast does not run
	 * RemoveService a second time.
	 */
	private boolean returnToDialPad = false;
	/**
	 * Counted by the in-call end button, the slider's reject handle and the glow pad's reject
	 * target, but not by the end_button wired in handleButtonBdiu1_2; once it is above 2,
	 * rejectCall removes the overlay.
	 */
	private int endButtonCount = 0;
	/**
	 * Theme ids as saved under "theme"; an unset value of 0 is mapped to 1 in onStartCommand.
	 */
	private final int BUTTON_DOWN_INFO_UP_BLACK = 1;
	private final int BUTTON_DOWN_INFO_UP_WHITE = 2;
	private final int BUTTON_DOWN_INFO_DOWN_SIDE_BLACK = 3;
	private final int BUTTON_UP_INFO_DOWN_WHITE = 4;
	private final int BUTTON_DOWN_INFO_MIDDLE_BLACK = 5;
	private final int SLIDER_DOWN_INFO_UP = 6;
	private final int SLIDER_DOWN_INFO_MIDDLE = 7;
	private final int NEW_GRAPHICS_THEME = 8;
	private GlowPadView mGlowPadView = null;
	private SharedPreferences preferences;
	int theme = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// keyguardLock is only set in onStartCommand, so it is null if the service never got a
		// start intent; this undoes its disableKeyguard.
		if (keyguardLock != null) {
			keyguardLock.reenableKeyguard();

		}
		// callTimer exists only after startTimer ran, that is after the call was answered.
		if (callTimer != null)
			callTimer.cancel();
		// The receiver is still registered when the service stops before the line returns to idle.
		try {
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			// it already unregistered itself
		}
		super.onDestroy();
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	private void RemoveService() {

		// RemoveService can be reached from the finish button, the delayed task and rejectCall,
		// and the isShown check stops removeView from running on a view that is not attached.
		if (myView != null && myView.isShown())
			manager.removeView(myView);

		stopSelf();
		ClsGloalConstant.isIncomingServiceRunning = false;
	}

	/**
	 * One-shot receiver that unregisters itself on its first broadcast, or onDestroy unregisters
	 * it. A second unregister throws IllegalArgumentException, so that exception is caught.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

			// onReceive runs on the main thread, so this Handler uses the main looper and the view
			// removal happens on the UI thread.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// returnToDialPad is true when the finish button already removed the overlay.
					if (!returnToDialPad) {
						RemoveService();
					}
				}
			}, 3000);

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// With no call-log row the call counts as never picked up.
					String duration = "0";
					// Only an incoming call that was neither answered nor ended through this
					// screen is checked.
					if (isMisCall && incomeOrOutgoingCall) {
						/** Query content provider for the list of call logs **/
						final String[] strFields = { CallLog.Calls.DURATION };
						// Newest row first, so moveToFirst reads the duration of the latest logged
						// call.
						String strOrder = CallLog.Calls.DATE + " DESC";
						final Cursor c = getContentResolver().query(
								CallLog.Calls.CONTENT_URI, strFields, null,
								null, strOrder);
						final int durationColumn = c
								.getColumnIndex(CallLog.Calls.DURATION);
						/** move to first row in the list **/
						if (c.moveToFirst()) {
							duration = c.getString(durationColumn);
						}
						c.close();
						// Example: a duration of "0", or no row at all, gives dl 0 and opens the
						// missed-call screen; "45" gives 45 and nothing happens.
						int dl = Integer.parseInt(duration);
						if (dl <= 0) {
							boolean missCallEnable = preferences.getBoolean(
									"misscall", true);
							if (sPhoneNumber != null && isMisCall
									&& missCallEnable) {
								Intent i = new Intent(
										ClsIncommingCallService.this,
										ClsMissCallActivity.class);
								i.putExtra("ph", sPhoneNumber);
								i.putExtra("cName", contact_name);
								// A Service has no activity task of its own, so the activity must
								// be started in a new task.
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								i.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
								i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
								startActivity(i);

							}
						}
					}
				}

			}, 3000);
		}
	};

	@Override
	public int onStartCommand(Intent startIntent, int flags, int startId) {
		// A null intent returns 0, which is START_STICKY_COMPATIBILITY, without building any
		// screen.
		if (startIntent != null) {
			ClsGloalConstant.isIncomingServiceRunning = true;
			preferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			// Registered before the overlay is built; it is unregistered either in onReceive or in
			// onDestroy.
			registerReceiver(receiver, new IntentFilter(
					"com.dordevan.peswani.lite.action"));
			incomeOrOutgoingCall = startIntent.getBooleanExtra("inOrOut", false);
			sPhoneNumber = startIntent.getStringExtra("ph");

			// The resolved name drives the background picture lookup and the "No Name" layout in
			// handleCommonViews.
			contact_name = ClsGloalConstant.getContactDisplayNameByNumber(this,
					sPhoneNumber);

			KeyguardManager km = (KeyguardManager) this
					.getSystemService(Context.KEYGUARD_SERVICE);

			keyguardLock = km.newKeyguardLock("ClsAutoAnswerActivity");

			// The keyguard stays disabled until onDestroy re-enables it.
			keyguardLock.disableKeyguard();

			manager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			theme = ClsGloalConstant.getSavedSharedPreferencesInt("theme",
					this);
			if (theme == 0)
				theme = BUTTON_DOWN_INFO_UP_BLACK;
			// Each case inflates a layout, has handleCommonViews add it to the window, and wires
			// controls; themes 3 and 5 reuse the black styling and theme 4 the white one. A value
			// outside 1 to 8 inflates nothing and adds no window.
			switch (theme) {
			case BUTTON_DOWN_INFO_UP_BLACK:

				myView = inflater.inflate(
						R.layout.auto_answer_screen_bdiu1_2, null);
				handleCommonViews();

				handleButtonBdiu1_2(BUTTON_DOWN_INFO_UP_BLACK, theme);
				break;
			case BUTTON_DOWN_INFO_UP_WHITE:

				myView = inflater.inflate(
						R.layout.auto_answer_screen_bdiu1_2, null);

				handleCommonViews();

				handleButtonBdiu1_2(BUTTON_DOWN_INFO_UP_WHITE, theme);
				break;
			case BUTTON_DOWN_INFO_DOWN_SIDE_BLACK:
				myView = inflater.inflate(
						R.layout.auto_answer_screen_bdidsb_5, null);
				handleButtonBdiu1_2(BUTTON_DOWN_INFO_UP_BLACK, theme);
				handleCommonViews();
				break;
			case BUTTON_UP_INFO_DOWN_WHITE:

				myView = inflater.inflate(R.layout.auto_answer_screen_buid_4,
						null);
				handleCommonViews();
				handleButtonBdiu1_2(BUTTON_DOWN_INFO_UP_WHITE, theme);
				break;
			case BUTTON_DOWN_INFO_MIDDLE_BLACK:
				myView = inflater.inflate(
						R.layout.auto_answer_screen_buttons_3, null);
				handleButtonBdiu1_2(BUTTON_DOWN_INFO_UP_BLACK, theme);
				handleCommonViews();

				break;
			case SLIDER_DOWN_INFO_UP:
				myView = inflater.inflate(
						R.layout.auto_answer_screen_slidng_tabs_6, null);

				handleCommonViews();
				// The slider only handles answering an incoming call; for an outgoing call
				// handleButtonBdiu1_2 hides sliding_tab and shows the in-call controls.
				if (incomeOrOutgoingCall) {
					handleSlideBar();
				} else {
					handleButtonBdiu1_2(BUTTON_DOWN_INFO_UP_BLACK, theme);
				}

				break;
			case SLIDER_DOWN_INFO_MIDDLE:
				myView = inflater.inflate(
						R.layout.auto_answer_screen_slider_tabs_7, null);

				handleCommonViews();
				if (incomeOrOutgoingCall) {
					handleSlideBar();
				} else {
					handleButtonBdiu1_2(BUTTON_DOWN_INFO_UP_BLACK, theme);
				}
				break;
			// The service itself is the glow pad's trigger listener, so target hits arrive in
			// onTrigger below.
			case NEW_GRAPHICS_THEME:
				myView = inflater.inflate(R.layout.glow_graphics, null);
				handleCommonViews();
				mGlowPadView = (GlowPadView) myView
						.findViewById(R.id.glow_pad_view);

				myView.findViewById(R.id.ll_name_number_background)
						.getBackground().setAlpha(100);
				mGlowPadView.setOnTriggerListener(this);
				mGlowPadView.setShowTargetsOnIdle(true);
				break;

			default:
				break;
			}

			return super.onStartCommand(startIntent, flags, startId);

		} else
			return 0;
	}

	private void answerCall() {
		// Cleared before the attempt, so even when the reflection call fails the call is not
		// treated as missed.
		isMisCall = false;
		try {
			AutoAnswer(true);

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure of the ITelephony route falls back to
			// ClsGloalConstant.answerPhoneHeadsethook.
			ClsGloalConstant.answerPhoneHeadsethook(ClsIncommingCallService.this);
		}
	}

	/**
	 * skipAutoReply == true skips the automatic reply. The reply itself is sent only for incoming
	 * calls and only when "sms_send" is set in the default preferences. Its text comes from
	 * "selected_sms" in the separate "pref" file.
	 */
	private void rejectCall(boolean skipAutoReply) {
		// Example: the third press of the in-call end button makes endButtonCount 3, so the
		// overlay is removed, and the call is still asked to end below.
		if (endButtonCount > 2) {
			RemoveService();

		}

		// If AutoAnswer throws, clearing isMisCall and the auto-reply are both skipped.
		try {
			AutoAnswer(false);
			// Only a call that was really ended keeps the missed-call screen away.
			isMisCall = false;
			boolean isMsgEnable = preferences
					.getBoolean("sms_send", false);
			if (isMsgEnable) {
				if (incomeOrOutgoingCall && skipAutoReply == false) {
					String selectedSms = ClsIncommingCallService.this
							.getSharedPreferences("pref", Context.MODE_PRIVATE).getString(
									"selected_sms", null);
					if (selectedSms != null)
						sendSms(String.valueOf(sPhoneNumber), selectedSms,
								ClsIncommingCallService.this);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * style picks the styling: BUTTON_DOWN_INFO_UP_BLACK draws the backgrounds at alpha 100 of 255
	 * (about 39 percent opaque), and any other value makes them fully transparent. For an outgoing
	 * call the answer controls are hidden and the in-call controls are shown at once.
	 */
	private void handleButtonBdiu1_2(int style, int theme) {
		// True means incoming: wire the answer, reject and reply buttons; false means outgoing: go
		// straight to in-call controls.
		if (incomeOrOutgoingCall) {

			final View ll_button_background = myView
					.findViewById(R.id.ll_buttons_background);

			if (style == BUTTON_DOWN_INFO_UP_BLACK) {

				ll_button_background.getBackground().setAlpha(100);
				myView.findViewById(R.id.ll_name_number_background)
						.getBackground().setAlpha(100);

			} else {

				ll_button_background.getBackground().setAlpha(0);
				myView.findViewById(R.id.ll_name_number_background)
						.getBackground().setAlpha(0);
			}

			if (theme != SLIDER_DOWN_INFO_UP || theme != SLIDER_DOWN_INFO_MIDDLE) {
				final Button callButton = (Button) myView
						.findViewById(R.id.call_button);
				final Button endCallButton = (Button) myView
						.findViewById(R.id.end_button);
				final Button sendSMS = (Button) myView
						.findViewById(R.id.end_call_send_sms);

				callButton.setVisibility(View.VISIBLE);

				callButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Answering hides the answer buttons, starts the call timer and shows the
						// end-call and speaker controls.
						answerCall();
						ll_button_background.setVisibility(View.GONE);
						startTimer();
						startEndCallAndSpeaker();

					}
				});

				endCallButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Passing false lets the auto-reply go out; this button does not add to
						// endButtonCount.
						rejectCall(false);

					}
				});

				sendSMS.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (incomeOrOutgoingCall) {
							openSMSDialog();
						}
					}
				});
			}
		} else {
			// Which container to hide depends on the theme family: the button themes hide
			// ll_buttons_background, the slider themes hide sliding_tab.
			if (theme == BUTTON_DOWN_INFO_UP_BLACK
					|| theme == BUTTON_DOWN_INFO_UP_WHITE
					|| theme == BUTTON_DOWN_INFO_DOWN_SIDE_BLACK
					|| theme == BUTTON_UP_INFO_DOWN_WHITE
					|| theme == BUTTON_DOWN_INFO_MIDDLE_BLACK) {
				myView.findViewById(R.id.ll_buttons_background).setVisibility(
						View.GONE);
			} else if (theme == SLIDER_DOWN_INFO_UP
					|| theme == SLIDER_DOWN_INFO_MIDDLE) {
				myView.findViewById(R.id.sliding_tab).setVisibility(View.GONE);

			}
			// The two white themes get a fully transparent name panel; all others get alpha 100.
			if (theme == BUTTON_DOWN_INFO_UP_WHITE
					|| theme == BUTTON_UP_INFO_DOWN_WHITE) {

				myView.findViewById(R.id.ll_name_number_background)
						.getBackground().setAlpha(0);
			} else {
				myView.findViewById(R.id.ll_name_number_background)
						.getBackground().setAlpha(100);
			}

			startEndCallAndSpeaker();

		}

	}

	private void openSMSDialog() {

		// Posting through myView runs the list building and dialog creation on the main thread via
		// the view's message queue.
		myView.post(new Runnable() {

			@Override
			public void run() {
				final ArrayList<String> sms = new ArrayList<String>();
				// The built-in texts come first and the stored ones follow, so which indexes this
				// combined list.
				for (int i = 0; i < SMSListActivity.sms.length; i++) {
					sms.add(SMSListActivity.sms[i]);
				}
				final DataBaseAdapterSms dbAdapter = new DataBaseAdapterSms(
						ClsIncommingCallService.this);
				dbAdapter.open();
				// Each stored row's "sms" column is appended after the built-in texts.
				Cursor cursor = dbAdapter.fetchAllSms();
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						String text = cursor.getString(cursor
								.getColumnIndex("sms"));
						sms.add(text);
					}
				}
				cursor.close();
				dbAdapter.close();
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ClsIncommingCallService.this);
				builder.setTitle("Please select SMS")
						.setAdapter(
								new ArrayAdapter<String>(
										ClsIncommingCallService.this,
										R.layout.textview_dialog, sms),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										sendSms(sPhoneNumber, sms.get(which),
												ClsIncommingCallService.this);

										// true skips the automatic reply, so the chosen text is
										// the only message sent before the call is ended.
										rejectCall(true);

									}
								});
				AlertDialog dialog = builder.create();
				Window window = dialog.getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				// A Service has no activity window, so the dialog borrows the overlay's window
				// token and is attached to it as a sub-window.
				lp.token = myView.getWindowToken();
				lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
				window.setAttributes(lp);
				window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				dialog.show();

			}
		});

	}

	private void handleCommonViews() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(0, 0);

		params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		// Added directly through WindowManager as a priority-phone window because the service has
		// no activity to host the screen.
		params.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;

		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			params.flags = WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES;

			params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
					| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

		}
		// Every theme case calls this method, and this is where its inflated view is put on
		// screen.
		manager.addView(myView, params);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = true;

		RelativeLayout layout = (RelativeLayout) myView
				.findViewById(R.id.contact_image);
		// An empty number closes the overlay again after one second; a null number does not match
		// and keeps it open.
		if ("".equalsIgnoreCase(sPhoneNumber)) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					manager.removeView(myView);
					stopSelf();
					ClsGloalConstant.isIncomingServiceRunning = false;

				}
			}, 1000);

		}

		if (ClsGloalConstant.isSDCARDMounted()) {
			boolean isBackgroundFound = false;

			File file = new File(ClsGloalConstant.path);
			if (file.exists()) {
				// The first file whose name matches contact_name + ".big" ignoring case is used,
				// for example "ann.BIG" for the name "Ann".
				for (File f : file.listFiles()) {
					if (f.getName().equalsIgnoreCase(
							contact_name + ".big")) {
						BitmapDrawable d = new BitmapDrawable(
								BitmapFactory.decodeFile(f.getAbsolutePath(),
										options));
						isBackgroundFound = true;
						layout.setBackgroundDrawable(d);

						break;
					}

				}
			}
			// Fallback order is the contact's own picture, then unknown_caller for "No Name", then
			// default.big in the same folder, then default_one.
			if (!isBackgroundFound && contact_name.equalsIgnoreCase("No Name")) {
				layout.setBackgroundResource(R.drawable.unknown_caller);
				isBackgroundFound = true;
			}

			File defaultBig = new File(file.getAbsolutePath() + File.separator
					+ "default.big");
			if (!isBackgroundFound && defaultBig.exists()) {

				String imagePath = file.getAbsolutePath() + File.separator
						+ "default.big";
				Drawable d = new BitmapDrawable(getResources(),
						BitmapFactory.decodeFile(imagePath, options));
				layout.setBackgroundDrawable(d);
				isBackgroundFound = true;
			}
			if (!isBackgroundFound) {
				layout.setBackgroundResource(R.drawable.default_one);
			}

		} else {
			layout.setBackgroundResource(R.drawable.default_one);
		}

		// Font size is stored as a string, defaulting to "26", and parsed below.
		String listPreference = preferences.getString("font_pref", "26");
		TextView contact_name_view = (TextView) myView
				.findViewById(R.id.contact_name);
		TextView phone_no = (TextView) myView.findViewById(R.id.phone_no);
		// This runs after the picture lookup, so the lookup used the full name; example: a 20-char
		// name becomes its first 14 chars plus "...", 17 chars in all.
		if (contact_name.length() > 18) {
			contact_name = contact_name.substring(0, 14) + "...";
		}

		// With no contact name the number goes into the large name view and "No Name" into the
		// smaller one.
		if (contact_name.equalsIgnoreCase("No Name")) {
			contact_name_view.setText(sPhoneNumber);
			phone_no.setText(contact_name);
		} else {
			contact_name_view.setText(contact_name);
			phone_no.setText(sPhoneNumber);
			contact_name_view.setEllipsize(TextUtils.TruncateAt.END);

		}

		// setTextSize(float) takes scaled pixels, so "26" gives 26sp.
		contact_name_view.setTextSize(Integer.parseInt(listPreference));

	}

	private void startEndCallAndSpeaker() {
		RelativeLayout layout = (RelativeLayout) myView
				.findViewById(R.id.finish_rl);
		layout.setVisibility(View.VISIBLE);
		// Alpha 100 of 255 leaves the in-call panel background partly see-through.
		layout.getBackground().setAlpha(100);
		View finish_button = myView
				.findViewById(R.id.finish_button);
		finish_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both steps run on the main thread, so the delayed task posted by the receiver
				// sees returnToDialPad already set.
				RemoveService();
				returnToDialPad = true;

			}
		});

		View callEndButton = myView.findViewById(R.id.call_end_button);

		callEndButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				endButtonCount++;
				// true skips the auto-reply, so ending a call through this button sends no SMS.
				rejectCall(true);

			}
		});

		final Button speaker = (Button) myView.findViewById(R.id.speaker);

		speaker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				enableSpeakerPhone(speaker);

			}
		});

	}

	private void handleSlideBar() {

		myView.findViewById(R.id.ll_name_number_background).getBackground()
				.setAlpha(100);

		final SlidingTab slidingTab = (SlidingTab) myView
				.findViewById(R.id.sliding_tab);
		slidingTab.setOnTriggerListener(new SlidingTab.OnTriggerListener() {

			@Override
			public void onTrigger(View v, int whichHandle) {
				// 1: answer handle, 2: reject handle
				if (whichHandle == SlidingTab.OnTriggerListener.LEFT_HANDLE) {
					// The tab is hidden on a later main-thread pass, not inside its own trigger
					// callback.
					new Handler().post(new Runnable() {

						@Override
						public void run() {
							slidingTab.setVisibility(View.GONE);

						}
					});

					myView.findViewById(R.id.end_call_send_sms).setVisibility(
							View.GONE);
					answerCall();
					startTimer();
					startEndCallAndSpeaker();

				} else if (whichHandle == SlidingTab.OnTriggerListener.RIGHT_HANDLE) {
					// The right handle counts toward endButtonCount and allows the auto-reply,
					// like the glow pad's reject target.
					endButtonCount++;
					rejectCall(false);
				}

			}

			@Override
			public void onGrabbedStateChange(View v, int grabbedState) {
			}
		});
		myView.findViewById(R.id.end_call_send_sms).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openSMSDialog();

					}
				});

	}

	protected void AutoAnswer(boolean answerOrReject) throws Exception {
		// Reach the hidden ITelephony interface through reflection
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getDeclaredMethod finds getITelephony only if it is declared on tm's runtime class
		// itself, and setAccessible allows calling it when it is not public; any failure
		// propagates to the caller.
		Class<?> c = Class.forName(tm.getClass().getName());
		Method m = c.getDeclaredMethod("getITelephony");
		m.setAccessible(true);
		if (answerOrReject) {
			((ITelephony) m.invoke(tm)).answerRingingCall();
		} else {
			((ITelephony) m.invoke(tm)).endCall();
		}

	}

	private void enableSpeakerPhone(final Button speaker) {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Toggles the speaker; the button then shows the drawable for the opposite action,
		// enable_speaker after switching off.
		if (audioManager.isSpeakerphoneOn()) {
			// Speaker is currently on
			audioManager.setSpeakerphoneOn(false);

			speaker.setBackgroundResource(R.drawable.enable_speaker);
		} else {// Speaker is currently off
			audioManager.setSpeakerphoneOn(true);

			speaker.setBackgroundResource(R.drawable.disable_speaker);

		}
	}

	public static void sendSms(String phonenumber, String message,
			Context context) {
		SmsManager manager = SmsManager.getDefault();
		// Example: a 161-char message is split by divideMessage and sent as parts; no sent or
		// delivery intents are passed, so the result is not reported back.
		int length = message.length();
		if (length > MAX_SMS_MESSAGE_LENGTH) {
			ArrayList<String> messagelist = manager.divideMessage(message);
			manager.sendMultipartTextMessage(phonenumber, null, messagelist,
					null, null);
		} else {
			manager.sendTextMessage(phonenumber, null, message, null, null);
		}

	}

	private int hours = 0;
	private int minute = 0;
	private int seconds = 0;
	/** Cancelled in onDestroy. */
	private Timer callTimer;

	/**
	 * hours, minute and seconds are instance fields that this method does not reset.
	 */
	private void startTimer() {
		final TextView timer = (TextView) myView.findViewById(R.id.timer);
		timer.setVisibility(View.VISIBLE);
		// A daemon timer thread, first tick after 1000 ms, then one tick every 1000 ms.
		callTimer = new Timer("hello", true);
		callTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				// TimerTask runs on the timer thread, so the counting and setText are posted to
				// the TextView's thread and the counters only change there.
				timer.post(new Runnable() {

					@Override
					public void run() {
						seconds = seconds + 1;
						if (seconds == 60) {
							seconds = 0;
							minute = minute + 1;
						}
						if (minute == 60) {
							minute = 0;
							hours = hours + 1;
						}
						// Example: at 00 : 59 : 59 the next tick makes seconds 60, which rolls to
						// 0 and minute to 60, which rolls to 0 and hours to 1, giving "01 : 00 :
						// 00".
						timer.setText((hours > 9 ? hours : ("0" + hours))
								+ " : " + (minute > 9 ? minute : ("0" + minute))
								+ " : " + (seconds > 9 ? seconds : ("0" + seconds)));

					}
				});

			}
		}, 1000, 1000);

	}

	@Override
	public void onGrabbed(View v, int handle) {
	}

	@Override
	public void onReleased(View v, int handle) {
	}

	@Override
	public void onTrigger(View v, final int target) {
		// The target index is mapped to its drawable resource id; ids other than the two handled
		// below do nothing.
		final int resId = mGlowPadView.getResourceIdForTarget(target);

		switch (resId) {
		case R.drawable.ic_item_end_call:
			// Rejected
			endButtonCount++;
			rejectCall(false);
			break;
		case R.drawable.ic_item_pick_call:
			// Answered
			answerCall();
			startTimer();
			// The pad is hidden once answered so that only the in-call controls remain.
			mGlowPadView.setVisibility(View.GONE);
			startEndCallAndSpeaker();
			break;
		}
	}

	@Override
	public void onGrabbedStateChange(View v, int handle) {
	}

	@Override
	public void onFinishFinalAnimation() {
	}
}
