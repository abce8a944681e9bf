// Stand-in for the phone's hidden telephony interface: only the two calls the app makes through
// TelephonyManager.getITelephony(). It replaces the platform copy, which lacks them.
package com.android.internal.telephony;

import android.os.RemoteException;

public interface ITelephony {

	/**
	 * Ends the current call; true if a call was ended.
	 */
	boolean endCall() throws RemoteException;

	/**
	 * Answers the ringing call.
	 */
	void answerRingingCall() throws RemoteException;
}
