/*
 * Builds a discovery screen: a header of search bar, auto-rotating focus-image pager, category
 * grid, three subject tiles, two station tiles, four recommended albums and an optional app bar,
 * placed above an expandable list of hot-sound groups. On activity creation the views are found
 * and sized for pad or phone, then the header is filled from cached or bundled JSON before the
 * header and body requests go out. Header data lives in lists that are refilled in place and
 * pushed to their adapters or views by the update* methods. The auto-swap runnable is posted in
 * onResume and removed in onPause and onDestroyView. Player and play-service events refresh the
 * hot-sound list.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.CategoryAdapter;
import com.ximalaya.ting.android.adapter.FindingHotAdapter;
import com.ximalaya.ting.android.adapter.FocusImageAdapter;
import com.ximalaya.ting.android.animation.FixedSpeedScroller;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.fragment.findings.CategoryTagFragment;
import com.ximalaya.ting.android.fragment.findings.FindingHotAlbumListFragment;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.category.CategoryModel;
import com.ximalaya.ting.android.model.sound.HotSoundCategory;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.model.subject.SubjectModel;
import com.ximalaya.ting.android.modelnew.AlbumModelNew;
import com.ximalaya.ting.android.modelnew.FocusImageModelNew;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.util.FileOption;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.viewpager.ViewPagerInScroll;
import com.ximalaya.ting.android.view.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as listener for both the play service and the player status; it registers itself in
 * onActivityCreated and removes itself in onDestroyView, and each playback event that changes
 * state repaints the hot-sound list.
 */
public class FindingHotFragmentNew extends BaseFragment implements LocalMediaService.OnPlayServiceUpdateListener, TingMediaPlayer.OnPlayerStatusUpdateListener {

	ExpandableListView mListView;
	FindingHotAdapter mAdapter;
	PagerAdapter mFocusAdapter;
	/**
	 * Handed to FocusImageAdapter in initFocusImage; parseHeaderJSON clears and refills this same
	 * instance instead of assigning a new list, so the list given to the adapter is the one that
	 * changes.
	 */
	ArrayList<FocusImageModelNew> mFocusImages = new ArrayList<FocusImageModelNew>();

	CategoryAdapter mCategoryAdapter;
	/**
	 * Grid data; initCategory seeds it with one empty CategoryModel so the grid has a cell, and
	 * parseHeaderJSON clears that out the first time a non-empty categories segment arrives.
	 */
	private ArrayList<CategoryModel> mCategory = new ArrayList<CategoryModel>();

	ArrayList<SubjectModel> mSubjects = new ArrayList<SubjectModel>();
	private ArrayList<AlbumModelNew> mAlbums = new ArrayList<AlbumModelNew>();
	/**
	 * Default heading for the subject section, replaced only when the subjects segment carries a
	 * non-empty moduleTitle.
	 */
	private String mSubjectTitle = "精彩专题";
	/**
	 * Hot-sound groups passed to FindingHotAdapter as the body of the expandable list;
	 * loadBodyData requests them.
	 */
	ArrayList<HotSoundCategory> mHotSounds = new ArrayList<HotSoundCategory>();

	ViewPager mFocusPager;
	ImageView mFocusLoading;

	int mFocusIndex = 0;
	/**
	 * Delay in milliseconds before each automatic focus-image swap, used by
	 * startAutoSwapFocusImage for postDelayed.
	 */
	static long SWAP_TIME_SLICES = 10000;

	/**
	 * One runnable instance is kept so removeCallbacks in stopAutoSwapFocusImage matches exactly
	 * what was posted.
	 */
	private Runnable mAutoSwapRunnable = new AutoSwapTask(this);

	private View mHeader;
	private View mFocusImageRoot;
	private CirclePageIndicator mFocusIndicator;
	private View mSearchBar;
	private ImageView mSettings;
	private TextView mSearchText;
	private GridView mCategoryView;
	private View mSubjectMore;

	private RelativeLayout mFirstSubject;
	private ImageView mFirstSubjectCover;
	private TextView mFirstSubjectTitle;

	private RelativeLayout mSecondSubject;
	private ImageView mSecondSubjectCover;
	private TextView mSecondSubjectTitle;

	private RelativeLayout mThirdSubject;
	private ImageView mThirdSubjectCover;
	private TextView mThirdSubjectTitle;

	private ImageView mPersonalStation;
	private ImageView mHotSound;

	private View mRecommendSubjectRoot;
	private View mRecommendAlbumsRoot;
	private View mMoreAlbums;

	private ViewGroup mRecommentBar;
	private ImageView mRecommendApps;
	private ImageView mEarnScore;
	private ImageView mApplyPersonalStation;

	/**
	 * Category names whose taps open FindingHotAlbumListFragment; any other name opens
	 * CategoryTagFragment. Matching is exact and case-sensitive.
	 */
	private String[] filterCategory = new String[] {"baijia","radioplay","opera","it","other"};

	/**
	 * Holds four holders in slot order 1 to 4 after initRecommendAlbums; updateAlbumBar pairs
	 * holder i with album i.
	 */
	private ArrayList<AlbumHolder> mRecommendAlbums = new ArrayList<AlbumHolder>();

	private TextView mSubjectBarTitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the XML root's layout params are not resolved against a
		// container; the same view later posts the auto-swap runnable.
		fragmentBaseContainerView = inflater.inflate(R.layout.finding_hot, null);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mListView = (ExpandableListView) findViewById(R.id.finding_hot_list);

