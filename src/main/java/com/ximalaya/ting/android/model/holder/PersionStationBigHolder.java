package com.ximalaya.ting.android.model.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;

/**
 * 主播(个人电台)大图列表一行的视图
 */
public class PersionStationBigHolder {

	public ImageView cover;

	public TextView name;

	public TextView describe;

	/** 声音数 */
	public TextView trackCounts;

	/** 粉丝数 */
	public TextView funsCounts;

	/** 播放按钮 */
	public TextView play;

	/** 关注按钮 */
	public View follow;

	public ImageView followImg;

	public TextView followTxt;

	/** 当前绑定的行 */
	public int position;

	/**
	 * 建好一行视图, 其 tag 为本 holder
	 */
	public static View getView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.holder_station_big, null);
		PersionStationBigHolder holder = new PersionStationBigHolder();
		holder.cover = (ImageView) view.findViewById(R.id.station_cover);
		holder.name = (TextView) view.findViewById(R.id.station_name);
		holder.describe = (TextView) view.findViewById(R.id.station_describe);
		holder.trackCounts = (TextView) view.findViewById(R.id.station_track_count);
		holder.funsCounts = (TextView) view.findViewById(R.id.station_fans_count);
		holder.play = (TextView) view.findViewById(R.id.station_play);
		holder.follow = view.findViewById(R.id.follow);
		holder.followImg = (ImageView) view.findViewById(R.id.follow_img);
		holder.followTxt = (TextView) view.findViewById(R.id.follow_txt);
		view.setTag(holder);
		return view;
	}
}
