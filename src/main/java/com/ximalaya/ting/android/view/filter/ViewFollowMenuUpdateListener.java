/*
 * Forwards FollowManage's follow-group update callback to the menu and ignores the passed list,
 * since the menu rereads the groups from FollowManage itself.
 */
package com.ximalaya.ting.android.view.filter;

import com.ximalaya.ting.android.model.follow.FollowGroup;
import com.ximalaya.ting.android.modelmanage.FollowManage;

import java.util.List;

class ViewFollowMenuUpdateListener implements FollowManage.FollowGroupUpdateListener{

	final ViewFollowMenu owner;

	ViewFollowMenuUpdateListener(ViewFollowMenu owner1)
	{
		owner = owner1;
	}

	public void update(List<FollowGroup> list) {
		owner.updateFollowGroup();
	}

}
