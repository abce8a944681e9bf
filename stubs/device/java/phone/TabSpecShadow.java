/*
 * Stands for the phone's TabHost.TabSpec: an empty shadow, so the real tab spec keeps its
 * indicator and content (see TabHostShadow).
 */
package phone;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class TabSpecShadow {
}
