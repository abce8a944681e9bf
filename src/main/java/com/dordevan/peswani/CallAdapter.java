package com.dordevan.peswani;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows for the blocked-number list. The three lists are the caller's own objects, so changes made
 * there show after notifyDataSetChanged.
 */
class CallAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<String> contact_image, name, number;
    private Resources res;

    public CallAdapter(Context context,
            ArrayList<String> name, ArrayList<String> number,
            ArrayList<String> contact_image) {
        // Cache the LayoutInflate to avoid asking for a new one each time.
        mInflater = LayoutInflater.from(context);

        this.contact_image = contact_image;
        this.name = name;
        this.number = number;
        
        res = context.getResources();
        
    }

    /**
     * The number of items in the list is the number of image paths.
     * 
     * @see android.widget.ListAdapter#getCount()
     */
    public int getCount() {
        // All three lists must be the same size; name and number are indexed by the same position.
        return contact_image.size();
    }

    /**
     * Returns the image path of the row.
     * 
     * @see android.widget.ListAdapter#getItem(int)
     */
    public Object getItem(int position) {
        return contact_image.get(position);
    }

    /**
     * @see android.widget.ListAdapter#getItemId(int)
     */
    public long getItemId(int position) {
        // Rows have no stable id; callers use the position.
        return 0;
    }

    /**
     * Make a view to hold each row.
     * 
     * @see android.widget.ListAdapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary
        // calls
        // to findViewById() on each row.
        ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no
        // need
        // to re-inflate it. We only inflate a new View when the convertView
        // supplied
        // by ListView is null.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.block_call_cutom_layout, null);

            // Creates a ViewHolder and store references to the children
            // views
            // we want to bind data to.
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.call_log_image);
            holder.name = (TextView) convertView
                    .findViewById(R.id.contac_name);
            holder.number = (TextView) convertView
                    .findViewById(R.id.number);
            holder.time = (TextView) convertView
                    .findViewById(R.id.time);

            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) convertView.getTag();
        }
        // The shared row layout has a time field that blocked-number rows do not use.
        holder.time.setVisibility(View.GONE);

        // An empty path means no photo was found.
        if(contact_image.get(position).equalsIgnoreCase(""))
		{
        	holder.imageView.setImageDrawable(res
					.getDrawable(R.drawable.default_small));
		}
		else
		{
		holder.imageView.setImageDrawable(Drawable
				.createFromPath(contact_image.get(position)));
		}
		
		// A contact without a name shows "No Name" above its number. A named contact shows the
		// number in the top coloured field and the name below it.
		if(name.get(position).equalsIgnoreCase("No Name"))
		{
        holder.name.setText(name.get(position));
		holder.number.setText(number.get(position));
		}
		else
		{
			holder.name.setText(number.get(position));
			holder.number.setText(name.get(position));	
		}
		
		holder.name.setTextColor(Color.parseColor("#6698FF"));
		holder.number.setTextColor(Color.WHITE);

        return convertView;
    }

}
