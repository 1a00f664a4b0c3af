/*
 * Feeds a grid of album categories that can be collapsed to a fixed count or expanded to show
 * everything. When there are more categories than `mCollapseSize`, the last cell becomes a toggle
 * cell with an arrow and a label. `collapseCategory` and `expandCategory` flip the mode and
 * redraw. Covers load through `ImageManager2`, using the local drawables as placeholders or as the
 * image itself.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.model.category.CategoryModel;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.ArrayList;

/**
 * @description 专辑分类列表
 */
public class CategoryAdapter extends BaseAdapter {

	private ArrayList<CategoryModel> mCategory = new ArrayList<CategoryModel>();
	private Activity mActivity;
	private boolean mCollapse = true;
	
	/**
	 * Changed only through `setCollapseSize`, which ignores values of zero or less.
	 */
	private int mCollapseSize = 10; // 收起时显示多少个
	
	public CategoryAdapter(Activity activity, ArrayList<CategoryModel> category) {
		this.mCategory = category;
		this.mActivity = activity;
	}
	
	public void collapseCategory() {
		mCollapse = true;
		notifyDataSetChanged();
	}
	
	public void expandCategory() {
		mCollapse = false;
		notifyDataSetChanged();
	}
	
	public int getCollapseSize() {
		return mCollapseSize;
	}
	
	@Override
	public int getCount() {
		// For 25 categories and a size of 10: collapsed gives 10 cells (9 categories plus the
		// toggle cell at position 9), and expanded gives 26 (all 25 plus the toggle cell at 25).
		// Fewer than 10 categories gives exactly that many cells and no toggle.
		if(mCategory.size() == 0) {
			return 0;
		}
		
		if(mCategory.size() < mCollapseSize) {
			return mCategory.size();
		}
		
		if(mCollapse) {
			return mCollapseSize;
		} else {
			return mCategory.size() + 1;
		}
	}

	@Override
	public Object getItem(int position) {
		return mCategory.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	// 本地封面图的数据源
	private int[] localDrawableId = new int[] { R.drawable.category_default_img0,
			R.drawable.category_default_img1, R.drawable.category_default_img2,
			R.drawable.category_default_img3, R.drawable.category_default_img4,
			R.drawable.category_default_img5, R.drawable.category_default_img6,
			R.drawable.category_default_img7, R.drawable.category_default_img8,
			R.drawable.category_default_img9, R.drawable.category_default_img10,
			R.drawable.category_default_img11, R.drawable.category_default_img12,
			R.drawable.category_default_img13, R.drawable.category_default_img14,
			R.drawable.category_default_img15, R.drawable.category_default_img16,
			R.drawable.category_default_img17, R.drawable.category_default_img18 };

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 未初始化，则去初始化
		if(convertView == null) {
			convertView = View.inflate(mActivity, R.layout.category_item, null);
			// Cell width is the screen width less 5dp padding on each side, split into 10 columns
			// on a pad or 5 otherwise. If dp2px(5) gives 15 on a 1080-pixel screen, cells are 210
			// wide and 240 tall, with a 150-pixel image.
			int iconWidth = (ToolUtil.getScreenWidth(mActivity) - ToolUtil.dp2px(mActivity, 5) * 2) / (AppConstants.isPad ? 10 : 5);
			int iconHeight = iconWidth + ToolUtil.dp2px(mActivity, AppConstants.isPad ? 15 : 10);
			convertView.setLayoutParams(new AbsListView.LayoutParams(iconWidth, iconHeight));
			ImageView img = (ImageView) convertView.findViewById(R.id.image);
			ViewGroup.LayoutParams params = img.getLayoutParams();
			params.width = iconWidth - (ToolUtil.dp2px(mActivity, AppConstants.isPad ? 5 : 10) * 2);
			params.height = params.width;
			img.setLayoutParams(params);
			
			TextView tv = (TextView) convertView.findViewById(R.id.item);
			if(AppConstants.isPad) {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			} else {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			}
		}
		
		ImageView img = (ImageView) convertView.findViewById(R.id.image);
		img.setTag(R.id.default_in_src, true);
		TextView tv = (TextView) convertView.findViewById(R.id.item);
		// The toggle cell shows the expand arrow while collapsed and the collapse arrow once
		// expanded.
		if (mCategory.size() > mCollapseSize && position == getCount() - 1) { // 切换箭头
			if(mCollapse) {
				img.setImageResource(R.drawable.category_expand); // 箭头
				tv.setText("更多");
			} else {
				img.setImageResource(R.drawable.category_collapse);
				tv.setText("收起");
			}
			
		} else {
			CategoryModel category = mCategory.get(position);
			// The recycled image view may hold tags from a toggle cell, so they are reset before a
			// category cover loads.
			img.setTag(null);
			img.setTag(R.id.img_load_istran,false);
			if ("local".equals(category.coverPath)) {
				img.setImageResource(localDrawableId[position]);
			} else {
				// Only the first 19 positions have a local placeholder; later ones load with -1 as
				// the default.
				if(position < localDrawableId.length) {
					ImageManager2.from(mActivity).displayImage(img, category.coverPath, localDrawableId[position], true);
				} else {
					ImageManager2.from(mActivity).displayImage(img, category.coverPath, -1, true);
				}
			}
			tv.setText(category.title);
		}
		
		return convertView;
	}

	public void setCollapseSize(int size) {
		if(size > 0) {
			mCollapseSize = size;
		}
		
	}

}
