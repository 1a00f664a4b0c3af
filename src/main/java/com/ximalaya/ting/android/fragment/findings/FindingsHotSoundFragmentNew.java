/*
 * Shows a paged list of tracks for one category, switchable between three ranking tabs, fetched
 * from "m/explore_track_list". onActivityCreated reads the arguments, then builds the views,
 * attaches listeners, registers with LocalMediaService and creates the list and adapter, in that
 * order. Each request is posted with a callback built on this fragment. The new page must be in
 * mTempDataList, with mTotalCount set, before onGetDataFinish runs; that method merges the page
 * into mNowDataList, picks the footer state and advances mPageId. Tab changes go through
 * setNowFlag, which resets paging and recomputes the condition parameter; play-service events
 * refresh the adapter or copy favorite fields into matching items.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.SoundsHotNewAdapter;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.filter.ViewCategoryMenu;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门声音/最新节目列表
 */
public class FindingsHotSoundFragmentNew extends BaseActivityLikeFragment implements LocalMediaService.OnPlayServiceUpdateListener{
	/**
	 * Tag passed to Logger in onGetDataFinish.
	 */
	private final static String TAG = "FindingsHotSoundFragmentNew";
	private Context mAppContext;
	View topBarView;



	PullToRefreshListView mListView;
	RadioGroup mHeaderRadioGroup;
	RadioGroup mHeaderRadioGroupFloat;
	/**
	 * Adapter over mNowDataList; initData gives both the same list instance, so items appended
	 * there show after notifyDataSetChanged.
	 */
	SoundsHotNewAdapter mNowAdapter;

	/**
	 * 页面FLAG 用于标识是什么类型的列表，从而判断是什么连接
	 */
	private ListType mNowListFlag=ListType.HOT;

	/** 当前列表对应的数据源 */
	List<SoundInfoNew> mNowDataList;
	/** 暂存新获取的数据，刷新时合并到当前列表 */
	List<SoundInfoNew> mTempDataList;

	/**
	 * Total item count on the server, compared in moreDataAvailable; package-private so classes in
	 * this package can set it.
	 */
	int mTotalCount = 0;
	/**
	 * One-based page sent as "page". setNowFlag resets it to 1 and onGetDataFinish increments it,
	 * so a value of 1 marks the first page of a refresh.
	 */
	int mPageId = 1;
	/**
	 * Sent as "per_page" and used with mPageId and mTotalCount to decide whether more pages exist.
	 */
	int mPageSize = 15;

	// ========================= 规定数据相关区域 ==========================
	String mCategory = "all";// 默认全部
	/**
	 * Sent as "tag_name", as an empty string when blank.
	 */
	String mTag="";
	/**
	 * Server "condition" value derived from mNowListFlag by getCondition inside setNowFlag.
	 */
	private String mCondition;
	/**
	 * Title from the arguments; when empty, updateTitle fills a default from mSoundType.
	 */
	private String mTitle;

	/**
	 * Created in initUi, wired in initListener and released in onDestroyView.
	 */
	ViewCategoryMenu viewCategoryMenu;
	View popupBg;

	/**
	 * onDestroyView clears only its dismiss listener before dropping the reference.
	 */
	PopupWindow popupWindow;


	// ========================== UI相关区域 =============================
	private RelativeLayout mFooterViewLoading;

	// ======================== 自己内部的标识==================================

	boolean mIsLoading = false;
	/**
	 * Held so unRegisterListener can remove the same instance that registerListener added.
	 */
	private TingMediaPlayer.OnPlayerStatusUpdateListener mOnPlayerStatusUpdateListener;
	/**
	 * Full-screen no-network panel; showReloadLayout shows it only while the list is empty.
	 */
	private RelativeLayout mNoNetLayout;
	private ImageView mGoSetImageview;
	private Button mReloadButton;

	/**
	 * 当前列表的显示状态，
	 */
	enum ListType{
		/**
		 * Each value maps to a server condition in getCondition and to one radio button in
		 * initRadioButtonChecked.
		 */
		HOT,WEEKLY,SURE;
	}

