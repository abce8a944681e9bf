/*
 * Stands for the phone's TelephonyManager: its hidden getITelephony() hands out the phone's
 * telephony service (PhoneTelephony), reached by the app through reflection.
 */
package phone;

import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

@Implements(TelephonyManager.class)
public class TelephonyManagerShadow extends ShadowTelephonyManager {

	private static final PhoneTelephony TELEPHONY = new PhoneTelephony();

	@Implementation
	protected static ITelephony getITelephony() {
		// One shared object; the platform looks up the phone service instead.
		return TELEPHONY;
	}
}
