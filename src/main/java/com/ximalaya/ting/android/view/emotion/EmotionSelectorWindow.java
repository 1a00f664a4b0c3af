/*
 * A bottom-anchored dialog with a text input and a paged emotion panel. initData loads paired name
 * and icon resource ids. initAdapter then builds one GridView page for every 27 emotions and
 * attaches the pages to the ViewPager and indicator. Taps on a cell go through
 * EmotionWindowItemClickListener back to insertEmotion or deleteEmotion. insertEmotion puts a name
 * into the text with an image span. deleteEmotion removes a whole name, or a single character,
 * before the cursor. showAt refuses to run until initData has set mInit.
 */
package com.ximalaya.ting.android.view.emotion;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.BitmapUtils;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情选择器窗口<br>
 * 主要包含一个表情面板<br>
 * 调用setEmotionRes方法来设置表情资源 <br>
 * 当点击某个表情时，会将其插入编辑框，点击删除按钮时删除编辑框中的内容
 */
public class EmotionSelectorWindow extends Dialog {
	/**
	 * Grid size per page: 7 columns by 4 rows gives 28 slots. One slot per page is held back, so
	 * each page carries 27 emotions.
	 */
	private static final int EMOTION_COL_NUBMER = 7;
	private static final int EMOTION_ROW_NUMBER = 4;
	private View mContent;
	private EmotionPagerAdapter mPagerAdapter;
	private ViewPager mViewPager;
	private CirclePageIndicator mIndicator;
	private boolean mShowEmotionBar = true;
	/**
	 * Set only by initData. showAt throws while this is false.
	 */
	private boolean mInit = false;
	private ImageView mSendBtn;
	private ImageView mEmotionSelector;
	private LinearLayout mInputBar;
	private LinearLayout mEmotionBar;
	/**
	 * Package-visible so EmotionWindowItemClickListener can pass it back into insertEmotion and
	 * deleteEmotion.
	 */
	EditText mEditText;
	private InputMethodManager mMethodManager;
	private int mMaxLines = 1;
	private int mMaxChars = 100;
	private OnTextChangeListener mOnTextChangeListener;
	private OnSendButtonClickListener mOnSendButtonClick;
	/**
	 * mContext resolves names, icons and dp sizes. The listener also uses it to read the resource
	 * arrays.
	 */
	Context mContext;
	/**
	 * 表情图片
	 */
	int[] mEmotionIcons = null;
	/**
	 * 表情名称
	 */
	int[] mEmotionNames = null;
	/**
	 * pages 存储界面中的所有的页面View 用于界面的横向滑动
	 */
	private List<View> mPages = new ArrayList<View>();
	/**
	 * A single listener instance is shared by every page's grid. It tells pages apart through each
	 * grid's own adapter.
	 */
	private AdapterView.OnItemClickListener mEmotionClickListener=new EmotionWindowItemClickListener(this);

	public interface OnTextChangeListener {
		public void beforeTextChanged(CharSequence s, int start, int count, int after);
		public void onTextChanged(CharSequence s, int start, int before, int count);
		public void afterTextChanged(Editable s);
	}

	public interface OnSendButtonClickListener{
		public void onClick(View sendBtn,CharSequence content);
	}
	/**
	 * This constructor only builds the views and sets the content view; it never loads emotion
	 * data or creates the pager adapter, so setEmotionRes must be called before the panel can show
	 * any emotions.
	 */
	public EmotionSelectorWindow(Context context) {
		super(context);
		mContext = context;
		initUI();
		setContentView(mContent);
	}

	/**
	 * Order matters here. initData must fill the arrays before initAdapter reads mEmotionIcons.
	 * initUI must find mViewPager and mIndicator before initAdapter attaches to them.
	 */
	public EmotionSelectorWindow(Context context, int emotionName, int emotionIcon) {
		super(context);
		mContext = context;
		initData(emotionName, emotionIcon);
		initUI();
		initAdapter();
		setContentView(mContent);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().getAttributes();
	}

	/**
	 * Deletes backwards from the cursor. Returns false only when the cursor is at the start of the
	 * text.
	 */
	final synchronized boolean deleteEmotion(EditText editText) {
		int pos = editText.getSelectionStart();
		if (pos == 0) {
			return false;
		}

		final Editable content = editText.getEditableText();

		// Reads the single character just before the cursor to decide between deleting a whole
		// name and deleting one character.
		String str = content.toString().substring(pos - 1, pos);
		final boolean deleteEmotion = content.toString().contains("[") && 
				content.toString().contains("]") && "]".equals(str);
		int start = pos - 1;
		if (deleteEmotion) {
			// 只查找光标之前的"["
			int bracket = content.toString().lastIndexOf("[", pos - 1);
			// The whole bracketed span is removed only if it matches a configured name. Otherwise
			// start stays at pos - 1, so a lone "]" is deleted as one character.
			if (bracket >= 0 && isEmotionName(content.toString().substring(bracket, pos))) {
				start = bracket;
			}
		}
		content.delete(start, pos);
		return true;
	}

