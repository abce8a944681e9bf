/*
 * Stands for the phone itself: the Robolectric runner that every test and StartApp run under.
 * It keeps the app's own ITelephony (from stubs/main) instead of the SDK's copy and adds the
 * phone's shadows to every test, so no test needs a @Config for them.
 */
package phone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class PhoneRunner extends RobolectricTestRunner {

	/** The shadows that make Robolectric behave as this phone. */
	private static final Class<?>[] PHONE_SHADOWS = { TelephonyManagerShadow.class,
			TabHostShadow.class, TabSpecShadow.class, TabActivityShadow.class,
			SdkSandboxAuthorityShadow.class };

	public PhoneRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass("com.android.internal.telephony.ITelephony")
				.build();
	}

	@Override
	protected Class<?>[] getExtraShadows(FrameworkMethod method) {
		List<Class<?>> shadows = new ArrayList<Class<?>>(
				Arrays.asList(super.getExtraShadows(method)));
		shadows.addAll(Arrays.asList(PHONE_SHADOWS));
		return shadows.toArray(new Class<?>[0]);
	}
}
