/*
 * Fills a five-column grid of categories with square cells, each showing a title and a cover
 * loaded through `ImageManager2` with no local default image. Cell size is fixed once, when the
 * layout is first inflated.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.category.CategoryModel;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

/**
 * 分类列表gridview adapter
 */
public class CategoryGridViewAdapter extends BaseAdapter {

	private List<CategoryModel> tDataList;

	private Context mContext;

	public CategoryGridViewAdapter(List<CategoryModel> datas, Context context) {
		this.tDataList = datas;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return tDataList != null ? tDataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CategoryModel item = tDataList.get(position);
		if (convertView == null) {
			// Inflating against the parent gives the view layout params, which are then resized
			// below.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_category, parent, false);

			ViewGroup.LayoutParams lp = convertView.getLayoutParams();
			// Five equal square cells across the screen, less 4 pixels: a 1080-pixel screen gives
			// 215-pixel cells.
			lp.width = (ToolUtil.getScreenWidth(mContext) - 4) / 5;
			lp.height = lp.width;
			convertView.setLayoutParams(lp);
		}
		ImageView cover = (ImageView) convertView.findViewById(R.id.image);
		((TextView) convertView.findViewById(R.id.item)).setText(item.title);
		// These tags are set on every bind, so a recycled cover gets the same loading settings as
		// a new one.
		cover.setTag(R.id.default_in_src, true);
		cover.setTag(R.id.img_load_istran, false);
		ImageManager2.from(mContext).displayImage(cover, item.coverPath, -1, true);
		
		return convertView;
	}
}