	/**
	 * footer的显示状态，底部的提示文字
	 */
    enum FooterState {
    	/** 还有更多数据 */
		MORE,
		/** 正在读取更多数据 */
		LOADING,
		/** 网络断了 */
		NO_CONNECTION,
		/** 隐藏所有提示文字，用来读取好了以后显示到底的时候使用 */
		HIDE_ALL,
		/** 获取数据失败 */
		FAIL_GET_DATA,
		/** 没有数据 */
		NO_DATA
    };

	/**
	 * The inflated view is kept in the inherited fragmentBaseContainerView, the root that the
	 * findViewById calls in this class search.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.act_findings_hot_sound, container, false);
		return fragmentBaseContainerView;
	}

	/**
	 * Arguments are read first because initUi's updateTitle uses mTitle and mSoundType, and
	 * initListener passes mCategory to the menu; initListener needs the views initUi creates, and
	 * initData runs last.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mAppContext  = getActivity().getApplicationContext();
		Bundle args = getArguments();
		if(args != null){
			mSoundType = args.getInt("type", 0);
			// May be null; loadDataListData then sends "all" as the category.
			mCategory = args.getString("category");
			mTitle = args.getString("title");
		}
		initUi();
		initListener();
		registerListener();
		initData();

	}

	/**
	 * Detaches the menu, popup and play-service listeners so none of them keep calling or
	 * referencing this fragment after its views are gone.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mFooterViewLoading = null;
		if(popupWindow != null){
			popupWindow.setOnDismissListener(null);
			popupWindow = null;
		}

		if (viewCategoryMenu != null) {
			viewCategoryMenu.setOnSelectListener(null);
			viewCategoryMenu = null;
		}
		unRegisterListener();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 初始化界面元素
	 */
	private void initUi() {
		mListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshExpandableListView);
		mListView.setHeaderDividersEnabled(false);
		mNoNetLayout = (RelativeLayout) findViewById(R.id.no_net_layout);
		mGoSetImageview = (ImageView) findViewById(R.id.go_set_imageview);
		mReloadButton = (Button) findViewById(R.id.reload_button);
		// 初始化footerview
		mFooterViewLoading = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_list_view_loading, null);


		//初始化列表头部视图
		RelativeLayout mContentLayout = (RelativeLayout)LayoutInflater.from(getActivity()).inflate(R.layout.finding_hot_sound_header_select, null);
		// The header and the footer are both added before setNowFlag calls setAdapter, the order
		// ListView required on older Android versions.
		mListView.addHeaderView(mContentLayout);
		// The in-list header and the floating copy below inflate the same layout, so both radio
		// groups are labelled and checked the same way.
		mHeaderRadioGroup = (RadioGroup) mContentLayout.findViewById(R.id.float_view);
		initHeadData(mHeaderRadioGroup);
		initRadioButtonChecked(mHeaderRadioGroup);
		//初始化悬浮头部视图
		RelativeLayout mContentLayoutFloat = (RelativeLayout)findViewById(R.id.listview_container);
		RelativeLayout mFloatHead = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.finding_hot_sound_header_select, null);
		// The floating copy gets 10dp of vertical padding and lives in listview_container, handed
		// to the list through setFloatHeadView.
		mFloatHead.setPadding(0, ToolUtil.dp2px(getActivity(),10), 0, ToolUtil.dp2px(getActivity(), 10));
        mListView.setFloatHeadView(mFloatHead);
        mContentLayoutFloat.addView(mFloatHead);
		mHeaderRadioGroupFloat = (RadioGroup) mFloatHead.findViewById(R.id.float_view);
		initHeadData(mHeaderRadioGroupFloat);
		initRadioButtonChecked(mHeaderRadioGroupFloat);


		mListView.addFooterView(mFooterViewLoading);
		// Sets page 1 and the condition for the default HOT tab; the adapter is still null here,
		// and initData installs the real one.
		setNowFlag(mNowListFlag);
		// The footer stays hidden until the first load finishes.
		showFooterView(FooterState.HIDE_ALL);
		// init menu
		viewCategoryMenu = new ViewCategoryMenu(getActivity());

		// 初始化顶部popupwindow
		topBarView = findViewById(R.id.top_bar);
		popupBg = findViewById(R.id.popup_bg);
		
		// 设置标题
		updateTitle();

		// Adds a down arrow to the title, which initListener makes clickable to open the category
		// menu.
		topTextView.setCompoundDrawablePadding(ToolUtil.dp2px(getActivity(), 5));
		topTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.title_bar_down, 0);

	}

	/**
	 * Labels the three tabs with 15sp text; the parameter shadows the field of the same name, so
	 * it works on whichever group is passed.
	 */
	private void initHeadData(RadioGroup mHeaderRadioGroup) {
		RadioButton radioButton =  (RadioButton) mHeaderRadioGroup.findViewById(R.id.radio_01);
		radioButton.setText("最火");
		radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
		RadioButton radioButton2 =  (RadioButton) mHeaderRadioGroup.findViewById(R.id.radio_02);
		radioButton2.setText("本周热门");
		radioButton2.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
		RadioButton radioButton3 =  (RadioButton) mHeaderRadioGroup.findViewById(R.id.radio_03);
		radioButton3.setText("最多赞");
		radioButton3.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
	}

	/**
	 * Checks the button that matches mNowListFlag: HOT to radio_01, WEEKLY to radio_02, SURE to
	 * radio_03.
	 */
	private void initRadioButtonChecked(RadioGroup mHeaderRadioGroup2) {
		switch (mNowListFlag) {
		case HOT:
			((RadioButton)mHeaderRadioGroup2.findViewById(R.id.radio_01)).setChecked(true);
			break;
		case WEEKLY:
			((RadioButton)mHeaderRadioGroup2.findViewById(R.id.radio_02)).setChecked(true);
			break;
		case SURE:
			((RadioButton)mHeaderRadioGroup2.findViewById(R.id.radio_03)).setChecked(true);
			break;
		default:
			break;
		}

	}

	/**
	 * Does nothing when the fragment is detached or onDestroyView has cleared the footer. Only
	 * LOADING makes the footer unclickable, so it cannot be tapped again mid-load, and HIDE_ALL
	 * hides the whole footer.
	 */
	final void showFooterView(FooterState caseValue) {
		if (!isAdded()||mListView == null||mFooterViewLoading == null) {
			return;
		}
		mListView.setFooterDividersEnabled(false);
		mFooterViewLoading.setVisibility(View.VISIBLE);
		if (caseValue == FooterState.MORE) {
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("点击载入更多...");
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
		} else if (caseValue == FooterState.LOADING) {
			mFooterViewLoading.setClickable(false);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.VISIBLE);
			((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("努力加载中...");
		} else if (caseValue == FooterState.NO_CONNECTION) {
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
			((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("网络状态不佳,点击重新载入");
		} else if (caseValue == FooterState.FAIL_GET_DATA) {
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
			((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("获取数据失败");
		} else if (caseValue == FooterState.NO_DATA) {
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
			((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("当前没有数据");
		} else if (caseValue == FooterState.HIDE_ALL) {
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.GONE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
			mFooterViewLoading.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化列表数据
	 */
	private void initData() {
		// A fresh list and adapter; toRefreshing then puts the list into its refreshing state.
		mNowDataList = new ArrayList<SoundInfoNew>();
		mNowAdapter = new SoundsHotNewAdapter(getActivity(), mNowDataList);
		mListView.setAdapter(mNowAdapter);
		mListView.toRefreshing();
	}

	/**
	 * 设置标题
	 */
	private void updateTitle() {
		// A title passed in the arguments wins; otherwise mSoundType 1 gives "最新节目" and any other
		// value "热门声音".
		if (TextUtils.isEmpty(mTitle)) {
			if (mSoundType == 1) {
				mTitle = "最新节目";
			} else {
				mTitle = "热门声音";
			}
		}
		setTitleText(mTitle);
	}

	/**
	 * Every listener is built with this fragment; each radio group gets its own tab listener
	 * object.
	 */
	private void initListener() {
		viewCategoryMenu.setOnSelectListener(new FindingsHotSoundNewCategorySelectListener(this));
		viewCategoryMenu.setDefaultCategory(mCategory);
		topTextView.setOnClickListener(new FindingsHotSoundNewCategoryMenuClickListener(this));
		mListView.setOnRefreshListener(new FindingsHotSoundNewRefreshListener(this));
		mListView.setOnScrollListener(new FindingsHotSoundNewScrollListener(this));
		mListView.setOnItemLongClickListener(new ItemLongClickListener(this));
		mReloadButton.setOnClickListener(new ReloadClickListener(this));
		mFooterViewLoading.setOnClickListener(new FooterClickListener(this));
		mListView.setOnScrollListener(new ScrollStateListener(this));
		mListView.setOnItemClickListener(new ItemClickListener(this));
		initRaidoGroupListener(mHeaderRadioGroup);
		initRaidoGroupListener(mHeaderRadioGroupFloat);

	}

	private void initRaidoGroupListener(RadioGroup mHeaderRadioGroup) {
		mHeaderRadioGroup.setOnCheckedChangeListener(new FindingsHotSoundNewTabCheckedListener(this));

	}

	/**
	 * With show true the panel appears only when no items are loaded, so a failed later page
	 * leaves existing items visible; the footer is hidden under the panel.
	 */
	final void showReloadLayout(boolean show){
	    if(show && (mNowDataList == null || mNowDataList.size() == 0)){
	        mNoNetLayout.setVisibility(View.VISIBLE);
	        mGoSetImageview.setVisibility(View.VISIBLE);
			showFooterView(FooterState.HIDE_ALL);
	    }else{
	        mNoNetLayout.setVisibility(View.GONE);
	        mGoSetImageview.setVisibility(View.GONE);
	    }
    }
	
	private int mSoundType = 0;//0:热门声音，1:最新节目

	/**
	 * 加载列表数据
	 */
	final void loadDataListData() {
		if (ToolUtil.isConnectToNetwork(getActivity())) {
            RequestParams params = new RequestParams();
            params.put("page", "" + mPageId);
            params.put("per_page", "" + mPageSize);
            params.put("condition", ""+ mCondition);
            // 分类为空时按全部(all)请求
            if(TextUtils.isEmpty(mCategory)){
            	params.put("category_name", "all");
            }else{
            	params.put("category_name", ""+ mCategory);
            }
            // tag_name is always sent, blank when no tag is set.
            if (!TextUtils.isEmpty(mTag)) {
                params.put("tag_name", mTag);
            }else{
                params.put("tag_name","");
            }
            RequestManager.getInstance().post("m/explore_track_list", params,new FindingsHotSoundNewSoundsCallback(this),true);
		}else{
		    mListView.onRefreshComplete();
		    showFooterView(FooterState.NO_CONNECTION);
		    showReloadLayout(true);
		    Toast.makeText(getActivity(), "无网络连接", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 加载音频关系的网络数据
	 */
    final void loadSoundRelations(StringBuilder idsBuffer) {
        RequestParams relations = new RequestParams();
        relations.add("trackIds", ""+ idsBuffer);
        RequestManager.getInstance().post("mobile/track/relation",relations, new FindingsHotSoundNewRelationsCallback(this),true);
    }

	/**
	 * Ignored once detached. Page 1 is a refresh, so old items are cleared before the merge; if
	 * the list's load animation still has time left, the merge is posted as a runnable after that
	 * delay instead. The footer is chosen before mPageId is incremented.
	 */
	final void onGetDataFinish() {
        if (!isAdded()) return;
		mIsLoading = false;
		if (mPageId == 1) {
			// 加载动画未结束时延迟刷新
			long animLeftTime = getAnimationLeftTime();
			if(animLeftTime > 0 ){
				mListView.postDelayed(new FindingsHotSoundNewResetRunnable(this), animLeftTime);
			}else{
				mNowDataList.clear();
				loadDataFreshData();
				Logger.d(TAG, "data finish on not delay!");
			}
		}else{
			loadDataFreshData();
		}
		if (moreDataAvailable()) {
			showFooterView(FooterState.MORE);
		} else {
			showFooterView(FooterState.HIDE_ALL);
		}
		// An empty list overrides the MORE or HIDE_ALL choice above with NO_DATA.
		if (mNowDataList.size() == 0) {
			showFooterView(FooterState.NO_DATA);
		}

		mPageId++;
		showReloadLayout(false);
	}

    /**
     * 刷新数据
     */
    final void loadDataFreshData() {
        mNowDataList.addAll(mTempDataList);
        mNowAdapter.notifyDataSetChanged();
        mListView.onRefreshComplete();
        mTempDataList.clear();
    }

    /**
     * Uses the not yet incremented mPageId: with 40 items and 15 per page, pages 1 and 2 give 15
     * and 30 (more), page 3 gives 45 (no more).
     */
    private boolean moreDataAvailable() {
		return mPageId * mPageSize < mTotalCount;
	}
	
	/**
	 * LocalMediaService.getInstance may return null, in which case nothing is registered.
	 */
	private void registerListener(){
		LocalMediaService mediaService=LocalMediaService.getInstance();
		if(mediaService!=null){
			mediaService.setOnPlayServiceUpdateListener(this);
			mOnPlayerStatusUpdateListener=new FindingsHotSoundNewPlayStatusListener(this);
			mediaService.setOnPlayerStatusUpdateListener(mOnPlayerStatusUpdateListener);
		}
	}
	
	private void unRegisterListener(){
		LocalMediaService mediaService=LocalMediaService.getInstance();
		if(mediaService!=null){
			mediaService.removeOnPlayServiceUpdateListener(this);
			mediaService.removeOnPlayerUpdateListener(mOnPlayerStatusUpdateListener);
		}
	}

	@Override
	public void onPlayCanceled() {
		
	}

	/**
	 * Redraws the whole list on any track change, so the adapter can update each row's play state.
	 */
	@Override
	public void onSoundChanged(int index) {
		if (mNowAdapter != null) {
			mNowAdapter.notifyDataSetChanged();	
		}
		
	}

	/**
	 * The index addresses mNowDataList; the entry is updated only when it exists and its id equals
	 * the service's trackId, guarding against a list that changed since the index was taken.
	 */
	@Override
	public void onSoundInfoChanged(int index, SoundInfo soundInfo) {
		if (index < 0 || soundInfo == null) {
			return;
		}
		
		if(index>=mNowDataList.size()){
			return;
		}
		SoundInfoNew item = mNowDataList.get(index);
		if (item.id == soundInfo.trackId) {
			if (mNowAdapter != null) {
				SoundInfoNew trackinfo = mNowDataList.get(index);
				trackinfo.isFavorite = soundInfo.is_favorited;
				trackinfo.favoritesCounts = soundInfo.favorites_counts;
				mNowAdapter.notifyDataSetChanged();	
			}
		}
	}
	
	
	/**
	 * Only request code 1 with result code 1 is handled: the returned position must still hold the
	 * returned trackId before that item is marked as relayed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    if(!isAdded()) return ;
	    if (requestCode == 1) {
	        switch (resultCode) {
			case 1:
				int position = data.getIntExtra("position", -1);
				long trackId = data.getLongExtra("trackId", 0);
				if(mNowDataList == null || position >= mNowDataList.size() || position <0 || mNowDataList.get(position).id != trackId){
					return;
				}
				mNowDataList.get(position).isRelay = true;
				if (mNowAdapter != null) {
					mNowAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Resets paging, re-sets the adapter and derives mCondition for the new tab; loading the new
	 * list is left to the caller.
	 */
	protected void setNowFlag(ListType flag) {
		mPageId = 1;
		mNowListFlag=flag;
		mListView.setAdapter(mNowAdapter);
		mCondition=getCondition(mNowListFlag);
	}
	
	/**
	 * HOT sends "daily", WEEKLY "hot" and SURE "favorite".
	 */
	private String getCondition(ListType flag){
		String condition="hot";
		switch (flag) {
		case HOT:
			condition="daily";
			break;
			
		case WEEKLY:
			condition="hot";
			break;
			
		case SURE:
			condition="favorite";
			break;

		default:
			break;
		}
		return condition;
	}

}