	/**
	 * 获取名称在 arrays 中的下标 
	 * 
	 * @param emotionName 表情名称
	 * @return emotionName 不存在返回-1
	 */
	private int getEmotionIndex(String emotionName) {
		// Null or empty names return -1 without scanning. Otherwise each resource id is resolved
		// to a string and compared in order, so the first match wins.
		if (!TextUtils.isEmpty(emotionName)) {
			for (int i = 0; i < mEmotionNames.length; i++) {
				if (emotionName.equals(mContext.getResources().getString(mEmotionNames[i])))
					return i;
			}
		}
		return -1;
	}

	/**
	 * 初始化PagerAdapter 并将pageradapter 与 viewpager和indicator关联起来
	 */
	private void initAdapter() {
		// Constructing the adapter rebuilds mPages from the current mEmotionIcons. Calling this
		// again after new data replaces every page.
		mPagerAdapter = new EmotionPagerAdapter();
		mViewPager.setAdapter(mPagerAdapter);
		mIndicator.setViewPager(mViewPager);
	}

	/**
	 * 初始化数据 加载两个int数组
	 * 
	 * @param emotionName 表情名称
	 * @param emotionIcon 表情图片
	 */
	private void initData(int emotionName, int emotionIcon) {
		// A zero resource id for either array leaves both arrays empty, so the pager has no pages.
		// mInit is still set.
		if (emotionIcon == 0 || emotionName == 0) {
			mEmotionIcons = new int[] {};
			mEmotionNames = new int[] {};
		} else {
			TypedArray icons = mContext.getResources().obtainTypedArray(emotionIcon);
			TypedArray names = mContext.getResources().obtainTypedArray(emotionName);

			// Only as many pairs as the shorter array holds are kept, so index i always refers to
			// a matching name and icon.
			int size = Math.min(icons.length(), names.length());
			mEmotionIcons = new int[size];
			mEmotionNames = new int[size];

			for (int i = 0; i < size; i++) {
				// An entry with no resource id is stored as 0.
				mEmotionIcons[i] = icons.getResourceId(i, 0);
				mEmotionNames[i] = names.getResourceId(i, 0);
			}

			// Both TypedArrays are recycled once their ids are copied out, so they are not touched
			// again.
			icons.recycle();
			names.recycle();
		}

		mInit = true;
	}

	/**
	 * 初始化内容界面
	 */
	private void initUI() {
		mMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		mContent = View.inflate(mContext, R.layout.emotion_selector_bar, null);
		mInputBar = (LinearLayout) mContent.findViewById(R.id.input_comment);
		mEmotionBar = (LinearLayout) mContent.findViewById(R.id.expression);
		mEmotionSelector = (ImageView) mContent.findViewById(R.id.select_expression);
		mEditText = (EditText) mContent.findViewById(R.id.comment_body);
		mSendBtn = (ImageView) mContent.findViewById(R.id.send_comment);
		mViewPager = (ViewPager) mContent.findViewById(R.id.expression_selector);
		mIndicator = (CirclePageIndicator) mContent.findViewById(R.id.indicator_dot);

		// The bar's visibility follows mShowEmotionBar as it stands at the time initUI runs.
		if (mShowEmotionBar) {
			mEmotionBar.setVisibility(View.VISIBLE);
		} else {
			mEmotionBar.setVisibility(View.GONE);
		}

		mEditText.setMaxLines(mMaxLines);
		mEditText.setHint("");
	}

