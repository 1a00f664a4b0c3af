package com.ximalaya.ting.android.model.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;

/**
 * 热门电台宫格里一格的视图
 */
public class PersonStationHolder {

	/** 建立视图时的 Context */
	public Context context;

	public ImageView cover;

	public TextView name;

	/** 关注按钮 */
	public View follow;

	public ImageView followImg;

	public TextView followTxt;

	/**
	 * 建好一格视图, 其 tag 为本 holder
	 */
	public static View getView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.holder_station, null);
		PersonStationHolder holder = new PersonStationHolder();
		holder.context = context;
		holder.cover = (ImageView) view.findViewById(R.id.station_cover);
		holder.name = (TextView) view.findViewById(R.id.station_name);
		holder.follow = view.findViewById(R.id.follow);
		holder.followImg = (ImageView) view.findViewById(R.id.follow_img);
		holder.followTxt = (TextView) view.findViewById(R.id.follow_txt);
		view.setTag(holder);
		return view;
	}
}
