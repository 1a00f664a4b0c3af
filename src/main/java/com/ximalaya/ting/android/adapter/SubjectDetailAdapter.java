/*
 * Shows a subject's content as album rows or as sound rows, chosen once by the content type passed
 * to the constructor. Type 1 builds album rows here; type 2 hands each row to the base adapter,
 * which calls bindData. Album rows carry a favorite button whose look is set by setCollectStatus.
 * subscribeAlbum posts a create or delete request and passes the holder and album to a callback.
 * updateItem redraws the favorite button of one visible album row from its model without rebinding
 * the list, which is why the ListView is kept.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.holder.AlbumItemHolder;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.modelnew.AlbumModelNew;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

public class SubjectDetailAdapter extends BaseListSoundsAdapter<Object>{
	/**
	 * Used by updateItem to map data indexes to the list's child views.
	 */
	private ListView mListView;
	/**
	 * Value 1 gives album rows and 2 gives sound rows; any other value only logs an error.
	 */
	private int mContentType;
	/** 
	 * @param context
	 * @param listView
	 * @param contentType 1为专辑 2为单个音频
	 * @param list
	 */
	public SubjectDetailAdapter(Activity context,ListView listView,int contentType,List<Object> list) {
		super(context,list);
		mListView = listView;
		mContentType = contentType;
	}
	
	private View getAlbumView(int index,View convertView,ViewGroup parent){
		// For this path every entry in mData must be an AlbumModelNew, or the cast fails.
		final AlbumModelNew album = (AlbumModelNew) mData.get(index);
		AlbumItemHolder holder;
		if (convertView == null) {
			convertView = AlbumItemHolder.getView(mContext);
			holder = (AlbumItemHolder) convertView.getTag();
			// The click listener is attached only when the row view is first created and gets the
			// holder; the album shown in the row is read from the tag set below.
			holder.collect.setOnClickListener(new AlbumSubscribeClickListener(this, holder));
		} else
			holder = (AlbumItemHolder) convertView.getTag();
		ImageManager2.from(mContext).displayImage(holder.cover, album.albumCoverUrl290,R.drawable.image_default_album_s);
		holder.name.setText(album.title);
		holder.playCount.setText(StringUtil.getFriendlyNumStr(album.playsCounts));
		holder.collectCount.setVisibility(View.VISIBLE);
		// This second count shows the album's track count.
		holder.collectCount.setText(StringUtil.getFriendlyNumStr(album.tracksCounts));
		holder.updateAt.setText("最后更新 "+ToolUtil.formatTime(album.lastUptrackAt, "yyyy-MM-dd"));
		// The album is stored on the button under the app_name key so a recycled row always points
		// to the album it shows now.
		holder.collect.setTag(R.string.app_name, album);
		setCollectStatus(holder, album.isFavorite);
		return convertView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(mContentType == 1){
			view = getAlbumView(position, convertView, parent);
		}else if(mContentType == 2){
			view = super.getView(position, convertView, parent);
		}else{
			// For any other type, the view passed in is returned unchanged.
			Log.e("", "Xm wrong content type "+mContentType);
		}
		return view;
	}
	
	/**
	 * Background, icon visibility, label and text color are set together so the favorite and
	 * non-favorite looks never mix on a reused row.
	 */
	final void setCollectStatus(AlbumItemHolder holder,boolean isFavorite){
		if (isFavorite) {
			holder.collect.setBackgroundResource(R.drawable.follow_btn_on_shape);
			holder.collectImg.setVisibility(View.GONE);
			holder.collectTxt.setText("已收藏");
			holder.collectTxt.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.follow_btn_on_text_color));
		} else {
			holder.collect.setBackgroundResource(R.drawable.follow_btn_off_shape);
			holder.collectImg.setVisibility(View.VISIBLE);
			holder.collectTxt.setText("收藏");
			holder.collectTxt.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.follow_btn_off_text_color));
		}
	}

	final void subscribeAlbum(final AlbumModelNew album,final AlbumItemHolder holder){
		if (UserInfoMannage.hasLogined()) {
			UserInfoMannage.getInstance().getUser();
			String path;
			// An album already marked favorite is unsubscribed and any other is subscribed;
			// album.isFavorite itself is not changed here.
			if (album.isFavorite) {
				path = "mobile/album/subscribe/delete";
			} else {
				path = "mobile/album/subscribe/create";
			};
			RequestParams params = new RequestParams();
			params.add("albumId", "" + album.id);
			RequestManager.getInstance().post(path, params,new AlbumCollectCallback2(this,holder,album));
		} else {// 没有登录则转到登录页面
			// Without login, the button is reset to the album's current state before the login
			// screen opens.
			setCollectStatus(holder, album.isFavorite);
			Intent intent = new Intent(mContext, LoginActivity.class);
			mContext.startActivity(intent);
		}
	}
	public void updateItem(int index){
		// Indexes outside the data range are ignored.
		if(index < 0 || index >= getCount()){
			return ;
		}
		// visibleIndex is the data index of the first child view. Example: first visible position
		// 5 with one header gives 4, so index 6 maps to child 2. A row that is not on screen gives
		// a null child and is skipped.
		int visibleIndex = mListView.getFirstVisiblePosition()-mListView.getHeaderViewsCount() ;
		View v = mListView.getChildAt(index-visibleIndex);
		if(v != null){
			AlbumItemHolder holder = (AlbumItemHolder) v.getTag();
			if(holder != null){
				final AlbumModelNew album = (AlbumModelNew)mData.get(index);
				// Only the favorite button is refreshed, and it is made visible first.
				holder.collect.setVisibility(View.VISIBLE);
				setCollectStatus(holder, album.isFavorite);
			}
		}
	}
	
	@Override
	protected void bindData(Object obj, ViewHolder holder) {
		// Any object that is not a SoundInfoNew is skipped, leaving the row as it was.
		if(!(obj instanceof SoundInfoNew)){
			return ;
		}
		final SoundInfoNew item = (SoundInfoNew) obj;
		holder.cover.setTag(R.id.default_in_src, true);
		ImageManager2.from(mContext).displayImage(holder.cover, item.coverSmall,R.drawable.image_default);
		if(item.isFavorite){
			holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_myitem_islike, 0,0, 0);
		} else {
			holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_myitem_like, 0,0, 0);
		}				
		holder.title.setText(item.title);
		holder.owner.setText("by " +item.nickname);
		// Unlike SoundsHotAdapter and SoundsHotNewAdapter, these counts are always shown, even
		// when zero.
		holder.playCount.setText(StringUtil.getFriendlyNumStr(item.playsCounts));
		holder.likeCount.setText(StringUtil.getFriendlyNumStr(item.favoritesCounts));
		holder.commentCount.setText(StringUtil.getFriendlyNumStr(item.commentsCounts));
		if (item.duration>0) {
			holder.duration.setText(""+ToolUtil.toTime((long) item.duration));
			holder.duration.setVisibility(View.VISIBLE);
		}else{
			holder.duration.setVisibility(View.GONE);
		}
		holder.createTime.setVisibility(View.VISIBLE);
		holder.createTime.setText(ToolUtil.convertL2DFeed(item.createdAt));
		if (item.userSource == 1) {
			holder.origin.setText("原创");
		} else {
			holder.origin.setText("采集");
		}
		// The pause icon shows only for the playing item while playback is not paused; every other
		// case shows the play icon.
		if (isPlaying(item.id)) {
			if (LocalMediaService.getInstance().isPaused()) {
				holder.playFlag.setImageResource(R.drawable.flag_player_play);
			} else {
				holder.playFlag.setImageResource(R.drawable.flag_player_pause);
			}
		} else {
			holder.playFlag.setImageResource(R.drawable.flag_player_play);
		}
		// The button is re-enabled for items not downloaded because row views are reused.
		if (isDownload(item.id)) {
			holder.btn.setImageResource(R.drawable.btn_downloaded);
			holder.btn.setEnabled(false);
		} else {
			holder.btn.setImageResource(R.drawable.download_selector2);
			holder.btn.setEnabled(true);
		}
		// New listeners are built on each bind so they hold the current item and holder.
		holder.btn.setOnClickListener(new SubjectSoundDownloadClickListener(this,item,holder));
		holder.cover.setOnClickListener(new SubjectSoundPlayClickListener(this,holder,item));
	}
}
