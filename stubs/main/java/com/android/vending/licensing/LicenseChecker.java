// Stand-in for the licence server library: always refuses. No server is asked and no key is
// checked or made, so every check ends in dontAllow().
package com.android.vending.licensing;

import android.content.Context;

/**
 * Asks for the licence of the running application. With no licence server to reach, the answer
 * is always a refusal.
 */
public class LicenseChecker {

	/**
	 * Takes the same arguments as the library. The policy and the public key are not consulted,
	 * since no server response ever arrives for them to judge.
	 */
	public LicenseChecker(Context context, ServerManagedPolicy policy,
			String encodedPublicKey) {
	}

	/**
	 * Calls callback.dontAllow() at once, on the caller's thread.
	 */
	public void checkAccess(LicenseCheckerCallback callback) {
		callback.dontAllow();
	}
}
