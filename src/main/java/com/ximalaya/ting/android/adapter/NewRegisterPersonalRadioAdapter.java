/*
 * Binds NewRegiseterPersonModel entries into findfriend_item rows showing avatar, name, a verified
 * badge, sound and follower counts, an optional description and a follow toggle. Each inflated row
 * gets its own FollowClickListener. Each bind stores the current position in the row's holder and
 * sets the holder as the toggle's tag, so the tag names the item the row shows now.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.personal_info.NewRegiseterPersonModel;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.StringUtil;

import java.util.List;

public class NewRegisterPersonalRadioAdapter extends BaseAdapter {

	Context mContext;
	List<NewRegiseterPersonModel> list;

	public NewRegisterPersonalRadioAdapter(Context mContext, List<NewRegiseterPersonModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {

		// The list must not be null; its size is read directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The item ID is simply its position.
		return position;
	}

	class ItemHolder {
		ImageView stationImage;
		TextView stationName;
		TextView intro;
		TextView soundsNum;
		TextView fansNum;
		TextView describe;
		ToggleButton concernButton;
		/**
		 * Rewritten on every bind, because a recycled row serves different positions.
		 */
		int position;

		private ItemHolder() {}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		if (convertView == null) {
			holder = new ItemHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.findfriend_item, parent, false);

			holder.stationImage = (ImageView) convertView.findViewById(R.id.station_image);
			holder.stationName = (TextView) convertView.findViewById(R.id.station_name);
			holder.soundsNum = (TextView) convertView.findViewById(R.id.sounds_num);
			holder.fansNum = (TextView) convertView.findViewById(R.id.fans_num);
			holder.concernButton = (ToggleButton) convertView.findViewById(R.id.concern_btn);
			holder.describe = (TextView) convertView.findViewById(R.id.personDescribe);
			holder.intro = (TextView) convertView.findViewById(R.id.txt_intro);

			// The listener is attached only when a row is inflated; which item a click concerns
			// comes from the button's tag, not from the listener.
			holder.concernButton.setOnClickListener(new FollowClickListener(this));
			convertView.setTag(holder);
		}else{
			holder = (ItemHolder) convertView.getTag();
		}

		final NewRegiseterPersonModel model = (NewRegiseterPersonModel) getItem(position);

		holder.stationName.setText(model.nickname);
		holder.soundsNum.setText("声音 "+StringUtil.getFriendlyNumStr(model.tracks));
		holder.fansNum.setText("粉丝 "+StringUtil.getFriendlyNumStr(model.followers));
		// The badge is cleared in the else branch so a recycled row never keeps a previous item's
		// verified flag.
		if (model.isVerified) {
			holder.stationName.setCompoundDrawablesWithIntrinsicBounds(
					0, 0,R.drawable.bg_station_flag, 0);
		}else {
			holder.stationName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		
		// The toggle is reset from isFollowed on every bind.
		holder.concernButton.setChecked(model.isFollowed);
		
		// Only null hides the description; an empty string still shows an empty view.
		if (model.personDescribe==null) {
			holder.describe.setVisibility(View.GONE);
		}else {
			holder.describe.setVisibility(View.VISIBLE);
			holder.describe.setText(model.personDescribe);
		}
		
		// The intro line is always hidden in this list.
		holder.intro.setVisibility(View.GONE);

		ImageManager2.from(mContext).displayImage(holder.stationImage, model.smallLogo, R.drawable.image_default_album_s);
		holder.position = position;
		// Gives the click listener the holder and, through it, the row's current position.
		holder.concernButton.setTag(holder);

		return convertView;
	}

}
