/*
 * Fills a user list with avatar, name, verified badge, track and follower counts, an optional
 * description and a follow toggle. The adapter is itself the toggle's click listener: the row
 * position in the button's tag leads back to the user. setGroup then sends a logged-out user to
 * login, asks before unfollowing, or follows at once. setGroupRequest runs the request as a
 * UserFollowTask. The toggle is hidden when no viewer uid is known or the row is the viewer's own
 * account.
 */
package com.ximalaya.ting.android.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.fragment.userspace.MyAttentionFragment;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.personal_info.UserInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.util.List;

/**
 * 用户列表 adapter，可关注/取消关注
 */
public class UserListAdapter extends BaseAdapter implements View.OnClickListener{

	/**
	 * cleanData sets both of these to null, and getView and setGroup read them, so cleanData
	 * belongs after the list is no longer shown.
	 */
	Context mContext;
	MyAttentionFragment maf;

	private List<UserInfoModel> list;

	/**
	 * Stays 0 when no login info is passed; getView then hides every follow toggle.
	 */
	private long meUid;

	public UserListAdapter(MyAttentionFragment maf,
			List<UserInfoModel> list, LoginInfoModel user) {
		// Needs maf to be attached to an activity at construction. Inflation and images use the
		// application context, while dialogs are built on maf's activity.
		this.mContext = maf.getActivity().getApplicationContext();
		this.maf = maf;
		if (user != null) {
			meUid = user.uid;
		}
		this.list = list;
	}

	public void cleanData() {
		mContext = null;
		maf = null;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView index the list directly.
		return list == null ? 0 : list.size();
	}

	@Override
	public UserInfoModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private static class ViewHolder {
		ImageView stationImage;
		TextView stationName;
		TextView soundsNum;
		TextView fansNum;
		ToggleButton concernButton;
		TextView personDescribe;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// New rows inflate the layout and cache their views in a ViewHolder tag. They register
		// this adapter on the toggle once, and recycled rows reuse that holder.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.findingstation_list,
					null);

			vh.stationImage = (ImageView) convertView
					.findViewById(R.id.station_image);
			vh.stationName = (TextView) convertView
					.findViewById(R.id.station_name);
			vh.soundsNum = (TextView) convertView.findViewById(R.id.sounds_num);
			vh.fansNum = (TextView) convertView.findViewById(R.id.fans_num);
			vh.concernButton = (ToggleButton) convertView
					.findViewById(R.id.concern_btn);
			vh.personDescribe = (TextView) convertView.findViewById(R.id.personDescribe);

			convertView.setTag(vh);
			vh.concernButton.setOnClickListener(this);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		UserInfoModel user = list.get(position);
		vh.stationName.setText(user.getNickname());
		vh.soundsNum.setText("声音 " + StringUtil.getFriendlyNumStr(user.tracks));
		vh.fansNum.setText("粉丝 "
				+ StringUtil.getFriendlyNumStr(user.followers));

		if (user.isVerified) {
			vh.stationName.setCompoundDrawablesWithIntrinsicBounds(null, null,
					mContext.getResources()
							.getDrawable(R.drawable.bg_station_flag), null);
		} else {
			vh.stationName.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
		}
		// The checked state, badge and description visibility are set on every bind, because
		// recycled rows carry the previous user's values.
		vh.concernButton.setChecked(user.isFollowed);
		if (Utilities.isBlank(user.personDescribe)) {
			vh.personDescribe.setVisibility(View.GONE);
		}else {
			vh.personDescribe.setVisibility(View.VISIBLE);
			vh.personDescribe.setText(user.personDescribe);
		}
		if (user.getSmallLogo() != null) {
			ImageManager2.from(mContext).displayImage(vh.stationImage, user.getSmallLogo(), -1);
		}
		try {
			// Example: with meUid 0 every toggle is hidden; with meUid 42 only the row whose uid
			// is 42 hides it. An exception here leaves the toggle visible.
			if (0 == meUid || user.getUid() == meUid) {
				vh.concernButton.setVisibility(View.GONE);
			} else {
				vh.concernButton.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			vh.concernButton.setVisibility(View.VISIBLE);
		}
		// onClick parses this tag back into a list index; it is refreshed on each bind because
		// rows are recycled.
		vh.concernButton.setTag(position);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer set in getView, read back through its string form.
		int position = Integer.parseInt(v.getTag().toString());
		UserInfoModel user = list.get(position);
		switch (v.getId()) {
		case R.id.concern_btn:
			setGroup(user, v);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Built lazily and reused. Title and message are set once, but both buttons are rebound on
	 * every show so they act on the tapped user and view.
	 */
	private AlertDialog.Builder builder;
	/**
	 * 关注/取消关注
	 * @param user
	 * @param v
	 */
	private void setGroup(final UserInfoModel user, final View v) {
		if (UserInfoMannage.hasLogined()) {
			if (user.isFollowed) {
				if (builder == null) {
					builder = new AlertDialog.Builder(maf
							.getActivity());
					builder.setTitle("提示:");
					builder.setMessage("是否取消关注？");
				}
				// Confirming sends the unfollow request; cancelling hands the view to
				// UserListToggleDialogListener.
				builder.setPositiveButton("确定",
						new UserGroupRequestClickListener(this, user,v));
				builder.setNegativeButton("取消",
						new UserListToggleDialogListener(this , v));

				builder.show();

			} else {
				// Following needs no confirmation, so the request goes out at once.
				setGroupRequest(user, v);
			}
		} else {
			//先登录再来
			Intent intent = new Intent(mContext,
					LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			maf.startActivity(intent);
		}
	}

	/**
	 * 发送关注/取消关注请求
	 * @param user
	 * @param v
	 */
	final void setGroupRequest(final UserInfoModel user, final View v) {
		// A null user sends nothing; otherwise a new UserFollowTask runs with this adapter, the
		// user and the tapped view.
		if (user != null) {
			new UserFollowTask(this, user, v).myexec(new Void[0]);
		}
	}

}
