/*
 * Binds a feed collection (MsgFeedCollection) to list rows: getView reads each BaseFeedModel by
 * position and fills a recycled row through the Careone_commentHolder view holder, picking the
 * layout by the feed's type code ("ff", "ft", "fc" or "fl"). A row can expand to show child rows
 * in its ll_childs container. The positions of expanded rows live in showList as decimal strings,
 * and getView and onArrowImgClick both rebuild the children from the same feed's child list.
 * lastLoadPos and lastLoadView let getView skip rebinding a row it has just bound, and
 * notifyDataSetChanged resets that shortcut. Click listeners are built with the adapter itself,
 * and the adapter keeps package-visible helpers for playing, downloading and following.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.feed.BaseFeedModel;
import com.ximalaya.ting.android.model.feed.ChildFeedModel;
import com.ximalaya.ting.android.model.feed.MsgFeedCollection;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.TimeHelper;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.util.List;

public class NewThingsAdapter extends BaseAdapter {
	/**
	 * Positions of expanded rows, stored as strings (position 3 is "3"). While this is null, no
	 * row counts as expanded.
	 */
	public   List<String> showList;//这里就是自己做一个用于存放的List
	ProgressBar progressBar;
	private Context appContext;
	public Activity activity;
	private MsgFeedCollection mfc;
	/**
	 * Position bound by the last full getView pass. -1 matches no position, so the next call
	 * always rebinds.
	 */
	private int lastLoadPos = -1;
	/**
	 * Row view returned by the last full getView pass. getView's shortcut also requires this to be
	 * the same object as convertView.
	 */
	private View lastLoadView;
	/**
	 * Viewer's user id. setLikeSomeOneChilds compares it with each child's toUid to hide the
	 * follow toggle on the viewer's own entry.
	 */
	private long uid;
	private String token;
	/**
	 * Dialog builder, created on the first unfollow prompt and reused after that. The buttons are
	 * set again on each prompt.
	 */
	private AlertDialog.Builder builder;

	/**
	 * All inflation and image loading go through the application context. The activity is kept for
	 * dialogs, navigation and playback.
	 */
	public NewThingsAdapter(ProgressBar progressBar,Activity activity, MsgFeedCollection mfc, long uid,
			String token) {
		super();
		this.mfc = mfc;
		this.appContext = activity.getApplicationContext();
		this.uid = uid;
		this.token = token;
		this.activity = activity;
		this.progressBar=progressBar;
	}
	
	/**
	 * Sets showList to null after emptying it, so every row reads as collapsed until a new list is
	 * assigned.
	 */
	public void clearShowList(){
		if(null!=showList){
			showList.clear();
			showList=null;
		}
		
	}

	public MsgFeedCollection getMfc() {
		return mfc;
	}

	public void setMfc(MsgFeedCollection mfc) {
		this.mfc = mfc;
	}

	/**
	 * Returns 0 when either the collection or its feed list is null, so an adapter without data
	 * shows an empty list.
	 */
	@Override
	public int getCount() {
		if (mfc != null && mfc.getBaseFeedList() != null) {
			return mfc.getBaseFeedList().size();
		}
		return 0;
	}


	@Override
	public BaseFeedModel getItem(int position) {
		if (mfc != null && mfc.getBaseFeedList() != null) {
			return mfc.getBaseFeedList().get(position-1);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Resets lastLoadPos before the views refresh. Without this, getView's shortcut could hand
	 * back a row still showing the old data for the same position.
	 */
	@Override
	public void notifyDataSetChanged() {
		lastLoadPos = -1;
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Returns the recycled row untouched when the same position is asked for twice in a row
		// with the same row and no data change in between, skipping a full rebind.
		if (position==lastLoadPos&&null!=convertView&&convertView==lastLoadView) {
			return convertView;
		}
		// The position is recorded before binding. lastLoadView is only set at the end, so the
		// shortcut applies only after a full pass.
		lastLoadPos=position;
		// getView indexes the feed list with the position as given, and this list is the same one
		// getCount sizes.
		final BaseFeedModel model = mfc.getBaseFeedList().get(position);
		Careone_commentHolder mholder;
		// A fresh row is inflated and its holder filled only when there is no recycled view.
		// Either way the holder is read back from the tag just below.
		if (convertView == null) {
			mholder = new Careone_commentHolder();
			convertView=LayoutInflater.from(appContext).inflate(R.layout.msg_careone_comment, null);
			mholder.tb_careone_arrow = (ToggleButton) convertView.findViewById(R.id.tb_careone_arrow);
			mholder.img_care1 = (ImageView) convertView.findViewById(R.id.img_care1);
			mholder.img_care2 = (ImageView) convertView.findViewById(R.id.img_care2);
			mholder.img_care3 = (ImageView) convertView.findViewById(R.id.img_care3);
			mholder.img_care4 = (ImageView) convertView.findViewById(R.id.img_care4);
			mholder.ll_careHeads = convertView.findViewById(R.id.ll_care_heads);
			mholder.ll_care_tags = convertView.findViewById(R.id.ll_care_tags);
			mholder.ll_childs = (LinearLayout) convertView.findViewById(R.id.ll_childs);
			mholder.ll_childs.setTag("childs");
			mholder.ll_progress_false = convertView.findViewById(R.id.ll_progress_false);
			mholder.ll_true = convertView.findViewById(R.id.ll_true);
			mholder.msg_careone_head = (ImageView) convertView.findViewById(R.id.msg_careone_head);
			mholder.txt_careone_count = (TextView) convertView.findViewById(R.id.txt_careone_count);
			mholder.txt_careone_describe = (TextView) convertView.findViewById(R.id.txt_careone_describe);
			mholder.txt_careone_time= (TextView) convertView.findViewById(R.id.txt_careone_time);
			mholder.txt_careone_username = (TextView) convertView.findViewById(R.id.txt_careone_username);
			mholder.txt_comment = (TextView) convertView.findViewById(R.id.txt_comment);
			convertView.setTag(mholder);
		}
		mholder = (Careone_commentHolder) convertView.getTag();
		//如果flag==true  数据加载完成隐藏进度条
		if(model.flag){
			mholder.ll_childs.setVisibility(View.GONE);
			mholder.ll_progress_false.setVisibility(View.GONE);
			mholder.ll_true.setVisibility(View.VISIBLE);
			//判断是否点击
			if (null!=showList) {
				// Expanded state is keyed by the position string. For example, position 2 is
				// expanded only if showList holds "2"; the arrow's checked state follows it.
				if (showList.contains(""+position)) {
					//ll_childs可见
					mholder.ll_childs.setVisibility(View.VISIBLE);
					mholder.tb_careone_arrow.setChecked(true);
				}else{
					mholder.ll_childs.setVisibility(View.GONE);
					mholder.tb_careone_arrow.setChecked(false);
				}
			}else{
				mholder.ll_childs.setVisibility(View.GONE);
				mholder.tb_careone_arrow.setChecked(false);
			}
			final String type=model.getType();
			ImageManager2.from(appContext).displayImage(mholder.msg_careone_head, model.imagePath, R.drawable.image_default_01);
			mholder.txt_careone_username.setText(model.getNickName());
			// Number of children, or 0 when the child list is null. Every type below uses this
			// count, and "ft" caps it.
			int count = model.getChildFeedList() == null ? 0 : model.getChildFeedList().size();
			mholder.txt_careone_time.setText(TimeHelper.CountTime(""+model.getChildFeedList().get(0).getCreatedAt()));
			// A new arrow listener is built on every bind, carrying this adapter, the current
			// position and this row's child container. This keeps a recycled row from acting for
			// its old position.
			mholder.tb_careone_arrow.setOnClickListener(new ArrowToggleClickListener(this,position).with(mholder.ll_childs));//滚动箭头点击事件
			
			
			
			//避免复用错乱
			mholder.ll_childs.removeAllViews();
			// Tag feeds ("ft") show the tag strip instead of the expand arrow. All other types
			// show the arrow and hide the tags.
			if (!type.equals("ft")) {
				mholder.tb_careone_arrow.setVisibility(View.VISIBLE);
				mholder.ll_care_tags.setVisibility(View.GONE);
				
			}else {
				mholder.tb_careone_arrow.setVisibility(View.GONE);
				mholder.ll_care_tags.setVisibility(View.VISIBLE);
				
			}
			
			// People feed: one avatar slot per child, up to four, plus the person list when the
			// row is expanded.
			if (type.equals("ff")){
				mholder.txt_careone_count.setText("关注了" + count + "个人");
				mholder.ll_careHeads.setVisibility(View.VISIBLE);
				mholder.txt_comment.setVisibility(View.GONE);
				mholder.txt_careone_describe.setVisibility(View.GONE);
				for (int i = 0; i < count; i++) {
					ChildFeedModel child = model.getChildFeedList().get(i);
					// Each pass widens the visible avatar slots to i+1. With 2 children, the last
					// call (i=1) leaves slots 1 and 2 shown and 3 and 4 hidden. From the fifth
					// child on, the default case keeps all four slots shown.
					setSomeImgViewShowOrGone(mholder,i);
					switch (i) {
					case 0:
						ImageManager2.from(appContext).displayImage(mholder.img_care1, child.getToImage(), R.drawable.image_default_01);
						break;
					case 1:
						ImageManager2.from(appContext).displayImage(mholder.img_care2, child.getToImage(), R.drawable.image_default_01);
						break;
					case 2:
						ImageManager2.from(appContext).displayImage(mholder.img_care3, child.getToImage(), R.drawable.image_default_01);
						break;
					case 3:
						ImageManager2.from(appContext).displayImage(mholder.img_care4, child.getToImage(), R.drawable.image_default_01);
						break;

					default:
						break;
					}
					// This runs once per child of the loop. setLikeSomeOneChilds empties ll_childs
					// first, so repeated calls leave a single set of person rows.
					if (null!=showList) {
						if (showList.contains(""+position)) {
							setLikeSomeOneChilds(model, position,mholder.ll_childs);
						}
					}
					
					

					
				}
			} else if (type.equals("ft")) {
				mholder.txt_careone_count.setText("感兴趣了" + count + "个标签");
				mholder.ll_careHeads.setVisibility(View.GONE);
				mholder.txt_comment.setVisibility(View.GONE);
				mholder.txt_careone_describe.setVisibility(View.GONE);
				// A tag feed writes up to three tags from its children.
				if (count > 3) {
					count = 3;
				}
				// The three tag views are looked up by id inside ll_care_tags. With the cap, 5
				// children fill tag_1 to tag_3, and 2 children fill only tag_1 and tag_2.
				for (int i = 0; i < count; i++) {
					ChildFeedModel child = model.getChildFeedList().get(i);
					switch (i) {
					case 0:
						((TextView) mholder.ll_care_tags.findViewById(R.id.tag_1)).setText(child.getTagName());
						break;
					case 1:
						((TextView) mholder.ll_care_tags.findViewById(R.id.tag_2)).setText(child.getTagName());
						break;
					case 2:
						((TextView) mholder.ll_care_tags.findViewById(R.id.tag_3)).setText(child.getTagName());
						break;
					default:
						break;
					}

				}

			} else if (type.equals("fc")) {
				// Comment feed: only the first child is shown. Its sound row is added to ll_childs
				// on every bind, whatever the expanded state.
				ChildFeedModel child = model.getChildFeedList().get(0);
				mholder.txt_careone_count.setText(Html.fromHtml("评论了"
						+"<font color='#2ab5db'>"+ child.getToNickName()+"</font>"+"的声音"));
				mholder.txt_comment.setText(child.getContent());
				mholder.txt_careone_describe.setText(child.getTitle());
				mholder.ll_careHeads.setVisibility(View.GONE);
				mholder.txt_comment.setVisibility(View.VISIBLE);
				mholder.txt_careone_describe.setVisibility(View.VISIBLE);
				// Inflated without a parent. Only the addView at the end of this branch attaches
				// it to the row.
				View ll_sound= LayoutInflater.from(appContext).inflate(R.layout.child_sound, null);
				
				ImageView img_child_sound_head= (ImageView) ll_sound.findViewById(R.id.img_child_sound_head);
				TextView txt_cai_or_yuan= (TextView) ll_sound.findViewById(R.id.txt_cai_or_yuan);
				// Source "1" and "2" each get their own coloured label. A blank or other value
				// leaves the label's text as inflated.
				if (Utilities.isNotBlank(child.getUserSource())) {
					if (child.getUserSource().equals("1")) {
						txt_cai_or_yuan.setText(Html.fromHtml("<font color='#f18152'>原创</font>"));
					} else if (child.getUserSource().equals("2")) {
						txt_cai_or_yuan.setText(Html.fromHtml("<font color='#78b680'>采集</font>"));
					}
				}
				ImageManager2.from(appContext).displayImage(img_child_sound_head, child.getMtImagePath(), R.drawable.image_default_01);
				((TextView)ll_sound.findViewById(R.id.txt_child_sound_username)).setText(child.getToNickName());
				((TextView)ll_sound.findViewById(R.id.txt_child_sound_time)).setText(TimeHelper.CountTime(""+child.getCreatedAt()));
				((TextView)ll_sound.findViewById(R.id.txt_child_sound_describe)).setText(child.getTitle());
				TextView tv_playTime=((TextView)ll_sound.findViewById(R.id.txt_playTime));
				// Counts of zero hide their view rather than show "0". The same rule applies to
				// likes and comments below.
				if (child.getPlaytimes()==0) {
					tv_playTime.setVisibility(View.GONE);
				}else {
					tv_playTime.setVisibility(View.VISIBLE);
					tv_playTime.setText(StringUtil.getFriendlyNumStr(child.getPlaytimes()));
				}
				TextView txt_careCount= (TextView)ll_sound.findViewById(R.id.txt_careCount);
				if (child.getLikes()==0) {
					txt_careCount.setVisibility(View.GONE);
				} else {
					txt_careCount.setVisibility(View.VISIBLE);
					txt_careCount.setText(StringUtil.getFriendlyNumStr(child.getLikes()));
				}
				TextView txt_commentCount= (TextView)ll_sound.findViewById(R.id.txt_commentCount);
				if (child.getComments()==0) {
					txt_commentCount.setVisibility(View.GONE);
				} else {
					txt_commentCount.setVisibility(View.VISIBLE);
					txt_commentCount.setText(StringUtil.getFriendlyNumStr(child.getComments()));
				}
				TextView txt_duration= (TextView)ll_sound.findViewById(R.id.txt_duration);
				// Duration is checked for null before it is compared with 0.0. Either case hides
				// the duration text.
				if (null==child.getDuration()||
					0.0 == child.getDuration()) {
					txt_duration.setVisibility(View.GONE);
				}else {
					txt_duration.setVisibility(View.VISIBLE);
					txt_duration.setText(TimeHelper.secondToMinute(""+child.getDuration()));
				}
				// The download button and the whole sound row get separate listeners. The row's
				// listener carries the parent feed model, not the child.
				ll_sound.findViewById(R.id.img_do_download).setOnClickListener(new DownloadClickListener2(this, child));//下载箭头点击事件
				ll_sound.setOnClickListener(new SoundItemClickListener(this,model));
				mholder.ll_childs.addView(ll_sound);
			
			} else if (type.equals("fl")) {
				// Likes feed: the header shows the count and the first child's title. The full
				// sound list is added only when the row is expanded.
				mholder.txt_careone_count.setText("喜欢了" + count + "个声音");
				mholder.ll_careHeads.setVisibility(View.GONE);
				mholder.txt_comment.setVisibility(View.GONE);
				mholder.txt_careone_describe.setVisibility(View.VISIBLE);
				ChildFeedModel child = model.getChildFeedList().get(0);
				mholder.txt_comment.setText(child.getContent());
				mholder.txt_careone_describe.setText(child.getTitle());
				
				// ll_childs was already emptied above, so setLikeSoundsChilds adds to an empty
				// container here.
				if (null!=showList) {
					if (showList.contains(""+position)) {
						setLikeSoundsChilds(model, position,mholder.ll_childs);
					}
				}
				
			}
		
			
			
			
			
		}
//如果flag==false  数据没有加载完成显示进度条
		else{
			// Feeds whose flag is false show only the progress area, and none of the row fields
			// are rebound.
			mholder.ll_true.setVisibility(View.GONE);
			mholder.ll_progress_false.setVisibility(View.VISIBLE);
		}

		
		// Stored last so the shortcut at the top only matches a row that finished a full bind.
		lastLoadView=convertView;
		return convertView;
	}


	/**
	 * Builds one sound row per child and appends it to ll_childs without clearing the container
	 * first. A null child list adds nothing.
	 */
	private void setLikeSoundsChilds(final  BaseFeedModel m,final int position,LinearLayout ll_childs) {
		List<ChildFeedModel> childFeedList = m.getChildFeedList();
		int count = childFeedList == null ? 0 : childFeedList.size();
		for (int i = 0; i < count; i++) {
			ChildFeedModel child = m.getChildFeedList().get(i);
			View ll_sound= LayoutInflater.from(appContext).inflate(R.layout.child_sound, null);
			ImageView img_child_sound_head= (ImageView) ll_sound.findViewById(R.id.img_child_sound_head);
			ImageManager2.from(appContext).displayImage(img_child_sound_head, child.getMtImagePath(), R.drawable.image_default_01);
			TextView txt_cai_or_yuan= (TextView) ll_sound.findViewById(R.id.txt_cai_or_yuan);
			if (Utilities.isNotBlank(child.getUserSource())) {
				if (child.getUserSource().equals("1")) {
					txt_cai_or_yuan.setText(Html.fromHtml("<font color='#f18152'>原创</font>"));
				} else if (child.getUserSource().equals("2")) {
					txt_cai_or_yuan.setText(Html.fromHtml("<font color='#78b680'>采集</font>"));
				}
			}
			((TextView)ll_sound.findViewById(R.id.txt_child_sound_username)).setText(child.getToNickName());
			((TextView)ll_sound.findViewById(R.id.txt_child_sound_time)).setText(TimeHelper.CountTime(""+child.getCreatedAt()));
			((TextView)ll_sound.findViewById(R.id.txt_child_sound_describe)).setText(child.getTitle());
			TextView tv_playTime=((TextView)ll_sound.findViewById(R.id.txt_playTime));
			if (child.getPlaytimes()==0) {
				tv_playTime.setVisibility(View.GONE);
			}else {
				tv_playTime.setVisibility(View.VISIBLE);
				tv_playTime.setText(StringUtil.getFriendlyNumStr(child.getPlaytimes()));
			}
			TextView txt_careCount= (TextView)ll_sound.findViewById(R.id.txt_careCount);
			if (child.getLikes()==0) {
				txt_careCount.setVisibility(View.GONE);
			} else {
				txt_careCount.setVisibility(View.VISIBLE);
				txt_careCount.setText(StringUtil.getFriendlyNumStr(child.getLikes()));
			}
			TextView txt_commentCount= (TextView)ll_sound.findViewById(R.id.txt_commentCount);
			if (child.getComments()==0) {
				txt_commentCount.setVisibility(View.GONE);
			} else {
				txt_commentCount.setVisibility(View.VISIBLE);
				txt_commentCount.setText(StringUtil.getFriendlyNumStr(child.getComments()));
			}
			TextView txt_duration= (TextView)ll_sound.findViewById(R.id.txt_duration);
			if (null==child.getDuration()||
				0.0 == child.getDuration()) {
				txt_duration.setVisibility(View.GONE);
			}else {
				txt_duration.setVisibility(View.VISIBLE);
				txt_duration.setText(TimeHelper.secondToMinute(""+child.getDuration()));
			}
			//下载箭头点击事件
			ll_sound.findViewById(R.id.img_do_download).setOnClickListener(new ChildSoundDownloadClickListener(this, child));
			// The row listener gets the parent feed and the child's index i, so a click can
			// address that child inside the feed's sound list.
			ll_sound.setOnClickListener(new ChildSoundItemClickListener(this, m, i));
			ll_childs.addView(ll_sound);
			
		}
	}
	/**
	 * Replaces ll_childs' contents with one person row per child. The container is emptied first,
	 * so repeated calls do not stack rows.
	 */
	private void setLikeSomeOneChilds(final  BaseFeedModel m,int position,LinearLayout ll_childs) {
		ll_childs.removeAllViews();
		List<ChildFeedModel> childFeedList = m.getChildFeedList();
		int count = childFeedList == null ? 0 : childFeedList.size();
		for (int i = 0; i < count; i++) {
			final ChildFeedModel child = childFeedList.get(i);
			View ll_person= LayoutInflater.from(appContext).inflate(R.layout.child_person, null);
			ImageView img_child_person_head= (ImageView) ll_person.findViewById(R.id.img_child_person_head);
			final ToggleButton concern_btn =(ToggleButton) ll_person.findViewById(R.id.concern_btn);
			// The follow toggle is hidden on the viewer's own entry. Otherwise its checked state
			// and tag are both taken from the child's isFollowed string, which must equal "true"
			// to count as followed.
			if (uid==child.toUid) {
				concern_btn.setVisibility(View.GONE);
			}else{
				concern_btn.setVisibility(View.VISIBLE);
				if (child.getIsFollowed().equals("true")) {
					concern_btn.setChecked(true);
					concern_btn.setTag("true");
				}else{
					concern_btn.setChecked(false) ;
					concern_btn.setTag("false");
				}
					
			}
			// The listener is attached even when the toggle is hidden. It gets this adapter and
			// the child model.
			concern_btn.setOnClickListener(new FollowButtonClickListener(this, child));
			ImageManager2.from(appContext).displayImage(img_child_person_head, child.toImage, -1);
			ImageView img_vip= (ImageView) ll_person.findViewById(R.id.img_vip);
			if (child.getIsVerified().equals("true")) {
				img_vip.setVisibility(View.VISIBLE);
			}else {
				img_vip.setVisibility(View.GONE);
			}

			((TextView)ll_person.findViewById(R.id.txt_child_person_username)).setText(child.getToNickName());
			((TextView)ll_person.findViewById(R.id.txt_child_person_sound_fans))
				.setText("声音  "+StringUtil.getFriendlyNumStr(child.getTracks())+"  粉丝  "
					+StringUtil.getFriendlyNumStr(child.getFollowers()));
			ll_person.setOnClickListener(new PersonItemClickListener(this, child));
			ll_childs.addView(ll_person);
		}
	}
	

	/**
	 * Sets the avatar slots so that slots 0 to i are visible and the rest hidden. Values above 3
	 * change nothing.
	 */
	private void setSomeImgViewShowOrGone(Careone_commentHolder holder,int i) {
		switch (i) {
		case 0:
			holder.img_care1.setVisibility(View.VISIBLE);
			holder.img_care2.setVisibility(View.GONE);
			holder.img_care3.setVisibility(View.GONE);
			holder.img_care4.setVisibility(View.GONE);
			break;

		case 1:
			holder.img_care1.setVisibility(View.VISIBLE);
			holder.img_care2.setVisibility(View.VISIBLE);
			holder.img_care3.setVisibility(View.GONE);
			holder.img_care4.setVisibility(View.GONE);
			break;
		case 2:
			holder.img_care1.setVisibility(View.VISIBLE);
			holder.img_care2.setVisibility(View.VISIBLE);
			holder.img_care3.setVisibility(View.VISIBLE);
			holder.img_care4.setVisibility(View.GONE);
			break;
		case 3:
			holder.img_care1.setVisibility(View.VISIBLE);
			holder.img_care2.setVisibility(View.VISIBLE);
			holder.img_care3.setVisibility(View.VISIBLE);
			holder.img_care4.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
		/**
		 * View holder cached in each row's tag, so findViewById runs only once per inflated row.
		 */
		public static class Careone_commentHolder {
			public TextView txt_careone_username;
			public TextView txt_careone_time;
			public TextView txt_careone_describe;
			public TextView txt_comment;
			public TextView txt_careone_count;
			public LinearLayout ll_childs;
			public View ll_progress_false;
			public View ll_true;
			public ImageView msg_careone_head;
			public View ll_careHeads;
			public View ll_care_tags;
			public ImageView img_care1;
			public ImageView img_care2;
			public ImageView img_care3;
			public ImageView img_care4;
			
			public ToggleButton tb_careone_arrow;
		}



	/**
	 * 滚动箭头 点击事件处理
	 * @param position
	 */
	public void onArrowImgClick(int position,LinearLayout ll_childs){
		//如果滚动激活，为了随着数据能改变 需要将数据设置出来
		BaseFeedModel baseFeedModel=mfc.getBaseFeedList().get(position);
		// Only people and likes feeds get child rows here. Any other type leaves ll_childs
		// unchanged.
		if (baseFeedModel.getType().equals("ff")) {
			setLikeSomeOneChilds(baseFeedModel,position,ll_childs);
		}else if(baseFeedModel.getType().equals("fl")){
			setLikeSoundsChilds(baseFeedModel, position,ll_childs);
		}
		


	}


	/**
	 * 点击播放
	 * @param bfm
	 * @param p
	 */
	final void goPlaySound(BaseFeedModel bfm,int p) {
		// Turns the whole feed into a sound list and starts playback at index p of that list.
		PlayTools.gotoPlay(7, ModelHelper.baseFeedToSoundInfoList(bfm), p, activity);
	}
	
	final void goDownLoad(ChildFeedModel model) {
		DownloadTask task = new DownloadTask(model);
		//加入下载
		if(task!=null){
			// The shared downloader instance is used for one download, and release is called on it
			// right after.
			DownLoadTools download=DownLoadTools.getInstance();
			download.goDownload(task, appContext);
			download.release();
			
		}
		
	}

	/**
	 * A user who is not logged in is sent to the login screen, and the follow state is left
	 * unchanged. A logged-in user who already follows gets a confirmation dialog; otherwise the
	 * follow request is sent at once.
	 */
	final void setGroup(ChildFeedModel model,View view) {
		if (UserInfoMannage.hasLogined()) {
			if (ToolUtil.isTrue(model.isFollowed)) {
				// Title and message are set only when the builder is first created, since they
				// never change.
				if (builder == null) {
					builder = new AlertDialog.Builder(activity);
					builder.setTitle("提示:");
					builder.setMessage("是否取消关注？");
				}
				// Both buttons are replaced on every call, so the reused builder always acts on
				// the current model and view.
				builder.setPositiveButton("确定",new FollowCancelConfirmListener(this, model, view));
				builder.setNegativeButton("取消",new FollowCancelDismissListener(this, view));
				builder.show();
			}else{
				setGroupRequest(model, view);
			}
		}else{
			Intent intent=new Intent(activity, LoginActivity.class);
			// Marked single-top, so the launch reuses a login screen already at the top of the
			// task.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(intent);
		}
	}

	//关注请求
	final void setGroupRequest(ChildFeedModel model,View view){
		// A null model sends nothing. Otherwise a request task is built with the model and its
		// view and then run.
		if(model!=null){
			FollowRequestTask followRequestTask = new FollowRequestTask(this, model, view);
			followRequestTask.myexec();
		}
	}


	
}
