/*
 * Checks each incoming SMS against the keyword block list. The message parts are joined into one
 * body, and the first keyword found in the body or matching the sender silences the ringer for ten
 * seconds, posts a notification and ends handling. A message that matches nothing is opened in
 * ClsShowSMS when the sms_sms preference, on by default, allows it. The fields carry the sender,
 * the match flag and the audio manager from the matching loop to the delayed ringer reset.
 */
package com.dordevan.peswani;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.SmsMessage;

public class AutoSMSReceiver extends BroadcastReceiver {

    /**
     * Same id as the call receiver's notification, so a new SMS notice replaces whichever of the
     * two was posted last.
     */
    private int HELLO_ID = 1;
    String number;
    boolean blockedNumber = false;
    AudioManager audioManager;    
    
    @Override
    public void onReceive(Context context, Intent intent) {
    	String msgBody = "";
    	
        Bundle myBundle = intent.getExtras();
        SmsMessage [] messages = null;
        

        if (myBundle != null) {
            Object [] pdus = (Object[]) myBundle.get("pdus");
        
            // Each PDU is one part and a long message arrives as several, so the bodies are
            // appended in order, while the sender is read from every part and the last one wins.
            messages = new SmsMessage[pdus.length];
            for (int i = 0; i < messages.length; i++) {
                messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                
                msgBody += messages[i].getMessageBody();
                
                number = messages[i].getOriginatingAddress();
                
                // Empty instead of null so the contains() checks below do not fail; an empty
                // number matches no keyword.
                if(number == null)
                	number = "";
            }
        }
        
        
        //Code to check if sms is present in Database
    	DataBaseAdapterSms adapter = new DataBaseAdapterSms(context);

    	adapter.open();
		
		Cursor c = adapter.fetchAllSMSBlockList();
		
		if(c.getCount()>0)
		{
		while(c.moveToNext())
    	{
    		String keyword = c.getString(c.getColumnIndex("keyword"));    		
    		
    				// A keyword matches if the body holds it as written, all lower case or all
    				// upper case, if the sender contains it, or if a non-empty sender is contained
    				// in it; for keyword "Offer", a body with "OFFER" matches but "oFFer" does
    				// not.
    				if (msgBody.contains(keyword.toLowerCase()) ||
    					msgBody.contains(keyword.toUpperCase()) ||	
    					msgBody.contains(keyword) ||
    					number.contains(keyword) ||
    					(!number.equals("") && keyword.contains(number))) {
    				blockedNumber = true;
    				audioManager = (AudioManager) context
    						.getSystemService(Context.AUDIO_SERVICE);
    				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

    				// After 10000 ms the posted task sets the ringer to RINGER_MODE_NORMAL,
    				// whatever mode it had before silencing.
    				Handler handler = new Handler();
    				handler.postDelayed(new Runnable() {
    					public void run() {
    						audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    					}
    				}, 10000);
    				
           		// Get the notification manager serivce.
           		          NotificationManager mNotificationManager =
           		            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

           		          // Set the icon, scrolling text and timestamp
           		          int icon = com.dordevan.peswani.R.drawable.ic_launcher;
           		          CharSequence tickerText = "FSCX SMS "+"Blocker";
           		          long when = System.currentTimeMillis();
           		          Notification notification = new Notification(icon, tickerText, when);

           		          // The PendingIntent to launch our activity if the user selects this notification
           		          
           		          Context appContext = context.getApplicationContext();
           		          String senderName = ClsGloalConstant.getContactDisplayNameByNumber(context, number);
           				  if (senderName.equalsIgnoreCase("No Name")) {
           					  senderName = number;
           				  }
           		          CharSequence contentTitle = "FSCX";

           		          CharSequence contentText = "An SMS from "+senderName+" has been Recieved with "+keyword + " keyword.";
           		          Intent notificationIntent = new Intent(appContext, BlockCallTabs.class);
           		          PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0, notificationIntent, 0);

           		          notification.setLatestEventInfo(appContext, contentTitle, contentText, contentIntent);

           		          // Send the notification.
           		          notification.flags = Notification.FLAG_AUTO_CANCEL;
           		          mNotificationManager.notify(HELLO_ID, notification);
    				
    				// Only the first matching keyword acts; the cursor and database are closed
    				// here because the return skips the closing code below.
    				adapter.close();
    		        c.close();
					return;    			
    		}
    	}
		}
		
		
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);

		// reading_sms defaults to on, so unmatched messages are shown unless the user turned the
		// preference off.
		boolean reading_sms = preferences.getBoolean("sms_sms", true);

		c.close();
		adapter.close();
		if(reading_sms && !blockedNumber)
		{
		// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver's context; the
		// viewer gets the sender and the full joined body.
		context.startActivity(new Intent(context, ClsShowSMS.class).
				putExtra("c_number", number).
				putExtra("sms_sms", msgBody).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
    }
}
