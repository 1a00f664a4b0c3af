package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.album.HotAlbum;
import com.ximalaya.ting.android.util.ImageManager2;

import java.util.List;

/**
 * Grid of hot albums: cover, title and anchor per cell.
 */
public class AlbumHotAdapter extends BaseAdapter {
	private Activity mActivity;
	private List<HotAlbum> mList;

	public AlbumHotAdapter(Activity activity, List<HotAlbum> list) {
		mActivity = activity;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public HotAlbum getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_hot_album_grid, parent, false);
			holder = new ViewHolder();
			holder.cover = (ImageView) convertView.findViewById(R.id.album_cover);
			holder.title = (TextView) convertView.findViewById(R.id.album_name);
			holder.author = (TextView) convertView.findViewById(R.id.album_author);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HotAlbum album = mList.get(position);
		ImageManager2.from(mActivity).displayImage(holder.cover, album.album_cover_path_290, R.drawable.image_default_album_s);
		holder.title.setText(album.title);
		holder.author.setText(album.nickname);
		return convertView;
	}

	static class ViewHolder {
		ImageView cover;
		TextView title;
		TextView author;
	}
}
