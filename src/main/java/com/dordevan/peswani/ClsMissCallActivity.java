/*
 * Shows a missed-call screen on the auto-answer layout, with the caller name and number taken from
 * the launching intent extras "cName" and "ph". The photo area's background comes from a fall-back
 * chain: a "<name>.big" file in the folder at ClsGloalConstant.path, then the unknown_caller
 * drawable for "No Name", then that folder's "default.big", then the built-in default_one
 * drawable. Without mounted external storage the chain goes straight to default_one. Three
 * controls then dial back, dismiss the screen, or pick a canned SMS text and send it through
 * ClsIncommingCallService.sendSms.
 */
package com.dordevan.peswani;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class ClsMissCallActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_answer_screen_bdiu1_2);
		// Alpha 100 of 255 makes the backgrounds of both the name panel and the button panel about
		// 39% opaque.
		findViewById(R.id.ll_name_number_background).getBackground().setAlpha(
				100);
		findViewById(R.id.ll_buttons_background).getBackground().setAlpha(100);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.contact_image);

		String contact_name = getIntent().getStringExtra("cName");

		if (ClsGloalConstant.isSDCARDMounted()) {
			boolean isBackgroundFound = false;

			File file = new File(ClsGloalConstant.path);
			if (file.exists()) {
				// The match ignores case on the whole file name, so a contact "Ann" matches
				// "ANN.big". The first hit wins and ends the scan.
				for (File inFile : file.listFiles()) {
					if (inFile.getName().equalsIgnoreCase(contact_name + ".big")) {
						Bitmap bitmap = BitmapFactory.decodeFile(inFile
								.getAbsolutePath(),
								new BitmapFactory.Options());
						BitmapDrawable d = new BitmapDrawable(bitmap);
						isBackgroundFound = true;
						layout.setBackgroundDrawable(d);
						break;
					}
				}
			}

			if (!isBackgroundFound) {
				// The literal "No Name" gets the unknown-caller art before default.big is tried,
				// so default.big is never shown for an unknown caller.
				if (contact_name.equalsIgnoreCase("No Name")) {
					layout.setBackgroundResource(R.drawable.unknown_caller);
					isBackgroundFound = true;
				}
			}

			if (!isBackgroundFound) {
				// The default path is built from the same folder as the per-contact search. If
				// that folder is absent, exists() is false here too, and the chain falls through
				// to default_one.
				if (new File(file.getAbsolutePath() + File.separator
						+ "default.big").exists()) {
					String imagePath = file.getAbsolutePath() + File.separator
							+ "default.big";
					Bitmap bitmap = BitmapFactory.decodeFile(imagePath,
							new BitmapFactory.Options());

					Drawable d = new BitmapDrawable(getResources(), bitmap);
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

		TextView contact_name_view = (TextView) findViewById(R.id.contact_name);
		TextView phone_no = (TextView) findViewById(R.id.phone_no);
		TextView timer = (TextView) findViewById(R.id.timer);
		Button callButton = (Button) findViewById(R.id.call_button);
		Button endCallButton = (Button) findViewById(R.id.end_button);

		final String phoneNumber = getIntent().getStringExtra("ph");

		// The layout's fields take shifted roles here: the name view shows the heading, the number
		// view shows the contact name, and the timer view shows the phone number.
		contact_name_view.setText("Miss Called");
		phone_no.setText(contact_name);
		timer.setText(phoneNumber);
		timer.setVisibility(TextView.VISIBLE);

		contact_name_view.setTextColor(Color.RED);
		contact_name_view.setTextSize(25f);
		callButton.setBackgroundResource(R.drawable.reply_selector);
		endCallButton.setBackgroundResource(R.drawable.cancel_selector);

		phone_no.setTextSize(22f);

		// ACTION_DIAL opens the dialer with tel:<number> filled in rather than placing the call,
		// and then this screen closes.
		callButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + phoneNumber)));
				finish();
			}
		});

		endCallButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		final View sendSms = findViewById(R.id.end_call_send_sms);

		sendSms.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The list is rebuilt on every tap, so edits to the stored messages show up the
				// next time the dialog opens.
				final ArrayList<String> sms = new ArrayList<String>();
				// The entries of SMSListActivity.sms come first, then every stored message in
				// cursor order. The dialog position indexes straight into this list.
				for (int i = 0; i < SMSListActivity.sms.length; i++) {
					sms.add(SMSListActivity.sms[i]);
				}

				DataBaseAdapterSms dbAdapter = new DataBaseAdapterSms(
						ClsMissCallActivity.this);
				dbAdapter.open();
				Cursor c = dbAdapter.fetchAllSms();
				// Rows are read by their "sms" column. An empty table adds nothing, which leaves
				// only the built-in texts.
				if (c.getCount() > 0) {
					while (c.moveToNext()) {
						String text = c.getString(c.getColumnIndex("sms"));
						sms.add(text);
					}
				}
				// The cursor and the adapter are closed before the dialog is built, because the
				// list already holds every text.
				c.close();
				dbAdapter.close();

				new AlertDialog.Builder(ClsMissCallActivity.this)
						.setTitle("Please select SMS")
						.setAdapter(
								new ArrayAdapter<String>(
										ClsMissCallActivity.this,
										R.layout.textview_dialog, sms),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The value which is the tapped row's position, so
										// sms.get(which) sends exactly the text shown in that row.
										// The screen stays open after sending.
										ClsIncommingCallService.sendSms(
												phoneNumber, sms.get(which),
												ClsMissCallActivity.this);
									}
								}).create().show();
			}
		});

	}
}
