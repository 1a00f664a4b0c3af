/*
 * Lists the user's own recordings as item_my_sound rows and handles deleting and downloading them.
 * getView binds each RecordingModel: times, source label, counts, play state and cover, plus a
 * relay header for opType 2 rows. Deleting starts in doDelete's confirmation dialog.
 * DeleteSoundTask sends uid, token and trackId to ApiUrls.DELETE_TRACK on a background thread,
 * then on the UI thread removes the row, lowers the fragment's netTotalCount and refreshes. Each
 * refresh also pushes the sound count to the fragment through the notifyDataSetChanged override.
 */
package com.ximalaya.ting.android.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.fragment.tab.MySpaceFragment;
import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.storage.ApiUrls;
import com.ximalaya.ting.android.storage.download.DownloadResult;
import com.ximalaya.ting.android.transaction.caching.CacheManager2;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.TimeHelper;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.util.HashMap;
import java.util.List;

public class MySpaceNewAdapter extends BaseListSoundsAdapter<RecordingModel> {
	
	/**
	 * Logged-in user snapshot: its uid and token sign delete requests, and its uid decides whether
	 * a relay row names "我".
	 */
	public  LoginInfoModel mInfoModel;
	private Bitmap mIcon0;
	private Context con;
	private MySpaceFragment msf;
	/**
	 * Only stored and returned through the getter and setter here.
	 */
	private int updateInex;
	
	float lastDownX;
	float lastDownY;
	float lastUpX;
	float lastUpY;
	Handler handler;
	
	public int getUpdateInex() {
		return updateInex;
	}
	
	public MySpaceNewAdapter(Context con, MySpaceFragment msf, List<RecordingModel> listModels) {
		super(msf.getActivity(), listModels);		 
		// mContext is the fragment's activity, while con may be a different context; con serves
		// strings, resources, Toasts and HttpUtil.
		this.mContext = msf.getActivity();
		this.con = con;
		this.msf = msf;		 
		mIcon0 = BitmapFactory.decodeResource(con.getResources(), R.drawable.image_default);
		// Read once at construction, so delete requests use the uid and token of the user logged
		// in at that time.
		if (mInfoModel == null)		 
			 mInfoModel = UserInfoMannage.getInstance().getUser();		
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Every refresh, including the one after a deletion, also updates the fragment's count
		// display.
		if (msf != null) msf.setSoundCount();
	}

	/**
	 * Deletion needs confirmation; the row index goes to DeleteConfirmListener together with this
	 * adapter.
	 */
	private void doDelete(final int position) {
		new AlertDialog.Builder(mContext)
		.setTitle(con.getString(R.string.select_need))
		.setMessage("是否需要删除此条声音?").setNegativeButton("取消", new DeleteCancelListener(this))
		.setPositiveButton("确定", new DeleteConfirmListener(this,position))
		.create().show();				
	}

	/**
	 * 删除声音
	 */
	class DeleteSoundTask extends MyAsyncTask<String,Void,Integer> {

		/**
		 * Filled with the parsed ret and msg on the background thread, then read on the UI thread
		 * in handleResult.
		 */
		BaseModel model;
		
		ProgressDialog progressDialog;
		/**
		 * Row index kept as a string, copied from connect[1] and parsed back when the row is
		 * removed.
		 */
		String position;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(mContext);
			progressDialog.show();		
		}
		
		@Override
		protected Integer doInBackground(String... connect) {
			// Expects connect[0] to be the trackId and connect[1] the row index as a string.
			return requestDelete(connect);
		}

		@Override
		protected void onPostExecute(Integer result) {
			handleResult(result);
		}

