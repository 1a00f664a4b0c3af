/*
 * Shows a paged grid of emotion icons with no text field of its own: 27 emotions plus a delete
 * cell per page, with edits handed to an owner through OnEditContentListener. Item clicks on every
 * page go to one EmotionPanelItemClickListener built with this view, which can reach the
 * package-visible mOnEditContentListener and mEmotionUtil. Attributes are parsed before initUI so
 * the grid's first visibility is known. mEmotionUtil is fetched before initUI because the pager
 * adapter needs the emotion count. On attach, the item listeners are set on the pages and the
 * parent is captured for touch handling; on detach both are cleared.
 */
package com.ximalaya.ting.android.view.emotion;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.EmotionUtil;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class EmotionSelectorPanel extends LinearLayout {
    /**
     * 28 cells per page, 7 by 4, of which one is the delete cell, leaving 27 emotions.
     */
    private static final int EMOTION_COL_NUBMER = 7;
    private static final int EMOTION_ROW_NUMBER = 4;

    private View mContent;
    private LinearLayout mEmotionBar;
    private ViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private GridPagerAdapter mPagerAdapter;

    /**
     * Initial grid visibility, read from attribute index 0 of the EmotionSelector styleable when
     * attributes are given.
     */
    private boolean mShowEmotionBar = false;

    /**
     * Page views built once by GridPagerAdapter and kept here for reuse by the pager and for
     * listener setup.
     */
    private List<View> mPages = new ArrayList<>();

    EmotionUtil mEmotionUtil;

    /**
     * A field initializer, so it exists before the constructor body builds the pages that use it.
     */
    private AdapterView.OnItemClickListener mEmotionClickListener = new EmotionPanelItemClickListener(this);

    /**
     * Set through setOnEditContentListener and cleared by unregisterListener.
     */
    OnEditContentListener mOnEditContentListener;

    /**
     * Captured on attach and cleared on detach; while it is null, touch interception asks nothing
     * of a parent.
     */
    private ViewGroup mParent;

    public EmotionSelectorPanel(Context context) {
        this(context, null);
    }

    public EmotionSelectorPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Parsing comes first because initUI reads mShowEmotionBar; mEmotionUtil must be set
        // before the pager adapter asks for the emotion count.
        parseXML(getContext(), attrs, 0);
        mEmotionUtil = EmotionUtil.getInstance();
        initUI();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected EmotionSelectorPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseXML(getContext(), attrs, defStyle);
        mEmotionUtil = EmotionUtil.getInstance();
        initUI();
    }


    @Deprecated
    private synchronized void insertEmotion(EditText editText, String emotion, Drawable drawable) {
        // Synchronized on this view, sharing one lock with deleteEmotion.
        mEmotionUtil.insertEmotion(editText, emotion, drawable);
    }

    private synchronized boolean deleteEmotion(EditText editText) {
        // Returns whatever EmotionUtil reports for the deletion.
        return mEmotionUtil.deleteEmotion(editText);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mParent = (ViewGroup) getParent();
        // The pages already got this listener when they were built; setting it again restores it
        // after a detach cleared it.
        for (int i = 0; i < mPages.size(); i++) {
            ((GridView) mPages.get(i)).setOnItemClickListener(mEmotionClickListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mParent = null;
        // The item-click listeners and the edit callback are cleared on detach. The item-click
        // listeners are set again on attach; the edit callback is not, so the owner has to call
        // setOnEditContentListener again.
        unregisterListener();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the request to the parent changes; this view's own intercept decision is still the
        // result of super.
        if (mParent != null) {
            switch ( ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    mParent.requestDisallowInterceptTouchEvent(true);//请求父控件不要拦截触摸事件
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mParent.requestDisallowInterceptTouchEvent(false);//允许父控件拦截触摸事件
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void parseXML(Context context, AttributeSet attrs, int defStyle) {
        // Without attributes, the grid stays hidden.
        if (attrs == null) {
            return;
        }
        // Uses the same styleable as EmotionSelector but reads only index 0; the other values are
        // ignored here.
        TypedArray a = context.getResources().obtainAttributes(attrs, R.styleable.EmotionSelector);
        mShowEmotionBar = a.getBoolean(0, mShowEmotionBar);
        a.recycle();
    }

    public int getEmotionId(String emotion) {
        return mEmotionUtil.getEmotionIconId(emotion);
    }

    @Deprecated
    private int getEmotionIndex(String emotion) {
        return mEmotionUtil.getEmotionIndex(emotion);
    }

    @Deprecated
    public boolean isEmotionName(String emotion) {
        return mEmotionUtil.isEmotionName(emotion);
    }

    public boolean isPositionInEmotion(String input, int inPos, int[] emotionPos) {
        return mEmotionUtil.isPositionInEmotion(input, inPos, emotionPos);
    }

    public void showEmotionGrid() {
        // Does nothing when the grid is already visible.
        if (mEmotionBar.getVisibility() != VISIBLE) {
            mEmotionBar.setVisibility(VISIBLE);
        }
    }

    public void hideEmotionPanel() {
        // Unlike the method of the same name in EmotionSelector, this does not touch focus,
        // because this panel has no input field.
        mEmotionBar.setVisibility(GONE);
    }

    public int getEmotionPanelVisible(){
        // Returns a View visibility constant, VISIBLE or GONE as set in this class.
        return mEmotionBar.getVisibility();
    }

    private void initUI() {
        // Inflating with this as root adds the layout's children to this LinearLayout and returns
        // this, so mContent is this view.
        mContent = View.inflate(getContext(), R.layout.emotion_selector_panel, this);
        mEmotionBar = (LinearLayout) mContent.findViewById(R.id.expression);
        if (mShowEmotionBar) {
            mEmotionBar.setVisibility(VISIBLE);
        } else {
            mEmotionBar.setVisibility(GONE);
        }
        mViewPager = (ViewPager) mContent.findViewById(R.id.expression_selector);
        mIndicator = (CirclePageIndicator) mContent.findViewById(R.id.indicator_dot);
        // 表情的分页选择器
        mPagerAdapter = new GridPagerAdapter();
        // The adapter's constructor builds all pages at once, so mPages is full before
        // onAttachedToWindow walks it.
        mViewPager.setAdapter(mPagerAdapter);
        mIndicator.setViewPager(mViewPager);
    }

    private void unregisterListener() {
        for (int i = 0; i < mPages.size(); i++) {
            ((GridView) mPages.get(i)).setOnItemClickListener(null);
        }
        // Drops the owner's callback along with the item listeners.
        mOnEditContentListener = null;
    }


    /**
     * 设置编辑接口
     */
    public void setOnEditContentListener(OnEditContentListener onEditContentListener) {
        // A later call replaces the earlier listener.
        mOnEditContentListener = onEditContentListener;
    }

    /**
     * 评论框表情选择区域适配器类
     */
    class GridPagerAdapter extends PagerAdapter {

        public GridPagerAdapter() {
            // Empties the shared list so it holds only this adapter's pages.
            mPages.clear();
            int emotionCount = mEmotionUtil.getEmotionCount();
            int EMOTION_PER_PAGE_COUNT = EMOTION_ROW_NUMBER * EMOTION_COL_NUBMER - 1;
            // Ceiling division. Example: 27 emotions give exactly 1 page; 28 give 28 / 27 = 1 with
            // remainder 1, so 2 pages.
            int pageCount = (emotionCount % EMOTION_PER_PAGE_COUNT == 0 ? emotionCount / EMOTION_PER_PAGE_COUNT : emotionCount / EMOTION_PER_PAGE_COUNT + 1);
            for (int index = 0; index < pageCount; index++) {
                int startIndex = index * EMOTION_PER_PAGE_COUNT;
                int endIndex = (index + 1) * EMOTION_PER_PAGE_COUNT;
                // Clips the last page. With 28 emotions, page 1 spans indexes 27 to 28 and holds a
                // single emotion.
                if (endIndex > emotionCount) {
                    endIndex = emotionCount;
                }
                GridView page = new GridView(getContext());
                page.setGravity(Gravity.CENTER);
                page.setNumColumns(EMOTION_COL_NUBMER);
                page.setVerticalSpacing(ToolUtil.dp2px(getContext(), 5));
                page.setHorizontalSpacing(ToolUtil.dp2px(getContext(), 5));
                page.setPadding(ToolUtil.dp2px(getContext(),3), ToolUtil.dp2px(getContext(),3),ToolUtil.dp2px(getContext(),3),ToolUtil.dp2px(getContext(),3));
                page.setSelector(R.color.transparent);
                page.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                page.setAdapter(new EmotionGridAdapter(index, startIndex, endIndex));
                page.setOnItemClickListener(mEmotionClickListener);
                mPages.add(page);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This only takes the view out of the container; it stays in mPages and is added again
            // by instantiateItem.
            container.removeView(mPages.get(position));
        }

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = mPages.get(position);
            // A view can have only one parent, so this relies on destroyItem having removed the
            // page first.
            container.addView(v);
            return v;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The items are the page views themselves, so an identity check is enough.
            return arg0 == arg1;
        }

    }

    /**
     * Adapter for one page, covering emotion indexes from startIndex up to but not including
     * endIndex.
     */
    class EmotionGridAdapter extends BaseAdapter {

        private int pageIndex;
        private int startIndex;
        private int endIndex;

        public EmotionGridAdapter(int pageIndex, int startIndex, int endIndex) {
            this.pageIndex = pageIndex;
            this.startIndex = startIndex;
            this.endIndex = endIndex;
        }

        @Override
        public int getCount() {
            int EMOTION_PER_PAGE_COUNT = EMOTION_ROW_NUMBER * EMOTION_COL_NUBMER - 1;
            // Always 28 cells, so the delete button sits at position 27 on every page, even a
            // short one.
            return EMOTION_PER_PAGE_COUNT + 1;
        }

        public int getPageItemCount() {
            return endIndex - startIndex;
        }

        public int toEmotionIndex(int gridIndex) {
            // Example: on page 1 (start 27), grid position 0 maps to emotion index 27.
            return startIndex + gridIndex;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView iv;
            if (convertView == null) {
                iv = new ImageView(getContext());
                iv.setScaleType(ScaleType.FIT_CENTER);
                iv.setLayoutParams(new AbsListView.LayoutParams(ToolUtil.dp2px(getContext(), 35), ToolUtil.dp2px(getContext(), 35)));
                convertView = iv;
            } else {
                iv = (ImageView) convertView;
            }
            // Example with 28 emotions: page 1 shows an icon at 0, nothing at 1–26 and delete at
            // 27.
            if (position < getPageItemCount()) {
                iv.setImageResource(mEmotionUtil.getEmotionIconIdAt(toEmotionIndex(position)));
            } else if (position == getCount() - 1) {
                // 最后一格为删除按钮
                iv.setImageResource(R.drawable.delete_selector);
            } else {
                // Clearing the image matters for recycled views, which may still hold an earlier
                // icon.
                iv.setImageDrawable(null);
            }
            return convertView;
        }
    }

    /**
     * 输入框编辑状态改变回调接口
     */
    public interface OnFocusChangeListener {
        /**
         * 状态改变时的回调方法
         *
         * @param v       输入框
         * @param hasFocus 是否获得输入焦点
         */
        void onFocusChange(View v, boolean hasFocus);
    }

    /**
     * 输入框输入内容变化回调接口
     */
    public interface OnTextChangeListener {
        /**
         * 输入内容改变之前的回调方法
         *
         * @param s    输入的内容
         * @param start 输入内容的起始位置
         * @param count 输入内容的总长度
         * @param after 接下来输入时将要添加的内容
         */
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        /**
         * 输入内容正在改变过程中的回调方法
         *
         * @param s      输入的内容
         * @param start   输入内容的起始位置
         * @param before 输入之前的内容长度
         * @param count   当前输入的内容长度
         */
        void onTextChanged(CharSequence s, int start, int before, int count);

        /**
         * 输入内容改变结束时的回调方法
         *
         * @param s 输入框最终的内容
         */
        void afterTextChanged(Editable s);
    }

    /**
     * 增加删除编辑接口
     */
    public interface OnEditContentListener{
        /**
         * The panel holds no EditText, so the owner implementing this interface applies insertions
         * and removals to its own input.
         */
        void insert(String emotion, Drawable drawable);

        void remove();
    }
}
