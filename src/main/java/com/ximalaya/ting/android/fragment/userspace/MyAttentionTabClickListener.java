/*
 * Click listener that opens the fragment class given at construction through startFragment, with
 * no argument bundle.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.view.View;

class MyAttentionTabClickListener implements View.OnClickListener
{

	final MyAttentionFragment myAttentionFragment;
	final Class fragmentClass;
	
	MyAttentionTabClickListener(MyAttentionFragment fragment, Class tabClass)
	{
        myAttentionFragment = fragment;
        fragmentClass = tabClass;
	}

    public void onClick(View view)
    {
        myAttentionFragment.startFragment(fragmentClass, null);
    }
}
