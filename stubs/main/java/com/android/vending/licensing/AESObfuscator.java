// Stand-in for the licence server library's obfuscator: stores nothing and derives no key,
// since the stand-in policy keeps no licence data to hide.
package com.android.vending.licensing;

public class AESObfuscator {

	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
