/*
 * Builds the discovery tab: a cycling focus-image pager, a category grid, a recommended album
 * list, subject and activity tiles, and tiles that open other screens. On activity creation it
 * finds and wires the views, renders the saved header JSON at once (or a bundled asset if the
 * saved copy is missing or invalid), and then requests fresh header, lazy-radio and optionally
 * zone data through callback objects that hold this fragment. parseJSON refills the three shared
 * lists in place and calls the matching update methods to redraw. The focus pager advances via a
 * runnable posted on the root view from onResume and removed in onPause.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.activity.radio.LanRenRadioActivity;
import com.ximalaya.ting.android.adapter.CategoryAdapter;
import com.ximalaya.ting.android.adapter.FocusImageAdapter;
import com.ximalaya.ting.android.animation.FixedSpeedScroller;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.fragment.activities.ActivityListFragment;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;
import com.ximalaya.ting.android.fragment.findings.CategoryTagFragment;
import com.ximalaya.ting.android.fragment.findings.FindingHotAlbumListFragment;
import com.ximalaya.ting.android.fragment.findings.FindingHotStationCategoryFragment;
import com.ximalaya.ting.android.fragment.findings.FindingsHotSoundFragmentNew;
import com.ximalaya.ting.android.fragment.recommendedapp.RecommendedAppFragmentGroup;
import com.ximalaya.ting.android.fragment.subject.SubjectListFragment;
import com.ximalaya.ting.android.fragment.zone.ZoneConstants;
import com.ximalaya.ting.android.fragment.zone.ZoneEntryFragment;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.library.util.ToolUtilLib;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.album.RecommendAlbumModel;
import com.ximalaya.ting.android.model.category.CategoryModel;
import com.ximalaya.ting.android.model.hot_activity.HotActivityModel;
import com.ximalaya.ting.android.model.subject.SubjectModelNew;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.modelnew.FocusImageModelNew;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.util.FileOption;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.OneClickHelper;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FindingFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Refilled in place by parseJSON; the same list object is handed to FocusImageAdapter in
	 * initFocusImage.
	 */
	ArrayList<FocusImageModelNew> mFocusImages = new ArrayList<FocusImageModelNew>();
	/**
	 * initCategory seeds this list with one empty CategoryModel, so the grid shows a single cell
	 * until parseJSON replaces the contents.
	 */
	private ArrayList<CategoryModel> mCategory = new ArrayList<CategoryModel>();
	private ArrayList<RecommendAlbumModel> mAlbums = new ArrayList<RecommendAlbumModel>();
	ImageView mFocusLoading;
	/**
	 * Read by updateFocusImageBar: 0 means jump to the middle start position, and any other value
	 * is restored as the current pager item.
	 */
	int mFocusIndex = 0;

	PagerAdapter mFocusAdapter;
	ViewPager mFocusPager;

	private ImageView subjectImg;
	private ImageView hotActivityImg;
	private TextView subjectTxt;
	private TextView hotActivityTxt;
	private ImageView subjectFlagImg;
	private ImageView hotActivityFlagImg;
	ImageView lazyFmFlagImg;
	private CirclePageIndicator mFocusIndicator;
	private GridView mCategoryView;
	private ViewGroup recommendAlbumsSection;
	private LayoutInflater inflater;
	private View mSearchBar;
	private TextView mSearchText;
	private View mFocusImageRoot;
	private View aliDefault;
	View aliwallLayout;
	private View hotActivityView;
	/**
	 * Delay in milliseconds between automatic focus-image swaps, passed to postDelayed.
	 */
	static long SWAP_TIME_SLICES = 5000;
	TextView zoneHostPostTitleTxt;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the root's XML layout params are not applied here; the view
		// is kept in fragmentBaseContainerView for the later lookups.
		fragmentBaseContainerView = (View) inflater.inflate(R.layout.finding_layout, null);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		inflater = LayoutInflater.from(getActivity());
		// Views must be found before parseJSON runs, because the update methods it calls write to
		// them.
		initViews();
		findViews();
		setClickListener();
		// The saved data is parsed before loadData, so the screen has content while the network
		// request is pending.
		String headerInfo = readInfoFromCache();
		parseJSON(headerInfo);
		loadData();
        if(AppConstants.zoneEnabled){
        	loadZoneHotPost();
        }
	}

	private void initViews() {
		initSearchBar();
		initCategory();
		initFocusImage();
		initAlimmWall();
		initRecommendApps();
	}
	
	private void initRecommendApps() {
        if (!AppConstants.recommendAppEnabled) {
        	findViewById(R.id.recommend_app).setVisibility(View.GONE);
        }
        
	}

	private void initSearchBar() {
		mSearchBar = findViewById(R.id.top_bar);
		mSearchText = (TextView) mSearchBar.findViewById(R.id.search_tv);
		mSearchText.setOnClickListener(new FindingSearchClickListener(this));
	}

	private void initCategory() {
		mCategoryView = (GridView) findViewById(R.id.category_gridview);
		if (AppConstants.isPad) {
			// Pads show 10 categories per row and phones show 5.
			mCategoryView.setNumColumns(10);
		} else {
			mCategoryView.setNumColumns(5);
		}
		mCategory.add(new CategoryModel());
		mCategoryAdapter = new CategoryAdapter(mActivity,mCategory);
		mCategoryView.setAdapter(mCategoryAdapter);
		mCategoryView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				gotoCategory(position);
			}
		});
	}

	/**
	 * Reports the category name as an analytics event, then opens CategoryTagFragment with the
	 * model's name, title and id, the id converted to a string. The position comes from the grid,
	 * whose adapter is backed by mCategory, so it indexes that list.
	 */
	final void gotoCategory(int position) {
		CategoryModel cm = mCategory.get(position);
		ToolUtil.onEvent(getActivity(), "Found_Tag", cm.name);

		setPlayPath("play_category");
		Bundle data = new Bundle();
		data.putString("category", cm.name);
		data.putString("title", cm.title);
		data.putString("categoryId", "" + cm.id);
		startFragment(CategoryTagFragment.class,data);
	}

	private void initFocusImage() {

		mFocusImageRoot = findViewById(R.id.view_container);
		mFocusPager = (ViewPager) mFocusImageRoot.findViewById(R.id.pager);
		mFocusIndicator = (CirclePageIndicator) mFocusImageRoot
				.findViewById(R.id.indicator_dot);

		mFocusLoading = (ImageView) mFocusImageRoot
				.findViewById(R.id.viewpager_bg);
		ViewGroup.LayoutParams lp = mFocusImageRoot.getLayoutParams();
		// The pager is the screen width minus 20dp, and its height is that width times 0.46875.
		// For example, a 720 px screen at density 2 gives 720 - 40 = 680 px wide and (int) 318.75
		// = 318 px high.
		int pWidth = ToolUtil.getScreenWidth(mActivity) - ToolUtil.dp2px(mCon, 20.0f);
		lp.width = pWidth;
		lp.height = (int) (pWidth * 0.46875f);
		mFocusImageRoot.setLayoutParams(lp);

		// Replaces ViewPager's private mScroller through reflection with a FixedSpeedScroller that
		// uses a decelerate curve. If the field lookup or assignment throws, the stack trace is
		// printed and the pager keeps its default scroller.
		try {
			Field mFieldScroller = ViewPager.class
					.getDeclaredField("mScroller");
			mFieldScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(
					mFocusPager.getContext(), new DecelerateInterpolator());
			mFieldScroller.set(mFocusPager, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mFocusAdapter = new FocusImageAdapter(this, mFocusImages);
		((FocusImageAdapter) mFocusAdapter).setCycleScrollFlag(true);
		mFocusPager.setAdapter(mFocusAdapter);
		mFocusIndicator.setViewPager(mFocusPager);
		// The listener is set on the indicator, which is bound to the pager on the line above.
		mFocusIndicator.setOnPageChangeListener(new FocusPageChangeListener(this));
	}

	/**
	 * Posts one delayed run of the shared swap runnable on the root view.
	 */
	private void startAutoSwapFocusImage() {
		fragmentBaseContainerView.postDelayed(mAutoSwapRunnable,SWAP_TIME_SLICES);
	}

	/* package */final void stopAutoSwapFocusImage() {
		if (fragmentBaseContainerView != null) {
			fragmentBaseContainerView.removeCallbacks(mAutoSwapRunnable);
		}
	}

	/**
	 * Created once per fragment instance, so the post and removeCallbacks calls refer to the same
	 * object, which removeCallbacks needs in order to match it.
	 */
	private Runnable mAutoSwapRunnable = new AutoSwapRunnable(this);

	private void initAlimmWall() {
	}

	/**
	 * Makes the wall view unclickable, shows a progress dialog, calls refreshAlimmWall(false) and
	 * schedules AliwallRefreshRunnable 2000 ms later. Nothing happens when aliwallLayout is null.
	 */
	private void doPerformClickAli() {
		if (aliwallLayout != null) {
			aliwallLayout.setClickable(false);
			pd = new ProgressDialog(getActivity());
			pd.setMessage("加载中...");
			pd.show();
			refreshAlimmWall(false);
			aliwallLayout.postDelayed(new AliwallRefreshRunnable(this), 2000);
		}
	}

	ProgressDialog pd;

	public void refreshAlimmWall(final boolean finish) {
	}

	private void findViews() {
		subjectImg = (ImageView) findViewById(R.id.subject_img);
		subjectTxt = (TextView) findViewById(R.id.subject_content);
		subjectFlagImg = (ImageView) findViewById(R.id.subject_flag);
		lazyFmFlagImg = (ImageView) findViewById(R.id.lazy_flag);
		
		hotActivityView = findViewById(R.id.hot_activity);
		hotActivityImg = (ImageView) findViewById(R.id.hot_activity_img);
		hotActivityTxt = (TextView) findViewById(R.id.hot_activity_content);
		hotActivityFlagImg = (ImageView) findViewById(R.id.hot_activity_flag);
		
		recommendAlbumsSection = (ViewGroup) findViewById(R.id.recommend_albums_section);
		zoneHostPostTitleTxt = (TextView) findViewById(R.id.zone_hot_post);

		// The zone entry is shown only when AppConstants.zoneEnabled is set, matching the flag
		// that decides whether loadZoneHotPost runs.
		findViewById(R.id.zone_layout).setVisibility(
				AppConstants.zoneEnabled ? View.VISIBLE : View.GONE);
	}

	private void setClickListener() {
		findViewById(R.id.hot_broadcaster).setOnClickListener(this);
		findViewById(R.id.hot_sound).setOnClickListener(this);
		findViewById(R.id.lazy_fm).setOnClickListener(this);
		findViewById(R.id.subject).setOnClickListener(this);
		findViewById(R.id.hot_activity).setOnClickListener(this);
		findViewById(R.id.recommend_app).setOnClickListener(this);
		findViewById(R.id.zone_layout).setOnClickListener(this);
	}

	/**
	 * Does nothing on empty input or a top-level ret other than 0. Each section is applied on its
	 * own: a list section replaces its data only when its own ret is 0 and its list is non-empty,
	 * so an empty list keeps what was shown before. For example,
	 * {"ret":0,"categories":{"ret":0,"data":"[]"}} leaves the grid unchanged. Text that fastjson
	 * cannot parse throws out of this method, since nothing here catches it.
	 */
	final void parseJSON(String json) {
		if (!TextUtils.isEmpty(json)) {
			JSONObject root = JSON.parseObject(json);
			int ret = root.getIntValue("ret");
			if (ret == 0) {
				JSONObject focusObj = root.getJSONObject("focusImages");
				if (focusObj != null && focusObj.getIntValue("ret") == 0) {
					String listStr = focusObj.getString("list");
					if (!TextUtils.isEmpty(listStr)) {
						List<FocusImageModelNew> fList = JSON.parseArray(listStr, FocusImageModelNew.class);
						if (fList != null && fList.size() > 0) {
							mFocusImages.clear();
							mFocusImages.addAll(fList);
							updateFocusImageBar();
						}
					}
				}

				// Categories are read from the "data" key, while focus images and albums use
				// "list".
				JSONObject categoryObj = root.getJSONObject("categories");
				if (categoryObj != null && categoryObj.getIntValue("ret") == 0) {
					String listStr = categoryObj.getString("data");
					if (!TextUtils.isEmpty(listStr)) {
						List<CategoryModel> cList = JSON.parseArray(listStr, CategoryModel.class);
						if (cList != null && cList.size() > 0) {
							mCategory.clear();
							mCategory.addAll(cList);
							updateCategoryBar();
						}
					}
				}

				JSONObject albumObj = root.getJSONObject("recommendAlbums");
				if (albumObj != null && albumObj.getIntValue("ret") == 0) {
					String listStr = albumObj.getString("list");
					if (!TextUtils.isEmpty(listStr)) {
						List<RecommendAlbumModel> aList = JSON.parseArray(listStr,RecommendAlbumModel.class);
						if (aList != null && aList.size() > 0) {
							mAlbums.clear();
							mAlbums.addAll(aList);
							updateAlbumBar();
						}
					}
				}

				// Nested objects are written back to a string and parsed again into the model
				// class. A missing latest_special leaves the subject tile as it was.
				JSONObject subjectObj = root.getJSONObject("latest_special");
				if (subjectObj != null) {
					String subjectStr = subjectObj.toJSONString();
					if (!TextUtils.isEmpty(subjectStr)) {
						SubjectModelNew smn = JSON.parseObject(subjectStr,SubjectModelNew.class);
						updateSubjectBar(smn);
					}
				}
				
				JSONObject activityObj = root.getJSONObject("latest_activity");
				if (activityObj != null) {
					String activityStr = activityObj.toJSONString();
					if (!TextUtils.isEmpty(activityStr)) {
						HotActivityModel ham = JSON.parseObject(activityStr,HotActivityModel.class);
						updateHotActivityBar(ham);
					}
				}else{
					updateHotActivityBar(null);
				}
			}

		}

	}

	/**
	 * Hides the loading placeholder and positions the pager. Precondition: mFocusImages is
	 * non-empty, which parseJSON ensures, because the modulo divides by its size.
	 */
	private void updateFocusImageBar() {
		Logger.log("finding mFocusIndex =" + mFocusIndex);
		mFocusLoading.setImageBitmap(null);
		mFocusLoading.setVisibility(View.GONE);
		if (mFocusIndex == 0) {
			// Starts near Integer.MAX_VALUE/2, rounded down to a multiple of the image count, so
			// the page maps to the first image and the user can scroll either way. For example,
			// 1073741823 with 4 images gives 1073741823 - 3 = 1073741820.
			mFocusPager.setCurrentItem(Integer.MAX_VALUE/2 - (Integer.MAX_VALUE/2)%mFocusImages.size());
		} else {
			mFocusPager.setCurrentItem(mFocusIndex);
		}
		// 循环滚动时pager的数量不是图片的真实数量，所以需要给指示器重新赋值
		mFocusIndicator.setPagerRealCount(mFocusImages.size());
		mFocusAdapter.notifyDataSetChanged();
	}

	private void updateCategoryBar() {
		mCategoryAdapter.notifyDataSetChanged();
	}

	/**
	 * A null model leaves the tile unchanged. The hot flag is shown only when isHot is set.
	 */
	private void updateSubjectBar(SubjectModelNew smn) {

		if (smn != null) {
			ImageManager2.from(mActivity).displayImage(subjectImg,smn.coverPathSmall, -1);
			subjectTxt.setText(smn.title);

			if (smn.isHot) {
				subjectFlagImg.setVisibility(View.VISIBLE);
			} else {
				subjectFlagImg.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * A non-null model shows the whole tile and fills it; null hides it.
	 */
	private void updateHotActivityBar(HotActivityModel ham) {
		if (ham != null) {
			hotActivityView.setVisibility(View.VISIBLE);
			ImageManager2.from(mActivity).displayImage(hotActivityImg,ham.coverPathSmall, -1);
			hotActivityTxt.setText(ham.title);

			if (ham.isHot) {
				hotActivityFlagImg.setVisibility(View.VISIBLE);
			} else {
				hotActivityFlagImg.setVisibility(View.GONE);
			}
		}else{
			hotActivityView.setVisibility(View.GONE);
		}
	}

    /**
     * Rebuilds the section from mAlbums: a header with a "more" link, then one row per album with
     * a divider between rows but not after the last. For example, 3 albums give header, row,
     * divider, row, divider, row. Each row is tagged with its model, which gotoAlbumFragment reads
     * on click.
     */
    private void updateAlbumBar() {
        int size = mAlbums.size();
        if (size == 0) {
        	recommendAlbumsSection.setVisibility(View.GONE);
        } else {
        	recommendAlbumsSection.removeAllViews();
        	// With attachToRoot true, inflate returns the section itself rather than the header,
        	// and the lookup for more_albums still finds the link inside it.
        	ViewGroup headerView = (ViewGroup) inflater.inflate(R.layout.recommend_album_header, recommendAlbumsSection, true);
        	headerView.findViewById(R.id.more_albums).setOnClickListener(this);
            for (int index = 0; index < size; index++) {
                RecommendAlbumModel am = mAlbums.get(index);

                ViewGroup item = (ViewGroup) inflater.inflate(R.layout.item_recommend_album, recommendAlbumsSection, false);
                ImageManager2.from(mActivity).displayImage((ImageView) item.findViewById(R.id.img), am.coverSmall, -1);
                ((TextView) item.findViewById(R.id.title)).setText(am.title);
                ((TextView) item.findViewById(R.id.play_num)).setText(StringUtil.getFriendlyNumStr(am.playsCounts));
                item.setOnClickListener(this);
                item.setTag(am);
                recommendAlbumsSection.addView(item);
                
                if(index < size-1){
                	inflater.inflate(R.layout.divider_recommend_album, recommendAlbumsSection, true);
                }
            }
        }
    }
    
    /**
     * Requests the zone hot post with empty parameters; ZoneHotPostRequestCallback receives this
     * fragment to handle the response.
     */
    private void loadZoneHotPost() {
		String url = ZoneConstants.URL_HOTPOST;
		RequestParams params = new RequestParams();
		RequestManager.getInstance().request(url, params, new ZoneHotPostRequestCallback(this));
	}
    
	/**
	 * Requests the header data from a relative URL with fixed parameters and the app's channel;
	 * FindingFocusRequestCallback handles the reply. The lazy-radio check is then started
	 * separately.
	 */
	private void loadData() {
		final RequestParams params = new RequestParams();
		params.add("picVersion", "5");
		params.add("scale", "2");
		params.add("includeActivity", "true");
		params.add("channel", ToolUtilLib.getChannel(getActivity().getApplicationContext()));
		String url = "m/super_explore_index2";

		RequestManager.getInstance().request(url, params,new FindingFocusRequestCallback(this));

		updateLazyFMFlag();
	}

	/**
	 * Built when the fragment is constructed, from AppConstants.ifmUrl at that moment.
	 */
	private String lazyFmUpdateUrl = AppConstants.ifmUrl +"ting/recommend/is_update";

	/**
	 * Runs only for logged-in users and at most once per 2 * 60 * 60 * 1000 = 7,200,000 ms (two
	 * hours). The check time is saved before the request is sent, so a failed request also waits
	 * the full interval.
	 */
	private void updateLazyFMFlag() {
		if (UserInfoMannage.hasLogined()) {
			long currentTime = System.currentTimeMillis();
			long lastCheckTime = LanRenRadioActivity.getCheckNewLastTime(mCon);
			if (currentTime - lastCheckTime > 2 * 60 * 60 * 1000) {
				LanRenRadioActivity.setCheckNewLastTime(mCon, currentTime);
				RequestManager mRM = RequestManager.getInstance();
				String lazyFmLastModify = LanRenRadioActivity.getLastModifyTime(mCon);
				if (!TextUtils.isEmpty(lazyFmLastModify)) {
					// Sets If-Modified-Since on the shared RequestManager instance, using the last
					// modify time LanRenRadioActivity has stored; the manager is also passed to
					// the callback.
					mRM.addHeader("If-Modified-Since", lazyFmLastModify);
				}
				FindingLazyFmRequestCallback findingLazyFmCB = new FindingLazyFmRequestCallback(
						this, mRM);
				mRM.request(lazyFmUpdateUrl, null, findingLazyFmCB);
			}
		}
	}

	/**
	 * Returns the saved header JSON only if it is non-empty, parses and has ret 0. An empty value,
	 * another ret or a parse exception falls back to the bundled asset file.
	 */
	final String readInfoFromCache() {
		
		String fileContent = SharedPreferencesUtil.getInstance(mActivity).getString("finding_header_info");
		if (TextUtils.isEmpty(fileContent)) {
			fileContent = readInfoFromAssets();
		}else{
			try {
				JSONObject o = JSON.parseObject(fileContent);
				if(o== null || o.getIntValue("ret") != 0){
					fileContent = readInfoFromAssets();
				}
			} catch (Exception e) {
				e.printStackTrace();
				fileContent = readInfoFromAssets();
			}
		}
		
		return fileContent;
	}
	
	private String readInfoFromAssets() {
		return FileOption.readAssetFileData(mActivity, "data/header_data.txt");
	}

	/**
	 * Writes under the same key that readInfoFromCache reads, so the next launch renders this
	 * content first.
	 */
	final void saveInfoToCache(String content) {
		SharedPreferencesUtil.getInstance(mActivity).saveString("finding_header_info", content);
	}

	@Override
	public void onClick(View v) {
		
		// OneClickHelper decides whether this click proceeds; if it returns false, the click is
		// ignored.
		if(!OneClickHelper.getInstance().onClick(v)){ return; }
		
		switch (v.getId()) {
		case R.id.hot_broadcaster:
			setPlayPath("play_personal_radio");
			ToolUtil.onEvent(getActivity(), "Found_PopularAccount");
			startFragment(FindingHotStationCategoryFragment.class, null);
			break;
		case R.id.hot_sound:
			ToolUtil.onEvent(getActivity(), "Found_PopularSound");
			setPlayPath("play_hot_program");
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			startFragment(FindingsHotSoundFragmentNew.class, bundle);
			break;
		case R.id.subject:
			ToolUtil.onEvent(mCon, "CLICK_FIND_SUBJECT_MORE");
			setPlayPath("play_subjects");
			startFragment(SubjectListFragment.class, new Bundle());
			break;
		case R.id.hot_activity:
			startFragment(ActivityListFragment.class, null);
			break;
		case R.id.lazy_fm:
			// Users who are not logged in are sent to LoginActivity with FLAG_ACTIVITY_SINGLE_TOP
			// and return early, so the radio does not open and its flag stays visible.
			if (!UserInfoMannage.hasLogined()) {
				Intent i = new Intent(getActivity(), LoginActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
				return;
			}
			ToolUtil.onEvent(getActivity(), "Found_LanRenRadio");
			startActivity(new Intent(getActivity(), LanRenRadioActivity.class));
			// Opening the radio hides the new-content flag on the tile.
			lazyFmFlagImg.setVisibility(View.GONE);
			break;
		case R.id.zone_layout:
			startFragment(ZoneEntryFragment.class, null);
			break;
		case R.id.recommend_app:
			// Reuses the bundle variable declared in the hot_sound case; in Java its scope is the
			// whole switch, and it is assigned again here.
			bundle = new Bundle();
			bundle.putBoolean("sideslip", true);
			startFragment(RecommendedAppFragmentGroup.class, bundle);
			break;
		case R.id.recommend_album_item:
			gotoAlbumFragment(v);
			break;
		case R.id.more_albums:
			setPlayPath("play_recommended_album");
			bundle = new Bundle();
			bundle.putInt("from", 2);
			startFragment(FindingHotAlbumListFragment.class, bundle);
			break;
		}
	}

	/**
	 * Only a tag that is a RecommendAlbumModel opens the album; any other tag does nothing. The
	 * album screen receives an AlbumModel that has only albumId set, serialized to JSON, along
	 * with from = 6.
	 */
	private void gotoAlbumFragment(View v) {
		Object obj = v.getTag();
		RecommendAlbumModel albumModel = null;
		if (obj != null && obj instanceof RecommendAlbumModel) {
			albumModel = (RecommendAlbumModel) obj;
		}
		if (albumModel != null) {
			setPlayPath("play_recommended_album");
			Bundle bundle = new Bundle();
			AlbumModel am = new AlbumModel();
			am.albumId = albumModel.id;
			bundle.putString("album", JSON.toJSONString(am));
			bundle.putInt("from", 6);
			startFragment(AlbumFragment.class, bundle);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// Each resume schedules a swap, and onPause removes it, so swapping runs only while the
		// tab is in the foreground.
		startAutoSwapFocusImage();
	}

	@Override
	public void onPause() {
		// Pending swaps are removed before super.onPause, while the root view is still available.
		stopAutoSwapFocusImage();

		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	/**
	 * Created in initCategory over mCategory and refreshed by updateCategoryBar.
	 */
	CategoryAdapter mCategoryAdapter;

}
