/*
 * Builds the settings screen from the preference XML and wires up three entries. The "sms_send"
 * checkbox shows, as its summary, the text stored under "selected_sms" in the private "pref"
 * preferences. Tapping the "sms_send_intent" screen opens SMSListActivity only while that box is
 * checked, and shows a disabled notice otherwise. The other two entries open a store listing and a
 * help page in a viewer. The picked SMS comes back as the result intent's action string.
 */
package com.dordevan.peswani;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

public class ClsPreferenceSettings extends PreferenceActivity {
	PreferenceScreen sms_send_intent,another_app;
	CheckBoxPreference sms_send;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 addPreferencesFromResource(R.xml.preference); 
		 sms_send_intent = (PreferenceScreen) findPreference("sms_send_intent");
         // An empty stored value leaves the summary from the XML in place.
         String selected_sms = getSharedPreferences("pref", MODE_PRIVATE).getString("selected_sms", "");
         sms_send = (CheckBoxPreference) findPreference("sms_send");
         if (!selected_sms.equals("")) {
        	 sms_send.setSummary(selected_sms);
         }
         sms_send_intent.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			public boolean onPreferenceClick(Preference preference) {
				if(sms_send.isChecked())
				{
					// The summary is refreshed from storage before the list opens, and
					// onActivityResult replaces it again with the new pick.
					String selected_sms = getSharedPreferences("pref", MODE_PRIVATE).getString("selected_sms", "");
					sms_send.setSummary(selected_sms);
					Intent i = new Intent(ClsPreferenceSettings.this, SMSListActivity.class);
                    startActivityForResult(i,0);
				}
				else if(!sms_send.isChecked())
				{
					
					sms_send.setSummary("Send SMS is Disabled.");
				}
				// Returning false reports the click as unhandled, so the preference framework
				// still does its default handling.
				return false;
			}
		});
         
        another_app = (PreferenceScreen) findPreference("other_app");
        another_app.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				  Intent i = new Intent(Intent.ACTION_VIEW);
                  i.setData(Uri.parse("market://details?id=com.example.otherapp"));
                  startActivity(i);
				return false;
			}
		});
        
        Preference help = findPreference("help");
        help.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				String URL = "http://www.app-help.example/help.html";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
                startActivity(intent);
				return false;
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 matches the SMS list launch, and the chosen text travels in the intent's
		// action field. A null intent leaves the summary unchanged.
		if (requestCode == 0 && data != null) {
            sms_send.setSummary(data.getAction());
        }
	}
}
