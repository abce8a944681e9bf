/*
 * Handles phone-state broadcasts. When the incoming number is in the block list, or the widget
 * flag in the "pref" file is on, it silences the ringer and hangs up through the internal
 * ITelephony interface. It then either texts the caller a chosen reply or posts a blocked-call
 * notification, and puts the ringer mode back. Otherwise it rebroadcasts the idle state and, for a
 * ringing call with a known number, starts ClsIncommingCallService. Settings come from shared
 * preferences and DataBaseAdapterSms, so nothing is kept between broadcasts.
 */
package com.dordevan.peswani;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

public class AutoAnswerReceiver extends BroadcastReceiver {

    /**
     * Fixed notification id, so a new blocked-call notification replaces the previous one instead
     * of stacking.
     */
    private static final int HELLO_ID = 1;

	@Override
    public void onReceive(final Context context, final Intent intent) {

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

		boolean isBlockCallActive = preferences.getBoolean("block_call",false);

		String phone_state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
	  	
	  	String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
	  	
	  	DataBaseAdapterSms adapter = new DataBaseAdapterSms(context);

	  	adapter.open();

	  	// The database lookup replaces the block_call preference read above, so list blocking
	  	// depends only on whether this number is stored.
	  	isBlockCallActive = adapter.IsBlockNumberExist(number);

	  	adapter.close();

		final SharedPreferences pref = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
		// The widget flag lives in the private "pref" file, not in the default preferences; when
		// it is on, every call takes the rejecting branch whatever the list holds.
		boolean isWidgetEnable = pref.getBoolean("widget_working", false);

	  	if(isWidgetEnable || isBlockCallActive)
		{
			final AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			// Saved before silencing so the original ringer mode can be put back after the call is
			// ended.
			final int audioMode = audioManager.getRingerMode();

			// Silenced first so the phone does not ring while the call is being rejected.
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			try {				

				try {
					TelephonyManager tm = (TelephonyManager) context
						        .getSystemService(Context.TELEPHONY_SERVICE);
						      // Reflection looks up getITelephony on the manager's runtime class,
						      // setAccessible lifts the access check, and endCall hangs up. If any
						      // step throws, the catch below only logs it, so no SMS or
						      // notification follows, but the finally block still restores the
						      // ringer.
						      Class<?> c = Class.forName(tm.getClass().getName());
						      Method m = c.getDeclaredMethod("getITelephony");
						      m.setAccessible(true);
						      ITelephony telephonyService = (ITelephony) m.invoke(tm);
						      telephonyService.endCall();
						      final Context appContext = context.getApplicationContext();

							  String callerName = ClsGloalConstant.getContactDisplayNameByNumber(context, number);
							  // When the contacts lookup returns the "No Name" marker, the raw
							  // number is shown to the user instead.
							  if (callerName.equalsIgnoreCase("No Name")) {
								  callerName = number;
							  }
						      if (isWidgetEnable)
						      {
						    	  String selectedSms = pref.getString("selected_sms", null);
							      // Only a stored reply longer than five characters is sent; for
							      // example "Busy" (4) is skipped while "In a meeting" (12) goes
							      // out.
							      if(selectedSms!=null && selectedSms.length()>5)
							      {
							    	  //Make sure it's a Disconect and not Off Hook
							    	  if (phone_state.equals(TelephonyManager.EXTRA_STATE_IDLE)) 
							    	  {
							    		  // Sending also needs the sms_send preference, which
							    		  // defaults to off.
							    		  boolean isMsgEnable = preferences.getBoolean("sms_send", false);
							    		  if(isMsgEnable)
							    		  {
							    			  ClsIncommingCallService.sendSms(number, selectedSms, context);
							    		  
							    			  Toast.makeText(context, "An SMS has been sent to "+callerName, Toast.LENGTH_LONG).show();
							    		  }
							    	  }
							      }
						      }
						      else
						      {
						    	   // In list-blocking mode the notification is shown unless
						    	   // call_notification has been turned off; it defaults to on.
						    	   boolean showNotifications = preferences.getBoolean("call_notification", true);                                           	  
		                             if(showNotifications)
		                             {
		                            	// Get the notification manager serivce.
		                            	          NotificationManager mNotificationManager =
		                            	            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		                            	          // Set the icon, scrolling text and timestamp
		                            	          int icon = com.dordevan.peswani.R.drawable.ic_launcher;
		                            	          CharSequence tickerText = "Full Screen Caller X "+"Blocker";
		                            	          long when = System.currentTimeMillis();
		                            	          Notification notification = new Notification(icon, tickerText, when);

		                            	          // The PendingIntent to launch our activity if the user selects this notification
		                            	          
		                            	          CharSequence contentTitle = "Full Screen Caller X";

		                            	          CharSequence contentText = "A call from "+callerName+" has been blocked";
		                            	          // Tapping the notification opens BlockCallTabs,
		                            	          // where the blocked numbers are listed.
		                            	          Intent notificationIntent = new Intent(appContext, BlockCallTabs.class);
		                            	          PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0, notificationIntent, 0);

		                            	          notification.setLatestEventInfo(appContext, contentTitle, contentText, contentIntent);

		                            	          // Send the notification.
		                            	          notification.flags = Notification.FLAG_AUTO_CANCEL;
		                            	          mNotificationManager.notify(HELLO_ID, notification);
		                             }
						      }
						      
						      if(audioManager!=null)
								{
									audioManager.setRingerMode(audioMode);
								}
						      
				} catch (Exception e) {
			        e.printStackTrace();
			    }
				
			} finally {
				if(audioManager!=null)
				{
					// Runs last, even after an exception, so the ringer always ends in the mode it
					// had before the call.
					audioManager.setRingerMode(audioMode);
				}
			}
	  	}
	  	else
	  	{
	  	    // Non-blocked path: each return to idle is announced with the app's own action
	  	    // broadcast.
	  	    if (phone_state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE))
	  	                  context.sendBroadcast(new Intent().setAction("com.dordevan.peswani.lite.action"));

		    boolean in = preferences.getBoolean("incoming", true);

		    if (number != null) {
				if (in) {
					if (phone_state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
						// The static flag keeps a second incoming-call service from starting while
						// one runs; only ringing calls with a number, and with the incoming
						// preference on (its default), get this far.
						if (!ClsGloalConstant.isIncomingServiceRunning)
							makeCalling(context, number);

					}
				}
			}
	  	}
    }
    
    /**
     * Starts ClsIncommingCallService with the caller's number under "ph" and the inOrOut flag set
     * to true.
     */
    private void makeCalling(Context context,String ph) {
    

	    // start incoming call service
		Intent i = new Intent(context, ClsIncommingCallService.class);
		i.putExtra("ph", ph);
		i.putExtra("inOrOut", true);
		context.startService(i);
    }
}
