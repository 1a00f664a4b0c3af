package com.ximalaya.ting.android.adapter;

import android.view.View;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.model.personal_info.NewRegiseterPersonModel;

/**
 * Follow toggle of a suggested person: keeps the choice on the row's person, found through the
 * holder tagged on the button.
 */
class FollowClickListener implements View.OnClickListener {
	final NewRegisterPersonalRadioAdapter adapter;

	FollowClickListener(NewRegisterPersonalRadioAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		NewRegisterPersonalRadioAdapter.ItemHolder holder = (NewRegisterPersonalRadioAdapter.ItemHolder) v.getTag();
		NewRegiseterPersonModel model = (NewRegiseterPersonModel) adapter.getItem(holder.position);
		model.isFollowed = ((ToggleButton) v).isChecked();
	}
}
