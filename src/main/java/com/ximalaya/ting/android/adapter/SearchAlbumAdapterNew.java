package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.holder.AlbumItemHolder;
import com.ximalaya.ting.android.model.search.SearchAlbum;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

/**
 * Album search results: cover, title, anchor, last update and a collect button per row.
 */
public class SearchAlbumAdapterNew extends BaseAdapter {
	private Activity mActivity;
	private List<Object> mData;

	public SearchAlbumAdapterNew(Activity activity, List<Object> data) {
		mActivity = activity;
		mData = data;
	}

	/**
	 * Builds or rebinds the row of one album result; also used by the mixed result list.
	 */
	public static View getAlbumView(Context context, Object o, int position, View convertView, ViewGroup parent) {
		if (convertView == null || !(convertView.getTag() instanceof AlbumItemHolder)) {
			convertView = AlbumItemHolder.getView(context);
		}
		AlbumItemHolder holder = (AlbumItemHolder) convertView.getTag();
		SearchAlbum album = (SearchAlbum) o;
		ImageManager2.from(context).displayImage(holder.cover, album.cover_path, R.drawable.image_default_album_s);
		holder.complete.setVisibility(View.GONE);
		holder.name.setText(album.title);
		holder.playCount.setText(album.nickname == null ? "" : "by " + album.nickname);
		holder.collectCount.setText("");
		holder.updateAt.setText(context.getString(R.string.update_at, ToolUtil.formatTime(album.updated_at, "yyyy-MM-dd")));
		AlbumItemHolder.setCollectStatus(holder, album.isFavorite);
		holder.collect.setTag(R.string.app_name, album);
		holder.collect.setOnClickListener(new SearchAlbumCollectClickListener(context, holder));
		return convertView;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getAlbumView(mActivity, mData.get(position), position, convertView, parent);
	}
}
