/*
 * Prepares what the app's tests find on the phone, writing through the app's own content resolver
 * so that the app reads the data as real contacts and calls. reset has to come first in each test,
 * because it installs the empty providers that addContact and addCall write into.
 */
package com.dordevan.peswani;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import phone.PhoneProvider;

/** What the tests put on the phone: an empty phone, a memory card, contacts and calls. */
final class TestPhone {

	/** Empty contacts, call log, SMS and media, and no call screen running. */
	static void reset() {
		PhoneProvider.install();
		// This static flag lives outside the providers, so it is cleared here on its own.
		ClsGloalConstant.isIncomingServiceRunning = false;
	}

	/** Mounts the card and gives it an empty photo folder at ClsGloalConstant.path. */
	static File mountCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(ClsGloalConstant.path);
		folder.mkdirs();
		// Only files directly in the folder are removed; File.delete fails on a subfolder that
		// still holds files.
		for (File f : folder.listFiles()) {
			f.delete();
		}
		return folder;
	}

	/**
	 * The contact row goes in first because its new id, the last segment of the returned URI,
	 * links the phone row to it; a null number gives has_phone_number 0 and no phone row.
	 */
	static void addContact(String name, String number) {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues contact = new ContentValues();
		contact.put(Contacts.DISPLAY_NAME, name);
		contact.put(Contacts.HAS_PHONE_NUMBER, number == null ? 0 : 1);
		Uri uri = cr.insert(Contacts.CONTENT_URI, contact);
		if (number != null) {
			ContentValues phone = new ContentValues();
			phone.put(Phone.CONTACT_ID, Long.parseLong(uri.getLastPathSegment()));
			phone.put(Phone.DISPLAY_NAME, name);
			phone.put(Phone.NUMBER, number);
			cr.insert(Phone.CONTENT_URI, phone);
		}
	}

	/**
	 * date is in milliseconds since the epoch and duration is in seconds, as the call log columns
	 * hold them.
	 */
	static void addCall(String number, int type, long date, int duration) {
		ContentValues call = new ContentValues();
		call.put(CallLog.Calls.NUMBER, number);
		call.put(CallLog.Calls.TYPE, type);
		call.put(CallLog.Calls.DATE, date);
		call.put(CallLog.Calls.DURATION, duration);
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(CallLog.Calls.CONTENT_URI, call);
	}
}