	/**
	 * 向编辑框中插入表情 
	 * 
	 * @param editText 表情编辑框
	 * @param emotionName 表情名称
	 * @param emotionIcon 表情图片 
	 */
	final synchronized void insertEmotion(EditText editText, String emotionName, Drawable emotionIcon) {
		// The emotion is inserted at the selection start, before any selected text, which is not
		// replaced.
		int pos = editText.getSelectionStart();

		// The icon is scaled to a 35dp square to match the size of the grid cells.
		Bitmap bm = BitmapUtils.getBitmap(emotionIcon, ToolUtil.dp2px(mContext, 35),
				ToolUtil.dp2px(mContext, 35));
		final ImageSpan span = new ImageSpan(mContext, bm);
		final SpannableString str = new SpannableString(emotionName);
		// The span covers the whole name. The text still holds the name, which deleteEmotion later
		// matches, while the image is what is drawn.
		str.setSpan(span, 0, emotionName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		final Editable content = editText.getEditableText();
		content.insert(pos, str);
		// Moves the cursor just past the inserted name, so consecutive taps append in order.
		editText.setSelection(pos + emotionName.length());
	}

	/**
	 * 判断是否是匹配的表情名
	 * 
	 * @param emotionName 表情名称
	 * @return 是表情名称时返回true
	 */
	public boolean isEmotionName(String emotionName) {
		return getEmotionIndex(emotionName) != -1;
	}

	/**
	 * 设置表情资源
	 * 
	 * @param emotionName 表情名称
	 * @param emotionIcon 表情图片
	 */
	public void setEmotionRes(int emotionName, int emotionIcon) {
		// Can be used after the plain constructor. It sets mInit and rebuilds the pages from the
		// new arrays.
		initData(emotionName, emotionIcon);
		initAdapter();
	}

	/**
	 * 显示
	 */
	@Override
	public void show() {
		super.show();
	}

	public void show(View parent) {
		// Offsets are half the free space on each axis. For example, a 1080px screen and 1000px
		// content give x = 40.
		final int sw = ToolUtil.getScreenWidth(mContext);
		final int sh = ToolUtil.getScreenHeight(mContext);
		showAt(parent, (sw-mContent.getWidth())/2, (sh-mContent.getHeight())/2);
	}

	public void showAt(View parent, int x, int y) {
		if (!mInit) {
			throw new RuntimeException("You might not have been initialized before call show method");
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Horizontal gravity is forced here, so lp.x is applied relative to that gravity.
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		lp.x = x;
		lp.y = y;
		getWindow().setAttributes(lp);
		show();
	}

	/**
	 * Serves one page: global emotion indices from startIndex (inclusive) to endIndex (exclusive).
	 */
	class EmotionGridAdapter extends BaseAdapter {
		private int startIndex;
		private int endIndex;
		private int pageIndex;

		public EmotionGridAdapter(int pageIndex, int start, int end) {
			this.pageIndex = pageIndex;
			startIndex = start;
			endIndex = end;
		}

		@Override
		public int getCount() {
			// Always 29 cells whatever the page holds. On a full page, cells 0–26 are emotions,
			// cell 27 is blank and cell 28 is the delete button.
			return EMOTION_ROW_NUMBER * EMOTION_COL_NUBMER + 1;
		}

		/**
		 * 27 on full pages and fewer on the last page. For example, 60 emotions leave 6 on the
		 * third page.
		 */
		public int getPageEmotionCount() {
			return endIndex - startIndex;
		}

		/**
		 * The argument is a cell position, not a page number. For example, page 1 starts at 27, so
		 * cell 3 maps to global index 30.
		 */
		public int toGlobalIndex(int pageIndex) {
			return startIndex + pageIndex;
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
			ImageView imageView;
			// Each new cell is a 35dp ImageView. Recycled cells are reused and have their image
			// reset below.
			if (convertView == null) {
				imageView = new ImageView(mContext);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setLayoutParams(new AbsListView.LayoutParams(ToolUtil.dp2px(mContext, 35), ToolUtil
						.dp2px(mContext, 35)));
				convertView = imageView;
			} else {
				imageView = (ImageView) convertView;
			}

			if (position < getPageEmotionCount()) {
				imageView.setImageResource(mEmotionIcons[toGlobalIndex(position)]);
			} else if (position == getCount() - 1) {
				imageView.setImageResource(R.drawable.delete_selector);
			} else {
				// Cells between the last emotion and the delete button are cleared, so a recycled
				// cell shows no stale icon.
				imageView.setImageDrawable(null);
			}
			return convertView;
		}
	}

	class EmotionPagerAdapter extends PagerAdapter {
		public EmotionPagerAdapter() {
			// Clears the page list first, so rebuilding after setEmotionRes does not keep earlier
			// pages.
			mPages.clear();
			int emotionsCount = mEmotionIcons.length;
			// 每页最后一格留给删除按钮
			int pageCount = emotionsCount % (EMOTION_COL_NUBMER * EMOTION_ROW_NUMBER - 1)  == 0 ?
							emotionsCount/(EMOTION_COL_NUBMER * EMOTION_ROW_NUMBER - 1) :
							emotionsCount/(EMOTION_COL_NUBMER * EMOTION_ROW_NUMBER - 1) + 1;
			for(int i=0;i<pageCount;i++) {
				int start = i * (EMOTION_COL_NUBMER * EMOTION_ROW_NUMBER - 1);
				int end = (i+1)*(EMOTION_COL_NUBMER * EMOTION_ROW_NUMBER - 1);
				// Caps the last page at the total. With 60 emotions, page 2 covers 54 to 60.
				end = end > emotionsCount ? emotionsCount : end;
				GridView grid = new GridView(mContext);
				grid.setGravity(Gravity.CENTER);
				grid.setNumColumns(EMOTION_COL_NUBMER);
				grid.setVerticalSpacing(ToolUtil.dp2px(mContext, 5));
				grid.setHorizontalSpacing(ToolUtil.dp2px(mContext, 5));
				grid.setPadding(ToolUtil.dp2px(mContext, 3), ToolUtil.dp2px(mContext, 3), ToolUtil.dp2px(
						mContext, 3), ToolUtil.dp2px(mContext, 3));
				grid.setSelector(R.color.transparent);
				grid.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
				grid.setAdapter(new EmotionGridAdapter(i,start,end));
				grid.setOnItemClickListener(mEmotionClickListener);
				mPages.add(grid);
			}
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are built once and kept in mPages, so destroy only detaches the view and
			// instantiate re-adds the same one.
			container.removeView(mPages.get(position));
		}

		@Override
		public int getCount() {
			return mPages.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mPages.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
	}

}
