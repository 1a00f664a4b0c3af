/*
 * Shows a category screen with an auto-rotating focus-image banner on top and a grid of category
 * tags below. onActivityCreated reads the arguments, then builds views, attaches listeners and
 * starts loading, in that order, because the listeners use views found in initUi. The tag list
 * comes from a HotSoundsFragment task. Focus images come from a request to
 * "m/category_focus_image" and can also be kept in shared preferences as a JSON string. The banner
 * starts with six placeholder entries and is positioned mid-range for cyclic paging. A
 * self-reposting runnable advances it every SWAP_TIME_SLICES milliseconds between onResume and
 * onPause, and tapping a tag opens FindingHotAlbumListFragment.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.IConstants;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.FocusImageAdapter;
import com.ximalaya.ting.android.animation.FixedSpeedScroller;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.fragment.search.SearchMainActivity;
import com.ximalaya.ting.android.fragment.zone.GroupListFragment;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.category.CategoryTag;
import com.ximalaya.ting.android.modelnew.FocusImageModelNew;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.TransactionUtil;
import com.ximalaya.ting.android.view.MyGridView;
import com.ximalaya.ting.android.view.viewpager.ViewPagerInScroll;
import com.ximalaya.ting.android.view.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 专辑标签页
 */
public class CategoryTagFragment extends BaseActivityLikeFragment {

	/**
	 * Delay in milliseconds between automatic banner advances, passed to postDelayed by
	 * startAutoSwapFocusImage.
	 */
	static long SWAP_TIME_SLICES = 5000;

	Context mContext;
	String category;

	View mFocusImageRoot;
	List<CategoryTag> dataList;
	MyGridView mGridView;
	CategoryTagAdapter mSoundsHotAdapter;

	TextView recomendZoneTv;

	int totalCount = 0;
	int pageId = 1;
	int pageSize = 100;
	boolean loadingNextPage = false;
	boolean mHasRecommendZones = false;
	MyAsyncTask mDataLoadTask;
	ImageView mFocusLoading;
	String categoryId;
	String title;

	private ImageView mSearchIv;
	private Button reloadButton;
	private RelativeLayout noNetLayout;
	private ImageView goSetImageview;

	public static final String TITLE_HOT = "热门";
	public static final String TITLE_MUSIC = "音乐";

	LinearLayout mLoadingLayout;

