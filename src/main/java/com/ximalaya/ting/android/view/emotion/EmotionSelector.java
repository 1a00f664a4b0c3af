/*
 * Builds a comment input bar: an EditText with a send button and a toggle icon, above a paged grid
 * of emotion icons that can be shown or hidden. The constructors read XML attributes first, then
 * fetch the shared EmotionUtil, then inflate and wire the layout, because page building and the
 * line limit depend on both. Each grid page holds 27 emotions plus a delete cell, and emotion
 * insertion and deletion are delegated to EmotionUtil. Listener objects in this package are built
 * with this view and reach its package-visible fields. They are attached when the view is attached
 * to a window, and removed on detach together with the caller's callbacks.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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

public class EmotionSelector extends LinearLayout {
    /**
     * The grid is 7 columns by 4 rows, 28 cells per page; one cell is kept for the delete button,
     * leaving 27 emotions per page.
     */
    private static final int EMOTION_COL_NUBMER = 7;
    private static final int EMOTION_ROW_NUMBER = 4;

    private View mContent;
    private LinearLayout mInputBar;
    LinearLayout mEmotionBar;
    private ImageView mEmotionSelector;
    EditText mEditText;
    ImageView mSendBtn;
    private ViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private GridPagerAdapter mPagerAdapter;

    /**
     * Initial visibility of the emotion grid; XML attribute index 0 can overwrite it before initUI
     * applies it.
     */
    private boolean mShowEmotionBar = false;
    /**
     * Passed to the EditText's setMaxLines in initUI; XML attribute index 1 can overwrite it
     * first.
     */
    private int mMaxLines = 5;

    /**
     * Replaced by XML attribute index 2 when present; package-visible so classes in this package
     * can read it.
     */
    int mMaxChars = 100;

    /**
     * Page views are built once by GridPagerAdapter and reused on every instantiateItem call;
     * registerListener and unregisterListener walk this same list.
     */
    private List<View> mPages = new ArrayList<>();

    InputMethodManager mMethodManager;

    EmotionUtil mEmotionUtil;

    OnTextChangeListener mOnTextChangeListener;

    private TextWatcher mTextWatcher;

    OnFocusChangeListener mOnFocusChangeListener;

    /**
     * Starts as true; within this class only shouldHandleFocusChangeEvent changes it.
     */
    boolean mHandleFocusChangeEvent = true;

    /**
     * Created in a field initializer, so it already exists when the constructor body builds the
     * pages that use it.
     */
    private AdapterView.OnItemClickListener mEmotionClickListener = new EmotionSelectorGridClickListener(this);

    OnSendButtonClickListener mOnSendButtonClickListener;

    /**
     * Captured on attach and cleared on detach; while it is null, touch interception makes no
     * request to a parent.
     */
    private ViewGroup mParent;

    public EmotionSelector(Context context) {
        this(context, null);
    }

    public EmotionSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are parsed before initUI because initUI reads mShowEmotionBar and mMaxLines.
        // mEmotionUtil must be set before initUI because the pager adapter asks it for the emotion
        // count.
        parseXML(getContext(), attrs, 0);
        mEmotionUtil = EmotionUtil.getInstance();
        initUI();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected EmotionSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseXML(getContext(), attrs, defStyle);
        mEmotionUtil = EmotionUtil.getInstance();
        initUI();
    }


    @Deprecated
    /* package */final synchronized void insertEmotion(EditText editText, String emotion, Drawable drawable) {
        // Synchronized on this view, so it uses the same lock as deleteEmotion and appendText.
        mEmotionUtil.insertEmotion(editText, emotion, drawable);
    }

    /* package */final synchronized boolean deleteEmotion(EditText editText) {
        // Returns whatever EmotionUtil reports for the deletion.
        return mEmotionUtil.deleteEmotion(editText);
    }


    public void shouldHandleFocusChangeEvent(boolean handle) {
        mHandleFocusChangeEvent = handle;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerListener();
        mParent = (ViewGroup) getParent();
    }

    @Override
    protected void onDetachedFromWindow() {
        mParent = null;
        unregisterListener();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mParent != null) {
            // Only the request to the parent changes here; this view's own intercept decision is
            // still the result of super.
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
        // Without attributes, as with the code-only constructor, the defaults stay: grid hidden, 5
        // lines and 100 chars.
        if (attrs == null) {
            return;
        }
        // Values are read by position 0, 1 and 2 of the styleable array, so that order must match
        // mShowEmotionBar, mMaxLines and mMaxChars as filled here.
        TypedArray a = context.getResources().obtainAttributes(attrs, R.styleable.EmotionSelector);
        mShowEmotionBar = a.getBoolean(0, mShowEmotionBar);
        mMaxLines = a.getInt(1, mMaxLines);
        mMaxChars = a.getInt(2, mMaxChars);
        // The TypedArray must be recycled once all values are read.
        a.recycle();
    }


    public void dismiss() {
        InputMethodManager methodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        methodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // This goes through the setVisibility override, which hides the keyboard again; setText
        // then empties the field so the bar opens blank next time.
        setVisibility(GONE);
        setText("");
    }

    public void enableSendBtn(boolean enable) {
        mSendBtn.setEnabled(enable);
    }

    public int getEmotionPanelStatus() {
        // Returns a View visibility constant, VISIBLE or GONE as set by initUI, showEmotionPanel
        // or hideEmotionPanel.
        return mEmotionBar.getVisibility();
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

    /**
     * 在输入框光标处插入文本
     */
    synchronized public void appendText(CharSequence text) {
        // The insertion point is the selection start, so with a range selected the new text goes
        // before it and the selected text stays. Example: cursor at 3, inserting "ab" leaves the
        // cursor at 5.
        int cursor = mEditText.getSelectionStart();
        mEditText.requestFocus();
        mEditText.getEditableText().insert(cursor,  text);
        mEditText.setSelection(cursor + text.length());
    }

    public void setText(CharSequence text) {
        mEditText.requestFocus();
        mEditText.setText(text);
        // Moves the cursor to the end of the new text.
        mEditText.setSelection(mEditText.getEditableText().length());
    }


    public String getText() {
        return mEditText.getText().toString();
    }

    public void setEmotionSelectorIcon(int resId) {
        // A resource id of 0 is ignored and the current icon is kept.
        if (resId != 0 && mEmotionSelector != null) {
            mEmotionSelector.setImageResource(resId);
        }
    }

    public void showEmotionPanel() {
        mEmotionBar.setVisibility(VISIBLE);
        mEditText.requestFocus();
    }

    public void hideEmotionPanel() {
        mEmotionBar.setVisibility(GONE);
        mEditText.clearFocus();
    }

    public void setHint(String hint) {
        // A null or empty hint is ignored and the previous hint stays; initUI sets the empty hint
        // directly.
        if (mEditText != null && !TextUtils.isEmpty(hint)) {
            mEditText.setHint(hint);
        }
    }

    private void registerListener() {
        // The pages already got this listener when they were built; setting it again restores it
        // after a detach cleared it.
        for (int i = 0; i < mPages.size(); i++) {
            ((GridView) mPages.get(i)).setOnItemClickListener(mEmotionClickListener);
        }
        mEmotionSelector.setOnClickListener(new EmotionToggleClickListener(this));
        mEditText.setOnFocusChangeListener(new EmotionFocusChangeListener(this));
        // Kept in a field because removeTextChangedListener needs this same instance on detach.
        mTextWatcher = new EmotionTextWatcher(this);
        mEditText.addTextChangedListener(mTextWatcher);
        mEditText.setOnKeyListener(new EmotionKeyListener(this));
        mSendBtn.setOnClickListener(new SendButtonClickListener(this));
    }

    private void unregisterListener() {
        for (int i = 0; i < mPages.size(); i++) {
            ((GridView) mPages.get(i)).setOnItemClickListener(null);
        }
        mEmotionSelector.setOnClickListener(null);
        mSendBtn.setOnClickListener(null);
        mEditText.setOnFocusChangeListener(null);
        // The watcher must be removed before the field is nulled, or that instance could no longer
        // be found.
        mEditText.removeTextChangedListener(mTextWatcher);
        mTextWatcher = null;
        mEditText.setOnKeyListener(null);
        // The caller's callbacks are also dropped on detach, so an owner that attaches this view
        // again must set them again.
        mOnSendButtonClickListener = null;
        mOnFocusChangeListener = null;
        mOnTextChangeListener = null;
    }

    @Override
    public void setVisibility(int visibility) {
        // Showing the bar also focuses the input and asks for the soft keyboard; GONE and
        // INVISIBLE both hide the keyboard before the visibility changes.
        if (visibility == View.VISIBLE) {
            mEditText.requestFocus();
            mMethodManager.showSoftInput(mEditText, 0);
        } else {
            mMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
        super.setVisibility(visibility);
    }

    public void setOnInputBoxFocusChangeListener(OnFocusChangeListener l) {
        mOnFocusChangeListener = l;
    }

    public void setOnEmotionTextChange(OnTextChangeListener l) {
        mOnTextChangeListener = l;
    }

    public void setOnSendButtonClickListener(OnSendButtonClickListener l) {
        mOnSendButtonClickListener = l;
    }

    private void initUI() {
        mMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Inflating with this as root adds the layout's views as children of this LinearLayout and
        // returns this, so mContent is this view itself.
        mContent = View.inflate(getContext(), R.layout.emotion_selector_bar, this);
        mInputBar = (LinearLayout) mContent.findViewById(R.id.input_comment);
        mEmotionBar = (LinearLayout) mContent.findViewById(R.id.expression);
        mEmotionSelector = (ImageView) mContent.findViewById(R.id.select_expression);
        mEditText = (EditText) mContent.findViewById(R.id.comment_body);
        mSendBtn = (ImageView) mContent.findViewById(R.id.send_comment);
        mViewPager = (ViewPager) mContent.findViewById(R.id.expression_selector);
        mIndicator = (CirclePageIndicator) mContent.findViewById(R.id.indicator_dot);
        if (mShowEmotionBar) {
            mEmotionBar.setVisibility(VISIBLE);
        } else {
            mEmotionBar.setVisibility(GONE);
        }
        // The hint is cleared directly here, because setHint refuses empty strings.
        mEditText.setMaxLines(mMaxLines);
        mEditText.setHint("");
        // 表情的分页选择器
        mPagerAdapter = new GridPagerAdapter();
        // The adapter's constructor builds every page at once, so mPages is full before
        // onAttachedToWindow walks it.
        mViewPager.setAdapter(mPagerAdapter);
        mIndicator.setViewPager(mViewPager);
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
            // Ceiling division. Example: 60 emotions give 60 / 27 = 2 with remainder 6, so 3
            // pages; 54 give exactly 2; 0 give no pages.
            int pageCount = (emotionCount % EMOTION_PER_PAGE_COUNT == 0 ? emotionCount / EMOTION_PER_PAGE_COUNT : emotionCount / EMOTION_PER_PAGE_COUNT + 1);
            for (int index = 0; index < pageCount; index++) {
                int startIndex = index * EMOTION_PER_PAGE_COUNT;
                int endIndex = (index + 1) * EMOTION_PER_PAGE_COUNT;
                // Clips the last page to the count. With 60 emotions, page 2 spans indexes 54 to
                // 60 and holds 6.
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
                page.setLayoutParams(new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
                page.setAdapter(new EmotionGridAdapter(index, startIndex, endIndex));
                page.setOnItemClickListener(mEmotionClickListener);
                mPages.add(page);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This only takes the view out of the container; it stays in mPages, and
            // instantiateItem adds it again later.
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
            // page before it is instantiated again.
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
     * Adapter for one grid page, covering emotion indexes from startIndex up to but not including
     * endIndex in EmotionUtil order.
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
            // Always 28 cells, however many emotions the page holds, so every page keeps the same
            // shape and the delete button sits at position 27.
            return EMOTION_PER_PAGE_COUNT + 1;
        }

        public int getPageItemCount() {
            return endIndex - startIndex;
        }

        public int toEmotionIndex(int gridIndex) {
            // Example: on page 1 (start 27), grid position 4 maps to emotion index 31.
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
                // The cast holds because this adapter only ever creates ImageViews.
                iv = (ImageView) convertView;
            }
            // Cells below the page's emotion count show an icon, the last cell shows delete, and
            // cells in between stay empty. Example: a last page with 6 emotions shows icons at
            // 0–5, nothing at 6–26 and delete at 27.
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
     * 发送按钮点击事件回调接口
     */
    public interface OnSendButtonClickListener {
        /**
         * 按钮点击时的回调方法
         *
         * @param v    点击的按钮View
         * @param text 当前评论输入框中输入的内容
         */
        void onClick(View v, CharSequence text);
    }
}
