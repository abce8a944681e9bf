/*
 * Builds a list of recent phone calls and lets the user add or remove each caller's number in a
 * block list kept by DataBaseAdapterSms. GetCallLogs reads the system call log on a background
 * thread into parallel lists, one index per call, and onPostExecute hands those lists to
 * BlockCallAdapter. Each row looks up its number in the block list every time it is drawn, so
 * blocked numbers turn red. A tap or long press opens one context menu whose choices change the
 * block list. The list is then redrawn so the colours follow the change.
 */
package com.dordevan.peswani;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CallLogsActivity extends Activity
{
	
	/**
	 * Phone number of each row, in the same order as the adapter's other lists. It is created in
	 * onPreExecute and filled in doInBackground, then used by the adapter as its number list and
	 * read at pos by the menu handlers.
	 */
	private ArrayList<String> p_number;
	private ListView lvl;
	/**
	 * Directory at ClsGloalConstant.path that isPhotoAvailable scans for contact photos.
	 */
	private File file;
	private BlockCallAdapter adapter;
	/**
	 * Created in onPreExecute; every use below opens it before a block-list call and closes it
	 * right after.
	 */
	private DataBaseAdapterSms dataBaseAdapter;
	/**
	 * Row whose context menu opened last, by a tap or a long press; the context menu and
	 * onContextItemSelected both act on p_number.get(pos).
	 */
	private int pos=0;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		findViewById(R.id.search_box).setVisibility(View.GONE);
		lvl =(ListView) findViewById(R.id.listview);
		file = new File(ClsGloalConstant.path);
		// The list stays hidden until onPostExecute has data to show.
		new GetCallLogs().execute();// call asyntask

	}
	

	/***
	 * A function which checks the small images available  or not for this contact name 
	 * if yes then return file path else empty string
	 * 
	 * @param photoName
	 * @return
	 */

	private String isPhotoAvailable(String photoName)
	{
		// Only files named "<photoName>.small" match, and the compare is case-sensitive: for
		// photoName "Ann", "Ann.small" is returned but "Ann.big" and "ann.small" are skipped.
		for (File photos : file.listFiles())
		{
			String photoPath = "";
			if (photos != null && photos.isFile())
			{
				String photoFileName = photos.getName();
				if (photoFileName.endsWith(".small"))
				{	
					// Only the last extension is cut, so "A.B.small" is compared as "A.B".
					photoFileName = photoFileName.substring(0, photoFileName
							.lastIndexOf("."));
					if (photoName.equals(photoFileName))
					{
						photoPath = photos.getAbsolutePath();
						return photoPath;

					}

				}
			}
		}

		// An empty string means no photo, and the adapter then shows its bundled default image.
		return "";
	}
	
	/**
	 * Called from onPostExecute only after rows exist, so the menu never reads pos from an empty
	 * p_number.
	 */
	private void initView()
	{
		lvl.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
				// This overwrites any pos set by the item click with the row the menu was opened
				// for.
				pos = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
				MenuInflater inflater = getMenuInflater();
			    inflater.inflate(R.menu.block_call_menu, menu);
			    
			    MenuItem block_this= menu.findItem(R.id.block_this);
			    MenuItem remove_from_block= menu.findItem(R.id.remove_from_block);
			    
			    dataBaseAdapter.open();
				// Only one of the two choices stays enabled: "block" for a number not yet listed,
				// "remove" for one already listed.
				if(dataBaseAdapter.IsBlockNumberExist(p_number.get(pos)))
				{
					block_this.setEnabled(false);
				}
				else
				{
					remove_from_block.setEnabled(false);
				}
			    dataBaseAdapter.close();
			}
		  });
	}
	
    @Override
    public boolean onContextItemSelected(MenuItem item) {  
     switch(item.getItemId())
      {  
       case R.id.block_this:
    	   dataBaseAdapter.open();
	           // The check stops a second copy of a number from being inserted, but the toast is
	           // shown even when the number was already blocked.
	           if(!dataBaseAdapter.IsBlockNumberExist(p_number.get(pos)))
		           {
				        	dataBaseAdapter.createBlockList(p_number.get(pos));
				        	
		           }
		           
           Toast.makeText(CallLogsActivity.this, "Phone number is blocked",
				   Toast.LENGTH_LONG).show();
	           dataBaseAdapter.close();
    	   // getView queries the block list again for each visible row, so redrawing updates the
    	   // colours.
    	   adapter.notifyDataSetChanged();
        return true;
       
       case R.id.remove_from_block:
    	   dataBaseAdapter.open();
		        if(dataBaseAdapter.IsBlockNumberExist(p_number.get(pos)))
		        { 	
		        	// Removal happens only for a listed number, and no message is shown.
		        	dataBaseAdapter.RemoveFromBlock(p_number.get(pos));
		        }
		    dataBaseAdapter.close();
    	   adapter.notifyDataSetChanged();
       return true;
      default:
       return super.onContextItemSelected(item);
      }
     }
    
	  /**
	   * Child views of one row, stored as the row view's tag so a recycled row skips findViewById.
	   */
	  class ViewHolder
	  {
			 TextView name;
			 TextView number;
			 TextView time;
			 ImageView imageView;
	  }
	  /**
	   * Shows five lists in step, where the same index describes the same call. The number list is
	   * the activity's p_number itself, so both sides see one list.
	   */
	  private class BlockCallAdapter extends BaseAdapter
		{
	        Resources res;
	        private LayoutInflater mInflater;
	        private ArrayList<String> call_state;
	        private ArrayList<String> contact_image;
	        private ArrayList<String> name;
	        private ArrayList<String> number;
	        private ArrayList<String> time;
	        public BlockCallAdapter(Context context, ArrayList<String> name, ArrayList<String> number, ArrayList<String> time, ArrayList<String> contact_image, ArrayList<String> call_type) {
	        	
	        	// Cache the LayoutInflate to avoid asking for a new one each time.
	        	mInflater = LayoutInflater.from(context);
	        	call_state=call_type;
	        	this.contact_image=contact_image;
	        	this.name=name;
	        	this.number=number;
	        	this.time=time;
	            res =context.getResources();
	        }

	        /**
	         * The number of items in the list is determined by the number of call
	         * log entries.
	         *
	         * @see android.widget.ListAdapter#getCount()
	         */
	        public int getCount() {
	            // The row count comes from call_state alone, which relies on every list having the
	            // same length.
	            return call_state.size();
	        }

	        /**
	         * Returns the call type of the row at the given position.
	         *
	         * @see android.widget.ListAdapter#getItem(int)
	         */
	        public Object getItem(int position) {
	            return call_state.get(position);
	        }

	        /**
	         * Item ids are not used; always returns 0.
	         *
	         * @see android.widget.ListAdapter#getItemId(int)
	         */
	        public long getItemId(int position) {
	            return 0L;
	        }

	        /**
	         * Make a view to hold each row.
	         *
	         * @see android.widget.ListAdapter#getView(int, android.view.View,
	         *      android.view.ViewGroup)
	         */
	        public View getView(final int position, View convertView, ViewGroup parent) {
	            // A ViewHolder keeps references to children views to avoid unneccessary calls
	            // to findViewById() on each row.
	            ViewHolder holder;

	            // When convertView is not null, we can reuse it directly, there is no need
	            // to re-inflate it. We only inflate a new View when the convertView supplied
	            // by ListView is null.
	            if (convertView == null) {
	                convertView = mInflater.inflate(R.layout.block_call_cutom_layout, null);

	                // Creates a ViewHolder and store references to the children views
	                // we want to bind data to.
	                holder = new ViewHolder();
	                holder.imageView=(ImageView)convertView.findViewById(R.id.call_log_image);
	                holder.name= (TextView)convertView.findViewById(R.id.contac_name);
	                holder.number= (TextView)convertView.findViewById(R.id.number);
	                holder.time=(TextView) convertView.findViewById(R.id.time);
	                
	                convertView.setTag(holder);
	            } else {
	                // Get the ViewHolder back to get fast access to the TextViews.
	                holder = (ViewHolder) convertView.getTag();
	            }
	            // call_state holds "OUTGOING", "INCOMING", "MISSED" or null for any other call
	            // type. A null fails both tests, so such a row also gets the missed-call icon.
	            if("OUTGOING".equalsIgnoreCase(call_state.get(position)))
	            {
	            		holder.time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_call_outgoing_holo_dark,0,0,0);
	            }
	            else if("INCOMING".equalsIgnoreCase(call_state.get(position)))
	            {
	            	holder.time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_call_incoming_holo_dark,0,0,0);
	            }
	            else
	            {
	            	holder.time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_call_missed_holo_dark,0,0,0);
	            }
	         
	            if (contact_image.get(position).equalsIgnoreCase("")) 
	            {

	            	holder.imageView.setImageDrawable(res.getDrawable(R.drawable.default_small));
	            } 
	            else
	            {
	            	holder.imageView.setImageDrawable(Drawable.createFromPath(contact_image.get(position)));
	            }
	            // When the name is "No Name" it goes in the name view; otherwise the number goes
	            // in the name view and the name in the number view.
	            if(name.get(position).equals("No Name"))
	            {
		          holder.name.setText(name.get(position));
		          holder.number.setText(number.get(position));
	            }
	            else
	            {
	            	 holder.name.setText(number.get(position));
			          holder.number.setText(name.get(position));
	            }
	          holder.time.setText(time.get(position));
	          
	          // colour all the text according to whether the number is blocked
	          dataBaseAdapter.open();
	          // This runs on every draw of every row. A listed number turns all three texts red,
	          // and any other number gets the fixed non-blocked colours.
	          if(dataBaseAdapter.IsBlockNumberExist(number.get(position)))
				{
				  holder.name.setTextColor(Color.RED);
				  holder.number.setTextColor(Color.RED);
				  holder.time.setTextColor(Color.RED);
				}
				else
				{
				  holder.name.setTextColor(Color.parseColor("#6698FF"));
				  holder.number.setTextColor(Color.WHITE);
				  holder.time.setTextColor(Color.parseColor("#6698FF"));
				}
	          dataBaseAdapter.close();
	            return convertView;
	        }

	    }
	 
	 /**
	  * onPreExecute creates the lists on the UI thread, doInBackground fills them, and
	  * onPostExecute builds the adapter from them.
	  */
	 class  GetCallLogs extends AsyncTask<Void, Void, Boolean>
	 {
		
		 private ArrayList<String> name;
		 private ArrayList<String> image_path;
		 private ArrayList<String> time;
		 private ArrayList<String> call_type;

		 
		 
		@Override
		protected Boolean doInBackground(Void... params)
		{
			String[] strFields = { 
					android.provider.CallLog.Calls.NUMBER,
					android.provider.CallLog.Calls.TYPE,
					android.provider.CallLog.Calls.DATE
			};
				
				   // 1000 × 60 × 60 × 24 = 86,400,000 ms, which fits in an int before it is
				   // widened in the multiplication below.
				   final long MILLISEC_PER_DAY = 1000 * 60 * 60 * 24;
				   long start = System.currentTimeMillis();
				   SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CallLogsActivity.this);
				   String listPref = prefs.getString("call_log_pref", "2");
				   
				   // Only the first character is used as the number of days, so the default "2"
				   // means 2 and a stored "7" means 7.
				   String num 	= listPref.substring(0,1);
					
				   // With 2 days the window is every call with DATE above start − 172,800,000 and
				   // below start. Both bounds are strict.
				   String whereCondition = (android.provider.CallLog.Calls.DATE + " > " + (start - ( MILLISEC_PER_DAY * Integer.valueOf(num))) + " AND " + android.provider.CallLog.Calls.DATE + " < " + start);
				
				// Newest calls come first, and that order fixes the row order.
				String orderBy = android.provider.CallLog.Calls.DATE + " DESC";// descending
				
				Cursor managedCursor = CallLogsActivity.this.getContentResolver().query(
						android.provider.CallLog.Calls.CONTENT_URI, strFields,whereCondition, null, orderBy);
					
				int number = managedCursor.getColumnIndex(android.provider.CallLog.Calls.NUMBER);
				int type = managedCursor.getColumnIndex(android.provider.CallLog.Calls.TYPE);
				int date = managedCursor.getColumnIndex(android.provider.CallLog.Calls.DATE);
				
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"EEE, d MMM yyyy HH:mm aaa");
				Calendar calendar = Calendar.getInstance();
				while (managedCursor.moveToNext())
				{	
					String phoneNo = managedCursor.getString(number);
					String nameById = ClsGloalConstant
							.getContactDisplayNameByNumber(CallLogsActivity.this, String
									.valueOf(phoneNo));

					String callType = managedCursor.getString(type);
					String callDate = managedCursor.getString(date);
					// DATE comes back as epoch milliseconds, which the calendar turns into the
					// displayed text.
					calendar.setTimeInMillis(Long.valueOf(callDate));
					int dircode = Integer.parseInt(callType);
					// dir stays null for any type outside the three handled below.
					String dir = null;
					switch (dircode)
					{
					case android.provider.CallLog.Calls.OUTGOING_TYPE:
						dir = "OUTGOING";
						break;

					case android.provider.CallLog.Calls.INCOMING_TYPE:
						dir = "INCOMING";
						break;

					case android.provider.CallLog.Calls.MISSED_TYPE:
						dir = "MISSED";
						break;
					}
					
					
					// All four lists grow together on each pass, which keeps index i pointing at
					// the same call.
					name.add(nameById);
					p_number.add(phoneNo);
					time.add(simpleDateFormat.format(calendar.getTime()));
					call_type.add(dir);
				}
				managedCursor.close();
			
				// image_path gets exactly len entries in either branch, so it stays aligned with
				// the other lists.
				int len=name.size();
				if (ClsGloalConstant.isSDCARDMounted() ) //chk whether sdcard avail or not
				{
					if (!file.exists())
					{
						// Creates the photo directory before isPhotoAvailable lists it.
						new File(ClsGloalConstant.path).mkdir();
					}

					for(int i=0;i<len;i++)
					{
						//chk small images avail for this contcat in sdcard
						String imagePath = isPhotoAvailable(name.get(i));
						// A contact name with no matching .small file adds "", which keeps the
						// index.
						image_path.add(imagePath);
					}
				}
				else
				{
					// no sdcard: every row uses the default image
					for(int i=0;i<len;i++)
					{
						// Without a mounted SD card every row shows the default image.
						image_path.add("");
					}
				}

				
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result)
		{
		    TextView tv=(TextView)findViewById(R.id.textss);
			// name is never null after onPreExecute, so the list is shown only when the time
			// window held at least one call.
			if(name!=null && name.size()>0)
			{
				findViewById(R.id.progresss).setVisibility(View.GONE);
				adapter = new BlockCallAdapter(
						CallLogsActivity.this, // The current context (this
												// Activity)
						name,
						p_number, time,image_path,call_type);
				tv.setVisibility(View.GONE);
				lvl.setVisibility(View.VISIBLE);
				lvl.setAdapter(adapter);
				// A plain tap opens the same block menu as a long press, for that row.
				lvl.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> adapter,
							View view, int position, long id)
					{
						pos=position;
						view.showContextMenu();
						
					}

				});

				initView();
			}
			else
			{
				findViewById(R.id.progresss).setVisibility(View.INVISIBLE);
				tv.setText("No Call Logs available");
			}
		}
		
		@Override
		protected void onPreExecute()
		{
			// Runs on the UI thread before doInBackground, so the lists and the database adapter
			// exist before the background work fills them.
			dataBaseAdapter = new DataBaseAdapterSms(CallLogsActivity.this);
			name = new ArrayList<String>();
			p_number = new ArrayList<String>();
			time = new ArrayList<String>();
			call_type = new ArrayList<String>();
			image_path=new ArrayList<String>();

		}
	 }
}
