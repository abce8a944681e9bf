/*
 * Holds a row's name, number and time labels and its image.
 */
package com.dordevan.peswani;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	TextView name;
	TextView number;
	TextView time;
	ImageView imageView;
}
