/*
 * Stands for the phone's SDK sandbox authority: this phone runs no SDK sandbox, so no intent is
 * a sandbox activity intent. This lets the tabs' child activities start (see TabHostShadow).
 */
package phone;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
		isInAndroidSdk = false)
public class SdkSandboxAuthorityShadow {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// False for any intent; the platform inspects the intent.
		return false;
	}
}
