/*
 * Creates the "sdandroid" SQLite database at schema version 2 with three tables, each holding an
 * INTEGER PRIMARY KEY _id plus one required text column. The table and column names are public so
 * DataBaseAdapterSms can build its queries from them.
 */
package com.dordevan.peswani;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelperSms extends SQLiteOpenHelper {
	private static final String DB_NAME = "sdandroid";

	public static final String DB_TABLE = "my_table";
	public static final String DB_TABLE_COLUMN_ID = "_id";
	public static final String DB_TABLE_COLUMN_SMS = "sms";

	public static final String DB_TABLE_BlockList = "block_table";
	public static final String DB_TABLE_BLOCK_ID = "_id";
	public static final String DB_TABLE_BLOCK_NUMBER = "number";

	public static final String DB_TABLE_SMS_BLOCK = "sms_block_table";
	public static final String DB_TABLE_COLUMN_SMS_BLOCK_KEYWORD_ID = "_id";
	public static final String DB_TABLE_COLUMN_SMS_BLOCK_KEYWORD = "keyword";

	public DataBaseHelperSms(Context context) {
		super(context, DB_NAME, null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// INTEGER PRIMARY KEY makes _id an alias of SQLite's rowid, so inserts that leave it out
		// get the next id automatically.
		String queryCreateSMS = "CREATE TABLE " + DataBaseHelperSms.DB_TABLE
				+ " (" + DataBaseHelperSms.DB_TABLE_COLUMN_ID + " INTEGER PRIMARY KEY,"
				+ DataBaseHelperSms.DB_TABLE_COLUMN_SMS + " text not null);";
		String queryCreateBlock = "CREATE TABLE " + DataBaseHelperSms.DB_TABLE_BlockList
				+ " (" + DataBaseHelperSms.DB_TABLE_BLOCK_ID + " INTEGER PRIMARY KEY,"
				+ DataBaseHelperSms.DB_TABLE_BLOCK_NUMBER + " text not null);";
		String queryCreateSMSBLOCK = "CREATE TABLE " + DataBaseHelperSms.DB_TABLE_SMS_BLOCK
				+ " (" + DataBaseHelperSms.DB_TABLE_COLUMN_SMS_BLOCK_KEYWORD_ID + " INTEGER PRIMARY KEY,"
				+ DataBaseHelperSms.DB_TABLE_COLUMN_SMS_BLOCK_KEYWORD + " text not null);";
		// Runs only when the database file does not exist yet.
		db.execSQL(queryCreateSMSBLOCK);
		db.execSQL(queryCreateBlock);
		db.execSQL(queryCreateSMS);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
