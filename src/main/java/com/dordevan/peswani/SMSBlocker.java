/*
 * Keeps a list of SMS block keywords or phone numbers, stored through DataBaseAdapterSms and shown
 * in a ListView. onCreate copies every stored keyword into the Keywords list, which backs the
 * ArrayAdapter. Each add, edit or delete writes the database first and then the same list entry,
 * before notifyDataSetChanged refreshes the view. The database adapter is opened just before each
 * use and closed right after it. Tapping a row opens a context menu, and onContextItemSelected
 * handles the delete or edit choice.
 */
package com.dordevan.peswani;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class SMSBlocker extends Activity {


	private EditText block_keyword;
	private Button save_keyword;   
	private DataBaseAdapterSms adapter; 
	private ListView lvl;
	private ArrayAdapter<String>aa;
	/**
	 * In-memory copy of the stored keywords; ListView positions index straight into it, so it must
	 * stay in step with the database rows.
	 */
	private ArrayList<String> Keywords ; 
	protected int pos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.sms_list_layout);
		block_keyword = (EditText) findViewById(R.id.new_sms1);
		save_keyword = (Button) findViewById(R.id.save);
		lvl = (ListView) findViewById(R.id.listview);
		block_keyword.setHint("Block Keyword or Phone No.");
		Keywords = new ArrayList<String>();
		
		adapter = new DataBaseAdapterSms(this);
		adapter.open();
		Cursor mCursor = adapter.fetchAllSMSBlockList();
		if(mCursor.getCount() > 0){
			// Reads the "keyword" column of each row in cursor order, so list order follows the
			// query's order.
			while(mCursor.moveToNext()){
				Keywords.add(mCursor.getString(mCursor.getColumnIndexOrThrow("keyword")));
			}
		}
		mCursor.close();
		adapter.close();
		aa = new ArrayAdapter<String>(SMSBlocker.this, R.layout.sms_list, Keywords);
		if(aa != null){
			lvl.setAdapter(aa);
		}
				save_keyword.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String Keyword = block_keyword.getText().toString();
					// Only an empty string is skipped; other text is stored untrimmed.
					if(!Keyword.equalsIgnoreCase("")){
						adapter.open();
						// On a duplicate nothing is added to the list or database, but the input
						// field is still cleared below.
						if(adapter.IsBlockSMSExist(Keyword)){
							Toast.makeText(SMSBlocker.this, "Block Keyword Already Exist.", Toast.LENGTH_LONG).show();
						}else{
							Keywords.add(Keyword); 
							adapter.createSMSBlockList(Keyword);
							aa.notifyDataSetChanged();
						}
						adapter.close();
						block_keyword.setText("");
					}
				}
			});
		lvl.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Records the tapped row in the field; the menu handler takes its position from
				// the menu info instead.
				pos = position;
				view.showContextMenu();
			}
		});
		initView();
		super.onCreate(savedInstanceState);
	}
	
	private void initView() {
		lvl.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
				MenuInflater mi = getMenuInflater();
				mi.inflate(R.menu.sms_block_menu, menu);
			}

		});
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean contextItemSelected = true;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Position of the row the menu was opened on, for example 2 for the third row, used to
		// index Keywords.
		final int pos = info.position;
		switch (item.getItemId()) {
		case R.id.delete_keyword:
			adapter.open();
			// The keyword is read before the list entry is removed, because the database row is
			// removed by its text.
			String keyword = Keywords.get(pos);
			adapter.RemoveFromSMSBlock(keyword);
			adapter.close();
			Keywords.remove(pos);
			aa.notifyDataSetChanged();
			Toast.makeText(this, "SMS Block Keyword has been deleted.", Toast.LENGTH_LONG).show();
		break;

		case R.id.edit_keyword:
			LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			final View layout = inflater.inflate(R.layout.edit_sms, (ViewGroup) findViewById(R.id.myview));
			final EditText editText = (EditText) layout.findViewById(R.id.edit_sms);
			final Button done = (Button) layout.findViewById(R.id.done);
			editText.setText(Keywords.get(pos));

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Edit SMS Block Keyword")
			.setCancelable(true)
			.setView(layout);
			final AlertDialog dialog = builder.create();
			dialog.show();
			done.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					adapter.open();
					// The id is looked up by the old keyword, before the list entry is replaced.
					int id = adapter.getIdSMSBlock(Keywords.get(pos));
					String editedsms = editText.getText().toString();
					// Text of two characters or fewer, for example "ab", just closes the dialog
					// and leaves the keyword unchanged.
					if(editedsms.length()>2){
						adapter.updateSMSBlockList( id,  editedsms);
						adapter.close();
						Keywords.set(pos, editedsms);
						dialog.dismiss();
						aa.notifyDataSetChanged();
					}else{
						adapter.close();
						dialog.dismiss();
					}
				}
			});

			break;

		default:
			// Any other menu item falls back to the default handling, whose result is returned.
			contextItemSelected = super.onContextItemSelected(item);
		}
		return contextItemSelected;
	}
	
	
}
