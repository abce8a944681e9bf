/*
 * Reads and writes three SQLite tables through one shared database handle: saved messages, blocked
 * numbers and blocked keywords. Each table has the same set of calls: insert, test for, delete,
 * list, update, and find the id of a text value. open must run before any of them, because it
 * creates the helper and the writable database they all use; close releases it. Lookups, deletes
 * and updates match the whole text exactly, and they pass it through String.valueOf, so a null
 * argument becomes the text "null".
 */
package com.dordevan.peswani;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DataBaseAdapterSms {
	// make dbHelper global
	private DataBaseHelperSms dbHelper;
	// make db global
	private SQLiteDatabase db;
	/**
	 * Kept only so open can build the helper later.
	 */
	private Context context;

	public DataBaseAdapterSms(Context context) {
		this.context = context;
	}

	/**
	 * Returns this so the call can be chained, e.g. new DataBaseAdapterSms(ctx).open().
	 */
	public DataBaseAdapterSms open() throws SQLException {
		dbHelper = new DataBaseHelperSms(context);
		db = dbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * The db field still refers to the closed database afterwards, so open must run again before
	 * any further use.
	 */
	public void close() {
		dbHelper.close();
	}

	// insert a new sms into the database
	public long createSmsList(String sms) {
		ContentValues initialValues = createContentValues(sms);
		// insert returns the new row id, or -1 when the row can't be written, such as when a null
		// text breaks the column's not null rule.
		return db.insert(DataBaseHelperSms.DB_TABLE, null, initialValues);
	}

	// query to check if an sms is already in the database
	public boolean IsSmsExist(String sms) {
		String query = "SELECT * FROM " + DataBaseHelperSms.DB_TABLE + " WHERE "
				+ DataBaseHelperSms.DB_TABLE_COLUMN_SMS + "=?;";
		// Nothing prevents duplicate rows, so the count can exceed 1; any positive count means the
		// text exists.
		Cursor mCursor = db.rawQuery(query, new String[] { String.valueOf(sms) });
		int c = mCursor.getCount();
		mCursor.close();
		return c > 0 ? true : false;
	}

	// called by createSmsList
	private ContentValues createContentValues(String sms) {
		ContentValues values = new ContentValues();
		values.put(DataBaseHelperSms.DB_TABLE_COLUMN_SMS, sms);
		return values;
	}

	// delete an sms from the database
	public void RemoveFromSms(String sms) {
		// Removes every row with this exact text, so all duplicates go at once.
		db.delete(DataBaseHelperSms.DB_TABLE,
				DataBaseHelperSms.DB_TABLE_COLUMN_SMS + " = ?",
				new String[] { String.valueOf(sms) });

	}

	// return all sms
	public Cursor fetchAllSms() {

		// Includes _id, which Android's CursorAdapter requires; the caller owns the returned
		// cursor and must close it.
		return db.query(DataBaseHelperSms.DB_TABLE, new String[] {
				DataBaseHelperSms.DB_TABLE_COLUMN_ID,
				DataBaseHelperSms.DB_TABLE_COLUMN_SMS }, null, null, null, null,
				null);
	}

	public void updateSms(int id, String sms) {
		String sql = "UPDATE " + DataBaseHelperSms.DB_TABLE + " SET "
				+ DataBaseHelperSms.DB_TABLE_COLUMN_SMS + " = ? WHERE "
				+ DataBaseHelperSms.DB_TABLE_COLUMN_ID + " = " + id + ";";
		db.execSQL(sql, new Object[] { String.valueOf(sms) });
	}

	public int getId(String sms) {
		String sql = "select " + DataBaseHelperSms.DB_TABLE_COLUMN_ID + " from "
				+ DataBaseHelperSms.DB_TABLE + " where "
				+ DataBaseHelperSms.DB_TABLE_COLUMN_SMS + " = ?;";
		Cursor mCursor = db.rawQuery(sql, new String[] { String.valueOf(sms) });
		// Precondition: a matching row must exist; with none, the cursor stays before the first
		// row and getInt throws. With duplicates, the first row in cursor order supplies the id.
		mCursor.moveToFirst();
		int id = mCursor.getInt(mCursor
				.getColumnIndexOrThrow(DataBaseHelperSms.DB_TABLE_COLUMN_ID));
		mCursor.close();
		return id;
	}

	public long createBlockList(String number) {
		ContentValues initialValues = createContentValuesBlock(number);
		// Block-list counterpart of createSmsList; the number is stored exactly as given, so later
		// lookups must use the same formatting.
		return db.insert(DataBaseHelperSms.DB_TABLE_BlockList, null, initialValues);
	}

	// query to check if a number is already in the block list
	public boolean IsBlockNumberExist(String number) {
		String query = "SELECT * FROM " + DataBaseHelperSms.DB_TABLE_BlockList + " WHERE "
				+ DataBaseHelperSms.DB_TABLE_BLOCK_NUMBER + "=?;";
		Cursor mCursor = db.rawQuery(query, new String[] { String.valueOf(number) });
		int c = mCursor.getCount();
		mCursor.close();
		if (c > 0)
			return true;

		else
			return false;
	}

	// called by createBlockList
	private ContentValues createContentValuesBlock(String number) {
		ContentValues values = new ContentValues();
		values.put(DataBaseHelperSms.DB_TABLE_BLOCK_NUMBER, number);
		return values;
	}

	// delete a number from the block list
	public void RemoveFromBlock(String number) {
		db.delete(DataBaseHelperSms.DB_TABLE_BlockList,
				DataBaseHelperSms.DB_TABLE_BLOCK_NUMBER + " = ?",
				new String[] { String.valueOf(number) });

	}

	// return all Block Numbers
	public Cursor fetchAllBlockList() {

		return db.query(DataBaseHelperSms.DB_TABLE_BlockList, new String[] {
				DataBaseHelperSms.DB_TABLE_BLOCK_ID,
				DataBaseHelperSms.DB_TABLE_BLOCK_NUMBER }, null, null, null,
				null, null);
	}

	public void updateBlockList(int id, String number) {
		String sql = "UPDATE " + DataBaseHelperSms.DB_TABLE_BlockList + " SET "
				+ DataBaseHelperSms.DB_TABLE_BLOCK_NUMBER + " = ? WHERE "
				+ DataBaseHelperSms.DB_TABLE_BLOCK_ID + " = " + id + ";";
		db.execSQL(sql, new Object[] { String.valueOf(number) });
	}

	public int getIdBlock(String number) {
		String sql = "select " + DataBaseHelperSms.DB_TABLE_BLOCK_ID + " from "
				+ DataBaseHelperSms.DB_TABLE_BlockList + " where "
				+ DataBaseHelperSms.DB_TABLE_BLOCK_NUMBER + " = ?;";
		Cursor mCursor = db.rawQuery(sql, new String[] { String.valueOf(number) });
		// Same precondition as getId: the number must already be in the block list.
		mCursor.moveToFirst();
		int id = mCursor.getInt(mCursor
				.getColumnIndexOrThrow(DataBaseHelperSms.DB_TABLE_BLOCK_ID));
		mCursor.close();
		return id;
	}

	public long createSMSBlockList(String keyword) {
		ContentValues initialValues = createContentValuesSMSBlock(keyword);
		// Keywords are stored as typed, and the = comparisons used elsewhere are case-sensitive
		// for plain text, so "Offer" and "offer" are different rows.
		return db.insert(DataBaseHelperSms.DB_TABLE_SMS_BLOCK, null, initialValues);
	}

	// query to check if a keyword is already in the sms block list
	public boolean IsBlockSMSExist(String keyword) {
		String query = "SELECT * FROM " + DataBaseHelperSms.DB_TABLE_SMS_BLOCK + " WHERE "
				+ DataBaseHelperSms.DB_TABLE_COLUMN_SMS_BLOCK_KEYWORD + "=?;";
		Cursor mCursor = db.rawQuery(query, new String[] { String.valueOf(keyword) });
		int c = mCursor.getCount();
		mCursor.close();
		if (c > 0)
			return true;

		else
			return false;
	}

	// called by createSMSBlockList
	private ContentValues createContentValuesSMSBlock(String keyword) {
		ContentValues values = new ContentValues();
		values.put(DataBaseHelperSms.DB_TABLE_COLUMN_SMS_BLOCK_KEYWORD, keyword);
		return values;
	}

	// delete a keyword from the sms block list
	public void RemoveFromSMSBlock(String keyword) {
		db.delete(DataBaseHelperSms.DB_TABLE_SMS_BLOCK,
				DataBaseHelperSms.DB_TABLE_COLUMN_SMS_BLOCK_KEYWORD + " = ?",
				new String[] { String.valueOf(keyword) });

	}

	// return all SMS Blocks
	public Cursor fetchAllSMSBlockList() {

		return db.query(DataBaseHelperSms.DB_TABLE_SMS_BLOCK, new String[] {
				DataBaseHelperSms.DB_TABLE_COLUMN_SMS_BLOCK_KEYWORD_ID,
				DataBaseHelperSms.DB_TABLE_COLUMN_SMS_BLOCK_KEYWORD }, null, null, null,
				null, null);
	}

	public void updateSMSBlockList(int id, String keyword) {
		String sql = "UPDATE " + DataBaseHelperSms.DB_TABLE_SMS_BLOCK + " SET "
				+ DataBaseHelperSms.DB_TABLE_COLUMN_SMS_BLOCK_KEYWORD + " = ?"
				+ " WHERE " + DataBaseHelperSms.DB_TABLE_COLUMN_SMS_BLOCK_KEYWORD_ID
				+ " = " + id + ";";
		db.execSQL(sql, new Object[] { String.valueOf(keyword) });
	}

	public int getIdSMSBlock(String keyword) {
		String sql = "select " + DataBaseHelperSms.DB_TABLE_COLUMN_SMS_BLOCK_KEYWORD_ID + " from "
				+ DataBaseHelperSms.DB_TABLE_SMS_BLOCK + " where "
				+ DataBaseHelperSms.DB_TABLE_COLUMN_SMS_BLOCK_KEYWORD + " = ?;";
		Cursor mCursor = db.rawQuery(sql, new String[] { String.valueOf(keyword) });
		// Same precondition as getId: the keyword must already be stored.
		mCursor.moveToFirst();
		int id = mCursor
				.getInt(mCursor
						.getColumnIndexOrThrow(DataBaseHelperSms.DB_TABLE_COLUMN_SMS_BLOCK_KEYWORD_ID));
		mCursor.close();
		return id;
	}
}
