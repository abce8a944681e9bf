/*
 * Stands for the phone's TabHost: an empty shadow, so the real TabHost builds its tab views and
 * starts the tabs' child activities instead of Robolectric's spec-only TabHost shadow.
 */
package phone;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class TabHostShadow extends ShadowViewGroup {
}
