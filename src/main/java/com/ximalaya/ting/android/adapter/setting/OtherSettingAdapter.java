package com.ximalaya.ting.android.adapter.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.setting.SettingInfo;
import com.ximalaya.ting.android.view.switchbtn.SwitchButton;

import java.math.BigDecimal;
import java.util.List;

/**
 * Second settings list, by position: 0 radio update alert, 1 keep listening history, 2 download
 * over 2G/3G (each a switch kept in the preferences), 3 space used, 4 push settings, 5 password,
 * 6 feed settings (each opening a screen).
 */
public class OtherSettingAdapter extends BaseAdapter {
	/** Preference key of each switch row, by position. */
	static final String[] SWITCH_KEYS = {"isRadioAlert", "historySwitch", "is_download_enabled_in_3g"};

	Context mContext;
	List<SettingInfo> list;
	private LayoutInflater layoutInflater;

	public OtherSettingAdapter(Context context, List<SettingInfo> list) {
		mContext = context;
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OtherSettingHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.setting_list_top, null);
			holder = new OtherSettingHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.setting_image);
			holder.name = (TextView) convertView.findViewById(R.id.setting_name);
			holder.flag = (ImageView) convertView.findViewById(R.id.settingflag_image);
			holder.spaceSize = (TextView) convertView.findViewById(R.id.txt_spaceSize);
			holder.switchButton = (SwitchButton) convertView.findViewById(R.id.setting_switch);
			holder.border = convertView.findViewById(R.id.border);
			convertView.setTag(holder);
		} else {
			holder = (OtherSettingHolder) convertView.getTag();
		}
		SettingInfo info = list.get(position);
		holder.icon.setVisibility(View.GONE);
		holder.name.setText(info.getNameWake());
		holder.border.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
		if (position < SWITCH_KEYS.length) {
			holder.flag.setVisibility(View.GONE);
			holder.spaceSize.setVisibility(View.GONE);
			holder.switchButton.setVisibility(View.VISIBLE);
			holder.switchButton.initCheckedState(info.isSetting());
			holder.switchButton.setOnCheckedChangeListener(new OtherSettingSwitchListener(this, position));
		} else {
			holder.switchButton.setVisibility(View.GONE);
			holder.flag.setVisibility(View.VISIBLE);
			if (position == 3) {
				// Space used: the text the space screen handed back, else the measured size (already in MB).
				holder.spaceSize.setVisibility(View.VISIBLE);
				holder.spaceSize.setText(info.textWake != null ? info.textWake
						: new BigDecimal(info.spaceOccupySize).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "M");
			} else {
				holder.spaceSize.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	static class OtherSettingHolder {
		ImageView icon;
		TextView name;
		ImageView flag;
		TextView spaceSize;
		SwitchButton switchButton;
		View border;
	}
}
