/*
 * Shows a five-page swipeable introduction with a centred dot indicator. onCreateView builds the
 * pager, its adapter and the indicator, and onActivityCreated registers the page-change listener
 * on the indicator. onDestroyView releases the adapter's views. The adapter creates all five image
 * pages up front and reuses them. Only the final page carries GuideEnterClickListener, so a tap on
 * that page moves on to the main screen.
 */
package com.ximalaya.ting.android.fragment.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.view.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Iterator;

public class GuidePageFragment extends BaseFragment {
    private GuidePageFragment.GuidePagerAdapter mAdapter;
    private CirclePageIndicator mIndicator;
    private ViewPager mViewPager;

    /**
     * A plain factory that sets no arguments on the new fragment.
     */
    public static GuidePageFragment getInstance() {
        return new GuidePageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.flag_guide, container, false);
        this.mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // The adapter builds its pages from the host activity, so the fragment must already be
        // attached at this point.
        this.mAdapter = new GuidePageFragment.GuidePagerAdapter(this.getActivity());
        this.mViewPager.setAdapter(this.mAdapter);
        this.mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        this.mIndicator.setViewPager(this.mViewPager);
        this.mIndicator.setCentered(true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is registered through the indicator, which was bound to the pager in
        // onCreateView, rather than on the pager directly.
        this.mIndicator.setOnPageChangeListener(new GuidePageChangeListener(this));
    }

    @Override
    public void onDestroyView() {
        // Releases the page views before the base teardown, which drops the last page's click
        // listener and the activity it holds.
        this.mAdapter.releaseViews();
        super.onDestroyView();
    }

    static class GuidePagerAdapter extends PagerAdapter {
        private Context context;
        private ArrayList<View> views;

        /**
         * Clears every page's click listener and drops the context. The views stay in the list, so
         * getCount still returns five afterwards.
         */
        public void releaseViews() {
            Iterator<View> iterator = this.views.iterator();

            while (iterator.hasNext()) {
                iterator.next().setOnClickListener((View.OnClickListener) null);
            }

            this.context = null;
        }

        /**
         * Builds five centre-cropped image pages in order. Only the fifth page gets a click
         * listener, which is given this adapter and the activity.
         */
        public GuidePagerAdapter(Activity activity) {
            this.context = activity;
            this.views = new ArrayList<View>(5);
            ImageView imageView = new ImageView(this.context);
            imageView.setImageResource(R.drawable.landing_page0);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.views.add(imageView);
            imageView = new ImageView(this.context);
            imageView.setImageResource(R.drawable.landing_page1);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.views.add(imageView);
            imageView = new ImageView(this.context);
            imageView.setImageResource(R.drawable.landing_page2);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.views.add(imageView);
            imageView = new ImageView(this.context);
            imageView.setImageResource(R.drawable.landing_page3);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.views.add(imageView);
            imageView = new ImageView(this.context);
            imageView.setImageResource(R.drawable.landing_page4);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // the last page opens the main screen when tapped
            imageView.setOnClickListener(new GuideEnterClickListener(this, activity));
            this.views.add(imageView);
        }

        @Override
        public int getCount() {
            return this.views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            boolean same;
            if (view == object) {
                same = true;
            } else {
                same = false;
            }

            return same;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each position maps to the same cached view, which is added here on instantiate and
            // is never recreated.
            container.addView(this.views.get(position));
            return this.views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached from the container; it stays in views so it can be added
            // again when the page returns.
            container.removeView(this.views.get(position));
        }
    }
}
