/*
 * Adapter for a list of FindFriendModel rows, backed by an Activity and reusing rows through a
 * holder tag. Each row shows one of three states: a profile when the entry holds real data, a
 * progress layout, or a plain intro line. The follow toggle gets one FollowClickListener per row.
 * For a following action, setGroup first requires a login. It then asks for confirmation before
 * unfollowing and otherwise sends the request through FollowRequestTask. close drops the Activity
 * and the list.
 */
package com.ximalaya.ting.android.adapter.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.personal_setting.FindFriendModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.RoundedImageView;

import java.util.List;

public class FindFriendSettingAdapter extends BaseAdapter {
	Activity act;
	public List<FindFriendModel> ffmList;
	/**
	 * The int argument is unused. ffmList stays null, so the list reads as empty until the public
	 * field is assigned.
	 */
	public FindFriendSettingAdapter(Activity act,int i){
		this.act = act;
	}
	public FindFriendSettingAdapter(Activity act,List<FindFriendModel> ffmList) {
		this.act = act;
		this.ffmList = ffmList;
	}
	
/**
 * After close, getCount returns 0 and getItem returns null because the list is gone.
 */
public void close(){
	act = null;
	ffmList = null;
}
	@Override
	public int getCount() {
		// A null list counts as empty rather than failing.
		return ffmList == null ? 0 : ffmList.size();
	}

	@Override
	public FindFriendModel getItem(int position) {
		return ffmList == null ? null : ffmList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FindFriendHolder holder;
		if(convertView == null){
			convertView = act.getLayoutInflater().inflate(R.layout.findfriend_item, null);
			holder = new FindFriendHolder();
			holder.followButton = (ToggleButton) convertView.findViewById(R.id.concern_btn);
			holder.fansText = (TextView) convertView.findViewById(R.id.fans_num);
			holder.progressLayout = convertView.findViewById(R.id.ll_progress_false);
			holder.contentLayout = convertView.findViewById(R.id.ll_tempId1);
			holder.describeText = (TextView) convertView.findViewById(R.id.personDescribe);
			holder.soundsText = (TextView) convertView.findViewById(R.id.sounds_num);
			holder.verifiedFlag = convertView.findViewById(R.id.station_flag);
			holder.stationImage = (RoundedImageView) convertView.findViewById(R.id.station_image);
			holder.stationName = (TextView) convertView.findViewById(R.id.station_name);
			holder.introText = (TextView) convertView.findViewById(R.id.txt_intro);
			// The listener is attached once, when the row is created. It is built with the adapter
			// rather than a row, and the row's data reaches the button later through the tag set
			// below.
			holder.followButton.setOnClickListener(new FollowClickListener(this));
			convertView.setTag(holder);  
		}else{  
			holder = (FindFriendHolder)convertView.getTag();  
		} 
		// Unlike getItem, this reads ffmList directly. A null entry skips all binding, so the row
		// keeps whatever a recycled view last showed.
		FindFriendModel findFriendData = ffmList.get(position);
		if(findFriendData != null){
			if(findFriendData.isRealData){
				// A real-data row hides the progress and intro views and shows the content layout.
				holder.progressLayout.setVisibility(View.GONE);
				holder.contentLayout.setVisibility(View.VISIBLE);
				holder.introText.setVisibility(View.GONE);
				// 显示图片的配置
				ImageManager2.from(act.getApplicationContext()).displayImage(holder.stationImage, findFriendData.smallLogo, R.drawable.image_default_01);
				holder.stationName.setText(findFriendData.nickname);
				holder.soundsText.setText("声音 "+StringUtil.getFriendlyNumStr(findFriendData.tracks));
				holder.fansText.setText("粉丝 "+StringUtil.getFriendlyNumStr(findFriendData.followers));
				// A blank description hides its line rather than showing empty text.
				if(Utilities.isBlank(findFriendData.personDescribe)){
					holder.describeText.setVisibility(View.GONE);
				}else{
					holder.describeText.setText(findFriendData.personDescribe);
					holder.describeText.setVisibility(View.VISIBLE);
				}
				holder.verifiedFlag.setVisibility(findFriendData.isVerified ? View.VISIBLE : View.GONE);
				holder.followButton.setChecked(findFriendData.isFollowed);
				// The row's position and holder are stored on the button's tag. This happens only
				// for real-data rows, since placeholders have no follow action.
				holder.position = position;
				holder.followButton.setTag(holder);
			}else{
				// A placeholder with a blank intro shows only the progress layout. With an intro
				// it shows only the intro text.
				if(Utilities.isBlank(findFriendData.intro)){
					holder.progressLayout.setVisibility(View.VISIBLE);
					holder.contentLayout.setVisibility(View.GONE);
					holder.introText.setVisibility(View.GONE);
				}else{
					holder.progressLayout.setVisibility(View.GONE);
					holder.contentLayout.setVisibility(View.GONE);
					holder.introText.setVisibility(View.VISIBLE);
					holder.introText.setText(findFriendData.intro);
				}
			}
		}
		
		return convertView;
	}
	
	/**
	 * The dialog builder is created lazily once per adapter, and its title and message are set
	 * only on that first creation.
	 */
	private AlertDialog.Builder builder;
	final void setGroup(FindFriendModel group,View viewparent){
		if(UserInfoMannage.hasLogined()){
			if(group.isFollowed){
				// 取消关注前先确认
				if(builder == null){
					builder = new AlertDialog.Builder(act);
					builder.setTitle("提示:");
					builder.setMessage("是否取消关注？");
				}
				// Both buttons are rebound on every call so the dialog acts on the current group
				// and view, not the ones from an earlier prompt.
				builder.setPositiveButton("确定", new UnfollowConfirmListener(this, group, viewparent));
				builder.setNegativeButton("取消", new UnfollowCancelListener(this, viewparent));
				builder.show();
			}else{
				// A follow needs no confirmation and goes straight to the request.
				setGroupRequest(group,viewparent);
			}
		}else{
			// Without a login the user is sent to LoginActivity. FLAG_ACTIVITY_SINGLE_TOP reuses
			// that activity if it is already on top instead of stacking another.
			Intent intent = new Intent(act,LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			act.startActivity(intent);
		}
	}
	final void setGroupRequest(FindFriendModel group,View viewparent){
		// The request task receives the adapter, the model and the view, and is started with
		// myexec.
		new FollowRequestTask(this, group, viewparent).myexec();
	}
	
	static class FindFriendHolder{
		TextView fansText;
		ToggleButton followButton;
		View verifiedFlag;
		TextView soundsText;
		RoundedImageView stationImage;
		TextView stationName;
		View progressLayout;
		View contentLayout;
		TextView describeText;
		TextView introText;
		/**
		 * The row index, set only when a real-data row is bound.
		 */
		int position;
	}
	
	
}
