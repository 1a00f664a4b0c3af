package com.ximalaya.ting.android.adapter.setting;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.personal_setting.ThirdPartyUserInfo;

import java.util.List;

/**
 * Friends on a bound account (flag: 2 Weibo, 3 QQ, 4 Renren) who have not registered, each with a
 * button to invite them.
 */
public class NoRegisterThirdAdapter extends BaseAdapter {
	final Activity act;
	public List<ThirdPartyUserInfo> list;
	final int flag;

	public NoRegisterThirdAdapter(Activity act, List<ThirdPartyUserInfo> list, int flag) {
		this.act = act;
		this.list = list;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public ThirdPartyUserInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoRegisterAdapter.InviteHolder holder;
		if (convertView == null) {
			convertView = act.getLayoutInflater().inflate(R.layout.item_invite_friend, parent, false);
			holder = new NoRegisterAdapter.InviteHolder();
			holder.name = (TextView) convertView.findViewById(R.id.invite_name);
			holder.info = (TextView) convertView.findViewById(R.id.invite_info);
			holder.invite = (Button) convertView.findViewById(R.id.invite_btn);
			convertView.setTag(holder);
		} else {
			holder = (NoRegisterAdapter.InviteHolder) convertView.getTag();
		}
		ThirdPartyUserInfo info = list.get(position);
		holder.name.setText(info.thirdpartyNickname != null ? info.thirdpartyNickname : info.nickname);
		holder.info.setText(info.thirdpartyName);
		holder.invite.setOnClickListener(new ThirdInviteClickListener(this, info));
		return convertView;
	}
}
