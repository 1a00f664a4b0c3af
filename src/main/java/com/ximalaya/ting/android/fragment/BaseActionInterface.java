/*
 * Declares a single callback for handing a FragmentManager to an implementer.
 */
package com.ximalaya.ting.android.fragment;

import android.support.v4.app.FragmentManager;

public interface BaseActionInterface {

	void setFragmentManager(FragmentManager fragmentManager);
}