		// The header is added before initListView sets the adapter, because ListView on older
		// Android versions rejects addHeaderView after setAdapter; mListView must already be
		// found, since initFocusImage hands it to the pager.
		initHeaderView();
		initListView();

		registePlayerCallback();

		// Parsing cached or bundled JSON first fills the header at once instead of leaving it
		// empty until a response comes back; this must follow the init calls, because parsing
		// pushes data into the adapters and views they create.
		parseHeaderJSON(readHeaderInfoFromCache());
		loadHeaderData();
		loadBodyData();
	}

	/**
	 * When the service instance is not available yet, nothing is registered and this view gets no
	 * playback updates.
	 */
	private void registePlayerCallback() {
		LocalMediaService mService = LocalMediaService.getInstance();
		if (mService != null) {
			mService.setOnPlayerStatusUpdateListener(this);
			mService.setOnPlayServiceUpdateListener(this);
		}
	}

	private void unregistePlayerCallback() {
		LocalMediaService mService = LocalMediaService.getInstance();
		if (mService != null) {
			mService.removeOnPlayerUpdateListener(this);
			mService.removeOnPlayServiceUpdateListener(this);
		}
	}

	/**
	 * The adapter is given this fragment, the list view and mHotSounds as its data.
	 */
	private void initListView() {
		mListView.setOnGroupClickListener(new GroupClickListener(this));
		mAdapter = new FindingHotAdapter(this, mListView, mHotSounds);
		mListView.setAdapter(mAdapter);

	}

	/**
	 * AppConstants.isPad chooses the pad or phone layout here, and the same flag picks the sizing
	 * branch in each init method below; all of them look up views inside mHeader, so it must be
	 * inflated and attached first.
	 */
	private void initHeaderView() {
		if(AppConstants.isPad){
			mHeader = View.inflate(mActivity, R.layout.finding_hot_header_pad, null);
		}else{
			mHeader = View.inflate(mActivity, R.layout.finding_hot_header, null);
		}

		mListView.addHeaderView(mHeader);

		initSearchBar();
		initFocusImage();
		initCategory();
		initRecommendSubjects();
		initPersonalStation();
		initRecommendAlbums();
		initRecommendApps();
	}

	/**
	 * Asks m/super_explore_index for the header with fixed query values; device is androidpad or
	 * android, matching the layout chosen in initHeaderView. HeaderDataCallback receives the
	 * reply.
	 */
	private void loadHeaderData() {
		RequestParams params = new RequestParams();
		params.add("picVersion", "5");
		if(AppConstants.isPad){
			params.add("device", "androidpad");
		}else{
			params.add("device", "android");
		}
		params.add("scale", "2");
		params.add("includeActivity", "true");

		RequestManager.getInstance().request("m/super_explore_index", params, new HeaderDataCallback(this));
	}

	/**
	 * Stops on empty input or a top-level ret other than 0. The four segments, focusImages,
	 * categories, subjects and recommendAlbums, are then handled independently: each is applied
	 * only if present, its own ret is 0 and its items parse to at least one element, otherwise
	 * that section keeps what it showed. For example a reply whose categories ret is 1 still
	 * updates the other three sections.
	 */
	final void parseHeaderJSON(String json) {
		if (TextUtils.isEmpty(json))
			return;

		// Input is expected to be valid JSON; readHeaderInfoFromCache checks cached text before it
		// reaches this point.
		JSONObject root = JSON.parseObject(json);
		if (root.getIntValue("ret") != 0)
			return;

		JSONObject focusImageSegment = root.getJSONObject("focusImages");
		if (focusImageSegment != null && focusImageSegment.getIntValue("ret") == 0) {
			String list = focusImageSegment.getString("list");
			if (!TextUtils.isEmpty(list)) {
				List<FocusImageModelNew> temp = JSON.parseArray(list, FocusImageModelNew.class);
				if (temp != null && temp.size() > 0) {
					mFocusImages.clear();
					mFocusImages.addAll(temp);
					updateFocusImageBar();
				}
			}
		}

		JSONObject categorySegment = root.getJSONObject("categories");
		if (categorySegment != null && categorySegment.getIntValue("ret") == 0) {
			// Categories keep their items under data, where the other segments use list.
			String data = categorySegment.getString("data");
			if (!TextUtils.isEmpty(data)) {
				List<CategoryModel> temp = JSON.parseArray(data, CategoryModel.class);
				if (temp != null && temp.size() > 0) {
					// Clearing here also removes the empty placeholder added by initCategory.
					mCategory.clear();
					mCategory.addAll(temp);
					updateCategoryBar();
				}
			}
		}

		JSONObject subjectsSegment = root.getJSONObject("subjects");
		if (subjectsSegment != null && subjectsSegment.getIntValue("ret") == 0) {
			// The title is kept even when the list turns out empty, but it only reaches the screen
			// when updateSubjectsBar runs, which needs at least one parsed subject.
			String moduleTitle = subjectsSegment.getString("moduleTitle");
			if (!TextUtils.isEmpty(moduleTitle)) {
				mSubjectTitle = moduleTitle;
			}

			String list = subjectsSegment.getString("list");
			if (!TextUtils.isEmpty(list)) {
				List<SubjectModel> temp = JSON.parseArray(list, SubjectModel.class);
				if (temp != null && temp.size() > 0) {
					mSubjects.clear();
					mSubjects.addAll(temp);
					updateSubjectsBar();
				}
			}
		}

		JSONObject albumSegment = root.getJSONObject("recommendAlbums");
		if (albumSegment != null && albumSegment.getIntValue("ret") == 0) {
			String list = albumSegment.getString("list");
			if (!TextUtils.isEmpty(list)) {
				List<AlbumModelNew> temp = JSON.parseArray(list, AlbumModelNew.class);
				if (temp != null && temp.size() > 0) {
					mAlbums.clear();
					mAlbums.addAll(temp);
					updateAlbumBar();
				}
			}
		}
	}

	/**
	 * Requests the hot-sound body from m/index_hotsounds with no parameters; BodyDataCallback
	 * handles the reply.
	 */
	private void loadBodyData() {
		RequestParams params = new RequestParams();
		RequestManager.getInstance().request("m/index_hotsounds", params, new BodyDataCallback(this));
	}

	/**
	 * Clears and hides the loading image behind the pager before the pages are refreshed.
	 */
	private void updateFocusImageBar() {
		mFocusLoading.setImageBitmap(null);
		mFocusLoading.setVisibility(View.GONE);
		mFocusAdapter.notifyDataSetChanged();
	}
	private void updateCategoryBar() {
		mCategoryAdapter.notifyDataSetChanged();
	}

	/**
	 * Fills up to three slots from the first three subjects: slot one uses coverPathBig, slots two
	 * and three coverPathSmall. With two subjects the third slot keeps what it showed before;
	 * entries beyond three are ignored.
	 */
	private void updateSubjectsBar() {
		mSubjectBarTitle.setText(mSubjectTitle);
		int size = mSubjects.size();
		if (size > 0) {
			SubjectModel subject1 = mSubjects.get(0);
			ImageManager2.from(mActivity).displayImage(mFirstSubjectCover, subject1.coverPathBig, -1);
			mFirstSubjectTitle.setText(subject1.title);
		}

		if (size > 1) {
			SubjectModel subject2 = mSubjects.get(1);
			ImageManager2.from(mActivity).displayImage(mSecondSubjectCover, subject2.coverPathSmall, -1);
			mSecondSubjectTitle.setText(subject2.title);
		}

		if (size > 2) {
			SubjectModel subject3 = mSubjects.get(2);
			ImageManager2.from(mActivity).displayImage(mThirdSubjectCover, subject3.coverPathSmall, -1);
			mThirdSubjectTitle.setText(subject3.title);
		}
	}

	/**
	 * Binds albums to holders pairwise up to the shorter list: six albums fill all four slots and
	 * the rest are ignored; two albums leave slots three and four as they were. Returns early when
	 * either list is empty, as it is after onDestroyView clears the holders.
	 */
	private void updateAlbumBar() {
		int len1 = mAlbums.size();
		int len2 = mRecommendAlbums.size();
		if (len1 == 0 || len2 == 0)
			return;

		for (int i = 0; i < len1 && i < len2; i++) {
			AlbumModelNew album = mAlbums.get(i);
			AlbumHolder holder = mRecommendAlbums.get(i);
			ImageManager2.from(mActivity).displayImage(holder.cover, album.albumCoverUrl290, -1);
			holder.title.setText(album.title);
			// The album is stored on the cover under the app_name resource key, so code that
			// receives the cover view can read it back from the tag.
			holder.cover.setTag(R.string.app_name, album);
		}

	}

	/**
	 * Stores the raw header text under finding_header_info, the key readHeaderInfoFromCache reads.
	 */
	final void saveHeaderInfoToCache(final String header) {
		SharedPreferencesUtil.getInstance(mActivity).saveString("finding_header_info", header);
	}

	/**
	 * Returns the cached header only if it parses and its ret is 0; an empty cache, unparsable
	 * text, a null parse result or a non-zero ret all fall back to the bundled asset
	 * data/header_data.txt, whose text is returned unchecked.
	 */
	final String readHeaderInfoFromCache() {
		String header = SharedPreferencesUtil.getInstance(mActivity).getString("finding_header_info");
		if(TextUtils.isEmpty(header)){
			header = readHeaderInfoFromAssets();
		}else{
			JSONObject jsonObject;
			try {
				jsonObject = JSON.parseObject(header);
			if(jsonObject==null||jsonObject.getIntValue("ret")!=0){
				header = readHeaderInfoFromAssets();
			}
			} catch (Exception e) {
				e.printStackTrace();
				header = readHeaderInfoFromAssets();
			}

		}
		return header;
	}
	private String readHeaderInfoFromAssets(){
		String header = FileOption.readAssetFileData(mActivity, "data/header_data.txt");
		return header;
	}

	/**
	 * The bar's back_img view is reused as the settings button by giving it a new image; settings
	 * and search text each get a click listener holding this fragment.
	 */
	private void initSearchBar() {
		mSearchBar = mHeader.findViewById(R.id.top_bar);
		mSettings = (ImageView) mSearchBar.findViewById(R.id.back_img);
		mSettings.setImageResource(R.drawable.bg_setting_selector);
		mSearchText = (TextView) mSearchBar.findViewById(R.id.search_tv);

		mSettings.setOnClickListener(new SettingsClickListener(this));
		mSearchText.setOnClickListener(new SearchClickListener(this));
	}

	private void initFocusImage() {
		mFocusImageRoot = mHeader.findViewById(R.id.view_container);
		mFocusPager = (ViewPager) mFocusImageRoot.findViewById(R.id.pager);
		((ViewPagerInScroll) mFocusPager).setDisallowInterceptTouchEventView(mListView);
		mFocusIndicator = (CirclePageIndicator) mFocusImageRoot.findViewById(R.id.indicator_dot);
		mFocusLoading = (ImageView) mFocusImageRoot.findViewById(R.id.viewpager_bg);
		ViewGroup.LayoutParams params = mFocusImageRoot.getLayoutParams();
		int width = ToolUtil.getScreenWidth(mActivity);
		params.width = width;
		// Height is a fixed share of screen width; a 1080 px wide screen gives a 468 px tall focus
		// area.
		params.height = (int) (width * 0.43333334f);
		mFocusImageRoot.setLayoutParams(params);

		// swap in a scroller with a fixed paging speed
		try {
			// Reflection writes ViewPager's private mScroller field; if the field is missing or
			// cannot be set, the exception is printed, the pager keeps its own scroller and setup
			// continues.
			Field mScroller;
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(mFocusPager.getContext(), new DecelerateInterpolator());
			mScroller.set(mFocusPager, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}

		mFocusAdapter = new FocusImageAdapter(this, mFocusImages);
		mFocusPager.setAdapter(mFocusAdapter);
		// The indicator is attached to the pager first, and page changes are then listened for
		// through the indicator.
		mFocusIndicator.setViewPager(mFocusPager);
		mFocusIndicator.setOnPageChangeListener(new FocusPageChangeListener(this));
	}

	/**
	 * Posted on the root view, the runnable runs once after SWAP_TIME_SLICES, ten seconds after
	 * onResume for the current value.
	 */
	private void startAutoSwapFocusImage() {
		fragmentBaseContainerView.postDelayed(mAutoSwapRunnable, SWAP_TIME_SLICES);
	}

	/**
	 * removeCallbacks drops every pending post of this runnable, and is harmless when nothing is
	 * queued; onPause and onDestroyView both call it.
	 */
	final void stopAutoSwapFocusImage() {
		fragmentBaseContainerView.removeCallbacks(mAutoSwapRunnable);
	}

	private void initCategory() {
		mCategoryView = (GridView) mHeader.findViewById(R.id.category_gridview);
		if(AppConstants.isPad){
			// Pad shows ten categories per row, phone four.
			mCategoryView.setNumColumns(10);
		}else{
			mCategoryView.setNumColumns(4);
		}
		// Placeholder so the grid has one cell before any category data arrives.
		mCategory.add(new CategoryModel());
		mCategoryAdapter = new CategoryAdapter(mActivity, mCategory);

		mCategoryView.setAdapter(mCategoryAdapter);
		mCategoryView.setOnItemClickListener(new CategoryItemClickListener2(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		startAutoSwapFocusImage();
	}

	@Override
	public void onPause() {
		// The swap is cancelled before the base pause runs, so no page change fires while paused.
		stopAutoSwapFocusImage();
		super.onPause();
	}

	//判断filterCategory数组中的值和传入的参数是否存在
	private boolean isInFilterCategory(String category){
		// Linear scan over five names; a null category returns false because equals is called on
		// the array element, not on the argument.
		boolean is = false;
		for(String c:filterCategory){
			if(c.equals(category)){
				is=true;
				break;
			}
		}
		return is;
	}

	/**
	 * position indexes mCategory and must be in range; tapping the lone placeholder gives a null
	 * name, which fails the filter check and opens CategoryTagFragment with a null category.
	 */
	final void gotoCategory(final int position) {

		CategoryModel model = mCategory.get(position);
		//记录点击了哪个标签
		ToolUtil.onEvent(getActivity(), "Found_Tag", model.name);
		
		// setPlayPath is called with play_category before either fragment starts.
		setPlayPath("play_category");
		 //判断filterCategory数组中的值和传入的参数是否存在
		if(isInFilterCategory(model.name)){
			Bundle bundle = new Bundle();
			bundle.putString("category", model.name);
			// The filtered branch passes the title under titleOther, the other branch under title.
			bundle.putString("titleOther", model.title);
			startFragment(FindingHotAlbumListFragment.class, bundle);
		}else {
			Bundle bundle = new Bundle();
			bundle.putString("category", model.name);
			bundle.putString("title", model.title);
			startFragment(CategoryTagFragment.class, bundle);
		}
		
	}

	private void initRecommendSubjects() {
		mRecommendSubjectRoot = mHeader.findViewById(R.id.findings_subject);
		mSubjectBarTitle = (TextView) mRecommendSubjectRoot.findViewById(R.id.title);
		mSubjectMore = mRecommendSubjectRoot.findViewById(R.id.subject_more);

		mFirstSubject = (RelativeLayout) mRecommendSubjectRoot.findViewById(R.id.first_subject);
		mFirstSubjectCover = (ImageView) mRecommendSubjectRoot.findViewById(R.id.first_subject_cover);
		mFirstSubjectTitle = (TextView) mRecommendSubjectRoot.findViewById(R.id.first_subject_title);

		mSecondSubject = (RelativeLayout) mRecommendSubjectRoot.findViewById(R.id.second_subject);
		mSecondSubjectCover = (ImageView) mRecommendSubjectRoot.findViewById(R.id.second_subject_cover);
		mSecondSubjectTitle = (TextView) mRecommendSubjectRoot.findViewById(R.id.second_subject_title);

		mThirdSubject = (RelativeLayout) mRecommendSubjectRoot.findViewById(R.id.third_subject);
		mThirdSubjectCover = (ImageView) mRecommendSubjectRoot.findViewById(R.id.third_subject_cover);
		mThirdSubjectTitle = (TextView) mRecommendSubjectRoot.findViewById(R.id.third_subject_title);

		markImageView(mFirstSubjectCover);
		
		if(AppConstants.isPad){
			// Pad: the first tile takes 40 percent of screen width at 0.47 of that height; on a
			// 2048 px screen that is 819 by 384, and the container adds 10dp to that height.
			int width=(int) (ToolUtil.getScreenWidth(mActivity)*0.40f);
			int height = (int) (width*0.47f);
			
			ViewGroup subjectContainer = (ViewGroup) mRecommendSubjectRoot.findViewById(R.id.subject_container);
			ViewGroup.LayoutParams subjectContainerLp = subjectContainer.getLayoutParams();
			subjectContainerLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			subjectContainerLp.height = height+ToolUtil.dp2px(mActivity, 10);
			
			
			ViewGroup.LayoutParams lp1 = mFirstSubject.getLayoutParams();
			lp1.width = width;
			lp1.height = height;
			mFirstSubject.setLayoutParams(lp1);
			
			
			ViewGroup.LayoutParams lp2 = mSecondSubject.getLayoutParams();
			// Second and third rows each get (height minus 20dp) over 2, so two stacked rows plus
			// 20dp match the first tile's height; the second row takes the width left after the
			// first tile and 30dp.
			lp2.height = (height-ToolUtil.dp2px(mActivity, 20))/2;
			lp2.width = ToolUtil.getScreenWidth(mActivity)-width-ToolUtil.dp2px(mActivity, 30);
			mSecondSubject.setLayoutParams(lp2);
			
			ViewGroup.LayoutParams lp3 = mThirdSubject.getLayoutParams();
			lp3.height = (height-ToolUtil.dp2px(mActivity, 20))/2;
			mThirdSubject.setLayoutParams(lp3);
			
			ViewGroup.LayoutParams lp2_ = mSecondSubjectCover.getLayoutParams();
			lp2_.height = (height-ToolUtil.dp2px(mActivity, 20))/2;
			// Covers are square, one row high.
			lp2_.width = lp2_.height;
			mSecondSubjectCover.setLayoutParams(lp2_);
			
			ViewGroup.LayoutParams lp3_ = mThirdSubjectCover.getLayoutParams();
			lp3_.height = (height-ToolUtil.dp2px(mActivity, 20))/2;
			lp3_.width = lp3_.height;
			mThirdSubjectCover.setLayoutParams(lp3_);
		}else{
			ViewGroup.LayoutParams lp1 = mFirstSubject.getLayoutParams();
			// Phone: the first tile spans screen width minus 10dp per side at 0.47 of that width;
			// the two rows below are 43dp tall with 43dp square covers.
			lp1.width = ToolUtil.getScreenWidth(mActivity)-(ToolUtil.dp2px(mActivity, 10)*2);
			lp1.height = (int) (lp1.width*0.47f);
			mFirstSubject.setLayoutParams(lp1);
			
			ViewGroup.LayoutParams lp2 = mSecondSubject.getLayoutParams();
			lp2.height = ToolUtil.dp2px(mActivity, 43);
			lp2.width = ToolUtil.getScreenWidth(mActivity)-(ToolUtil.dp2px(mActivity, 10)*2);
			mSecondSubject.setLayoutParams(lp2);
			
			ViewGroup.LayoutParams lp3 = mThirdSubject.getLayoutParams();
			lp3.height = ToolUtil.dp2px(mActivity, 43);
			lp3.width = ToolUtil.getScreenWidth(mActivity)-(ToolUtil.dp2px(mActivity, 10)*2);
			mThirdSubject.setLayoutParams(lp3);
			
			ViewGroup.LayoutParams lp2_ = mSecondSubjectCover.getLayoutParams();
			lp2_.width = ToolUtil.dp2px(mActivity, 43);
			lp2_.height = lp2_.width;
			mSecondSubjectCover.setLayoutParams(lp2_);
			
			ViewGroup.LayoutParams lp3_ = mThirdSubjectCover.getLayoutParams();
			lp3_.width = ToolUtil.dp2px(mActivity, 43);
			lp3_.height = lp3_.width;
			mThirdSubjectCover.setLayoutParams(lp3_);
		
		}

		mSubjectMore.setOnClickListener(new FindingSubjectMoreClickListener(this));
		mFirstSubject.setOnClickListener(new FirstSubjectClickListener(this));
		mSecondSubject.setOnClickListener(new SecondSubjectClickListener(this));
		mThirdSubject.setOnClickListener(new ThirdSubjectClickListener(this));
	}

	private void initPersonalStation() {
		mPersonalStation = (ImageView) mHeader.findViewById(R.id.findings_hot_radio);
		mHotSound = (ImageView) mHeader.findViewById(R.id.findings_hot_item);
		
		if(AppConstants.isPad){
			int totalWidth = ToolUtil.getScreenWidth(mActivity)-ToolUtil.dp2px(mActivity, 30);
			// Pad: the usable width, screen minus 30dp, is split 1.8 to 5.68 with height equal to
			// total over 7.48; with 1000 px usable the hot-sound tile is 240 wide, the station
			// 760, both 133 tall.
			int leftWidth = (int) (totalWidth*1.8f/(5.68f+1.8f));
			int height = (int) (totalWidth/(5.68f+1.8f));
			
			ViewGroup.LayoutParams lp1 = mPersonalStation.getLayoutParams();
			lp1.width = totalWidth - leftWidth;
			lp1.height = height;
			mPersonalStation.setLayoutParams(lp1);
			
			ViewGroup.LayoutParams lp2 = mHotSound.getLayoutParams();
			lp2.width = leftWidth;
			lp2.height = height;
			mHotSound.setLayoutParams(lp2);
		}
		else{
			// Phone: h is usable width over 3.5434783; the hot-sound tile is an h by h square and
			// the station takes the rest, so 1000 px usable gives h 282 and a 718 px station.
			int h = (int) ((ToolUtil.getScreenWidth(mActivity)-ToolUtil.dp2px(mActivity, 15)*2)/(2.5434783f+1.0f));
			
			ViewGroup.LayoutParams lp1 = mPersonalStation.getLayoutParams();
			lp1.height = h;
			lp1.width = ToolUtil.getScreenWidth(mActivity)-(ToolUtil.dp2px(mActivity, 15)*2)-lp1.height;
			mPersonalStation.setLayoutParams(lp1);
			
			ViewGroup.LayoutParams lp2 = mHotSound.getLayoutParams();
			lp2.width = h;
			lp2.height = h;
			mHotSound.setLayoutParams(lp2);
		}
	

		mPersonalStation.setOnClickListener(new PersonalStationClickListener(this));
		mHotSound.setOnClickListener(new HotSoundClickListener(this));
	}

	/**
	 * Sets up recommend_1 to recommend_4 the same way, two per row, adding a holder for each in
	 * order so holder index matches album index.
	 */
	private void initRecommendAlbums() {
		mRecommendAlbumsRoot = mHeader.findViewById(R.id.recommend_album);
		mMoreAlbums = mRecommendAlbumsRoot.findViewById(R.id.more);

		LinearLayout firstRow = (LinearLayout) mRecommendAlbumsRoot.findViewById(R.id.recommend_first);
		RelativeLayout albumContainer = (RelativeLayout) firstRow.findViewById(R.id.recommend_1);
		if(AppConstants.isPad){
			ViewGroup.LayoutParams lp1 = albumContainer.getLayoutParams();
			// Pad fits four containers across with five 10dp gaps, phone two with three gaps;
			// height is width times 1.2256098 plus 10dp. On a 1080 px phone where dp2px(10) is 30,
			// that is 495 wide and 636 tall.
			lp1.width = (int) ((ToolUtil.getScreenWidth(mActivity)-ToolUtil.dp2px(mActivity, 10)*5)/4f);
			lp1.height = (int) (lp1.width*1.2256098f+ToolUtil.dp2px(mActivity, 10));
			albumContainer.setLayoutParams(lp1);
		}else{
			ViewGroup.LayoutParams lp1 = albumContainer.getLayoutParams();
			lp1.width = (int) ((ToolUtil.getScreenWidth(mActivity)-ToolUtil.dp2px(mActivity, 10)*3)/2f);
			lp1.height = (int) (lp1.width*1.2256098f+ToolUtil.dp2px(mActivity, 10));
			albumContainer.setLayoutParams(lp1);
		}
		
		
		AlbumHolder holder = new AlbumHolder();
		holder.cover = (ImageView) albumContainer.findViewById(R.id.album_cover_1);
		if(AppConstants.isPad){
			ViewGroup.LayoutParams lp11 = holder.cover.getLayoutParams();
			// Covers are square and narrower than their container; on the same phone with dp2px(5)
			// at 15 the cover is (1080 minus 60 minus 60) over 2, 480 px.
			lp11.width = (int) ((ToolUtil.getScreenWidth(mActivity)-ToolUtil.dp2px(mActivity, 10)*5-ToolUtil.dp2px(mActivity, 5)*8)/4f);
			lp11.height = lp11.width;
			holder.cover.setLayoutParams(lp11);
		}else{
			ViewGroup.LayoutParams lp11 = holder.cover.getLayoutParams();
			lp11.width = (int) ((ToolUtil.getScreenWidth(mActivity)-ToolUtil.dp2px(mActivity, 10)*2-ToolUtil.dp2px(mActivity, 5)*4)/2f);
			lp11.height = lp11.width;
			holder.cover.setLayoutParams(lp11);
		}
		
		holder.playOrPause = (ImageView) albumContainer.findViewById(R.id.play_or_pause_1);
		holder.title = (TextView) albumContainer.findViewById(R.id.album_title_1);
		mRecommendAlbums.add(holder);
		markImageView(holder.cover);

		albumContainer = (RelativeLayout) firstRow.findViewById(R.id.recommend_2);
		if(AppConstants.isPad){
			ViewGroup.LayoutParams lp1 = albumContainer.getLayoutParams();
			lp1.width = (int) ((ToolUtil.getScreenWidth(mActivity)-ToolUtil.dp2px(mActivity, 10)*5)/4f);
			lp1.height = (int) (lp1.width*1.2256098f+ToolUtil.dp2px(mActivity, 10));
			albumContainer.setLayoutParams(lp1);
		}else{
			ViewGroup.LayoutParams lp1 = albumContainer.getLayoutParams();
			lp1.width = (int) ((ToolUtil.getScreenWidth(mActivity)-ToolUtil.dp2px(mActivity, 10)*3)/2f);
			lp1.height = (int) (lp1.width*1.2256098f+ToolUtil.dp2px(mActivity, 10));
			albumContainer.setLayoutParams(lp1);
		}
		
		holder = new AlbumHolder();
		holder.cover = (ImageView) albumContainer.findViewById(R.id.album_cover_2);
		if(AppConstants.isPad){
			ViewGroup.LayoutParams lp11 = holder.cover.getLayoutParams();
			lp11.width = (int) ((ToolUtil.getScreenWidth(mActivity)-ToolUtil.dp2px(mActivity, 10)*5-ToolUtil.dp2px(mActivity, 5)*8)/4f);
			lp11.height = lp11.width;
			holder.cover.setLayoutParams(lp11);
		}else{
			ViewGroup.LayoutParams lp11 = holder.cover.getLayoutParams();
			lp11.width = (int) ((ToolUtil.getScreenWidth(mActivity)-ToolUtil.dp2px(mActivity, 10)*2-ToolUtil.dp2px(mActivity, 5)*4)/2f);
			lp11.height = lp11.width;
			holder.cover.setLayoutParams(lp11);
		}
		holder.playOrPause = (ImageView) albumContainer.findViewById(R.id.play_or_pause_2);
		holder.title = (TextView) albumContainer.findViewById(R.id.album_title_2);
		mRecommendAlbums.add(holder);
		markImageView(holder.cover);

		LinearLayout secondRow = (LinearLayout) mRecommendAlbumsRoot.findViewById(R.id.recommend_second);
		albumContainer = (RelativeLayout) secondRow.findViewById(R.id.recommend_3);
		if(AppConstants.isPad){
			ViewGroup.LayoutParams lp1 = albumContainer.getLayoutParams();
			lp1.width = (int) ((ToolUtil.getScreenWidth(mActivity)-ToolUtil.dp2px(mActivity, 10)*5)/4f);
			lp1.height = (int) (lp1.width*1.2256098f+ToolUtil.dp2px(mActivity, 10));
			albumContainer.setLayoutParams(lp1);
		}else{
			ViewGroup.LayoutParams lp1 = albumContainer.getLayoutParams();
			lp1.width = (int) ((ToolUtil.getScreenWidth(mActivity)-ToolUtil.dp2px(mActivity, 10)*3)/2f);
			lp1.height = (int) (lp1.width*1.2256098f+ToolUtil.dp2px(mActivity, 10));
			albumContainer.setLayoutParams(lp1);
		}
		
		holder = new AlbumHolder();
		holder.cover = (ImageView) albumContainer.findViewById(R.id.album_cover_3);
		if(AppConstants.isPad){
			ViewGroup.LayoutParams lp11 = holder.cover.getLayoutParams();
			lp11.width = (int) ((ToolUtil.getScreenWidth(mActivity)-ToolUtil.dp2px(mActivity, 10)*5-ToolUtil.dp2px(mActivity, 5)*8)/4f);
			lp11.height = lp11.width;
			holder.cover.setLayoutParams(lp11);
		}else{
			ViewGroup.LayoutParams lp11 = holder.cover.getLayoutParams();
			lp11.width = (int) ((ToolUtil.getScreenWidth(mActivity)-ToolUtil.dp2px(mActivity, 10)*2-ToolUtil.dp2px(mActivity, 5)*4)/2f);
			lp11.height = lp11.width;
			holder.cover.setLayoutParams(lp11);
		}
		holder.playOrPause = (ImageView) albumContainer.findViewById(R.id.play_or_pause_3);
		holder.title = (TextView) albumContainer.findViewById(R.id.album_title_3);
		mRecommendAlbums.add(holder);
		markImageView(holder.cover);

		albumContainer = (RelativeLayout) secondRow.findViewById(R.id.recommend_4);
		if(AppConstants.isPad){
			ViewGroup.LayoutParams lp1 = albumContainer.getLayoutParams();
			lp1.width = (int) ((ToolUtil.getScreenWidth(mActivity)-ToolUtil.dp2px(mActivity, 10)*5)/4f);
			lp1.height = (int) (lp1.width*1.2256098f+ToolUtil.dp2px(mActivity, 10));
			albumContainer.setLayoutParams(lp1);
		}else{
			ViewGroup.LayoutParams lp1 = albumContainer.getLayoutParams();
			lp1.width = (int) ((ToolUtil.getScreenWidth(mActivity)-ToolUtil.dp2px(mActivity, 10)*3)/2f);
			lp1.height = (int) (lp1.width*1.2256098f+ToolUtil.dp2px(mActivity, 10));
			albumContainer.setLayoutParams(lp1);
		}
		
		holder = new AlbumHolder();
		holder.cover = (ImageView) albumContainer.findViewById(R.id.album_cover_4);
		
		if(AppConstants.isPad){
			ViewGroup.LayoutParams lp11 = holder.cover.getLayoutParams();
			lp11.width = (int) ((ToolUtil.getScreenWidth(mActivity)-ToolUtil.dp2px(mActivity, 10)*5-ToolUtil.dp2px(mActivity, 5)*8)/4f);
			lp11.height = lp11.width;
			holder.cover.setLayoutParams(lp11);
		}else{
			ViewGroup.LayoutParams lp11 = holder.cover.getLayoutParams();
			lp11.width = (int) ((ToolUtil.getScreenWidth(mActivity)-ToolUtil.dp2px(mActivity, 10)*2-ToolUtil.dp2px(mActivity, 5)*4)/2f);
			lp11.height = lp11.width;
			holder.cover.setLayoutParams(lp11);
		}
		holder.playOrPause = (ImageView) albumContainer.findViewById(R.id.play_or_pause_4);
		holder.title = (TextView) albumContainer.findViewById(R.id.album_title_4);
		mRecommendAlbums.add(holder);
		markImageView(holder.cover);

		// Each of the four covers gets its own listener instance holding this fragment.
		for (int i = 0; i < mRecommendAlbums.size(); i++) {
			ImageView cover = mRecommendAlbums.get(i).cover;
			cover.setOnClickListener(new RecommendAlbumClickListener(this));
		}

		mMoreAlbums.setOnClickListener(new MoreAlbumsClickListener(this));
	}

	private void initRecommendApps() {
		mRecommentBar = (ViewGroup) mHeader.findViewById(R.id.recommend_app_bar);
		// When recommended apps are off, only the bar is hidden; the three image fields stay unset
		// and get no click listeners.
		if (!AppConstants.showRecommendApps) {
			mRecommentBar.setVisibility(View.GONE);
		} else {
			mRecommendApps = (ImageView) mHeader.findViewById(R.id.recommend_apps);
			mEarnScore = (ImageView) mHeader.findViewById(R.id.earn_score);
			mApplyPersonalStation = (ImageView) mHeader.findViewById(R.id.recommend_radio);
			
			if(AppConstants.isPad){
				ViewGroup.LayoutParams lpa = mRecommendApps.getLayoutParams();
				int totalWidth = ToolUtil.getScreenWidth(mActivity)-ToolUtil.dp2px(mActivity, 30);
				// Pad: usable width is split 5.51 to 1.95, the larger part going to the earn-score
				// tile and the rest to recommended apps; with 1000 px usable that is 738 and 262
				// wide, both 134 tall.
				int leftWidth = (int) (totalWidth*5.51f/(1.95f+5.51f));
				int height = (int) (totalWidth/(1.95f+5.51f));
				lpa.width = totalWidth - leftWidth;
				lpa.height = height;
				mRecommendApps.setLayoutParams(lpa);
				
				ViewGroup.LayoutParams lpb = mEarnScore.getLayoutParams();
				lpb.width = leftWidth;
				lpb.height = height;
				mEarnScore.setLayoutParams(lpb);
				
				ViewGroup.LayoutParams lp2 = mApplyPersonalStation.getLayoutParams();
				lp2.width = ToolUtil.getScreenWidth(mActivity)-(ToolUtil.dp2px(mActivity, 15)*2);
				// The station banner spans usable width at 0.3931624 of it, 393 px tall for 1000
				// px wide.
				lp2.height = (int) (lp2.width*0.3931624f);
				mApplyPersonalStation.setLayoutParams(lp2);
			}else{
				ViewGroup.LayoutParams lpa = mRecommendApps.getLayoutParams();
				// Phone: the apps tile is an h by h square and the earn-score tile 2.5434783 times
				// h wide; 1000 px usable gives h 282 and a 717 px tile.
				int h = (int) ((ToolUtil.getScreenWidth(mActivity)-ToolUtil.dp2px(mActivity, 15)*2)/(1.0f+2.5434783f));
				lpa.width = h;
				lpa.height = lpa.width;
				mRecommendApps.setLayoutParams(lpa);
	
				ViewGroup.LayoutParams lpb = mEarnScore.getLayoutParams();
				lpb.width = (int) (2.5434783f*h);
				lpb.height = h;
				mEarnScore.setLayoutParams(lpb);
	
				ViewGroup.LayoutParams lp2 = mApplyPersonalStation.getLayoutParams();
				lp2.width = ToolUtil.getScreenWidth(mActivity)-(ToolUtil.dp2px(mActivity, 15)*2);
				lp2.height = (int) (lp2.width*0.3931624f);
				mApplyPersonalStation.setLayoutParams(lp2);
			}
		

			mRecommendApps.setOnClickListener(new RecommendAppsClickListener(this));
			mEarnScore.setOnClickListener(new EarnScoreClickListener(this));
			mApplyPersonalStation.setOnClickListener(new ApplyStationClickListener(this));
		}
	}

	@Override
	public void onDestroyView() {
		// Listeners are removed before mAdapter is nulled below, because each player callback
		// calls mAdapter.notifyDataSetChanged.
		unregistePlayerCallback();
		stopAutoSwapFocusImage();
		mFirstSubject.setOnClickListener(null);
		// With the holders gone, updateAlbumBar returns early until initRecommendAlbums adds them
		// again.
		mRecommendAlbums.clear();
		mListView.setOnGroupClickListener(null);
		mListView.setAdapter((ExpandableListAdapter) null);
		mAdapter = null;
		((ViewGroup)mCategoryView.getParent()).removeView(mCategoryView);
		mCategoryView=null;
		super.onDestroyView();
	}

	@Override
	public void onSoundChanged(int position) {
		// Repaints the whole hot-sound list on each of these events; mAdapter is set for as long
		// as the callbacks are registered.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSoundInfoChanged(int playlistPosition, SoundInfo info) {

	}

	@Override
	public void onPlayCanceled() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSoundPrepared(int percent) {

	}

	@Override
	public void onPlayStarted() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPlayPaused() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPlayCompleted() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBufferUpdated(int percent) {

	}

	@Override
	public void onPlayProgressUpdate(int position, int duration) {

	}

	@Override
	public void onPlayerBuffering(boolean isBuffering) {

	}

	@Override
	public void onStartPlayLogo() {

	}

	@Override
	public void onLogoPlayFinished() {

	}

	/**
	 * View references for one recommended-album slot, bound by updateAlbumBar from the album at
	 * the same index.
	 */
	static class AlbumHolder {
		ImageView cover;
		TextView title;
		ImageView playOrPause;
	}
}
