/*
 * Lists the device's contacts that have a phone number, each shown with a picture loaded from a
 * "<name>.small" file in ClsGloalConstant.path or else a default drawable. The search box filters
 * that list by a case-insensitive name prefix. Tapping a row opens a menu to change, preview or
 * delete the picture, edit the contact, dial it or take a signature. hashMaps is the adapter's
 * backing list: loading, searching, deleting and every activity result rewrite it and then notify
 * the adapter. choosedContactName is set by the row menu and read later by the result handlers. A
 * license check starts after the first non-empty load, and its outcome decides how many pictures
 * may be added.
 */
package com.dordevan.peswani;

import static com.dordevan.peswani.WhozCallingActivity.IMAGE;
import static com.dordevan.peswani.WhozCallingActivity.IMAGE_NAME;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;
import com.dordevan.util.Dynamics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClsChangeCallerIdPhoto extends Activity {

	/**
	 * contact_name holds every listed name in display-name order; sort_contact_name holds only the
	 * names matching the current search prefix.
	 */
	private ArrayList<String> contact_name, sort_contact_name;

	/**
	 * dArrayList only ever holds one element: index 0 is the default picture used for any contact
	 * without a ".small" file.
	 */
	private ArrayList<Drawable> dArrayList, sort_dArrayList;
	private int textlength = 0;
	/**
	 * Backing rows for ClsMyListAdapter, each keyed by IMAGE_NAME (contact name) and IMAGE
	 * (Drawable). Code replaces rows by searching for an equal IMAGE_NAME.
	 */
	private ArrayList<HashMap<String, Object>> hashMaps;
	private HashMap<String, Object> map;
	private ClsMyListAdapter adapter;
	private File file;
	private ListView lvl;
	/**
	 * Parallel arrays filled from the ".small" files in the picture directory: slot i holds the
	 * base name and slot i of imagePathonSDCard holds the full path of the same file.
	 */
	private String[] contactNameOnSdCard;
	private String[] imagePathonSDCard;
	private String contactName, choosedContactName;
	private TextView textss;
	private ProgressBar progressBar;
	/**
	 * Request codes for startActivityForResult, dispatched in onActivityResult; code 10, used for
	 * the signature screen, is separate from these.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	public static final int CROP_FROM_SONY = 2;
	private static final int PICK_FROM_FILE = 3;
	private static final int PHOTO_FROM_FACEBOOK = 6;
	private Uri mImageCaptureUri;
	/**
	 * Positions of the entries in the row menu's options_menus array, matched against the dialog's
	 * "which" argument.
	 */
	private static final int CHANGE_PHOTO = 0;
	private static final int PREVIEW = 1;
	private static final int DELETE_PHOTO = 2;
	private static final int EDIT_CONTACT = 3;
	private static final int DIAL_NUMBER = 4;
	private static final int TAKE_SIGNATURE = 5;
	/**
	 * Index into contact_name and contactID of the chosen contact, found by indexOf on the name,
	 * so duplicate names resolve to the first one.
	 */
	private int choosedContactID = 0;
	/**
	 * Row position last tapped; it indexes hashMaps, which holds the filtered rows while a search
	 * is active.
	 */
	private int listviewChoosedPosition = 0;
	private ArrayList<String> contactID;
	private LicenseChecker mChecker;
	private LicenseCheckerCallback mLicenseCheckerCallback;
	/**
	 * Set only by MyLicenseCheckerCallback.allow; when true, the change-photo action skips the
	 * picture-count limits.
	 */
	private boolean Liscensed = false;
	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		long startTime = System.currentTimeMillis();
		
		setContentView(R.layout.main);

		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		progressBar = (ProgressBar) findViewById(R.id.progresss);
		textss = (TextView) findViewById(R.id.textss);
		EditText search_box = (EditText) findViewById(R.id.search_box);
		search_box.setVisibility(View.VISIBLE);
		lvl = (ListView) findViewById(R.id.listview);
		// The first load creates all the list fields, so the search listener below relies on it
		// having run before any text arrives.
		new LoadList(this, true).execute();

		Log.v("", "===>>>" + (System.currentTimeMillis() - startTime));
		search_box.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each non-empty query rescans the directory so that pictures added since the load
				// are matched by getContactIndex.
				if (s.length() != 0) {
					if (ClsGloalConstant.isSDCARDMounted()) {
						if (file.exists()) {

							int index = 0;
							// Sized as the directory entries, as a .small may have no .big. Only
							// .small files fill slots, so unfilled trailing slots stay null, and
							// getContactIndex skips null entries.
							contactNameOnSdCard = new String[file.listFiles().length];
							imagePathonSDCard = new String[file.listFiles().length];
							for (File f : file.listFiles()) {
								if (f.isFile() && f.getName().endsWith(".small")) {
									contactNameOnSdCard[index] = f
											.getName()
											.substring(
													0,
													f.getName().lastIndexOf(
															"."));
									imagePathonSDCard[index] = f
											.getAbsolutePath();
									index++;
								}
							}
						}
					}

					// The prefix test compares the first textlength characters of each name with
					// the whole query. For "an", "Anna" gives "An" and matches ignoring case,
					// while "A" is shorter than 2 and is skipped.
					textlength = search_box.getText().length();
					if (sort_contact_name != null) {
						sort_contact_name.clear();
					}
					if (sort_dArrayList != null) {
						sort_dArrayList.clear();
					}
					if (hashMaps != null) {
						hashMaps.clear();
					}
					for (int i = 0; i < contact_name.size(); i++) {

						if (textlength <= contact_name.get(i).length()) {

							if (search_box
									.getText()
									.toString()
									.equalsIgnoreCase(
											(String) contact_name
													.get(i)
													.subSequence(0, textlength)))
							{
								sort_contact_name.add(contact_name.get(i));
							}
						}
					}
					// Rebuild hashMaps from the matches only, so the adapter shows just the
					// filtered rows in contact_name order.
					int sort_contact_length = sort_contact_name.size();
					for (int i = 0; i < sort_contact_length; i++) {
						map = new HashMap<String, Object>();
						int iArrindex = getContactIndex(sort_contact_name
								.get(i));

						map.put(IMAGE_NAME, sort_contact_name.get(i));

						if (iArrindex != -1
								&& ClsGloalConstant.isSDCARDMounted()) {

							// Here the ".small" file is decoded at full size with BitmapFactory,
							// while LoadList passes it through ScalingUtilities.decodeResource
							// with 70, 52 and FIT.
							Drawable d = new BitmapDrawable(
									getResources(),
									BitmapFactory
											.decodeFile(imagePathonSDCard[iArrindex]));
							map.put(IMAGE, d);
						} else {
							map.put(IMAGE, dArrayList.get(0));
						}
						hashMaps.add(map);
					}

					if (hashMaps.size() < 0 || adapter == null)
						return;
					else
						adapter.notifyDataSetChanged();
				} else {
					// An empty query reloads the full list. Passing false keeps the existing lists
					// and default drawable instead of recreating them. It runs on this thread, as
					// the search does, so the shown lists never change under the list view.
					LoadList reload = new LoadList(ClsChangeCallerIdPhoto.this, false);
					reload.onPostExecute(reload.doInBackground());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The dialog id is ignored: every call builds the unlicensed dialog, which
		// MyLicenseCheckerCallback.dontAllow opens with showDialog(0). Buy opens the app's store
		// page and Quit finishes the activity.
		return new AlertDialog.Builder(this)
				.setTitle(R.string.unlicensed_dialog_title)
				.setMessage(R.string.unlicensed_dialog_body)
				.setPositiveButton(R.string.buy_button,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent marketIntent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("http://market.android.com/details?id="
												+ "com.dordevan.peswani"));
								startActivity(marketIntent);
							}
						}).setNegativeButton(R.string.quit_button,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						}).create();
	}

	/**
	 * The result arrives asynchronously in mLicenseCheckerCallback, so Liscensed may still be
	 * false when the first row is tapped.
	 */
	private void doCheck() {
		mChecker.checkAccess(mLicenseCheckerCallback);
	}	
	/**
	 * Exact, case-sensitive name match against the scanned ".small" base names. It returns the
	 * first matching slot, or -1 when the arrays were never filled or nothing matches.
	 */
	private int getContactIndex(String scontactname) {
		if (contactNameOnSdCard != null) {
			int len = contactNameOnSdCard.length;
			for (int i = 0; i < len; i++) {
				if ((contactNameOnSdCard[i] != null)
						&& (contactNameOnSdCard[i]
								.equals(scontactname))) {

					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Removes both stored files for choosedContactName, then swaps the first row with that name
	 * back to the default drawable so the list reflects the removal without a reload.
	 */
	private void DeletePhotoFromList() {
		File photoHD = new File(ClsGloalConstant.path + choosedContactName
				+ ".big");
		File photoSmall = new File(ClsGloalConstant.path + choosedContactName
				+ ".small");
		if (photoHD != null)
			photoHD.delete();
		if (photoSmall != null)
			photoSmall.delete();
		int j = hashMaps.size();

		for (int i = 0; i < j; i++) {
			if (hashMaps.get(i).get(IMAGE_NAME).equals(choosedContactName)) {
				map = new HashMap<String, Object>();
				map.put(IMAGE_NAME, choosedContactName);
				map.put(IMAGE, dArrayList.get(0));
				hashMaps.set(i, map);
				break;
			}
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Offers camera or gallery; each choice starts an activity whose result is handled in
	 * onActivityResult under PICK_FROM_CAMERA or PICK_FROM_FILE.
	 */
	private void choosePhotoForContact() {
		final String[] items = new String[] { "Take from camera",
				"Select from gallery" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Select Image");
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) { // pick from camera
				if (item == 0) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);

					// The camera writes to "<contact name>.jpg" at the external storage root. The
					// PICK_FROM_CAMERA result rebuilds the same path and hands it to the editor,
					// and the CROP_FROM_SONY result deletes it.
					File f = new File(Environment
							.getExternalStorageDirectory(), choosedContactName
							+ ".jpg");
					try {
						f.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Kept in a field so ConvertPhotoToHD can remove the captured file after the
					// edited picture is stored.
					mImageCaptureUri = Uri.fromFile(f);

					intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

					try {
						intent.putExtra("return-data", true);
						startActivityForResult(intent, PICK_FROM_CAMERA);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					// pick from file
					Intent intent = new Intent();

					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);

					startActivityForResult(
							Intent.createChooser(intent, "Complete action using"),
							PICK_FROM_FILE);
				}
			}
		});

		AlertDialog dialog = builder.create();

		dialog.show();
	}

	/**
	 * Results other than RESULT_OK are dropped, so a cancelled capture, pick or edit leaves the
	 * list unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode != RESULT_OK)
			return;

		String path = "";

		switch (requestCode) {

		// The signature screen returns the contact name in the result's action, and its ".small"
		// file is reloaded into the first row with that name.
		case 10:
			// result of ClsTakeSignature

			Drawable dsmall = new BitmapDrawable(
					getResources(),
					ScalingUtilities.decodeResource(file.getAbsolutePath()
							+ File.separator + data.getAction() + ".small",
							70, 52, ScalingUtilities.ScalingLogic.FIT));
			map = new HashMap<String, Object>();
			map.put(IMAGE, dsmall);
			map.put(IMAGE_NAME, data.getAction());
			int j = hashMaps.size();
			for (int i = 0; i < j; i++) {
				if (hashMaps.get(i).get(IMAGE_NAME).equals(data.getAction())) {
					hashMaps.set(i, map);
					break;
				}
			}
			adapter.notifyDataSetChanged();

			break;

		// The camera's full image is at the path set in choosePhotoForContact; it goes to the
		// editing activity, whose result comes back as CROP_FROM_SONY.
		case PICK_FROM_CAMERA:

			path = Environment.getExternalStorageDirectory() + File.separator
					+ choosedContactName + ".jpg";
			startActivityForResult(
					new Intent(this, getPhotoEditingClass()).putExtra(
							"imagePath", path)
							.putExtra("name", choosedContactName), CROP_FROM_SONY);
			break;

		// After editing, the temporary camera file is deleted and the row is refreshed from the
		// stored ".small" file.
		case CROP_FROM_SONY:
			File f = new File(Environment.getExternalStorageDirectory(),
					choosedContactName + ".jpg");
			f.delete();
			
			new ConvertPhotoToHD(this).execute();
			break;

		case PICK_FROM_FILE:
			// The picked picture is the user's own: it is only read, and not removed afterwards.
			startActivityForResult(
					new Intent(this, getPhotoEditingClass()).putExtra(
							"imagePath", getPath(data.getData())).putExtra("name",
							choosedContactName), CROP_FROM_SONY);
			break;

		case PHOTO_FROM_FACEBOOK:
			break;
		}
	}

	/**
	 * Reads the "image_editing" preference, which defaults to false: true picks ClsPhotoEditZoom,
	 * false picks ClsPhotoEditZoomSingleTouch.
	 */
	private Class<?> getPhotoEditingClass() {
		boolean imageEditing = PreferenceManager.getDefaultSharedPreferences(
				ClsChangeCallerIdPhoto.this).getBoolean("image_editing", false);
		if (imageEditing) {
			return ClsPhotoEditZoom.class;
		} else {
			return ClsPhotoEditZoomSingleTouch.class;
		}
	}


	/**
	 * Resolves a content Uri to a file path via the MediaStore DATA column of its first row. It
	 * returns null when the resolver gives no cursor.
	 */
	private String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null,
				null);
		if (cursor != null) {

			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			String path = cursor.getString(column_index);
			cursor.close();
			return path;
		}

		return null;
	}

	/**
	 * Writes the bitmap as PNG to a file named exactly by the filesize argument inside
	 * ClsGloalConstant.path. Quality is 90 when that name is ".big" and 10 otherwise. Failures are
	 * only logged.
	 */
	public static void SaveFileInSDCard(Bitmap btm, String filesize) {

		FileOutputStream fout;
		File outfile = new File(ClsGloalConstant.path, filesize);

		try {
			fout = new FileOutputStream(outfile);
			if (filesize.equalsIgnoreCase(".big")) {
				btm.compress(Bitmap.CompressFormat.PNG, 90, fout);
			} else {
				btm.compress(Bitmap.CompressFormat.PNG, 10, fout);
			}

			fout.close();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public void onResume() {
		super.onResume();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Looks up phone rows whose display name equals choosedContactName.
	 */
	private String getContactNumberByContactName() {
		String contactNumber = "";
		Cursor phones = getContentResolver().query(Phone.CONTENT_URI, null,
				Phone.DISPLAY_NAME + " = ?", new String[] { choosedContactName },
				null);
		if (phones.getCount() > 0) {
			phones.moveToFirst();
			// Every matching row overwrites contactNumber, so the last number wins; with no match
			// the result stays "".
			do {
				contactNumber = phones.getString(phones
						.getColumnIndex(Phone.NUMBER));
			} while (phones.moveToNext());
		}
		phones.close();
		return contactNumber;
	}

	/**
	 * Refreshes the rows for choosedContactName from its stored .small file after an edit, then
	 * removes the camera's file at mImageCaptureUri's path.
	 */
	private class ConvertPhotoToHD extends AsyncTask<Void, Void, Integer> {

		public ConvertPhotoToHD(ClsChangeCallerIdPhoto activity) {
			
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (adapter != null)
				adapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			
			// The new row is built from the ".small" file just stored for choosedContactName.
			map = new HashMap<String, Object>();
			
			map.put(IMAGE,new BitmapDrawable(BitmapFactory.decodeFile(ClsGloalConstant.path
							+ choosedContactName + ".small")));
			
			map.put(IMAGE_NAME, choosedContactName);

			if (hashMaps != null) {
				int j = hashMaps.size();
				if (j > 0) {
					// Unlike the other refreshes, no break here: every row with the same name gets
					// the new picture.
					for (int i = 0; i < j; i++) {
						if (hashMaps.get(i).get(IMAGE_NAME)
								.equals(choosedContactName)) {
							hashMaps.set(i, map);
						}
					}
				}
			}
			
			// Deletes the camera capture left at the Uri chosen in choosePhotoForContact, if it
			// still exists.
			if (mImageCaptureUri != null) {
				File capturedFile = new File(mImageCaptureUri.getPath());
				if (capturedFile.exists()) {
					capturedFile.delete();
				}
			}
		
			
			
			return 1;
		}

	}

	/**
	 * Builds hashMaps from the contacts provider and the picture directory. onPostExecute then
	 * sets up the adapter, row menu and license check, or shows a message when nothing was found.
	 */
	private class LoadList extends AsyncTask<Void, Void, Integer> {

		/**
		 * True on the first load, which creates the lists and the default picture; false on the
		 * reload after the search box is emptied, which reuses them.
		 */
		boolean loadPreExecute;
		private ClsChangeCallerIdPhoto activity;

		public LoadList(ClsChangeCallerIdPhoto activity,
				boolean loadPreExecute) {
			this.loadPreExecute = loadPreExecute;
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Returns the number of rows built, which onPostExecute uses to choose between the empty
		 * message and the list.
		 */
		@Override
		protected Integer doInBackground(Void... params) {

			if (loadPreExecute) {
				file = new File(ClsGloalConstant.path);
				hashMaps = new ArrayList<HashMap<String, Object>>();
				contact_name = new ArrayList<String>();
				dArrayList = new ArrayList<Drawable>();
				sort_contact_name = new ArrayList<String>();

				sort_dArrayList = new ArrayList<Drawable>();
				contactID = new ArrayList<String>();
				File defaultSmallFile = new File(ClsGloalConstant.path + "default"
						+ ".small");

				// A stored "default.small" replaces the bundled R.drawable.default_small as the
				// fallback picture when the card is mounted.
				if (ClsGloalConstant.isSDCARDMounted() && defaultSmallFile.exists()) {
					defaultSmallFile.mkdir();
					Bitmap dsmall = ScalingUtilities.decodeResource(
							ClsGloalConstant.path + "default" + ".small", 50,
							70, ScalingUtilities.ScalingLogic.FIT);
					dArrayList.add(new BitmapDrawable(dsmall));

				} else {
					dArrayList.add(activity.getResources().getDrawable(
							R.drawable.default_small));
				}
			}
			// Clearing first lets the reload path rebuild rows from scratch while the adapter
			// keeps the same list object.
			if (!hashMaps.isEmpty()) {
				hashMaps.clear();
			}

			contact_name.clear();
			contactID.clear();

			// Slots go unfilled when the directory holds files other than ".small" ones;
			// getContactIndex skips the null slots left at the end.
			if (ClsGloalConstant.isSDCARDMounted()) {
				if (file.exists()) {
					contactNameOnSdCard = new String[file.listFiles().length];
					int index =0;
					imagePathonSDCard = new String[file.listFiles().length];
					for (File f : file.listFiles()) {
						if (f.isFile() && f.getName().endsWith(".small")) {
							contactNameOnSdCard[index] = f
									.getName()
									.substring(0, f.getName().lastIndexOf("."));
							imagePathonSDCard[index] = f.getAbsolutePath();
							index++;
						}
					}
				}
			}

			ContentResolver cr = activity.getContentResolver();


			String sortOrder = Contacts.DISPLAY_NAME + " ASC";
			// Contacts come sorted by display name ascending, which fixes the order of
			// contact_name, contactID and the rows.
			Cursor contactCursor = cr.query(Contacts.CONTENT_URI, null, null,
					null, sortOrder);
			
			int contactsCount = contactCursor.getCount();
			if (contactsCount > 0 && hashMaps.size() == 0) {
				Drawable d;
				int iArrindex;
				while (contactCursor.moveToNext()) {
					contactName = contactCursor.getString(contactCursor
							.getColumnIndex(Contacts.DISPLAY_NAME));

					String hasPhone = contactCursor
							.getString(contactCursor
									.getColumnIndex(Contacts.HAS_PHONE_NUMBER));

					// Only contacts whose HAS_PHONE_NUMBER column reads "1" are listed, since the
					// row actions dial and preview by number.
					if (hasPhone.equalsIgnoreCase("1")) {
						contact_name.add(contactName);
						// contactID is appended in step with contact_name, so the same index gives
						// a contact's name and its provider id; EDIT_CONTACT depends on this.
						contactID.add(contactCursor.getString(contactCursor
								.getColumnIndex(Contacts._ID)));
						iArrindex = getContactIndex(contactName);
						map = new HashMap<String, Object>();
						map.put(IMAGE_NAME, contactName);
						// A picture is used only if a ".small" file with exactly the contact's
						// name exists; otherwise the row shares the default drawable.
						if (iArrindex != -1
								&& ClsGloalConstant.isSDCARDMounted()) {

							d = new BitmapDrawable(
									activity.getResources(),
									ScalingUtilities.decodeResource(
											imagePathonSDCard[iArrindex],
											70, 52,
											ScalingUtilities.ScalingLogic.FIT));
							map.put(IMAGE, d);
						} else {
							map.put(IMAGE, dArrayList.get(0));
						}

						hashMaps.add(map);
					}
				}
			}
			contactCursor.close();

			return hashMaps.size();
		}

		@Override
		protected void onPostExecute(Integer i) {

			// A zero count leaves the list hidden and replaces the progress bar with a text
			// message.
			if (i == 0) {

				progressBar.setVisibility(View.INVISIBLE);
				textss.setText("No Contact available");

			} else {
				String BASE64_PUBLIC_KEY = getString(R.string.public_key);
				String deviceId = Settings.Secure.getString(
						ClsChangeCallerIdPhoto.this.getContentResolver(),
						Settings.Secure.ANDROID_ID);

				mLicenseCheckerCallback = new MyLicenseCheckerCallback();

				mChecker = new LicenseChecker(activity, new ServerManagedPolicy(
						activity, new AESObfuscator(SALT,
								getPackageName(), deviceId)),
						BASE64_PUBLIC_KEY);
				doCheck();
				adapter = new ClsMyListAdapter(hashMaps, activity);
				progressBar.setVisibility(View.GONE);
				textss.setVisibility(View.GONE);
				lvl.setVisibility(View.VISIBLE);

				AnimationSet set = new AnimationSet(true);

				Animation animation = new AlphaAnimation(0.0f, 1.0f);
				animation.setDuration(50);
				set.addAnimation(animation);

				// Each row slides down from one row-height above (-1.0 relative to itself) to its
				// place in 100 ms while fading in over 50 ms. The controller staggers rows by half
				// the animation length.
				animation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, -1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);

				animation.setDuration(100);
				set.addAnimation(animation);
				lvl.setTextFilterEnabled(true);
				lvl.setAdapter(adapter);

				LayoutAnimationController controller = new LayoutAnimationController(
						set, 0.5f);
				lvl.setLayoutAnimation(controller);

				lvl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						listviewChoosedPosition=position;
						
						final String[] options_menus = new String[] {
								"Change Photo", "Preview", "Delete", "Edit",
								"Dial Number", "Take Signature" };

						ArrayAdapter<String> aa = new ArrayAdapter<String>(
								ClsChangeCallerIdPhoto.this,
								android.R.layout.select_dialog_item,
								options_menus);
						
						AlertDialog.Builder builder = new AlertDialog.Builder(
								ClsChangeCallerIdPhoto.this);

						builder.setTitle("Please Select");
						builder.setAdapter(aa,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										// The name is read when a menu item is picked, from the
										// row at the tapped position in the rows shown at that
										// time.
										choosedContactName = (String) hashMaps
												.get(listviewChoosedPosition)
												.get(IMAGE_NAME);
										choosedContactID = contact_name
												.indexOf(choosedContactName);
										String strPhoneNo,imagePath;
										switch (which) {

										case CHANGE_PHOTO:

											if (ClsGloalConstant.isSDCARDMounted()) {

												List<PackageInfo> packs = activity
														.getPackageManager()
														.getInstalledPackages(0);
												for (PackageInfo pi : packs) {
													if ("com.smsbhejo.peswani"
															.equalsIgnoreCase(pi.packageName)) {
														WhozCallingActivity
																.SavedInSharedPreference(
																		activity,
																		"unlocksms",
																		"unlockedsms");
														break;
													}
												}
												// Counts files whose names end in "small"
												// (default.small included) to limit how many
												// pictures can be added.
												int count = 0;
												if (file.exists()) {

													for (File f : file
															.listFiles()) {
														if (f.getName()
																.endsWith(
																		"small")) {
															count++;
														}
													}
												} else {
													file.mkdir();
												}

												// Without a license, the limit depends on the
												// "unlock" and "unlocksms" flags in the "pref"
												// preferences. With neither set, 9 stored pictures
												// still allow a new one and 10 open the buy dialog.
												// With either set, up to 25 allow one and 26 open
												// it.
												if (Liscensed) {
													choosePhotoForContact();

												} else if (!getSharedPreferences(
														"pref",
														Context.MODE_PRIVATE)
														.getString("unlock", "")
														.equalsIgnoreCase(
																"unlocked")
														&& !getSharedPreferences(
																"pref",
																Context.MODE_PRIVATE)
																.getString(
																		"unlocksms",
																		"")
																.equalsIgnoreCase(
																		"unlockedsms")) {
													if (count >= 10) {
														new UnlockDialog()
																.showBuyDialog(
																		activity,
																		ClsChangeCallerIdPhoto.this);
													} else {

														choosePhotoForContact();

													}
												} else {
													if (count <= 25) {
														choosePhotoForContact();
													} else {
														new UnlockDialog()
																.showBuyDialog(
																		activity,
																		ClsChangeCallerIdPhoto.this);
													}
												}
											} else {
												Toast.makeText(activity,
														"Please insert the memory card.",
														Toast.LENGTH_LONG)
														.show();
											}
											break;

										case PREVIEW:

											// Preview takes the contact's number, its "<name>.big"
											// picture matched ignoring case, or "default.big" if
											// that exists, and otherwise an empty path.
											strPhoneNo = getContactNumberByContactName();
											imagePath = "";
											if (ClsGloalConstant
													.isSDCARDMounted()) {
												if (file.exists()) {

													for (File f : file
															.listFiles()) {

														// The file named after the contact, plus ".big", as
														// the call screen finds it.
														if (f.isFile()
																&& f.getName().equalsIgnoreCase(choosedContactName
																		+ ".big")) {
															imagePath = f
																	.getAbsolutePath();
															break;
														}
													}

												} else
													file.mkdir();

												if ("".equalsIgnoreCase(imagePath))
													if (new File(
															file.getAbsolutePath()
																	+ File.separator
																	+ "default"
																	+ ".big")
															.exists())
														imagePath = file
																.getAbsolutePath()
																+ File.separator
																+ "default"
																+ ".big";

											}
											Intent previewIntent = new Intent(activity,
													ClsPreview.class);
											previewIntent.putExtra("phoneNo", strPhoneNo);
											previewIntent.putExtra("Name",
													choosedContactName);
											previewIntent.putExtra("imagePath", imagePath);
											startActivity(previewIntent);

											break;

										case DIAL_NUMBER:
											startActivity(new Intent(
													Intent.ACTION_DIAL, Uri
															.parse("tel:"
																	+ getContactNumberByContactName())));
											break;

										case DELETE_PHOTO:

											DeletePhotoFromList();

											break;
										case EDIT_CONTACT:
											try {
												// The id is looked up by the index found from the
												// name; any failure building or starting the edit
												// intent shows a toast.
												String idContact = contactID
														.get(choosedContactID);
												Intent i = new Intent(
														Intent.ACTION_EDIT);
												Uri contactUri = ContentUris
														.withAppendedId(
																ContactsContract.Contacts.CONTENT_URI,
																Long.valueOf(idContact));
												i.setData(contactUri);
												startActivity(i);
											} catch (Exception e) {
												Toast.makeText(activity,
														"Not Suppoted on the device",
														Toast.LENGTH_LONG)
														.show();
											}

											break;

										case TAKE_SIGNATURE:

											if (ClsGloalConstant
													.isSDCARDMounted()) {
												// Request code 10 brings the signature result back
												// to the first case of onActivityResult.
												startActivityForResult(
														new Intent(activity,
																ClsTakeSignature.class)
																.putExtra(
																		"nameContact",
																		choosedContactName),
														10);
											} else {
												Toast.makeText(activity,
														"Please insert the memory card.",
														Toast.LENGTH_LONG)
														.show();
											}

											break;
										}
									}
								});

						AlertDialog dialog = builder.create();

						dialog.show();

					}
				});
			}
		}
	}
	
	/**
	 * Receives the licensing library's verdict. Each callback returns early while the activity is
	 * finishing, so no UI is touched then.
	 */
	private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
		public void allow() {
			if (isFinishing()) {
				return;
			}
			Liscensed = true;			
		}

		public void dontAllow() {
			if (isFinishing()) {
				// Don't update UI if Activity is finishing.
				return;
			}				
			// Id 0 reaches onCreateDialog, which builds the buy-or-quit dialog.
			showDialog(0);
		}

		public void applicationError(
				LicenseCheckerCallback.ApplicationErrorCode errorCode) {
			if (isFinishing()) {
				// Don't update UI if Activity is finishing.
				return;
			}
			// Error while setting up or calling the license checker library.
			String result = String.format(
					getString(R.string.application_error), errorCode);

			Toast toast = Toast.makeText(ClsChangeCallerIdPhoto.this, result,
					Toast.LENGTH_LONG);
			toast.show();
		}
	}
	
	/**
	 * A Dynamics subclass whose motion each step is pulled toward the limit and slowed by
	 * friction.
	 */
	class SimpleDynamics extends Dynamics {

		private float mFrictionFactor;
		private float mSnapToFactor;

		public SimpleDynamics(float frictionFactor, float snapToFactor) {
			mFrictionFactor = frictionFactor;
			mSnapToFactor = snapToFactor;
		}

		/**
		 * dt is in milliseconds, hence the division by 1000. With velocity 100, distance to limit
		 * 0 and dt 16, position grows by 1.6, and with friction 0.9 velocity drops to 90.
		 */
		@Override
		protected void onUpdate(int dt) {

			// snap to
			mVelocity += getDistanceToLimit() * mSnapToFactor;

			// update position
			mPosition += mVelocity * dt / 1000.0f;

			// apply friction
			mVelocity *= mFrictionFactor;
		}
	}

}
