/*
 * Binds zones into list rows that each carry a follow toggle. getView inflates
 * item_zone_entry_list only for rows that are not being recycled and caches the views in a
 * ZoneViewHolder. It fills in the name, the member and post counts, the description and the
 * hexagon image, then sets the follow icon from ownership and membership. Follow clicks go through
 * ZoneFollowClickListener to the ZoneActionListener. That listener is the fragment itself when the
 * fragment implements the interface, and null otherwise.
 */
package com.ximalaya.ting.android.adapter.zone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.zone.ZoneModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.view.RoundedHexagonImageView;

import java.util.ArrayList;

public class ZoneAdapter extends BaseAdapter {

	/**
	 * Callbacks for changes in follow state. The position passed is the row's index at bind time.
	 */
	public interface ZoneActionListener {
		void follow(int position);

		void unFollow(int position);
	}

	/**
	 * These two fields are package-private so the click listeners in this package can reach the
	 * fragment and the action listener.
	 */
	BaseFragment mFragment;
	ZoneActionListener mActionListener;
	private Context mCon;
	private ArrayList<ZoneModel> mDataList;

	public ZoneAdapter(BaseFragment fragment, Context con, ArrayList<ZoneModel> list) {
		this.mFragment = fragment;
		// A fragment that does not implement ZoneActionListener leaves mActionListener null.
		// Follow clicks from logged-in users then do nothing.
		if (fragment instanceof ZoneActionListener) {
			mActionListener = (ZoneActionListener) fragment;
		}
		mCon = con;
		mDataList = list;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a position past the end instead of throwing.
		return mDataList.size() < position + 1 ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZoneViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mCon).inflate(R.layout.item_zone_entry_list, parent, false);
			holder = new ZoneViewHolder();
			holder.zoneNameView = (TextView) convertView.findViewById(R.id.zone_name_tv);
			holder.zoneImageView = (RoundedHexagonImageView) convertView.findViewById(R.id.zone_img_iv);
			holder.introView = (TextView) convertView.findViewById(R.id.zone_intro_tv);
			holder.memberNumView = (TextView) convertView.findViewById(R.id.member_num_tv);
			holder.postNumView = (TextView) convertView.findViewById(R.id.post_num_tv);
			holder.followIconView = (ImageView) convertView.findViewById(R.id.follow_iv);
			holder.borderView = convertView.findViewById(R.id.border);
			convertView.setTag(holder);
		} else {
			holder = (ZoneViewHolder) convertView.getTag();
		}

		final ZoneModel model = mDataList.get(position);
		holder.zoneNameView.setText(model.getDisplayName() == null ? "" : model.getDisplayName());
		// Each count is shown after a fixed prefix, formatted by getFriendlyNumStr.
		holder.memberNumView.setText("成员" + StringUtil.getFriendlyNumStr(model.getNumOfMembers()));
		holder.postNumView.setText("帖子" + StringUtil.getFriendlyNumStr(model.getNumOfPosts()));
		holder.introView.setText(model.getDescription());
		ImageManager2.from(mCon).displayImage(holder.zoneImageView, model.getImageUrl(), R.drawable.bg_zone_img_small);
		LoginInfoModel user = UserInfoMannage.getInstance().getUser();
		// The follow icon is hidden when the logged-in user's uid equals the zone owner's uid. A
		// logged-out user, or a zone with no owner, always shows the icon.
		if (user != null && model.getOwner() != null && user.uid == model.getOwner().getUid()) {
			holder.followIconView.setVisibility(View.GONE);
		} else {
			holder.followIconView.setVisibility(View.VISIBLE);
			// A joined zone shows zone_unfollow. Any other zone, including one whose getMyZone is
			// null, shows zone_follow.
			if (model.getMyZone() != null && model.getMyZone().isJoint()) {
				holder.followIconView.setImageResource(R.drawable.zone_unfollow);
			} else {
				holder.followIconView.setImageResource(R.drawable.zone_follow);
			}
		}
		// The listener is rebuilt on every bind, so a recycled row acts on its current model and
		// position.
		holder.followIconView.setOnClickListener(new ZoneFollowClickListener(this, model, position));

		// The last row hides its border and every other row shows it.
		if (position + 1 == mDataList.size()) {
			holder.borderView.setVisibility(View.GONE);
		} else {
			holder.borderView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	static class ZoneViewHolder {
		RoundedHexagonImageView zoneImageView;
		TextView zoneNameView;
		TextView introView;
		TextView memberNumView;
		TextView postNumView;
		ImageView followIconView;
		View borderView;
	}

}
