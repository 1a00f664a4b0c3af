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
 * Phone contacts who have not registered: name and number, and a button that invites them by
 * text message with the invitation text from the server.
 */
public class NoRegisterAdapter extends BaseAdapter {
	final Activity act;
	public List<ThirdPartyUserInfo> list;
	final String contentMsg;

	public NoRegisterAdapter(Activity act, List<ThirdPartyUserInfo> list, String contentMsg) {
		this.act = act;
		this.list = list;
		this.contentMsg = contentMsg;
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
		InviteHolder holder;
		if (convertView == null) {
			convertView = act.getLayoutInflater().inflate(R.layout.item_invite_friend, parent, false);
			holder = new InviteHolder();
			holder.name = (TextView) convertView.findViewById(R.id.invite_name);
			holder.info = (TextView) convertView.findViewById(R.id.invite_info);
			holder.invite = (Button) convertView.findViewById(R.id.invite_btn);
			convertView.setTag(holder);
		} else {
			holder = (InviteHolder) convertView.getTag();
		}
		ThirdPartyUserInfo info = list.get(position);
		holder.name.setText(info.nickname);
		holder.info.setText(info.thirdpartyUid);
		holder.invite.setOnClickListener(new SmsInviteClickListener(this, info));
		return convertView;
	}

	static class InviteHolder {
		TextView name;
		TextView info;
		Button invite;
	}
}
