/*
 * Sets up a timed do-not-disturb period. It shows the selected reply text, lets the user pick an
 * interval in a spinner, and schedules a one-shot RTC_WAKEUP broadcast to OneShotAlarmSMS. The
 * "widget_working" flag in "pref" records an active period; when it is set, the button reads
 * "Deactivate" and cancels the pending broadcast instead of scheduling one. Tapping the checkbox
 * row while it is unchecked opens SMSListActivity for a result, and onActivityResult shows the
 * text that comes back. A checked box also writes "sms_send" to the default preferences when the
 * alarm is set.
 */
package com.dordevan.peswani;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

public class SMSTimeChooseActivity extends Activity {
	private String selectedSms;
	private AlarmManager am;
	int pos = 0;
	/**
	 * Minutes per spinner index, since pos indexes this array: entry 0 gives 30 minutes and entry
	 * 9 gives 300.
	 */
	private int time_interval[] = { 30, 60, 90, 120, 150, 180, 210, 240, 270,
			300 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timechooseer);

		SharedPreferences mPreferences = getSharedPreferences("pref",
				MODE_PRIVATE);
		// A null value means nothing has been chosen yet; the fallback stores the default so later
		// readers find a value.
		selectedSms = mPreferences.getString("selected_sms", null);
		final TextView textView = (TextView) findViewById(R.id.selected_sms);
		if (selectedSms != null)
			textView.setText(selectedSms);
		else{
			String sms_default_selected = "I'm busy.";
			textView.setText(sms_default_selected);
			textView.setTextColor(Color.GRAY);
			SMSListActivity.SaveSharedPreferencesSms(sms_default_selected,
					SMSTimeChooseActivity.this);
		}
			
		final Button done = (Button) findViewById(R.id.done_sms);
		// Written by the boolean SaveSharedPreferencesSms below.
		boolean IsWidgetActive = mPreferences.getBoolean("widget_working", false);
		if(IsWidgetActive)
			done.setText("Deactivate");
		final Spinner spinner = (Spinner) findViewById(R.id.spinner);
		final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.settingspluscheckbox);
		final CheckBox checkbox = (CheckBox) findViewById(R.id.checkbox);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.time_interval,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				pos = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unchecking only greys the text. Checking opens the list and ticks the box at
				// once, before any result comes back.
				if (checkbox.isChecked()) {
					checkbox.setChecked(false);
					textView.setTextColor(Color.GRAY);
				}
				else {
					Intent i = new Intent(SMSTimeChooseActivity.this,
							SMSListActivity.class);
					i.putExtra("fromwidget", true);
					startActivityForResult(i, 0);
					checkbox.setChecked(true);
				}
			}
		});
		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button label decides between cancelling and scheduling.
				if (done.getText().toString().equalsIgnoreCase("deactivate")){
					Intent intent = new Intent(SMSTimeChooseActivity.this,
							OneShotAlarmSMS.class);
					// The intent target and request code 0 are the same as in setSMSAlarm, so this
					// PendingIntent matches the scheduled one and cancel removes it.
					PendingIntent sender = PendingIntent.getBroadcast(SMSTimeChooseActivity.this,
							0, intent, 0);
					// am is only assigned in setSMSAlarm, so it is still null in a freshly created
					// activity.
					if(am!=null)
						am.cancel(sender);
					else{
						am = (AlarmManager) getSystemService(ALARM_SERVICE);
						am.cancel(sender);
					}
					SaveSharedPreferencesSms(false);
					Toast.makeText(SMSTimeChooseActivity.this, "DND has been deactivated.", Toast.LENGTH_LONG).show();
					finish();
				}
				else{
				// Converts minutes to seconds: pos 2 is 90 minutes, which is 5400 seconds.
				setSMSAlarm(time_interval[pos] * 60, checkbox.isChecked());
				finish();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			if (data != null) {
				TextView textView = (TextView) findViewById(R.id.selected_sms);
				// The text arrives as the action set by SMSListActivity's choose item.
				textView.setText(data.getAction());
				textView.setTextColor(Color.parseColor("#6698FF"));
			}
		}
	}

	/**
	 * time is in seconds from now; the active flags are written only when checked is true.
	 */
	protected void setSMSAlarm(int time, boolean checked) {
		if (checked) {
			SharedPreferences alarmPreference = PreferenceManager.
					getDefaultSharedPreferences(this);
			alarmPreference.edit().putBoolean("sms_send", true).commit();
			SaveSharedPreferencesSms(true);
		}
		Intent intent = new Intent(this, OneShotAlarmSMS.class);
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.SECOND, time);
		am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
		// Back to minutes for display: 5400 / 60 shows 90.
		Toast.makeText(this, "Time has been set to " + time / 60 + " minutes",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Differs from SMSListActivity's static method of the same name: it stores only the
	 * "widget_working" flag.
	 */
	private void SaveSharedPreferencesSms(boolean workingState) {
		SharedPreferences mPreferences = getSharedPreferences("pref",
				MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mPreferences.edit();
		mEditor.putBoolean("widget_working", workingState);
		mEditor.commit();
	}
}
