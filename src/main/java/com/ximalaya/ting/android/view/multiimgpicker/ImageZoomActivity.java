package com.ximalaya.ting.android.view.multiimgpicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.util.ImageManager2;

import java.util.ArrayList;
import java.util.List;

/**
 * Views the post's pictures ("image_list", paths) one by one from "current_img_position"; the
 * title-bar button removes the one shown. Leaving answers RESULT_OK with the pictures kept in
 * "image_list".
 */
public class ImageZoomActivity extends BaseActivity {
    private final ArrayList<String> mPaths = new ArrayList<String>();
    private ViewPager mPager;
    private ZoomPagerAdapter mAdapter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_zoom);
        initCommon();
        List<String> paths = (List<String>) getIntent().getSerializableExtra("image_list");
        if (paths != null) {
            mPaths.addAll(paths);
        }
        mPager = (ViewPager) findViewById(R.id.image_pager);
        mAdapter = new ZoomPagerAdapter();
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        int current = getIntent().getIntExtra("current_img_position", 0);
        if (current >= 0 && current < mPaths.size()) {
            mPager.setCurrentItem(current, false);
        }
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setImageResource(android.R.drawable.ic_menu_delete);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCurrent();
            }
        });
        updateTitle();
    }

    private void updateTitle() {
        setTitleText(mPaths.isEmpty() ? "" : (mPager.getCurrentItem() + 1) + "/" + mPaths.size());
    }

    private void removeCurrent() {
        if (mPaths.isEmpty()) {
            return;
        }
        int index = mPager.getCurrentItem();
        mPaths.remove(index);
        if (mPaths.isEmpty()) {
            finish();
            return;
        }
        mAdapter.notifyDataSetChanged();
        mPager.setCurrentItem(Math.min(index, mPaths.size() - 1), false);
        updateTitle();
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("image_list", mPaths);
        setResult(RESULT_OK, data);
        super.finish();
    }

    private class ZoomPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt after a removal.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImageZoomActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageManager2.from(ImageZoomActivity.this).displayImage(imageView, "file://" + mPaths.get(position),
                    R.drawable.image_default_01, 1280, 1280);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