	ViewPagerInScroll mFocusPager;
	PagerAdapter mFocusAdapter;
	private CirclePageIndicator mFocusIndicator;
	boolean isFakeData = false;
	ArrayList<FocusImageModelNew> mFocusImages = new ArrayList<FocusImageModelNew>();
	/**
	 * Position last reported by the indicator's page-change listener; while it is still 0,
	 * updateFocusImageBar jumps the pager to the middle of its range.
	 */
	int mFocusIndex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(
				R.layout.act_category_tag, null);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		if (getArguments() != null) {
			category = getArguments().getString("category");
			categoryId = getArguments().getString("categoryId");
			title = getArguments().getString("title");
		}
		initUi();
		initListener();
		initData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		startAutoSwapFocusImage();
	}

	@Override
	public void onPause() {
		stopAutoSwapFocusImage();
		super.onPause();
	}

	class ViewHolder {
		ImageView cover;
		TextView label;
	}

	/**
	 * Holds the same list instance that initUi stores in dataList, so the grid shows whatever is
	 * in dataList. getItem returns null, so the click handler reads dataList directly by position.
	 */
	class CategoryTagAdapter extends BaseAdapter {

		private List<CategoryTag> tags;

		public CategoryTagAdapter(List<CategoryTag> tags) {
			super();
			this.tags = tags;
		}

		@Override
		public int getCount() {
			return tags != null ? tags.size() : 0;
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
			final CategoryTag tag = tags.get(position);
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.category_list_item, null);
				ViewHolder holder = new ViewHolder();
				holder.cover = (ImageView) convertView
						.findViewById(R.id.category_cover);
				holder.label = (TextView) convertView
						.findViewById(R.id.category_label);
				markImageView(holder.cover);
				
				// The cover size is computed only when a row is first inflated; recycled rows keep
				// it. On a phone with a 1080px screen, 10dp as 30px and 5dp as 15px, the width is
				// (1080 - 30*4 - 15*6) / 3 = 870 / 3 = 290. The pad branch subtracts seven 10dp
				// gaps and twelve 5dp gaps and divides by six columns to match setNumColumns(6).
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.cover
						.getLayoutParams();
				if (AppConstants.isPad) {
					params.width = (ToolUtil.getScreenWidth(mContext) - ToolUtil
							.dp2px(mContext, 10) * 7 - ToolUtil.dp2px(mContext,
								5) * 12) / 6;
					holder.label.setSingleLine();
				} else {
					params.width = (ToolUtil.getScreenWidth(mContext) - ToolUtil
							.dp2px(mContext, 10) * 4 - ToolUtil.dp2px(mContext,
								5) * 6) / 3;
				}
				// Keeps a 188:140 width-to-height ratio; a width of 290 gives 290*140/188 =
				// 215.96, truncated to 215.
				params.height = (int) (((float) params.width) * 140 / 188);

				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();

			holder.cover.setTag(R.id.default_in_src, true);
			holder.label.setText(tag.tname);
			// category_id -1 is the "全部" tag built by getDefaultTags and -2 is another special
			// tag; each gets its own placeholder drawable, and every other id uses
			// category_default.
			if (tag.category_id == -1) {
				ImageManager2.from(mContext)
						.displayImage(holder.cover, tag.cover_path,
								R.drawable.default_category_all, true);
			} else if(tag.category_id == -2){
				ImageManager2.from(mContext)
						.displayImage(holder.cover, tag.cover_path,
								R.drawable.default_category_cngoodvoice, true);
			}else{
				ImageManager2.from(mContext)
				.displayImage(holder.cover, tag.cover_path,
						R.drawable.category_default, true);
			}
			return convertView;
		}

	}

	/**
	 * Finds every view the listeners need, sizes the grid to 6 columns on pads and 3 otherwise,
	 * and starts with the no-network layout hidden.
	 */
	private void initUi() {
		mLoadingLayout = (LinearLayout) findViewById(R.id.ll_progress);
		initFocusImage();

		recomendZoneTv = (TextView) findViewById(R.id.text_tv_small);
		recomendZoneTv.setText("推荐圈子");
		mGridView = (MyGridView) findViewById(R.id.category_gridview);
		if (AppConstants.isPad) {
			mGridView.setNumColumns(6);
		} else {
			mGridView.setNumColumns(3);
		}
		dataList = new ArrayList<CategoryTag>();
		noNetLayout = (RelativeLayout) findViewById(R.id.no_net_layout);
		goSetImageview = (ImageView)findViewById(R.id.go_set_imageview);
		reloadButton = (Button) findViewById(R.id.reload_button);
		
		mSoundsHotAdapter = new CategoryTagAdapter(dataList);
		mGridView.setAdapter(mSoundsHotAdapter);
		
		mSearchIv = (ImageView) findViewById(R.id.action_img1);
		mSearchIv.setVisibility(View.VISIBLE);
		mSearchIv.setScaleType(ScaleType.CENTER);
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)mSearchIv.getLayoutParams();
		lp.rightMargin=ToolUtil.dp2px(mActivity, 5);
		mSearchIv.setLayoutParams(lp);
		mSearchIv.setImageResource(R.drawable.search_selector);
		expandHitRect(mSearchIv);
		
		showReloadLayout(false);
	}
	
	/**
	 * Runs as a post on the root view, so it executes after layout, when getHitRect returns real
	 * bounds. It grows the touch area by 15*SYSTEM_SCALE on the left and top and by
	 * 10*SYSTEM_SCALE on the right and bottom. The area is installed on the parent only when the
	 * parent is a View. A parent holds one TouchDelegate, so a later call for a sibling with the
	 * same parent replaces this one.
	 */
	private void expandHitRect(final View view) {
		fragmentBaseContainerView.post(new Runnable() {
			@Override
			public void run() {
				Rect bounds = new Rect();
				view.getHitRect(bounds);
				bounds.left -= 15*TransactionUtil.SYSTEM_SCALE;
				bounds.right += 10*TransactionUtil.SYSTEM_SCALE;
				bounds.top -= 15*TransactionUtil.SYSTEM_SCALE;
				bounds.bottom += 10*TransactionUtil.SYSTEM_SCALE;
				TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
				if (View.class.isInstance(view.getParent())) {
					((View) view.getParent()).setTouchDelegate(touchDelegate);
				}
			}
		});
	}
	
	/**
	 * Each run moves one page forward, wrapping to 0 when the next index reaches the adapter
	 * count, then posts itself again. The chain therefore continues until stopAutoSwapFocusImage
	 * removes it. It stops without reposting once the host is finishing or the root view is gone.
	 */
	private  Runnable mAutoSwapRunnable = new Runnable() {
		@Override
		public void run() {
			if(isFinishing() || fragmentBaseContainerView == null){
				return;
			}
			if (mFocusImages != null && mFocusImages.size() > 0) {
				int size = mFocusPager.getAdapter().getCount();
				int currentIndex = mFocusPager.getCurrentItem() + 1;
				if (currentIndex >= size) {
					currentIndex = 0;
				}
				mFocusPager.setCurrentItem(currentIndex);
			}
			startAutoSwapFocusImage();
		}
	};
	
	/**
	 * Each call adds one more delayed post without removing an earlier one; onResume calls it and
	 * onPause removes the callbacks with stopAutoSwapFocusImage.
	 */
	private void startAutoSwapFocusImage() {
		fragmentBaseContainerView.postDelayed(mAutoSwapRunnable, SWAP_TIME_SLICES);
	}
	
	final void stopAutoSwapFocusImage() {
		if (fragmentBaseContainerView != null && mAutoSwapRunnable != null) {
			fragmentBaseContainerView.removeCallbacks(mAutoSwapRunnable);
		}
	}
	
	/**
	 * Hides the loading image and recenters the pager when no page has been selected. It then
	 * gives the indicator the real image count, halved while isFakeData is set, clears that flag
	 * and refreshes the adapter.
	 */
	final void updateFocusImageBar() {
		Logger.log("updateFocusImageBar mFocusIndex =" + mFocusIndex);
		mFocusLoading.setVisibility(View.GONE);
		mFocusLoading.setImageBitmap(null);
		// Integer.MAX_VALUE/2 is 1073741823; with six images the remainder is 3, so the pager
		// starts at 1073741820, a multiple of 6. Each caller shown here fills mFocusImages first,
		// since the modulo divides by its size.
		if(mFocusIndex == 0){
			// start in the middle of the cyclic range, aligned to the first image
			mFocusPager.setCurrentItem((Integer.MAX_VALUE/2)-(Integer.MAX_VALUE/2) % mFocusImages.size());
		}
		if(isFakeData){
			mFocusIndicator.setPagerRealCount(mFocusImages.size()/2);
		}else{
			mFocusIndicator.setPagerRealCount(mFocusImages.size());
		}
		isFakeData = false;
		mFocusAdapter.notifyDataSetChanged();
	}

	private void initFocusImage() {
		mFocusImageRoot = findViewById(R.id.view_container);

		mFocusPager = (ViewPagerInScroll) mFocusImageRoot
				.findViewById(R.id.pager);
		mFocusPager.setDisallowInterceptTouchEventView((ViewGroup) mFocusPager
				.getParent());
		mFocusIndicator = (CirclePageIndicator) mFocusImageRoot
				.findViewById(R.id.indicator_dot);
		mFocusLoading = (ImageView) mFocusImageRoot
				.findViewById(R.id.viewpager_bg);

		// The banner height is 0.46875 of the screen width; a 1080px screen gives 506px.
		ViewGroup.LayoutParams layoutParams = mFocusImageRoot.getLayoutParams();
		int width = ToolUtil.getScreenWidth(mActivity);
		layoutParams.width = width;
		layoutParams.height = (int) (width * 0.46875f);
		mFocusImageRoot.setLayoutParams(layoutParams);
		
		// 设置调用setCurrentItem,页面切换的速率
		try {
			// Replaces ViewPager's private mScroller field by reflection, so setCurrentItem
			// animations, including the auto swap, use FixedSpeedScroller. If reflection fails,
			// the exception is printed and the pager keeps its own scroller.
			Field mScroller;
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(
					mFocusPager.getContext(), new DecelerateInterpolator());
			mScroller.set(mFocusPager, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The adapter shares mFocusImages, so clearing or refilling that list and calling
		// notifyDataSetChanged changes what the banner shows.
		mFocusAdapter = new FocusImageAdapter(this, mFocusImages, false);
		((FocusImageAdapter) mFocusAdapter).setCycleScrollFlag(true);
		mFocusPager.setAdapter(mFocusAdapter);

		mFocusIndicator.setViewPager(mFocusPager);
		// remember the selected page
		mFocusIndicator.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				mFocusIndex = position;
			}
		});
		// 初始化显示
		//fake数据
		FocusImageModelNew fimn = new FocusImageModelNew();
		// Six references to one empty model fill the banner so it has pages and an indicator
		// before real images arrive.
		mFocusImages.add(fimn);
		mFocusImages.add(fimn);
		mFocusImages.add(fimn);
		mFocusImages.add(fimn);
		mFocusImages.add(fimn);
		mFocusImages.add(fimn);
		updateFocusImageBar();
	}

	/**
	 * The tag list reloads from page 1 only when loadingNextPage is false; the title and the
	 * focus-image request are applied on every call, including taps on reload.
	 */
	private void initData() {
		if (!loadingNextPage) {
			pageId = 1;
			loadDataListData();
		}
		setTitleText(title);
		loadFocusImage();
	}

	private void initListener() {
		recomendZoneTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startFragmentForResult(GroupListFragment.class, null,
						IConstants.REQUEST_SUB_RSS, true);     
			}
		});
		
		reloadButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initFocusImage();
				initData();
			}
		});

		mSearchIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle arg = new Bundle();
				arg.putString("categoryName", "all");
				arg.putString("categoryTitle", "全部");
				startFragmentForResult(SearchMainActivity.class, arg, IConstants.REQUEST_SUB_TOPIC, true);
			}
		});
		
		// While the grid scrolls, image loading is paused. At rest, the loader recovers the
		// visible view, and RECOVER_START is sent again after 400 ms, replacing any pending one.
		mGridView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					mHandler.removeMessages(RECOVER_START);
					mHandler.sendEmptyMessageDelayed(RECOVER_START, 400);
					mImageLoader.recover(view);
				} else {
					mImageLoader.pause();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		// Builds the arguments for FindingHotAlbumListFragment. Tag -1 maps to category "all". Tag
		// -2 maps to "cngoodvoice" and also passes the tag name as titleOther, which that screen
		// prefers for its title bar. Other tags pass this screen's category and the tag name,
		// which the list sends as tag_name.
		mGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View convertView,
					int position, long id) {
				final CategoryTag tag = dataList.get(position);
				Bundle arg = new Bundle();
				if (tag.category_id == -1) {
					arg.putString("category", "all");
					arg.putString("title", TITLE_HOT);
					arg.putString("title", TITLE_MUSIC);
				} else if(tag.category_id == -2){
					arg.putString("category", "cngoodvoice");
					arg.putString("title", tag.tname);
					arg.putString("titleOther", tag.tname);
				}else{
					arg.putString("category", category);
					arg.putString("title", tag.tname);
				}
				startFragmentForResult(FindingHotAlbumListFragment.class,
						arg, IConstants.REQUEST_SUB_RSS, true);
			}
		});
	}

	/**
	 * With show true, the no-network layout appears only when dataList is empty; if tags are
	 * already on screen it stays hidden.
	 */
	final void showReloadLayout(boolean show) {
		if(show) {
			if(null != dataList && dataList.size() != 0) {
				noNetLayout.setVisibility(View.GONE);
				goSetImageview.setVisibility(View.GONE);
			}else{
				noNetLayout.setVisibility(View.VISIBLE);
				goSetImageview.setVisibility(View.VISIBLE);
			}
		}else{
			noNetLayout.setVisibility(View.GONE);
			goSetImageview.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads a JSON array stored under "category_focus_img". An empty string or a null or empty
	 * parse result hides the banner; otherwise the parsed images replace mFocusImages and the bar
	 * is refreshed.
	 */
	final void readFocusImgFromPrefAndDisplay() {
		// 尝试读取Pref中的焦点图, 并显示
		String fiStr = SharedPreferencesUtil.getInstance(mContext)
				.getString("category_focus_img");
		if (TextUtils.isEmpty(fiStr)) {
			mFocusImageRoot.setVisibility(View.GONE);
		} else {
			List<FocusImageModelNew> fis = JSON.parseArray(
					fiStr, FocusImageModelNew.class);
			if (fis != null && fis.size() > 0) {
				mFocusImageRoot.setVisibility(View.VISIBLE);
				mFocusImages.clear();
				mFocusImages.addAll(fis);
				updateFocusImageBar();
			} else {
				mFocusImageRoot.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Writes the string only when nothing is stored or the stored value differs, so an identical
	 * response causes no write.
	 */
	final void saveFocusImgToPref(String fiStr) {
		String localFiStr = SharedPreferencesUtil.getInstance(mContext)
				.getString("category_focus_img");
		if (TextUtils.isEmpty(localFiStr) || !localFiStr.equals(fiStr)) {
			SharedPreferencesUtil.getInstance(mContext).saveString("category_focus_img", fiStr);
		}
	}

	final void removeFocusImgFromPrefAndHideView() {
		SharedPreferencesUtil.getInstance(mContext).removeByKey(
				"category_focus_img");
		mFocusImageRoot.setVisibility(View.GONE);
	}
	
	/**
	 * Sends the categoryId taken from the arguments; the response goes to a callback that holds a
	 * reference to this fragment.
	 */
	private void loadFocusImage() {
		RequestParams params = new RequestParams();
		params.put("categoryId", categoryId);
		RequestManager.getInstance().get("m/category_focus_image", params, new CategoryTagFocusImageCallback(this));
	}
	
	final void loadDataListData() {
		mDataLoadTask = new HotSoundsFragment(this).myexec();
	}

	/**
	 * Returns a single "全部" tag with category_id -1 at index 0, the id that getView and the grid
	 * click handler treat specially.
	 */
	final List<CategoryTag> getDefaultTags() {
		ArrayList<CategoryTag> result = new ArrayList<CategoryTag>();
		CategoryTag tag = new CategoryTag();
		tag.tname = "全部";
		tag.category_id = -1;
		result.add(0, tag);
		return result;
	}
}
