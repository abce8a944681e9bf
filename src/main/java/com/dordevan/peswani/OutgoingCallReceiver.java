/*
 * For an outgoing call, starts ClsIncommingCallService with the dialed number, the contact name
 * looked up for it, and inOrOut set to false. A broadcast without a number, or with the "outgoing"
 * preference turned off, starts nothing.
 */
package com.dordevan.peswani;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class OutgoingCallReceiver extends BroadcastReceiver {
	public OutgoingCallReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String mPhNumber = intent
				.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		if (mPhNumber != null) {
			SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
			// Defaults to true, so outgoing calls are handled until the user turns the setting
			// off.
			boolean isOutgoing = mPrefs.getBoolean("outgoing", true);
			if (isOutgoing) {
				String c_name = ClsGloalConstant.getContactDisplayNameByNumber(context, mPhNumber);
				Intent intentPhone = new Intent(context, ClsIncommingCallService.class);
				intentPhone.putExtra("ph", mPhNumber);
				intentPhone.putExtra("cName", c_name);
				intentPhone.putExtra("inOrOut", false);
				context.startService(intentPhone);
			}
		}
	}
}
