/*
 * Stands for the phone's SMS service ("isms"), which SmsManager asks for the subscription and
 * for IMS support before it divides a long message: it answers subscription 1, no IMS, and a
 * plain binder for whatever else is asked. The messages themselves go to Robolectric's
 * SmsManager, where tests read them.
 */
package phone;

import android.os.Binder;

import com.android.internal.telephony.ISms;

import java.lang.reflect.Proxy;

import org.robolectric.shadows.ShadowServiceManager;

public final class PhoneSms {

	private PhoneSms() {
	}

	/** Registers the service; PhoneProvider.install() calls it at the start of every test. */
	static void install() {
		ISms service = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
				new Class<?>[] { ISms.class }, (proxy, method, args) ->
						method.getReturnType() == boolean.class ? (Object) false
								: method.getReturnType() == int.class ? (Object) 1 : new Binder());
		ShadowServiceManager.addBinderService("isms", ISms.class, service);
	}
}
