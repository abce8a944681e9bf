// Stand-in for the licence server library's policy: holds nothing, since the stand-in
// LicenseChecker never receives a server response for it to judge.
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {

	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
