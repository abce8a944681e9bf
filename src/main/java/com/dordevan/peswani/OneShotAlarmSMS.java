/*
 * Clears two flags when its broadcast arrives: "sms_send" in the app's default preferences and
 * "widget_working" in the separate "pref" file. Both are written with commit, so they are on disk
 * before onReceive returns.
 */
package com.dordevan.peswani;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class OneShotAlarmSMS extends BroadcastReceiver {
	public void onReceive(Context context, Intent intent) {
		SharedPreferences defaultFlags = PreferenceManager.getDefaultSharedPreferences(context);
		defaultFlags.edit().putBoolean("sms_send", false).commit();
		 SaveSharedPreferencesSms(false,context);
	}
	
	private void SaveSharedPreferencesSms(boolean isWidgetWorking,Context context) {

		SharedPreferences mPreferences = context.getSharedPreferences("pref",Context.MODE_PRIVATE);

		SharedPreferences.Editor mEditor = mPreferences.edit();

		mEditor.putBoolean("widget_working", isWidgetWorking);
		mEditor.commit();

	}
}
