package com.ximalaya.ting.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.activity.setting.PlanTerminateActivity;
import com.ximalaya.ting.android.activity.setting.UsedSpaceSizeAct;
import com.ximalaya.ting.android.activity.setting.WakeUpSettingActivity;
import com.ximalaya.ting.android.fragment.userspace.PlayListHostoryFragment;
import com.ximalaya.ting.android.util.UpdateUtil;

/**
 * The menu, in the order of its titles: play history, sleep timer, clean space, alarm, check for
 * an update, exit.
 */
class TabMenuItemClickListener implements AdapterView.OnItemClickListener {
	final MainTabActivity2 activity;

	TabMenuItemClickListener(MainTabActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.mTabMenu != null) {
			activity.mTabMenu.dismiss();
		}
		switch (position) {
		case 0:
			activity.startFragment(PlayListHostoryFragment.class, null);
			break;
		case 1:
			activity.startActivity(new Intent(activity, PlanTerminateActivity.class));
			break;
		case 2:
			activity.startActivity(new Intent(activity, UsedSpaceSizeAct.class));
			break;
		case 3:
			activity.startActivity(new Intent(activity, WakeUpSettingActivity.class));
			break;
		case 4:
			UpdateUtil.getInstance().update(activity, true);
			break;
		case 5:
			activity.finish();
			break;
		default:
			break;
		}
	}
}
