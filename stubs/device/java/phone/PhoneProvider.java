/*
 * Stands for the phone's own data providers (contacts, call log, SMS, media images): one
 * ContentProvider over one SQLite database, registered under each authority the app queries.
 * Tables and columns are the ones the app reads:
 *   content://com.android.contacts/contacts            _id, display_name, has_phone_number
 *   content://com.android.contacts/data/phones         _id, contact_id, display_name, data1
 *                                                      (data1 is Phone.NUMBER)
 *   content://com.android.contacts/phone_lookup/<nr>   _id (the contact), display_name, number:
 *                                                      the phones whose number is <nr>
 *   content://call_log/calls                           _id, number, type, date, duration
 *   content://sms                                      _id, thread_id, address, person, date,
 *                                                      body, type
 *   content://media/external/images/media              _id, _data
 * A trailing numeric path segment (".../media/5") selects that _id. The media scanner's
 * "scan_file" call files a picture in the images table and answers with its URI.
 */
package phone;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import org.robolectric.Robolectric;

public class PhoneProvider extends ContentProvider {

	private static final String CONTACTS = "com.android.contacts";

	private static final String[] AUTHORITIES = { CONTACTS, "call_log", "sms", "media" };

	/**
	 * These are plain tables: has_phone_number is stored as inserted, and deleting a contact
	 * leaves its phones, while the platform derives the flag and removes the data rows along with
	 * the contact.
	 */
	private static final String[] CREATE = {
			"CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
					+ " has_phone_number INTEGER)",
			"CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
					+ " display_name TEXT, data1 TEXT)",
			"CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT,"
					+ " type INTEGER, date INTEGER, duration INTEGER)",
			"CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER,"
					+ " address TEXT, person INTEGER, date INTEGER, body TEXT, type INTEGER)",
			"CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT)" };

	/** "authority/path" of each content URI to its table. */
	private static final Map<String, String> TABLES = new HashMap<String, String>();
	static {
		TABLES.put(CONTACTS + "/contacts", "contacts");
		TABLES.put(CONTACTS + "/data/phones", "phones");
		TABLES.put("call_log/calls", "calls");
		TABLES.put("sms/", "sms");
		TABLES.put("media/external/images/media", "images");
	}

	/** phone_lookup answers from the phones, with the contact's id and the number as "number". */
	private static final String LOOKUP = "(SELECT contact_id AS _id, display_name,"
			+ " data1 AS number FROM phones)";

	private static SQLiteDatabase db;

	/**
	 * Gives the phone empty contacts, phones, call log, SMS and media tables, registers this
	 * provider for every authority above and the SMS service (PhoneSms), and clears the
	 * PhoneTelephony records. Call it once at the start of each test (and StartApp does),
	 * before the app or the test touches the data.
	 */
	public static void install() {
		if (db != null) {
			db.close();
		}
		db = SQLiteDatabase.create(null);
		for (String sql : CREATE) {
			db.execSQL(sql);
		}
		PhoneTelephony.reset();
		PhoneSms.install();
		for (String authority : AUTHORITIES) {
			Robolectric.setupContentProvider(PhoneProvider.class, authority);
		}
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		List<String> path = uri.getPathSegments();
		if (CONTACTS.equals(uri.getAuthority()) && path.size() == 2
				&& path.get(0).equals("phone_lookup")) {
			// Numbers match only as exact text; the platform's phone_lookup compares numbers
			// loosely, so there a formatting difference still finds the contact.
			return db.query(LOOKUP, projection, where("number = ?", selection),
					args(path.get(1), selectionArgs), null, null, sortOrder);
		}
		String id = idOf(uri);
		if (id == null) {
			return db.query(tableOf(uri), projection, selection, selectionArgs, null, null,
					sortOrder);
		}
		return db.query(tableOf(uri), projection, where("_id = ?", selection),
				args(id, selectionArgs), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Any known table takes inserts, contacts included, which the platform refuses because its
		// contacts are built from raw contacts; a path missing from TABLES throws here even where
		// the platform serves it.
		long id = db.insert(tableOf(uri), null, values);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String id = idOf(uri);
		if (id == null) {
			return db.update(tableOf(uri), values, selection, selectionArgs);
		}
		return db.update(tableOf(uri), values, where("_id = ?", selection),
				args(id, selectionArgs));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String id = idOf(uri);
		if (id == null) {
			return db.delete(tableOf(uri), selection, selectionArgs);
		}
		return db.delete(tableOf(uri), where("_id = ?", selection), args(id, selectionArgs));
	}

	/** The media scanner: "scan_file" files the picture at arg and answers with its URI. */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		if ("scan_file".equals(method)) {
			ContentValues image = new ContentValues();
			image.put(MediaStore.Images.Media.DATA, arg);
			out.putParcelable(Intent.EXTRA_STREAM,
					insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image));
		}
		return out;
	}

	@Override
	public String getType(Uri uri) {
		// Null for every URI, where the platform providers answer with a MIME type such as
		// vnd.android.cursor.dir/calls.
		return null;
	}

	/** The row id that ends the path (no table's path ends in digits), or null. */
	private static String idOf(Uri uri) {
		String last = uri.getLastPathSegment();
		return last != null && TextUtils.isDigitsOnly(last) ? last : null;
	}

	private static String tableOf(Uri uri) {
		List<String> path = uri.getPathSegments();
		if (idOf(uri) != null) {
			path = path.subList(0, path.size() - 1);
		}
		String table = TABLES.get(uri.getAuthority() + "/" + TextUtils.join("/", path));
		if (table == null) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return table;
	}

	/** The provider's own condition, joined with the caller's selection when there is one. */
	private static String where(String condition, String selection) {
		if (TextUtils.isEmpty(selection)) {
			return condition;
		}
		return condition + " AND (" + selection + ")";
	}

	/** The provider's own argument first, then the caller's. */
	private static String[] args(String first, String[] selectionArgs) {
		int count = selectionArgs == null ? 0 : selectionArgs.length;
		String[] all = new String[count + 1];
		all[0] = first;
		for (int i = 0; i < count; i++) {
			all[i + 1] = selectionArgs[i];
		}
		return all;
	}
}
