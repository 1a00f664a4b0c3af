/*
 * Binds a list of Broadcaster records to cells that show a cover, nickname, description, track and
 * follower counts and a follow toggle. getView inflates and sizes a cell only when no recycled
 * view is given, keeps its views in a holder, and stores the row position on the toggle. onClick
 * reads that position back to find the item and hands it to setGroup. setGroup sends users who are
 * not logged in to the login screen, asks for confirmation through a shared dialog builder before
 * an unfollow, and otherwise starts the follow task at once. The context must be an Activity
 * because the cell sizing casts it.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

public class FindingsBroadcasterAdapter extends BaseAdapter implements View.OnClickListener {
	private List<Broadcaster> list;
	Context mContext;
	ProgressBar progressBar;
	private AlertDialog.Builder builder;
	
	public FindingsBroadcasterAdapter(Context mContext, List<Broadcaster> list, ProgressBar progressBar) {
		super();
		this.list = list;
		this.mContext = mContext;
		this.progressBar = progressBar;
	}

	@Override
	public int getCount() {
		return list.size();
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
		// Views are inflated and sized only for a new cell; a recycled convertView already carries
		// its holder as its tag.
		BroadcasterViewHolder holder = null;
		if(convertView == null){
			holder = new BroadcasterViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_broadcaster, parent, false);
			holder.clickBg = (RelativeLayout) convertView.findViewById(R.id.click_bg);
			holder.cover = (ImageView) convertView.findViewById(R.id.album_cover);
			holder.description = (TextView) convertView.findViewById(R.id.album_name);
			holder.nickname = (TextView) convertView.findViewById(R.id.album_author);
			holder.tracksCount = (TextView) convertView.findViewById(R.id.sound_time_tv);
			holder.followersCount = (TextView) convertView.findViewById(R.id.people_icon_tv);
			holder.followButton = (ToggleButton) convertView.findViewById(R.id.follow_toggle_button);
			
			ViewGroup.LayoutParams lp = holder.cover.getLayoutParams();
			// Takes three 10dp gaps off the screen width, halves the rest and adds 2px. For a
			// 1080px screen where 10dp is 30px, this gives (1080 - 90) / 2 + 2 = 497.
			int width = (ToolUtil.getScreenWidth((Activity)mContext) - ToolUtil.dp2px(mContext, 10) * 3) / 2 + 2;
			lp.width = width;
			// The cover is 3dp taller than it is wide, so 497 + 9 = 506 in the same example.
			lp.height = width + ToolUtil.dp2px(mContext, 3);
			holder.cover.setLayoutParams(lp);
			lp = holder.clickBg.getLayoutParams();
			lp.width = width + 2;
			// The clickable background spans the cover plus a 45dp text area, 3dp and 1px. With
			// the example numbers that is 497 + 135 + 9 + 1 = 642 high and 499 wide.
			lp.height = width + ToolUtil.dp2px(mContext, 45) + ToolUtil.dp2px(mContext, 3) + 1;
			holder.clickBg.setLayoutParams(lp);
			
			// One adapter-wide listener serves every toggle; it tells rows apart by the position
			// tag set further down.
			holder.followButton.setOnClickListener(this);
			convertView.setTag(holder);
		}else{
			holder = (BroadcasterViewHolder) convertView.getTag();
		}
		Broadcaster item = (Broadcaster)getItem(position);
		// String concatenation turns the numeric counts into text, and a null field shows as the
		// text "null".
		holder.nickname.setText(item.nickname+"");
		holder.description.setText(item.personDescribe+"");
		holder.tracksCount.setText(item.tracks_counts+"");
		holder.followersCount.setText(item.followers_counts+"");
		holder.followButton.setChecked(item.is_follow);
		ImageManager2.from(mContext).displayImage(holder.cover, item.user_cover_path_290, R.drawable.image_default_album_s);
		// Recycled cells move between rows, so the tag is reset on every bind; otherwise a click
		// would act on the row the cell showed before.
		holder.followButton.setTag(position);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer set in getView, read back through its string form.
		int position = Integer.parseInt(v.getTag().toString());
		Broadcaster item = list.get(position);
		
		switch (v.getId()) {
		case R.id.follow_toggle_button:
			setGroup(item,v);
			break;
		}
	}
	
	private void setGroup(Broadcaster item,View v){
		// When the user is not logged in, the toggle has already flipped from the click, so it is
		// set back to unchecked before the login screen opens.
		if(UserInfoMannage.hasLogined()){
    		if(item.is_follow){
    			// Title and message are set only once. Both buttons are replaced on every click so
    			// that their listeners point at the current item and view.
    			if(builder==null){
	    			builder = new AlertDialog.Builder(mContext);
	    			builder.setTitle("提示:");
	    			builder.setMessage("是否取消关注？");
    			}
    			builder.setPositiveButton("确定", new BroadcasterFollowDialogListener(this, item, v));
    			builder.setNegativeButton("取消", new BroadcasterToggleDialogListener(this, v));
    			builder.show();
    		}else{
    			setGroupRequest(item, v);
    		}
    	}else{
    		((ToggleButton)v).setChecked(false);
    		Intent intent = new Intent(mContext, LoginActivity.class);
        	intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        	mContext.startActivity(intent);
    	}
	}
	
	/**
	 * 联网访问,完成关注
	 */
	final void setGroupRequest(Broadcaster item,View v){
    	// Starts BroadcasterFollowTask with this adapter, the item and the clicked view.
    	BroadcasterFollowTask task = new BroadcasterFollowTask(this, item, v);
    	task.myexec(new Void[0]);
	}

	/**
	 * Caches the cell's views so that binding does not repeat findViewById; it is stored as the
	 * cell's tag.
	 */
	private static class BroadcasterViewHolder {
		ImageView cover;
		TextView description;
		TextView nickname;
		RelativeLayout clickBg;
		TextView tracksCount;
		TextView followersCount;
		ToggleButton followButton;
	}
}
