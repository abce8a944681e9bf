/*
 * Shows a horizontal gallery of images and turns a tap into a choice, in one of two modes set by
 * the "wall_theme" extra. In mode 1 the gallery lists the fourteen wallpaper drawables, and a tap
 * hands the chosen resource id back to the caller as a result. In mode 2 it lists the eight theme
 * previews, and a tap stores the theme number in shared preferences. The adapter and the click
 * listener both read the where field, so for modes 1 and 2 they agree on which array is showing.
 */
package com.dordevan.peswani;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

public class ClsSetWallpaper extends Activity {
	/**
	 * Theme previews in display order; a tap at position p stores theme number p+1, so the order
	 * here fixes which number each preview saves.
	 */
	private Integer[] mThemes = {R.drawable.c, R.drawable.b,R.drawable.e, R.drawable.g,R.drawable.h, R.drawable.a,R.drawable.f, R.drawable.i};
	private Integer[] mImageIds = {
			R.drawable.default_one,R.drawable.a06,R.drawable.a07,R.drawable.a01, R.drawable.a02, R.drawable.a03, R.drawable.a04,
			R.drawable.a05,R.drawable.a08,R.drawable.a09,R.drawable.a010,R.drawable.a011,R.drawable.a012,R.drawable.a013
	};

	/**
	 * Mode from the "wall_theme" extra: 1 selects wallpapers and 2 selects themes. Any other
	 * value, including 0 when the extra is missing, shows the themes but ignores taps.
	 */
	private int where;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);
		Intent intent = getIntent();
		where = intent.getIntExtra("wall_theme", 0);
		Gallery g = (Gallery) findViewById(R.id.gallery);
		g.setAdapter(new ImageAdapter(this));
		g.setCallbackDuringFling(false);
		g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if(where==1){
					// The caller receives the pick as result code 2, with the resource id carried
					// as the intent's action string; for example, tapping position 1 returns
					// String.valueOf(R.drawable.a06).
					setResult(2, new Intent().setAction(String.valueOf(mImageIds[position])));
					Toast.makeText(ClsSetWallpaper.this, ""+position, Toast.LENGTH_SHORT).show();
					finish();
				}else if (where ==2){
					Toast.makeText(ClsSetWallpaper.this, "You choose "+(position+1), Toast.LENGTH_LONG).show();
					// Position 7, saved as theme 8, is the last entry of mThemes and is only
					// accepted on API 14 or higher; on older devices a toast explains this and the
					// activity stays open.
					if((position+1)==8) {
						if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
							Toast.makeText(ClsSetWallpaper.this, "WE are sorry this theme is available to Android 4.0 and greater versions.", Toast.LENGTH_LONG).show();
						else {
							ClsGloalConstant.saveInSharedPreference("theme", (position+1), ClsSetWallpaper.this);
							finish();
						}
					} else {
						ClsGloalConstant.saveInSharedPreference("theme", (position+1), ClsSetWallpaper.this);
						finish();
					}
				}
			}
		});
	}

	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			// Must match the array getView indexes, or the gallery would ask for positions past
			// that array's end.
			return where==1?mImageIds.length:mThemes.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView i = new ImageView(mContext);
			i.setImageResource(where==1?mImageIds[position]:mThemes[position]);
			// Wallpapers are stretched to fill the cell, and FIT_XY ignores their aspect ratio;
			// theme previews keep their own size.
			if(where == 1){
				i.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
						Gallery.LayoutParams.FILL_PARENT));
				i.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				i.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, //width
						Gallery.LayoutParams.WRAP_CONTENT)); //height
			}
			return i;
		}
	}
}
