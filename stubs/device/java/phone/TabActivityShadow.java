/*
 * Stands for the phone's TabActivity: an empty shadow, so the real TabActivity sets up its
 * TabHost and its child activities (see TabHostShadow).
 */
package phone;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

@Implements(TabActivity.class)
public class TabActivityShadow extends ShadowActivityGroup {
}
