/*
 * Base adapter for lists of sound items, built on a shared `item_sound_v2` row whose views are
 * cached in a `ViewHolder` and filled by a subclass through `bindData`. Beyond row building it
 * offers actions that rows can call: open comments or the forward screen, like or unlike a track,
 * check whether a track is downloaded or current, toggle playback and show a long-press menu.
 * Liking runs through `LikeSyncTask`, which posts to the API off the main thread and then updates
 * the download store, the playing sound and a toast. A shared-preferences flag `isFirstLike` makes
 * the first like offer to sync to bound accounts, then is cleared.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.activity.comments.Send_CommentAct;
import com.ximalaya.ting.android.fragment.comments.CommentListFragment;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.Likeable;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.personal_setting.ThirdPartyUserInfo;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class BaseListSoundsAdapter<T> extends BaseAdapter{
	public Activity mContext;
	/**
	 * Captured once at construction and refreshed in `toLike`; `LikeSyncTask` reads this field
	 * rather than taking the user as a parameter.
	 */
	public LoginInfoModel loginInfoModel = UserInfoMannage.getInstance().getUser();
	public List<T> mData;
	protected LayoutInflater inflater;
	public Handler mHandler;
	
	public BaseListSoundsAdapter(Activity context, List<T> data) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
		this.mData = data;
	}
	
	public List<T> getData(){
		return mData;
	}

	public void setData(List<T> data) {
		this.mData = data;
	}
	
	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}
	@Override
	public T getItem(int position) {
		// Returns null only when the list itself is null; an out-of-range position still throws
		// from the list.
		return mData == null ? null : mData.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// `bindData` receives the row's tag cast to `ViewHolder`, so any override of
		// `buildItemView` must set that tag on the view it returns.
		convertView = buildItemView(position, convertView, parent);
		bindData(mData.get(position), (ViewHolder)convertView.getTag());
		return convertView;
	}

	protected View buildItemView(final int position, View convertView, ViewGroup parent){
		// Recycled rows keep the holder set when they were first inflated, so view lookups happen
		// once per row view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_sound_v2, parent, false);
			ViewHolder viewHolder = new ViewHolder();
			findViewsRef(convertView, viewHolder);
			convertView.setTag(viewHolder);
		}
		return convertView;
	}
	
	protected ViewHolder findViewsRef(View view, ViewHolder viewHolder){
		viewHolder.cover = (ImageView) view.findViewById(R.id.cover);
		viewHolder.title = (TextView) view.findViewById(R.id.sound_name);
		viewHolder.owner= (TextView) view.findViewById(R.id.username);
		viewHolder.btn = (ImageButton) view.findViewById(R.id.btn);
		viewHolder.createTime = (TextView) view.findViewById(R.id.dtime);
		viewHolder.playCount = (TextView) view.findViewById(R.id.playtimes_num);
		viewHolder.likeCount = (TextView) view.findViewById(R.id.likes_num);
		viewHolder.commentCount = (TextView) view.findViewById(R.id.comments_num);
		viewHolder.duration = (TextView) view.findViewById(R.id.alltime_num);
		viewHolder.origin = (TextView) view.findViewById(R.id.origin);
		viewHolder.playFlag = (ImageView) view.findViewById(R.id.play_icon);
		return viewHolder;
	}
	
	/**
	 * Does nothing unless the host activity is `MainTabActivity2`, since only that activity can
	 * push `CommentListFragment`.
	 */
	public void toComment(long shareId) {
		Bundle bundle = new Bundle();
		bundle.putString("trackId", shareId + "");
		bundle.putInt("flag", 1);
		if (mContext instanceof MainTabActivity2) {
			((MainTabActivity2) mContext).startFragment(
					CommentListFragment.class, bundle);
		}
	}

	public void toTransmit(long shareId, boolean isTranspond, TextView wi,
			final int item) {
		Intent intent = new Intent(mContext, Send_CommentAct.class);

		intent.putExtra("trackId", shareId + "");
		intent.putExtra("flag", 2);
		intent.putExtra("position", item);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 1 and the row position in the extras let the host activity's
		// `onActivityResult` tell which row the forward came from.
		mContext.startActivityForResult(intent, 1);
	}

	public void toLike(final long trackId, final boolean isLove,
			final TextView love, final TextView ex_love) {
		// Read before the user is refreshed; the flag stays true until `LikeSyncTask` calls
		// `saveFirstLike`.
		boolean isFirstLike = isFirstLike();
		loginInfoModel = UserInfoMannage.getInstance().getUser();

		if (loginInfoModel != null) {

			// The prompt appears only on the first like (not unlike) and only when the user has at
			// least one bound account; the dialog listeners then decide what to run.
			if (isFirstLike && !isLove) {
				if (loginInfoModel.bindStatus != null
						&& loginInfoModel.bindStatus.size() > 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mContext);
					builder.setTitle("提示").setMessage("赞就分享一下吧，点击同步，这条消息会同步分享到新浪/QQ微博/人人网。你也可以在分享设置里关闭同步开关哦！")
							.setPositiveButton("同步",
									new SoundPaidDialogListener(this, trackId,
											isLove, isFirstLike, love, ex_love))
							.setNegativeButton("不同步",
									new SoundFreeDialogListener(this, trackId,
											isLove, isFirstLike, love, ex_love));
					AlertDialog dialog = builder.create();
					dialog.show();
				} else {
					new LikeSyncTask().myexec(trackId, true, isLove,
							isFirstLike, love, ex_love);
				}
			} else {
				new LikeSyncTask().myexec(trackId, true, isLove, isFirstLike,
						love, ex_love);
			}
			// Icons switch right away, before the dialog is answered or the server replies;
			// `showResult` only toasts and does not revert them.
			doSomeThingAfterToLike(isLove, love, ex_love);
		}
	}

	private boolean isFirstLike() {
		// Defaults to true, so a fresh install treats the next like as the first.
		return SharedPreferencesUtil.getInstance(
				mContext.getApplicationContext()).getBoolean("isFirstLike",
				true);
	}
	
	private void saveFirstLike(){
		SharedPreferencesUtil.getInstance(
				mContext.getApplicationContext()).saveBoolean("isFirstLike", false);
	}

	public boolean isDownload(long trackId) {
		List<DownloadTask> downloadList = DownloadHandler.getInstance(
				mContext.getApplicationContext()).downloadList;

		// Linear scan of the download list by `trackId`; an empty or null list, or any exception
		// while iterating, gives false.
		if (downloadList != null && downloadList.size()>0) {
			boolean isDown = false;
			try {
				for (DownloadTask downloadTask : downloadList) {
					if (downloadTask.trackId==trackId) {
						isDown = true;
						break;
					}
				}
			} catch (Exception e) {

			}
			return isDown;
		}
		return false;
	}

	public boolean isPlaying(long trackId) {
		if (PlayListControl.getPlayListManager().getCurSound()!=null&&
				trackId == PlayListControl.getPlayListManager().getCurSound().trackId) {
			return true;
		}
		return false;
	}

	// 根据点赞前的状态切换按钮图标和文字
	private void doSomeThingAfterToLike(boolean isLove, TextView love,
			TextView ex_love) {
		// `isLove` is the state before the tap, so false means the track was just liked and gets
		// the liked icon plus the cancel label on `love`.
		if (!isLove) {
			ex_love.setCompoundDrawablesWithIntrinsicBounds(mContext
					.getResources().getDrawable(R.drawable.bg_myitem_islike),
					null, null, null);
			if (love != null) {
				love.setCompoundDrawablesWithIntrinsicBounds(mContext
						.getResources().getDrawable(
								R.drawable.expand_like_red_selector), null,
						null, null);
				love.setText("取消");
			}
		} else {
			if (love != null) {
				love.setCompoundDrawablesWithIntrinsicBounds(mContext
						.getResources().getDrawable(
								R.drawable.expand_like_gray_selector), null,
						null, null);
				love.setText("赞");
			}
			ex_love.setCompoundDrawablesWithIntrinsicBounds(mContext
					.getResources().getDrawable(R.drawable.bg_myitem_like),
					null, null, null);
		}
	}
	
	/**
	 * The positional parameters are read in `executeFavorite`; the background result is a string:
	 * "0" for success, the server message on failure, or empty when there was no response or an
	 * exception.
	 */
	class LikeSyncTask extends MyAsyncTask {
		TextView textView;
		TextView iconView;
		long trackId;
		boolean syncToBound;
		boolean wasFavorited;
		boolean needsSync;
		String resultMessage = "";
		String boundTypes = "";

		@Override
		protected Object doInBackground(Object... params) {
			return executeFavorite(params);
		}
		@Override
		protected void onPostExecute(Object result) {
			showResult((String) result);
		}

		protected String executeFavorite(Object... params) {
			// The order must match the `myexec` calls: trackId, sync flag, previous liked state,
			// first-like flag, then the two text views.
			trackId = (Long) params[0];
			syncToBound = (Boolean) params[1];
			wasFavorited = (Boolean) params[2];
			needsSync = (Boolean) params[3];
			textView = (TextView) params[4];
			iconView = (TextView) params[5];
			String result = "";
			try {
				if (loginInfoModel != null
						&& loginInfoModel.bindStatus != null) {
					List<ThirdPartyUserInfo> bindStatus = loginInfoModel.bindStatus;
					// 拼接boundTypes数据  
					if(syncToBound){
						for (ThirdPartyUserInfo thirdPartyUserInfo : bindStatus) {
							if(!thirdPartyUserInfo.isExpired()){
								if(thirdPartyUserInfo.getIdentity().equals("1")){
									if("".equals(boundTypes)){
										boundTypes = "tSina";
									}else{
										boundTypes = boundTypes+"tSina";
									}
								}else if(thirdPartyUserInfo.getIdentity().equals("2")){
									if("".equals(boundTypes)){
										boundTypes = "qzone";
									}else{
										boundTypes = boundTypes+"qzone";
									}
								}else if(thirdPartyUserInfo.getIdentity().equals("3")){
									if("".equals(boundTypes)){
										boundTypes = "renren";
									}else{
										boundTypes = boundTypes+"renren";
									}
								}
							}
						}
					}
					// Runs only for a first like, not an unlike: each bound account gets a
					// sync-setting POST, and the flag is cleared afterwards even if some posts
					// failed.
					if (needsSync && !wasFavorited) {
						for (int i = 0; i < bindStatus.size(); i++) {
							String syncUrl = ApiUtil.getApiHost() + "mobile/sync/"
									+ bindStatus.get(i).thirdpartyId + "/set";

							List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
							valuePairs.add(new BasicNameValuePair("type",
									"favorite"));
							valuePairs.add(new BasicNameValuePair("isChecked",
									String.valueOf(syncToBound)));

							String res = new HttpUtil(mContext
									.getApplicationContext()).executePost(
									syncUrl, valuePairs);
							if (res != null) {
								JSONObject jsonObject = JSON.parseObject(res);
								int ret = jsonObject.getInteger("ret");
								// Only a ret of 0 updates the cached binding, so the local state
								// follows what the server accepted.
								if (0 == ret) {
									bindStatus.get(i).setWebFavorite(
											syncToBound);
								}
							}
						}
						loginInfoModel.bindStatus = bindStatus;
						saveFirstLike();
					}
				}
				String passParameterUrl = "";
				// 被赞
				passParameterUrl = ApiUtil.getApiHost()+ "mobile/favorite/track";
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				valuePairs.add(new BasicNameValuePair("trackId", String
						.valueOf(trackId)));
				// Sends the opposite of the previous state, so the same endpoint both likes and
				// unlikes.
				valuePairs.add(new BasicNameValuePair("favorite", String
						.valueOf(!wasFavorited)));

				String res = new HttpUtil(mContext.getApplicationContext())
						.executePost(passParameterUrl, valuePairs);
				if (res != null) {
					JSONObject jsonObject = JSON.parseObject(res);
					int ret = jsonObject.getInteger("ret");
					if (0 == ret) {
						result = "0";
					} else {
						result = jsonObject.getString("msg");
					}
				}
			} catch (Exception e) {

			}
			return result;
		}

		protected void showResult(String result) {
			// The task can finish after the activity is closing; skipping here avoids touching a
			// dead context.
			if (mContext == null || mContext.isFinishing()) {
				return;
			}
			if ("0".equals(result)) {
				if (!wasFavorited) {
					resultMessage = "赞成功";
				} else {
					resultMessage = "取消赞成功";
				}

				DownloadHandler.getInstance(mContext.getApplicationContext())
						.updateFavorited(trackId, !wasFavorited, true);
				
				//更新界面
				LocalMediaService mp = LocalMediaService.getInstance();
				SoundInfo curSound = PlayListControl.getPlayListManager()
						.getCurSound();

				// The playing sound's count changes only when it is the liked track; the service
				// gets a small `SoundInfo` with just the id and the favorite fields. For example,
				// 12 likes before a like become 13.
				if (curSound!=null&&curSound.trackId == trackId&&mp!=null) {
					SoundInfo item = new SoundInfo();
					item.trackId = curSound.trackId;
					if (!wasFavorited) {
						curSound.is_favorited = true;
						curSound.favorites_counts++;
					}else{
						curSound.is_favorited = false;
						curSound.favorites_counts--;
					}
					item.is_favorited = curSound.is_favorited;
					item.favorites_counts = curSound.favorites_counts;
					mp.updateOnSoundInfoModified(
							PlayListControl.getPlayListManager().curIndex, item);
				}
			} else {
				// An empty result comes from a null response or a swallowed exception, so it is
				// shown as a connection failure.
				if ("".equals(result)) {
					resultMessage = "网络连接失败";
				} else {
					resultMessage = result;
				}

			}
			Toast.makeText(mContext.getApplicationContext(), resultMessage,
					Toast.LENGTH_SHORT).show();
		}

	}

	public void playSound(View v, int position, SoundInfo model, List<SoundInfo> list) {
		ImageView playIcon = (ImageView) v;

		LocalMediaService mediaService = LocalMediaService.getInstance();
		SoundInfo curPlaySound = PlayListControl.getPlayListManager()
				.getCurSound();
		// Nothing happens if the media service is not running or the model is null. With no
		// current sound, the list starts from `position`.
		if (mediaService != null && model != null) {
			if (curPlaySound == null) {
				PlayTools.gotoPlay(1, list, position, mContext,false);
				playIcon.setImageResource(R.drawable.flag_player_pause);
			} else {

				// State 0 always restarts from the list. States 1 and 3 pause, and state 2
				// resumes, only when a URL is loaded and the tapped track is the current one;
				// otherwise playback jumps to the tapped item without changing the icon.
				switch (mediaService.getPlayServiceState()) {
				case 0:

					PlayTools.gotoPlay(1, list, position, mContext,false);
					playIcon.setImageResource(R.drawable.flag_player_pause);
					break;
				case 1:
				case 3:

					if (!TextUtils.isEmpty(mediaService.getCurrentUrl())
							&& model.trackId == curPlaySound.trackId) {
						mediaService.pause();
						playIcon.setImageResource(R.drawable.flag_player_play);
					} else {
						PlayTools.gotoPlay(1, list, position, mContext,false);
					}
					break;
				case 2:

					if (!TextUtils.isEmpty(mediaService.getCurrentUrl())
							&& model.trackId == curPlaySound.trackId) {
						mediaService.start();
						playIcon.setImageResource(R.drawable.flag_player_pause);
					} else {
						PlayTools.gotoPlay(1, list, position, mContext,false);
					}

					break;
				default:
					break;
				}

			}

		}

	}

	public void handleItemLongClick(final Likeable model, final View v) {
		List<String> items = new ArrayList<String>();
		items.add("点赞");
		items.add("评论");
		items.add("取消");

		// The first entry flips to the unlike label for a liked model; `SoundLikeDialogListener`
		// receives the chosen index.
		if (model.isLiked()) {
			items.set(0, "取消点赞");
		}

		final String[] arrayList = items.toArray(new String[items.size()]);

		new AlertDialog.Builder(mContext).setTitle(R.string.select_need)
				.setItems(arrayList, new SoundLikeDialogListener(this, model, v))
				.create().show();
	}

	protected abstract void bindData(T data, ViewHolder viewHolder);
	
	public static class ViewHolder {
		public ImageView cover;
		public TextView title;
		public TextView owner;// 用户
		public TextView createTime;// 创建时间dtime
		public TextView playCount;
		public TextView likeCount;
		public TextView commentCount;
		public TextView duration; // 声音时长

		public TextView origin;// 声音来源

		public ImageButton btn;// 播放按钮、暂停、下一首等
		public ImageView playFlag;
		protected ViewHolder() {
		}
	}
}
