/*
 * Opens the conversation screen for a tapped private-message row. It passes the contact's nickname
 * and uid, the signed-in user's small logo and the row position, and starts the screen for a
 * result with request code 2575.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.activity.homepage.TalkViewAct;
import com.ximalaya.ting.android.model.message.PrivateMsgModel;

class PrivateMsgItemClickListener implements AdapterView.OnItemClickListener {
	final PrivateMsgFragment fragment;

	PrivateMsgItemClickListener(PrivateMsgFragment aThis) {
		fragment = aThis;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.curClickPos_byPrivateMsg = position;
		Intent intent = new Intent(fragment.getActivity(), TalkViewAct.class);
		PrivateMsgModel pmm = fragment.pma.getItem(position);
		if (pmm != null) {
			// Position 2 gets both the system-message and the official-account flags, position 3
			// only the official-account flag, and other rows neither.
			if (position == 2) {
				intent.putExtra("isSystemMsg", true);// 系统消息
			}
			if (position == 2 || position == 3) {
				intent.putExtra("isOfficialAccount", true);// 官方账号
			}
			intent.putExtra("title", pmm.getLinkmanNickname());
			intent.putExtra("toUid", pmm.getLinkmanUid());
			intent.putExtra("meHeadUrl",
					(fragment).loginInfoModel == null ? "" : (fragment).loginInfoModel.smallLogo);
			intent.putExtra("position", position);

			fragment.startActivityForResult(intent, 2575);
		}
	}

}
