/*
 * Stands for the phone's telephony service behind the hidden ITelephony interface: it records
 * each endCall and answerRingingCall so tests can read what the app did to the call, and refuses
 * endCall when a test sets refused.
 */
package phone;

import com.android.internal.telephony.ITelephony;

public class PhoneTelephony implements ITelephony {

	/** How many times the app ended the call since the last reset. */
	public static int endCalls;

	/** How many times the app answered the ringing call since the last reset. */
	public static int answeredCalls;

	/** When set, the phone refuses to end the call, as without the right to. */
	public static boolean refused;

	/** Clears the records; PhoneProvider.install() calls it at the start of every test. */
	public static void reset() {
		endCalls = 0;
		answeredCalls = 0;
		refused = false;
	}

	@Override
	public boolean endCall() {
		if (refused) {
			throw new SecurityException("MODIFY_PHONE_STATE");
		}
		endCalls++;
		// True even with no call to end; the platform answers false then.
		return true;
	}

	@Override
	public void answerRingingCall() {
		answeredCalls++;
	}
}
