package com.dordevan.peswani;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Service which downloads the facebook profile photos of the given facebook
 * ids and saves them on the SDCard for every phone contact whose name matches.
 */

public class ClsFetchFbPhotos extends Service
{
	private NotificationManager mNM;

	public ClsFetchFbPhotos()
	{

	}

	@Override
	public void onCreate()
	{

		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	/**
	 * Reads the extras "name" (list of names), "fbId" (list of facebook ids),
	 * "width" and "height" (photo size) and saves the photos on a new thread.
	 */

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// The two lists are paired by index: fbId.get(i) is the photo for name.get(i).
		final ArrayList<String> name=intent.getStringArrayListExtra("name");
		final ArrayList<String> fbId=intent.getStringArrayListExtra("fbId");
		// 320 by 480 is used when the caller gives no size.
		final int width=intent.getIntExtra("width", 320);
		final int height=intent.getIntExtra("height", 480);
		
		// Downloads happen on a separate thread.
		new Thread(new Runnable() {
			public void run() {
				savePhotos(name,fbId,height,width);
				
			}
		}).start();
		// A restart after the process was killed hands the same intent in again, never null.
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy()
	{
		// Reached after stopSelf at the end of savePhotos, so the notification and toast mark the
		// end of the sync.
		showNotification();
		Toast.makeText(ClsFetchFbPhotos.this, "Photos have been syncronized with facebook.", Toast.LENGTH_SHORT).show();
	}

	/**
	 * This method is used to save photos on SDCard
	 * 
	 * @param name
	 *            List of names.
	 * @param fbId
	 *            List of facebook ids, matching the names.
	 * @param height
	 *            Height of the photo.
	 * @param width
	 *            Width of the photo.
	 * @return Boolean Always true.
	 */

	protected Boolean savePhotos(ArrayList<String> name,ArrayList<String> fbId,int height, int width)
	{
		File file = new File(ClsGloalConstant.path);
		file.mkdir();
		
		ContentResolver cr = getContentResolver();
		String SortOrder = ContactsContract.Contacts.DISPLAY_NAME + " ASC";
		Cursor mCursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
				null, null, SortOrder);
		// The loop steps through all count rows with moveToNext, starting from the first.
		mCursor.moveToFirst(); 
		int count =mCursor.getCount();
		int size=name.size();
		for (int j = 0; j < count; j++) 
		{
		
			
			String contactName = mCursor.getString(mCursor.getColumnIndex("display_name"));
			
			
			// Only contacts with a phone number and a non-empty name are matched.
			if(mCursor.getString(mCursor.getColumnIndex("has_phone_number")).equalsIgnoreCase("1") && !contactName.equals(""))
             {
				     for(int i=0;i<size;i++)
				     {
				    	 String sName=name.get(i);
				    	// Matches on case-insensitive equality, or case-sensitive containment
				    	// either way, so "Ann" and "Ann Lee" match; files are named after sName,
				    	// not contactName.
				    	if(sName.equalsIgnoreCase(contactName) || sName.contains(contactName) || contactName.contains(sName))
				    	{
				        	try
							{
							    InputStream in=ClsGloalConstant.OpenHttpConnection("https://graph.facebook.com/"+fbId.get(i)
							    		+"/picture?type=large&width="+width+"&height="+height);
							    Bitmap bm=BitmapFactory.decodeStream(in);
							    in.close();
							    
				        	    ClsChangeCallerIdPhoto.SaveFileInSDCard(bm, sName+".big");
				        	    // Same 50 by 72 crop used for the small caller-id images.
				        	    ClsChangeCallerIdPhoto.SaveFileInSDCard(getResizedBitmap(bm, 72,	50), sName+".small");
							    
							} catch (IOException e)
							{
								// A failed download skips only this name; the loop goes on.
								e.printStackTrace();
							}
				    	}
				    		
				   }
			  }
			mCursor.moveToNext();
		}
		mCursor.close();
		
	    // Ends the service, which triggers onDestroy and its notification.
	    stopSelf();
		return true;

	}
	
	private Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth)
	{

		return ScalingUtilities.createScaledBitmap(bm, newWidth, newHeight,
				ScalingUtilities.ScalingLogic.CROP);

	}
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	private void showNotification()
	{
		CharSequence text = "Facebook Sync is completed.";
		Notification   notification = new Notification(R.drawable.facebook, text, System.currentTimeMillis());
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this,ClsChangeCallerIdPhoto.class ), 0);
		
		notification.setLatestEventInfo(this, "Full Screen Call X", text, contentIntent);
		// The fixed id means each sync replaces the earlier notification.
		mNM.notify(R.string.app_name, notification);
		
	}

}
