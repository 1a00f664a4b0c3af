/*
 * Click handler that closes the CarePersonListAct it was built with; that screen uses it for its
 * back button.
 */
package com.ximalaya.ting.android.activity.comments;

import android.view.View;

class CarePersonBackListener implements View.OnClickListener
{
	final CarePersonListAct owner;

	CarePersonBackListener(CarePersonListAct carePersonListAct)
	{
		owner = carePersonListAct;
	}

	@Override
	public void onClick(View v)
	{
		owner.finish();
	}
}
