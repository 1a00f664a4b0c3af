/*
 * Builds a discovery screen from three parts: six square shortcut tiles, a focus-image carousel
 * with a dot indicator, and a category grid. onActivityCreated wires everything in a fixed order:
 * views are looked up first, because resizing, listeners and data loading all read those fields.
 * The grid shows mCategoryList, which categoryUp and categoryDown rebuild from the full
 * tCategoryList, adding a sentinel cell with id -1 or -2. getFocusImageList fills the carousel and
 * starts a repeating timer, which onDestroyView cancels. onResume swaps the header button between
 * settings and back according to login state, and reloads when data is still missing.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.activity.setting.SettingActivity;
import com.ximalaya.ting.android.adapter.CategoryGridViewAdapter;
import com.ximalaya.ting.android.animation.FixedSpeedScroller;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.fragment.findings.CategoryTagFragment;
import com.ximalaya.ting.android.fragment.findings.FindingsBroadcasterFragment;
import com.ximalaya.ting.android.fragment.findings.FindingsBroadcasterFragmentNew;
import com.ximalaya.ting.android.fragment.findings.FindingsHotAlbumFragment;
import com.ximalaya.ting.android.fragment.findings.FindingsHotSoundFragment;
import com.ximalaya.ting.android.fragment.findings.FindingsShowMeFragment;
import com.ximalaya.ting.android.fragment.recommendedapp.RecommendedAppFragmentGroup;
import com.ximalaya.ting.android.fragment.search.WordAssociatedFragment;
import com.ximalaya.ting.android.fragment.tab.hot.HotImageFragmentAdapter;
import com.ximalaya.ting.android.model.category.CategoryModel;
import com.ximalaya.ting.android.model.finding.FocusImage;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.switchbtn.SwitchButton;
import com.ximalaya.ting.android.view.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

@Deprecated
public class FindingsHotFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Filled in findViews in a fixed order (hot sound, hot station, new sound, new station, vip,
	 * app); initViewsListener walks it and skips null entries.
	 */
	private List<ImageView> photoImageView = new ArrayList<ImageView>();
	private TextView searchTextView;
	private ImageView findsHotSoundIV, findsHotStationIV;
	private ImageView findsNewSoundIV, findsNewStationIV;
	private ImageView findsAppIV, findsVipIV;
	public ImageView backButton;
	ViewPager mPager;
	private HotImageFragmentAdapter mAdapter;
	private CategoryGridViewAdapter mCategoryAdapter;
	private CirclePageIndicator mIndicator;
	private GridView categoryGridview;
	private  RelativeLayout viewContainer;
	private  Timer focusImageChangeTimer;
	public  ImageView nextButton;
	private TextView radioName;
	private SwitchButton radioSwitch;

	/**
	 * The list the grid adapter is constructed with, so it is cleared and refilled in place rather
	 * than reassigned.
	 */
	List<CategoryModel> mCategoryList;
	/**
	 * Full category source; gotoCategory indexes into it directly.
	 */
	List<CategoryModel> tCategoryList;
	List<FocusImage> mFocusImageList;

	/**
	 * Tag values that onResume puts on backButton and onClick compares against.
	 */
	private final String setting = "setting";
	private final String back = "back";

	/**
	 * Milliseconds, used as both the initial delay and the period: the first auto-switch fires 10
	 * s after scheduling, then every 10 s.
	 */
	private final int timerInterval = 10000;

	ImageView viewpagerBg;
	int position = 0;
	/**
	 * onResume calls initData only while this is false.
	 */
	boolean isLoading = false;


	/**
	 * Expanded grid: every source entry plus a sentinel with id -2, e.g. 19 categories give 20
	 * cells. Requires mCategoryList and mCategoryAdapter to exist, i.e. getCategoryList has run
	 * past its guards.
	 */
	final void categoryDown() {
		mCategoryList.clear();
		mCategoryList.addAll(tCategoryList);
		CategoryModel categoryModel = new CategoryModel();
		categoryModel.id = -2;
		mCategoryList.add(categoryModel);
		mCategoryAdapter.notifyDataSetChanged();
	}

	/**
	 * Collapsed grid: with more than 10 source entries it shows indices 0 to 8 plus a sentinel
	 * with id -1, so 19 placeholders give 10 cells. With ten or fewer entries the list is left
	 * cleared.
	 */
	final void categoryUp() {
		mCategoryList.clear();
		if (tCategoryList.size() > 10) {
			mCategoryList.addAll(tCategoryList.subList(0, 9));
			CategoryModel categoryModel = new CategoryModel();
			categoryModel.id = -1;
			mCategoryList.add(categoryModel);
			mCategoryAdapter.notifyDataSetChanged();
		}
	}

	private void findViews() {
		categoryGridview = (GridView) findViewById(R.id.category_gridview);
		backButton = (ImageView) findViewById(R.id.back_img);
		backButton.setImageResource(R.drawable.bg_setting_selector);
		nextButton = (ImageView)findViewById(R.id.next_img);
		searchTextView = (TextView)findViewById(R.id.search_tv);
		findsHotSoundIV = (ImageView) findViewById(R.id.finds_hot_sound_iv);
		findsHotStationIV = (ImageView) findViewById(R.id.finds_hot_station_iv);
		findsNewSoundIV = (ImageView) findViewById(R.id.finds_new_sound_iv);
		findsNewStationIV = (ImageView) findViewById(R.id.finds_new_station_iv);
		findsVipIV = (ImageView) findViewById(R.id.finds_vip_iv);
		findsAppIV = (ImageView) findViewById(R.id.finds_app_iv);
		photoImageView.add(findsHotSoundIV);
		photoImageView.add(findsHotStationIV);
		photoImageView.add(findsNewSoundIV);
		photoImageView.add(findsNewStationIV);
		photoImageView.add(findsVipIV);
		photoImageView.add(findsAppIV);
		mPager = (ViewPager)findViewById(R.id.pager);
		mIndicator = (CirclePageIndicator)findViewById(R.id.indicator_dot);

		// swap the pager's scroller for a fixed-speed one via reflection
		try {
			// The field name must match the private scroller field inside ViewPager. If the lookup
			// or the set fails, the exception is swallowed and the pager keeps its default
			// scroller.
			Field mfield1 = ViewPager.class.getDeclaredField("mScroller");
			mfield1.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(mPager.getContext(), new DecelerateInterpolator());
			mfield1.set(mPager, scroller);
		}
        catch (Exception ignored) {}


		viewContainer = (RelativeLayout) findViewById(R.id.view_container);
		viewpagerBg = (ImageView)findViewById(R.id.viewpager_bg);
	}

	/**
	 * Creates the list and adapter once, reattaches the adapter if the grid is not using it, then
	 * collapses the grid. Returns early when the fragment is detached or there is no source list
	 * yet.
	 */
	final void getCategoryList() {
		if (!isAdded() || tCategoryList == null) {
			return;
		}
		if (mCategoryAdapter == null) {
			mCategoryList = new ArrayList<CategoryModel>();
			mCategoryAdapter = new CategoryGridViewAdapter(mCategoryList, getActivity());
		}
		if (categoryGridview.getAdapter() != mCategoryAdapter) {
			categoryGridview.setAdapter(mCategoryAdapter);
		}
		categoryUp();
	}


	/**
	 * On the first call it copies the result into a new list, builds the adapter and binds the
	 * indicator. Later calls rebind only if the pager lost its adapter, then refill the same list
	 * in place and notify.
	 */
	final void getFocusImageList(List<FocusImage> result) {
		if (!isAdded() || result == null) {
			return;
		}

		if (mAdapter == null) {
			mFocusImageList = new ArrayList<FocusImage>();
			mFocusImageList.addAll(result);
			mAdapter = new HotImageFragmentAdapter(getChildFragmentManager(),
					mFocusImageList);
			mPager.setAdapter(mAdapter);
			mIndicator.setViewPager(mPager);
			mIndicator.setOnPageChangeListener(new FocusImagePageChangeListener(this));
		} else {
			if (mPager.getAdapter() != mAdapter) {
				mPager.setAdapter(mAdapter);
				mIndicator.setViewPager(mPager);
				mIndicator.setOnPageChangeListener(new FocusImagePageChangeListener(this));
			}
			if (mFocusImageList != null) {
				mFocusImageList.clear();
				mFocusImageList.addAll(result);
				mAdapter.notifyDataSetChanged();
			}
		}
		// The placeholder background is hidden and its drawable released once real images are
		// bound.
		viewpagerBg.setVisibility(View.GONE);
		viewpagerBg.setImageDrawable(null);

		// Scheduled only once per view lifetime. onDestroyView cancels the timer and nulls it, so
		// a later call after the view is recreated schedules a new one.
		if (focusImageChangeTimer == null) {
			focusImageChangeTimer = new Timer();
			focusImageChangeTimer.schedule(new FocusAutoSwitchTask(this), timerInterval, timerInterval);
		}
	}

	 /**
	  * The position indexes tCategoryList, not the displayed list. Names in filterCategory open
	  * the album list with a "titleOther" extra, e.g. "opera"; any other name opens the tag page
	  * with "title".
	  */
	 final void gotoCategory(int position) {
		CategoryModel category = tCategoryList.get(position);
		ToolUtil.onEvent(getActivity(), "Found_Tag", category.name);

		if (isInFilterCategory(category.name)) {
			Bundle args = new Bundle();
			args.putString("category", category.name);
			args.putString("titleOther", category.title);
			startFragment(FindingsHotAlbumFragment.class, args);
		}
		else {
			Bundle args = new Bundle();
			args.putString("category", category.name);
			args.putString("title", category.title);
			startFragment(CategoryTagFragment.class, args);
		}
	}

	/**
	 * Seeds 19 empty placeholder categories so the grid can render 9 cells plus the sentinel
	 * before real data arrives. The loader task starts only when a network connection is present.
	 * Each call replaces tCategoryList with a new list.
	 */
	private void initData() {
		tCategoryList = new ArrayList<CategoryModel>();
		for (int i = 0; i < 19; i++) {
			tCategoryList.add(new CategoryModel());
		}
		getCategoryList();
		if (ToolUtil.isConnectToNetwork(getActivity())) {
			new CategoryLoadTask(this).myexec();
		}
	}


	private void initViewsListener() {
		for (ImageView imageView : photoImageView) {
			if (imageView != null)
				imageView.setOnClickListener(this);

		}
		searchTextView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		categoryGridview.setOnItemClickListener(new CategoryItemClickListener(this));

	}
	/**
	 * Linear, case-sensitive exact match; a null name yields false because equals(null) is false.
	 */
	private boolean isInFilterCategory(String name) {
		boolean isInFilterCategory =false;
		for (String string : filterCategory) {
			if(string.equals(name)){
				isInFilterCategory = true;
				break;
			}
		}
		return isInFilterCategory;
	}

	/**
	 * Although declared after its use, this array is set by instance initialization at
	 * construction, before any method can run.
	 */
	private String filterCategory[]={"chair","baijia","radioplay","opera","it","other"};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: relayout and initViewsListener dereference the views found here, and
		// initData needs categoryGridview for the adapter.
		findViews();
		relayout();
		initViewsListener();
		initData();
		switchOnlineCode();
	}

	/**
	 * One listener serves all tiles, the search box and the header button, dispatching on view id.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.finds_hot_sound_iv) {
			ToolUtil.onEvent(getActivity(), "Found_PopularSound");
			Bundle args = new Bundle();
			args.putInt("type", 0);
			startFragment(FindingsHotSoundFragment.class, args);
		} else if (id == R.id.finds_hot_station_iv) {
			ToolUtil.onEvent(getActivity(), "Found_PopularAccount");
			startFragment(FindingsBroadcasterFragmentNew.class,null);
		} else if (id == R.id.finds_new_sound_iv) {
			ToolUtil.onEvent(getActivity(), "Found_NewSound");
			Bundle args = new Bundle();
			args.putInt("type", 1);
			startFragment(FindingsHotSoundFragment.class, args);
		} else if (id == R.id.finds_new_station_iv) {
			ToolUtil.onEvent(getActivity(), "Found_NewAccount");
			Bundle args = new Bundle();
			args.putInt("type", 1);
			startFragment(FindingsBroadcasterFragment.class, args);
		} else if (id == R.id.finds_app_iv) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("sideslip", true);
			startFragment(RecommendedAppFragmentGroup.class, bundle);
		} else if (id == R.id.finds_vip_iv) {
			startFragment(FindingsShowMeFragment.class, null);
		} else if (id == R.id.search_tv) {
			startFragment(WordAssociatedFragment.class, null);
		} else if (id == R.id.back_img) {
			// The tag is null until onResume first runs, and then the click does nothing.
			if (backButton.getTag() != null) {
				// A "setting" tag opens settings; any other tag opens login. SINGLE_TOP reuses the
				// activity if it is already on top.
				if (setting.equals(backButton.getTag().toString())) {
					Intent intent = new Intent(getActivity(),
							SettingActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.fragment_findings_hot, container, false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onDestroyView() {
		// Inherited references are cleared, and the timer is cancelled so no auto-switch runs
		// against a destroyed view.
		mCon = null;
		mActivity = null;
        if (focusImageChangeTimer != null) {
            focusImageChangeTimer.cancel();
            focusImageChangeTimer = null;
        }
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// backButton stays null until findViews runs in onActivityCreated.
		if (backButton != null) {
			// Logged in: settings icon, visible, zero right margin on the search box. Logged out:
			// back icon, hidden, 10 dp right margin.
			if (UserInfoMannage.hasLogined()) {
				backButton.setImageResource(R.drawable.bg_setting_selector);
				backButton.setTag(setting);
			    RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) searchTextView.getLayoutParams();
				rl.rightMargin = ToolUtil.dp2px(getActivity(), 0);
				searchTextView.setLayoutParams(rl);
				backButton.setVisibility(View.VISIBLE);
			} else {
				backButton.setImageResource(R.drawable.back_selector);
				backButton.setTag(back);
				backButton.setVisibility(View.GONE);
				RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) searchTextView.getLayoutParams();
				rl.rightMargin = ToolUtil.dp2px(getActivity(), 10);
				searchTextView.setLayoutParams(rl);
			}
		}
		// 要显示的时候才load
		if ( !isLoading && (mFocusImageList == null || mCategoryList == null)) {
			// Runs when focus images or the displayed category list have not been created yet.
			initData();
		}
	}


	/**
	 * Two tiles per row separated by three paddings. Example: width 1080 and padding 30 give (1080
	 * - 90) / 2 = 495 px squares. The carousel container is 1080 - 60 = 1020 wide and 1020 * 290 /
	 * 660 = 448 tall, with integer division truncating.
	 */
	public void relayout() {
		int screenWidth = ToolUtil.getScreenWidth(this.mActivity);
		int padding = this.getResources().getDimensionPixelSize(R.dimen.padding_findings);
		int photoImageViewSize = (screenWidth - padding * 3) / 2;

		ViewGroup.LayoutParams lpHotSoundIV = findsHotSoundIV.getLayoutParams();
		lpHotSoundIV.width = photoImageViewSize;
		lpHotSoundIV.height = photoImageViewSize;
		findsHotSoundIV.setLayoutParams(lpHotSoundIV);

		ViewGroup.LayoutParams lpHotStationIV = findsHotStationIV.getLayoutParams();
		lpHotStationIV.width = photoImageViewSize;
		lpHotStationIV.height = photoImageViewSize;
		findsHotStationIV.setLayoutParams(lpHotStationIV);

		ViewGroup.LayoutParams lpNewSoundIV = findsNewSoundIV.getLayoutParams();
		lpNewSoundIV.width = photoImageViewSize;
		lpNewSoundIV.height = photoImageViewSize;
		findsNewSoundIV.setLayoutParams(lpNewSoundIV);

		ViewGroup.LayoutParams lpNewStationIV = findsNewStationIV.getLayoutParams();
		lpNewStationIV.width = photoImageViewSize;
		lpNewStationIV.height = photoImageViewSize;
		findsNewStationIV.setLayoutParams(lpNewStationIV);

		ViewGroup.LayoutParams lpVipIV = findsVipIV.getLayoutParams();
		lpVipIV.width = photoImageViewSize;
		lpVipIV.height = photoImageViewSize;
		findsVipIV.setLayoutParams(lpVipIV);

		ViewGroup.LayoutParams lpAppIV = findsAppIV.getLayoutParams();
		lpAppIV.width = photoImageViewSize;
		lpAppIV.height = photoImageViewSize;
		findsAppIV.setLayoutParams(lpAppIV);

		ViewGroup.LayoutParams lpViewContainer = viewContainer.getLayoutParams();
		lpViewContainer.width = screenWidth - padding * 2;
		lpViewContainer.height = lpViewContainer.width * 290 / 660;
		viewContainer.setLayoutParams(lpViewContainer);
	}

	/**
	 * Looks up the switch row and its views, then hides the row, so the switch never appears on
	 * this screen.
	 */
	private void switchOnlineCode() {
		RelativeLayout switchLayout = (RelativeLayout) findViewById(R.id.http_switch_layout);
		radioSwitch = (SwitchButton) findViewById(R.id.radio_switch);
		radioName = (TextView) findViewById(R.id.radio_name);

		/**
		 * 隐藏切换在线转码
		 */
		switchLayout.setVisibility(View.GONE);
	}

}
