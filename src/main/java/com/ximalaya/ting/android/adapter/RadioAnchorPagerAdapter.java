package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.anchor.AnchorModel;
import com.ximalaya.ting.android.model.anchor.RecommendAnchorModel;
import com.ximalaya.ting.android.view.viewpager.JazzyViewPager;

import java.util.List;

/**
 * Pager of the radio's anchors: name and title per page. Pages other than the selected one are
 * shown smaller; a tap on a page opens the anchor's details.
 */
public class RadioAnchorPagerAdapter extends PagerAdapter {
	Context mContext;
	JazzyViewPager mPager;
	private List<RecommendAnchorModel> mData;
	private float mScale;
	private int mSelected;

	public RadioAnchorPagerAdapter(Context context, JazzyViewPager pager, List<RecommendAnchorModel> data,
			float scale, int selected) {
		mContext = context;
		mPager = pager;
		mData = data;
		mScale = scale;
		mSelected = selected;
	}

	public void setSelectItem(int position) {
		mSelected = position;
		for (int i = 0; i < getCount(); i++) {
			scalePage(mPager.findViewFromObject(i), i);
		}
	}

	private void scalePage(View page, int position) {
		if (page == null) {
			return;
		}
		float scale = position == mSelected ? 1f : mScale;
		ViewHelper.setScaleX(page, scale);
		ViewHelper.setScaleY(page, scale);
		ViewHelper.setAlpha(page, position == mSelected ? 1f : 0.6f);
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LinearLayout page = new LinearLayout(mContext);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setGravity(Gravity.CENTER);

		TextView name = new TextView(mContext);
		name.setTextColor(Color.WHITE);
		name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		name.setSingleLine(true);
		name.setEllipsize(TextUtils.TruncateAt.END);
		TextView title = new TextView(mContext);
		title.setTextColor(Color.parseColor("#99ffffff"));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		title.setSingleLine(true);
		title.setEllipsize(TextUtils.TruncateAt.END);

		AnchorModel anchor = mData.get(position).getAnchorInfo();
		if (anchor != null) {
			name.setText(anchor.getNickname());
			name.setCompoundDrawablesWithIntrinsicBounds(0, 0, anchor.getIsVerified() ? R.drawable.anchor_vip_flag : 0, 0);
			title.setText(anchor.getPtitle());
		}
		page.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		page.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		page.setOnClickListener(new AnchorPageClickListener(this));

		container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mPager.setObjectForPosition(page, position);
		scalePage(page, position);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
