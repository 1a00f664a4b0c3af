package com.ximalaya.ting.android.model.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;

/**
 * 专辑列表一行的视图
 */
public class AlbumItemHolder {

	public ImageView cover;

	public TextView name;

	/** 播放次数 */
	public TextView playCount;

	/** 声音数 */
	public TextView collectCount;

	/** 最后更新 */
	public TextView updateAt;

	/** 已完结标记 */
	public ImageView complete;

	/** 收藏按钮 */
	public View collect;

	public ImageView collectImg;

	public TextView collectTxt;

	/**
	 * 建好一行视图, 其 tag 为本 holder
	 */
	public static View getView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.holder_album_item, null);
		AlbumItemHolder holder = new AlbumItemHolder();
		holder.cover = (ImageView) view.findViewById(R.id.album_cover);
		holder.name = (TextView) view.findViewById(R.id.album_name);
		holder.playCount = (TextView) view.findViewById(R.id.play_count);
		holder.collectCount = (TextView) view.findViewById(R.id.collect_count);
		holder.updateAt = (TextView) view.findViewById(R.id.update_at);
		holder.complete = (ImageView) view.findViewById(R.id.album_complete);
		holder.collect = view.findViewById(R.id.collect);
		holder.collectImg = (ImageView) view.findViewById(R.id.collect_img);
		holder.collectTxt = (TextView) view.findViewById(R.id.collect_txt);
		view.setTag(holder);
		return view;
	}

	/**
	 * 按是否已收藏显示收藏按钮
	 */
	public static void setCollectStatus(AlbumItemHolder holder, boolean isFavorite) {
		if (isFavorite) {
			holder.collect.setBackgroundResource(R.drawable.follow_btn_on_shape);
			holder.collectImg.setVisibility(View.GONE);
			holder.collectTxt.setText("已收藏");
			holder.collectTxt.setTextColor(MyApplication.getAppContext().getResources()
					.getColor(R.color.follow_btn_on_text_color));
		} else {
			holder.collect.setBackgroundResource(R.drawable.follow_btn_off_shape);
			holder.collectImg.setVisibility(View.VISIBLE);
			holder.collectTxt.setText("收藏");
			holder.collectTxt.setTextColor(MyApplication.getAppContext().getResources()
					.getColor(R.color.follow_btn_off_text_color));
		}
	}
}
