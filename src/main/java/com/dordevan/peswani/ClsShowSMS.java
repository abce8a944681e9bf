/*
 * Shows an incoming text message full screen over the lock screen, with the sender's name, number
 * and a background picture chosen for that contact. The number and body arrive as intent extras,
 * and the name is looked up from the number, which also picks the background file. The keyguard is
 * disabled in onCreate and re-enabled in onDestroy, so the lock returns once the activity is
 * destroyed. The reply button opens the messaging app on this sender's conversation and closes the
 * screen.
 */
package com.dordevan.peswani;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

public class ClsShowSMS extends Activity {
	/**
	 * Held from onCreate to onDestroy, so the same lock object that disabled the keyguard is the
	 * one that re-enables it.
	 */
	private KeyguardManager.KeyguardLock keyguardLock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_sms);
		
		KeyguardManager km = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
		keyguardLock = km.newKeyguardLock("ClsShowSMS");
		keyguardLock.disableKeyguard();
		
		TextView c_name = (TextView) findViewById(R.id.sms_contact_name);
		TextView c_number = (TextView) findViewById(R.id.sms_contact_number);
		TextView sms_sms = (TextView) findViewById(R.id.sms_sms);

		final String number = getIntent().getStringExtra("c_number");
		String sms = getIntent().getStringExtra("sms_sms");

		String name = ClsGloalConstant.getContactDisplayNameByNumber(ClsShowSMS.this, number);
		c_name.setText(name);
		c_number.setText(number);
		sms_sms.setText(sms);
		// Alpha 100 out of 255 makes the info panel and the message background partly see-through
		// over the contact picture.
		findViewById(R.id.sms_info_background).getBackground().setAlpha(100);
		sms_sms.getBackground().setAlpha(100);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = true;

		LinearLayout layout = (LinearLayout) findViewById(R.id.contact_image);

		// Backgrounds are tried in this order: a file named after the contact plus ".big" in the
		// shared folder, the unknown-caller picture when the name is "No Name", the folder's
		// default.big, and then the bundled default_one. Without a mounted card, only default_one
		// is used, even for "No Name".
		if (ClsGloalConstant.isSDCARDMounted()) {
			boolean isBackgroundFound = false;
			File file = new File(ClsGloalConstant.path);
			if (file.exists()) {
				for (final File f : file.listFiles()) {
					// The match ignores case, so a contact named "Ann" also matches "ANN.big"; the
					// first match in listing order wins.
					if (f.getName().equalsIgnoreCase(name + ".big")) {
						final BitmapDrawable d = new BitmapDrawable(BitmapFactory.decodeFile(f.getAbsolutePath(), options));
						isBackgroundFound = true;
						layout.setBackgroundDrawable(d);
						break;
					}
				}
			}
			if (!isBackgroundFound && name.equalsIgnoreCase("No Name")) {
				layout.setBackgroundResource(R.drawable.unknown_caller);
				isBackgroundFound = true;
			}
			if (!isBackgroundFound) {
				File imgFile = new File(file.getAbsolutePath() + File.separator
						+ "default.big");
				if (imgFile.exists()) {
					String imagePath = file.getAbsolutePath() + File.separator
							+ "default.big";
					Drawable d = new BitmapDrawable(getResources(),
							BitmapFactory.decodeFile(imagePath, options));
					layout.setBackgroundDrawable(d);
					isBackgroundFound = true;
				}
			}
			if (!isBackgroundFound) {
				layout.setBackgroundResource(R.drawable.default_one);
			}
		} else {
			layout.setBackgroundResource(R.drawable.default_one);
		}
		findViewById(R.id.cancalSMS).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClsShowSMS.this.finish();
			}
		});
		findViewById(R.id.replySms).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goToSMSForReply(number);
				ClsShowSMS.this.finish();
			}
		});
	}

	// opens the conversation thread of the last message from this number
	private void goToSMSForReply(String number) {
		int req_thread_id = 0;

		Uri mSmsinboxQueryUri = Uri.parse("content://sms");
		Cursor cursor = getContentResolver().query(
				mSmsinboxQueryUri,
				new String[] { "_id", "thread_id", "address", "person",
						"date", "body", "type" }, null, null, null);
		// Hands the cursor to the activity, which manages it along with its own lifecycle.
		startManagingCursor(cursor);
		if (cursor.getCount() > 0) {
			// Every stored message is scanned, and each later exact address match overwrites the
			// earlier one. The thread of the last matching row in cursor order is kept; with no
			// match the id stays 0.
			while (cursor.moveToNext()) {
				int thread_id = cursor.getInt(1);
				String address = cursor.getString(cursor
						.getColumnIndex("address"));
				// A plain string compare, so a number stored with a country prefix does not equal
				// the same number written without it.
				if (number.equals(address)) {
					req_thread_id = thread_id;
				}
			}
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("content://mms-sms/conversations/" + req_thread_id));
		startActivity(i);
	}

	@Override
	public void onDestroy() {
		if(keyguardLock !=null) {
			keyguardLock.reenableKeyguard();
		}
		super.onDestroy();
	}
}
