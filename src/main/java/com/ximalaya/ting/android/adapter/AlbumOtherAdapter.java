package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.holder.AlbumItemHolder;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

/**
 * Albums of another user, each row with a collect button.
 */
public class AlbumOtherAdapter extends BaseAdapter {
	Context mContext;
	List<AlbumModel> list;
	/** Shown once the list is empty. */
	View emptyView;

	public AlbumOtherAdapter(Context context, List<AlbumModel> list, View emptyView) {
		mContext = context;
		this.list = list;
		this.emptyView = emptyView;
	}

	/**
	 * 收藏或取消收藏专辑; a logged-out user is sent to log in.
	 */
	public static void doCollect(Context context, AlbumModel album, AlbumItemHolder holder) {
		if (!UserInfoMannage.hasLogined()) {
			AlbumItemHolder.setCollectStatus(holder, album.isFavorite);
			Intent intent = new Intent(context, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);
			return;
		}
		String url = album.isFavorite ? "mobile/album/subscribe/delete" : "mobile/album/subscribe/create";
		RequestParams params = new RequestParams();
		params.add("albumId", "" + album.albumId);
		RequestManager.getInstance().post(url, params, new AlbumOtherCollectCallback(context, holder, album));
	}

	final void showToast(String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public AlbumModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = AlbumItemHolder.getView(mContext);
		}
		AlbumItemHolder holder = (AlbumItemHolder) convertView.getTag();
		AlbumModel album = list.get(position);
		ImageManager2.from(mContext).displayImage(holder.cover, album.coverSmall, R.drawable.image_default_album_s);
		holder.complete.setVisibility(View.GONE);
		holder.name.setText(album.title);
		holder.playCount.setText(StringUtil.getFriendlyNumStr(album.playTimes));
		holder.collectCount.setText("" + album.tracks);
		long updatedAt = album.lastUptrackAt == 0 ? album.updatedAt : album.lastUptrackAt;
		holder.updateAt.setText(mContext.getString(R.string.update_at, ToolUtil.formatTime(updatedAt, "yyyy-MM-dd")));
		AlbumItemHolder.setCollectStatus(holder, album.isFavorite);
		holder.collect.setTag(R.string.app_name, album);
		holder.collect.setOnClickListener(new AlbumCollectClickListener(this, album, holder));
		return convertView;
	}
}
