/*
 * Shows the blocked numbers with contact names and photos, lets the user add a number through a
 * dialog and remove one through a context menu. onResume rebuilds three parallel lists (name,
 * number and image path, where one index is one row) from DataBaseAdapterSms and hands them to
 * CallAdapter. Every add or removal must change all three at the same index, or rows show
 * mismatched data. A tap or long press stores the row index in pos, which onContextItemSelected
 * then uses.
 */
package com.dordevan.peswani;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class BlockedCallsList extends Activity {

	private DataBaseAdapterSms adapter;
	private ListView lvl;
	private Button new_block_contact;
	/**
	 * Parallel lists indexed by row; CallAdapter counts rows by image_path, so all three must keep
	 * the same size.
	 */
	private ArrayList<String> name,number,image_path;
	private CallAdapter aa;
	private File file;
	/**
	 * Set when the context menu opens, by a tap or a long press; onContextItemSelected acts on this
	 * row.
	 */
	protected int pos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_list_layout);

		// The shared SMS list layout is reused: its text field is hidden and its save button
		// becomes the add button.
		EditText et = (EditText) findViewById(R.id.new_sms1);
		new_block_contact = (Button) findViewById(R.id.save);
		new_block_contact.setText("Add Contact to Block List");
		et.setVisibility(View.GONE);
		
		lvl = (ListView) findViewById(R.id.listview);
	    file = new File(ClsGloalConstant.path);

		adapter = new DataBaseAdapterSms(this);
		name = new ArrayList<String>();
		number = new ArrayList<String>();
		image_path = new ArrayList<String>();

		new_block_contact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LayoutInflater li = (LayoutInflater) BlockedCallsList.this
					      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = li.inflate(R.layout.addd_new_block_contact,(ViewGroup)
				     findViewById(R.id.block_layout));
				
				final EditText contact_name = (EditText) layout.findViewById(R.id.block_contact_name);
				final EditText contact_number = (EditText) layout.findViewById(R.id.block_contact_number);
				Button block_contact = (Button) layout.findViewById(R.id.block_contact);
				
				// Show AlertDialog
				AlertDialog.Builder b = new AlertDialog.Builder(
						BlockedCallsList.this);
				b.setView(layout);
				b.setTitle("Create Contact in block list...");
				final AlertDialog dialog = b.create();

				dialog.show();
			
				block_contact.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String name = contact_name.getText().toString();
						String number = contact_number.getText().toString();
						
						// Only the number is written to the table, so the typed name, or "No Name"
						// when empty, is shown only until onResume rebuilds the list from
						// contacts.
						if(name.equalsIgnoreCase("")){
							name = "No Name";
						}
						
						if(!number.equalsIgnoreCase("")){
							adapter.open();
							
							// A number already in the table is refused with a message, and the
							// dialog stays open.
							if (!adapter.IsBlockNumberExist(number)) {
									adapter.createBlockList(number);
									adapter.close();
									// Qualified with the class because the local name and number
									// hide the fields; the empty image path makes CallAdapter show
									// the default picture.
									BlockedCallsList.this.name.add(name);
									BlockedCallsList.this.number.add(number);
									image_path.add("");
	
									aa.notifyDataSetChanged();									
									dialog.dismiss();
									Toast.makeText(BlockedCallsList.this,
									"Contact has been blocked. ",
									Toast.LENGTH_LONG).show();
								} else
									Toast.makeText(BlockedCallsList.this,
										"Contact already exists and block list.",
										Toast.LENGTH_LONG).show();

							adapter.close();
						}
						else
							Toast.makeText(BlockedCallsList.this,
									"Please enter the phone number.",
									Toast.LENGTH_LONG).show();	
					}
			});				
		}		
	});
	}

	@Override
	public void onResume() {
		// The lists are cleared and refilled on every resume, so changes made elsewhere show when
		// the screen returns.
		super.onResume();

		if(!name.isEmpty())
		name.clear();
		
		if(!number.isEmpty())
		number.clear();
		
		if(!image_path.isEmpty())
		image_path.clear();
		
		if(adapter!=null)
		{
		adapter.open();
		Cursor c = adapter.fetchAllBlockList();
		
		while (c.moveToNext()) {

			String blockednumber = c.getString(c
					.getColumnIndex("number"));
			
			String contact_name = ClsGloalConstant.getContactDisplayNameByNumber(BlockedCallsList.this, blockednumber);
			
			boolean blocked = adapter.IsBlockNumberExist(blockednumber);
			
			if(blocked)
			{
				name.add(contact_name);
				number.add(blockednumber);
			 }
		}
		
		// Photos are looked up after the loop, one per name in order, so image_path ends up the
		// same size and order as name.
		int len = name.size();
		for (int i = 0; i < len; i++) {
			String photoPath = isPhotoAvailable(name.get(i));
			image_path.add(photoPath);
		}
		c.close();
		adapter.close();
		
		// A new adapter over the refilled lists is set each time, and initView sets the context
		// menu listener again.
		aa = new CallAdapter(this,name, number,image_path);
		lvl.setAdapter(aa);
		
		lvl.setOnItemClickListener(new OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				pos = position;
				view.showContextMenu();						
			}});	
		initView();
		}
	}

	/**
	 * Returns the absolute path of the first file in the photo directory whose name before the
	 * last dot equals contactName and that ends in ".small"; for "Ana", "Ana.small" matches and
	 * "Ana.big" does not. Returns an empty string when none matches.
	 */
	private String isPhotoAvailable(String contactName) {
		for (File f : file.listFiles()) {
			if (f != null) {
				if (f.isFile()) {
					if (f.getName().endsWith(".small")
							&& contactName.equals(f.getName().substring(0,
									f.getName().lastIndexOf(".")))) {
						return f.getAbsolutePath();

					}

				}
			}

		}
		return "";
	}

	private void initView(){

		lvl.setOnCreateContextMenuListener(new OnCreateContextMenuListener(){

			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenuInfo menuInfo) {
				// The position from the menu info overrides the tapped one, so a long press also
				// targets the right row.
				pos = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
				MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.block_call_menu, menu);
				
				MenuItem item = menu.findItem(R.id.block_this);
				// The block item stays visible but disabled, and its case below does nothing.
				item.setEnabled(false);
			}});
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.remove_from_block:
			adapter.open();
			// The database row is removed only if present, but the list entries at pos are removed
			// in every case, keeping the three lists aligned.
			if(adapter.IsBlockNumberExist(number.get(pos)))
			adapter.RemoveFromBlock(number.get(pos));
			adapter.close();
			
			number.remove(pos);
			name.remove(pos);
			image_path.remove(pos);
			aa.notifyDataSetChanged();
			return true;
		case R.id.block_this:
			return true;
		}
		return super.onContextItemSelected(item);
	}	
	}