		/**
		 * @return 1 network or parse failure
		 *         2 server returned an error
		 *         3 success
		 */
		protected Integer requestDelete(String... connect) {
			HashMap<String, String> params = new HashMap<String ,String>();
			params.put("uid", "" + mInfoModel.uid);
			params.put("token", mInfoModel.token);	
			params.put("trackId", connect[0]);
			position =  connect[1];
			try {
				HttpUtil mHttpUtil = new HttpUtil(con);
				String result = mHttpUtil.executeGet(ApiUrls.DELETE_TRACK, params);
				// An empty reply counts as a network failure (1), the same as any exception below.
				if (Utilities.isBlank(result))
					return 1;
				else {
					JSONObject jsonObject = JSON.parseObject(result);				 
					model = new BaseModel();
					model.ret = jsonObject.getInteger("ret");
					// Only ret 0 stores msg and returns 3; any other ret returns 2, which
					// handleResult reports with the generic failure Toast.
					if (model.ret==0){
						model.msg = jsonObject.getString("msg");
						return 3;
					}else {
						return 2;
					}									
				}
			} catch (Exception e) {
				Logger.e("解析json异常", "解析json异常：" + e.getMessage()
						+ Logger.getLineInfo());
				return 1;
			}
		}

		protected void handleResult(Integer result) {		
			// If the activity is gone or finishing, no UI work is done at all.
			if (mContext == null || mContext.isFinishing()) return;
			if (progressDialog != null) {
				progressDialog.cancel();
				progressDialog = null;
			}
			if (result == 3) {
				
				if (model.ret==0){
					// inx is a primitive int, so List.remove(int) removes by index; for example,
					// connect[1] "4" removes mData element 4.
					int inx = Integer.valueOf(position);
					if (mData != null) {
						mData.remove(inx);
						// Keeps the fragment's total in step with the list; the
						// notifyDataSetChanged that follows then calls setSoundCount.
						msf.netTotalCount--;
						MySpaceNewAdapter.this.notifyDataSetChanged();
					}
				}else{
					Toast.makeText(con, model.msg, Toast.LENGTH_SHORT).show();
				}
				
			} else {
				Toast.makeText(con, "操作失败~", Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	/**
	 * 执行下载操作
	 * @param inx
	 */
	public DownloadResult goDownLoad(int inx) {
		// Needs inx below the list size and returns null otherwise; a negative inx would make get
		// throw.
		if (mData != null && mData.size() > inx) {
			DownloadTask downTask = new DownloadTask(mData.get(inx));
			if (downTask != null) {
				DownLoadTools tools = DownLoadTools.getInstance();
				DownloadResult downMsg = tools.goDownload(downTask, (MyApplication) mContext.getApplicationContext());
				// The shared tool is released right after the call, and only the result is
				// returned.
				tools.release();
				return downMsg;			
			}
		}
		return null;
	}
		
	/**
	 * Clears the context and fragment references; later dialogs, Toasts, HTTP calls or count
	 * updates through this adapter depend on them.
	 */
	public void releseData() {
		mContext = null;
		con = null;
		msf = null;
	}
	
	public void setUpdateInex(int updateInex) {
		this.updateInex = updateInex;
	}

	/**
	 * Adds the relay header views (avatar, name line, comment) to the inherited row holder.
	 */
	class RelayViewHolder extends BaseListSoundsAdapter.ViewHolder {	
		ImageView headImage; //转采人头像
	    TextView relayName;		    
	    TextView relayContent;
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	 
		RelayViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_my_sound, parent, false);
		 		
			holder = new RelayViewHolder();
			// Fills the inherited holder fields (createTime, owner, duration, cover and the rest)
			// that are bound below.
			findViewsRef(convertView, holder);

			holder.headImage = (ImageView) convertView
					.findViewById(R.id.img_relay_head);	
			holder.relayName = (TextView) convertView
					.findViewById(R.id.relay_name);
			holder.relayContent = (TextView) convertView
					.findViewById(R.id.relay_content);
			
			convertView.setTag(holder);
		} else {
			holder = (RelayViewHolder) convertView.getTag();
		}
		RecordingModel soundInfo = (RecordingModel) mData.get(position);
		
		// 每次都缓存
		CacheManager2.getInstance().cache(
				ModelHelper.toSoundInfo(soundInfo));
		
		holder.createTime.setText(ToolUtil
				.convertL2DFeed(soundInfo.createdAt));
		
		holder.owner.setText("by " + soundInfo.nickname);
		
		holder.duration.setText(TimeHelper.secondToMinute(""+ soundInfo.duration));
		
		// userSource 1 is shown as original ("原创"); any other value is shown as collected ("采集").
		if(soundInfo.userSource == 1){
			holder.origin.setText("原创");
		}else{
			holder.origin.setText("采集");
		}
		
		// The pause icon appears only for the track that is playing and not paused; every other
		// case shows the play icon.
		if (isPlaying(soundInfo.trackId)) { 
			if (LocalMediaService.getInstance().isPaused()) {
				holder.playFlag.setImageResource(R.drawable.flag_player_play);
			} else {
				holder.playFlag.setImageResource(R.drawable.flag_player_pause);
			}
		} else {
			holder.playFlag.setImageResource(R.drawable.flag_player_play);
		}
		
		holder.cover.setTag(R.id.default_in_src, true);
		ImageManager2.from(con).displayImage(
				holder.cover,soundInfo.coverSmall, R.drawable.image_default,
				true);

		// Visibility is set in both branches because recycled rows keep the state of their
		// previous item.
		if(soundInfo.playtimes > 0){
			holder.playCount.setText(StringUtil.getFriendlyNumStr(soundInfo.playtimes));
			holder.playCount.setVisibility(View.VISIBLE);
		}else{
			holder.playCount.setVisibility(View.GONE);
		}
		
		if(soundInfo.likes > 0){
			holder.likeCount.setText(StringUtil.getFriendlyNumStr(soundInfo.likes));
			holder.likeCount.setVisibility(View.VISIBLE);
			
			// The like icon is chosen per bind from isLike, so a recycled row never keeps the
			// wrong icon.
			if(soundInfo.isLike){
				holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(con
					.getResources().getDrawable(R.drawable.bg_myitem_islike), null, null, null);
			}else{
				holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(con
						.getResources().getDrawable(R.drawable.bg_myitem_like), null, null, null);
			}
		}else{
			holder.likeCount.setVisibility(View.GONE);
		}

		if(soundInfo.comments > 0){
			holder.commentCount.setText(StringUtil.getFriendlyNumStr(soundInfo.comments));
			holder.commentCount.setVisibility(View.VISIBLE);
		}else{
			holder.commentCount.setVisibility(View.GONE);
		}

		if(soundInfo.opType == 2){
			// recycled rows may have hidden these views
			holder.headImage.setVisibility(View.VISIBLE);
			holder.relayName.setVisibility(View.VISIBLE);
			holder.relayContent.setVisibility(View.VISIBLE);
			holder.headImage.setTag(R.id.default_in_src, true);
			ImageManager2.from(mContext).displayImage(
					holder.headImage,soundInfo.refSmallLogo, R.drawable.image_default,
					true);
			// Shows "我" only when a user is logged in and their uid equals refUid; otherwise it
			// shows refNickname.
			String relayUserName = "我";
			if(mInfoModel == null || mInfoModel.uid != soundInfo.refUid)
				relayUserName = soundInfo.refNickname;
			SpannableStringBuilder builder = new SpannableStringBuilder(relayUserName+"转采了一个节目");
			// Only the name is red; for example, "Ann" plus the suffix colours characters 0 to 3.
			builder.setSpan(new ForegroundColorSpan(Color.RED), 0, relayUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.relayName.setText(builder);
			if(!TextUtils.isEmpty(soundInfo.commentContent)) {
				holder.relayContent.setText("\""+soundInfo.commentContent+"\"");
			} else {
				// Cleared so a recycled row does not show the previous item's comment.
				holder.relayContent.setText("");
			}
		}else {
			// Rows that are not relays hide all three relay views.
			holder.relayContent.setVisibility(View.GONE);
			holder.headImage.setVisibility(View.GONE);
			holder.relayName.setVisibility(View.GONE);
		}
		
		return convertView;
	}



	@Override
	protected void bindData(RecordingModel sound, ViewHolder holder) {
	}


 
}
