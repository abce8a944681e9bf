/*
 * Wires six dashboard buttons to this activity, and onClick either starts a screen for each or
 * runs the Facebook photo sync in place. Only the default-photo button waits for a result: it
 * opens ClsSetWallpaper with wall_theme 1 and request code DEFAULT_PHOTO, and onActivityResult
 * decodes the chosen drawable and writes both sizes to the photo folder. The two static map keys
 * and SavedInSharedPreference are used by other screens.
 */
package com.dordevan.peswani;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * The launcher screen: a dashboard whose buttons open the app's screens. It also saves the default
 * caller photo chosen in ClsSetWallpaper.
 */
public class WhozCallingActivity extends Activity implements View.OnClickListener {

	/** Keys of a contact row's map: its picture (a Drawable) and its name (a String). */
	public static final String IMAGE = "image";
	public static final String IMAGE_NAME = "image_name";

	/** Request code of the default photo picker; ClsSetWallpaper answers with result code 2. */
	private static final int DEFAULT_PHOTO = 1;
	private static final int WALLPAPER_CHOSEN = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);

		findViewById(R.id.db_edit_contact).setOnClickListener(this);
		findViewById(R.id.db_manage_bcas).setOnClickListener(this);
		findViewById(R.id.db_themes).setOnClickListener(this);
		findViewById(R.id.db_default_photo).setOnClickListener(this);
		findViewById(R.id.db_settings).setOnClickListener(this);
		findViewById(R.id.db_sync_facebook).setOnClickListener(this);

		// The block list and the call screens list the photo folder without making it.
		if (ClsGloalConstant.isSDCARDMounted())
			new File(ClsGloalConstant.path).mkdirs();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.db_edit_contact:
			startActivity(new Intent(this, ClsChangeCallerIdPhoto.class));
			break;
		case R.id.db_manage_bcas:
			startActivity(new Intent(this, BlockCallTabs.class));
			break;
		case R.id.db_themes:
			// wall_theme 2 opens the same chooser for themes without asking for a result, so a
			// choice made there never reaches onActivityResult.
			startActivity(new Intent(this, ClsSetWallpaper.class).putExtra(
					"wall_theme", 2));
			break;
		case R.id.db_default_photo:
			startActivityForResult(new Intent(this, ClsSetWallpaper.class)
					.putExtra("wall_theme", 1), DEFAULT_PHOTO);
			break;
		case R.id.db_settings:
			startActivity(new Intent(this, ClsPreferenceSettings.class));
			break;
		case R.id.db_sync_facebook:
			// The sync is given this activity for both of its constructor arguments.
			new ClsSyncWithFacebook(this, this).syncPhotos();
			break;
		}
	}

	/**
	 * The chosen wallpaper's drawable id comes as the result's action. It is saved as default.big
	 * and as a 50 by 72 crop, default.small, the same sizes as a contact's photo.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any other request, a cancelled choice or an intent without an action stops here, and the
		// old default photo stays in place.
		if (requestCode != DEFAULT_PHOTO || resultCode != WALLPAPER_CHOSEN
				|| data == null || data.getAction() == null)
			return;

		if (!ClsGloalConstant.isSDCARDMounted()) {
			Toast.makeText(this, "Please insert the memory card.",
					Toast.LENGTH_LONG).show();
			return;
		}

		// The action must be a decimal resource id of this app; if it does not decode to a bitmap,
		// nothing is saved.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				Integer.parseInt(data.getAction()));
		if (bitmap == null)
			return;

		// The folder is made again here because onCreate skipped it if the card was missing at
		// that time.
		new File(ClsGloalConstant.path).mkdirs();
		ClsChangeCallerIdPhoto.SaveFileInSDCard(bitmap, "default.big");
		// The small photo is a centred crop of the full picture to 50 wide by 72 high, so its
		// shape is fixed whatever the wallpaper's shape.
		ClsChangeCallerIdPhoto.SaveFileInSDCard(ScalingUtilities
				.createScaledBitmap(bitmap, 50, 72,
						ScalingUtilities.ScalingLogic.CROP), "default.small");
	}

	/**
	 * Writes a string into the "pref" file, where ClsChangeCallerIdPhoto reads "unlock" and
	 * "unlocksms".
	 */
	public static void SavedInSharedPreference(Context context, String key,
			String value) {
		SharedPreferences.Editor mEditor = context.getSharedPreferences("pref",
				Context.MODE_PRIVATE).edit();
		mEditor.putString(key, value);
		// The same "pref" file receives ints from ClsGloalConstant, so a key must stay either a
		// String or an int, because getInt on a String value throws.
		mEditor.commit();
	}
}
