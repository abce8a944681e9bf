/*
 * Feeds a ListView from a list of maps, one row per map, and reuses recycled row views. getItem
 * hands back the whole map and getItemId is just the position, so ids shift when rows are added or
 * removed.
 */
package com.dordevan.peswani;

import static com.dordevan.peswani.WhozCallingActivity.IMAGE;
import static com.dordevan.peswani.WhozCallingActivity.IMAGE_NAME;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the caller photo list: each map's IMAGE (a Drawable) beside its IMAGE_NAME. The list is
 * the caller's own, so its changes show after notifyDataSetChanged.
 */
public class ClsMyListAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> hashMaps;
	private LayoutInflater mInflater;

	public ClsMyListAdapter(ArrayList<HashMap<String, Object>> hashMaps,
			Activity activity) {
		this.hashMaps = hashMaps;
		mInflater = LayoutInflater.from(activity);
	}

	public int getCount() {
		return hashMaps.size();
	}

	public Object getItem(int position) {
		return hashMaps.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already has the list_items layout, so only a new row is inflated, but its
		// views are still looked up every time.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_items, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.mImage);
		TextView text = (TextView) convertView.findViewById(R.id.text);

		HashMap<String, Object> map = hashMaps.get(position);
		// The casts need a Drawable under IMAGE and a String under IMAGE_NAME, and a missing key
		// gives null, which leaves the image or text empty.
		image.setImageDrawable((Drawable) map.get(IMAGE));
		text.setText((String) map.get(IMAGE_NAME));

		return convertView;
	}
}
