package com.ximalaya.ting.android;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its real code under Robolectric, whose own TabHost shadow keeps tabs in a list and
 * adds no tab views (the main screen reads its tab views).
 */
public final class RealTabHostShadows {

	private RealTabHostShadows() {
	}

	/** TabHost as the framework has it. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/** TabHost.TabSpec as the framework has it. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
