/*
 * Shows a list of canned reply texts: six built-in strings come first, then the texts stored
 * through DataBaseAdapterSms. The save button adds a new text, and a context menu (opened by a tap
 * or a long press) lets the user choose, edit or delete a row. Built-in rows sit at indices below
 * sms.length and cannot be edited or deleted. Choosing a row stores its text in the "pref"
 * preferences under "selected_sms" and returns it as the result intent's action. The row adapter
 * then highlights the row that matches that stored value. mSms holds the rows in the same order as
 * the list, so one position indexes both.
 */
package com.dordevan.peswani;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class SMSListActivity extends Activity {

	/**
	 * The built-in texts; their count is the boundary, because every index below sms.length is
	 * treated as read-only by the context menu and by the edit and delete handlers.
	 */
	public static String[] sms = new String[] { "Busy, would call you later...",
			"I'm busy.", "In a meeting", "Boss Here, will call.",
			"Who are you?", "Busy, If it's urgent message me." };
	/**
	 * Backs the adapter: built-ins first, then the stored rows in cursor order; add, edit and
	 * delete change it together with the database so positions stay aligned.
	 */
	private ArrayList<String> mSms;
	private EditText new_sms;
	private Button save;
	private ListView lv;
	private ArrayAdapter<String> aa;
	DataBaseAdapterSms adapter;
	int count;
	/**
	 * Set by a tap on a row; choose_this also overwrites it from the menu position.
	 */
	private String itemAtPosition;
	int pos = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_list_layout);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		mSms = new ArrayList<String>();

		// Built-ins go in first so stored rows start exactly at index sms.length, e.g. the first
		// stored text lands at index 6.
		for (int i = 0; i < sms.length; i++) {
			mSms.add(sms[i]);
		}
		new_sms = (EditText) findViewById(R.id.new_sms1);
		save = (Button) findViewById(R.id.save);
		lv = (ListView) findViewById(R.id.listview);
		adapter = new DataBaseAdapterSms(this);
		// The database is opened only for this read and closed after it; each handler below
		// reopens it before its own query.
		adapter.open();
		Cursor cursor = adapter.fetchAllSms();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String str = cursor.getString(cursor
						.getColumnIndex("sms"));
				mSms.add(str);
			}
		}
		cursor.close();
		adapter.close();

		if (aa != null)
			aa.notifyDataSetChanged();
		// A field id of 0 makes ArrayAdapter treat the whole sms_list row view as the TextView it
		// fills.
		aa = new SMSArrayAdapter(this, R.layout.sms_list, 0, mSms);

		lv.setAdapter(aa);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String new_sms_str = new_sms.getText().toString();
				adapter.open();
				// The existing-text lookup runs twice, with all-lowercase and all-uppercase forms.
				// Texts of 3 characters or fewer are refused: "ok" gets the "enter some words"
				// toast, not the duplicate one.
				if (!adapter.IsSmsExist(new_sms_str.toLowerCase())
						&& !adapter.IsSmsExist(new_sms_str.toUpperCase())
						&& new_sms_str.length() > 3) {
					adapter.createSmsList(new_sms_str);
					adapter.close();
					// Appended after the insert so the new row takes the next position, matching
					// its place after the stored rows.
					mSms.add(new_sms_str);
					aa.notifyDataSetChanged();
					new_sms.setText("");
					Toast.makeText(SMSListActivity.this, "Message saved",
							Toast.LENGTH_LONG).show();
				} else if (new_sms_str.length() <= 3)
					Toast.makeText(SMSListActivity.this,
							"Please enter some words.", Toast.LENGTH_LONG)
							.show();
				else
					Toast.makeText(SMSListActivity.this,
							"This SMS already exist.", Toast.LENGTH_LONG)
							.show();
				adapter.close();
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				itemAtPosition = parent.getItemAtPosition(position).toString();
				pos = position;
				// A tap opens the same context menu as a long press, after recording the row.
				view.showContextMenu();
			}
		});

		initView();

	}

	private void initView() {
		lv.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// The position comes from the menu info; only the choose item stays enabled for
				// built-in rows.
				pos = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
				getMenuInflater().inflate(R.menu.sms_list_menu, menu);
				MenuItem itemDelete = menu.findItem(R.id.delete_sms);
				MenuItem itemEdit = menu.findItem(R.id.edit_sms);
				// built-in messages can't be edited or deleted
				if (pos < sms.length) {
					itemDelete.setEnabled(false);
					itemEdit.setEnabled(false);
				}
			}
		});
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		// Read from the menu info rather than the pos field, so it is the row the menu was opened
		// on.
		final int position = ((AdapterView.AdapterContextMenuInfo) menuItem
				.getMenuInfo()).position;

		switch (menuItem.getItemId()) {
		case R.id.edit_sms:
			// With six built-ins, index 6 is the first row that can be edited.
			if (position > sms.length - 1) {

				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.edit_sms,
						(ViewGroup) findViewById(R.id.myview));
				final EditText editText = (EditText) layout
						.findViewById(R.id.edit_sms);
				Button done = (Button) layout.findViewById(R.id.done);
				editText.setText(mSms.get(position));

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Edit Sms").setCancelable(true)
						.setView(layout);

				final AlertDialog dialog = builder.create();
				dialog.show();
				done.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						adapter.open();
						// The database id is looked up by the old text, so this must run before
						// mSms.set replaces it.
						int sms_id = adapter.getId(mSms.get(position));
						String edited_sms = editText.getText().toString();
						// Edits of 2 characters or fewer do nothing and leave the dialog open.
						if (edited_sms.length() > 2) {
							adapter.updateSms(sms_id, edited_sms);
							adapter.close();
							mSms.set(position, edited_sms);
							dialog.dismiss();
							aa.notifyDataSetChanged();
						}
					}
				});

			} else
				Toast.makeText(this,
						"Can't edit the already exists SMS", Toast.LENGTH_LONG)
						.show();
			return true;
		case R.id.choose_this:
			// SMSTimeChooseActivity sets this extra when it opens the list for a result.
			boolean fromWidget = this.getIntent().getBooleanExtra("fromwidget", false);
			// The menu's row, also when a long press opened it without a tap.
			itemAtPosition = mSms.get(position);
			SaveSharedPreferencesSms(itemAtPosition, this);
			// The chosen text travels as the intent's action; SMSTimeChooseActivity reads it back
			// with getAction().
			this.setResult(0, new Intent().setAction(itemAtPosition));
			// Redraws the rows so getView re-reads the new selection and moves the cyan highlight.
			aa.notifyDataSetChanged();
			if (fromWidget)
				finish();
			return true;
		case R.id.delete_sms:
			if (position > sms.length - 1) {
				adapter.open();
				// The row is removed from the database by its text, then from the list by its
				// position.
				String sms = mSms.get(position);
				adapter.RemoveFromSms(sms);
				adapter.close();
				mSms.remove(position);
				aa.notifyDataSetChanged();
				Toast.makeText(this, "Message deleted", Toast.LENGTH_LONG)
						.show();
			} else
				Toast.makeText(this,
						"Can't delete the already exists SMS", Toast.LENGTH_LONG)
						.show();
			return true;
		default:
			return super.onContextItemSelected(menuItem);
		}
	}

	/**
	 * Writes the chosen text under "selected_sms" in "pref" with a synchronous commit;
	 * SMSTimeChooseActivity also calls it to store its default text.
	 */
	public static void SaveSharedPreferencesSms(String selected_sms,
			Context context) {
		SharedPreferences mPreferences = context.getSharedPreferences("pref",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mPreferences.edit();
		mEditor.putString("selected_sms", selected_sms);
		mEditor.commit();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adapter != null)
			adapter.close();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Colours the row cyan when its text equals the stored selection, ignoring case, and white
	 * otherwise.
	 */
	class SMSArrayAdapter extends ArrayAdapter<String> {
		String selected_sms;

		public SMSArrayAdapter(Context context, int resource,
				int textViewResourceId, List<String> objects) {
			super(context, resource, textViewResourceId, objects);
			selected_sms = getSharedPreferences("pref", Context.MODE_PRIVATE)
					.getString("selected_sms", "");

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The preference is read again for every row, so a choice made through the menu shows
			// up after notifyDataSetChanged.
			TextView tv = (TextView) super.getView(position, convertView,
					parent);
			// highlight the currently selected SMS
			selected_sms = getSharedPreferences("pref", Context.MODE_PRIVATE)
					.getString("selected_sms", "");
			if (mSms.get(position).equalsIgnoreCase(selected_sms)) {
				tv.setTextColor(Color.CYAN);
			} else
				tv.setTextColor(Color.WHITE);
			// return the view
			return tv;
		}
	}
}
