/*
 * Lists albums of one category in a pull-to-refresh list, loaded page by page from
 * "m/explore_album_list". Two copies of a hot/recent/classic sort header are used: one is a list
 * header row and the other floats above the list once that row scrolls away. For book and culture
 * categories, a popup also filters by status. A sort or filter change sets mPageId to 1 and calls
 * toRefreshing, and the list's refresh listener resets the page and calls loadDataListData. That
 * method builds the query and hands the response to HotAlbumListCallback. loadRSSStatus asks for
 * the subscription state of the loaded albums when a user is logged in.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.HotAlbumAdapter;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.fragment.album.AlbumTabActivity;
import com.ximalaya.ting.android.fragment.message.MessageActivity;
import com.ximalaya.ting.android.model.album.Album;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.modelnew.AlbumModelNew;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.player.MyPlayer;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.TransactionUtil;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView.OnRefreshListener;

import java.util.ArrayList;

/**
 * 专辑列表
 * 
 */
public class FindingHotAlbumListFragment extends BaseListFragment {

	public static final String FROM = "from";
	public static final int FROM_HOT_ANCHOR = 1;
	public static final int FROM_RECOMMEND_ALBUM = 2;
	public static final int FROM_FINDING_CATEGORY = 3;

	private static final String TYPE_HOT = "hot";
	private static final String TYPE_RECENT = "recent";
	private static final String TYPE_CLASSIC = "classic";

	private static final String CATEGORY_BOOK = "book";
	private static final String CATEGORY_CULTURE = "culture";

	private String mCategory;
	/**
	 * Backing list handed to HotAlbumAdapter in initData; loadRSSStatus reads album ids from it.
	 */
	ArrayList<AlbumModelNew> mAlbums = new ArrayList<AlbumModelNew>();
	HotAlbumAdapter mAdapter;
	int mPageId = 1;
	int mMaxPage;
	private int mPageSize = 20;
	boolean mIsLoading;
	private String mTitle;
	private String mTitleOther;
	private ImageView mEmptyView;

	ImageView mFilter;
	int mFrom;
	View mFilterMask;
	PopupWindow mFilterWindow;
	RelativeLayout listviewContainer;
	RadioGroup mHeaderRadioGroup;
	RadioGroup mHeaderRadioGroupFloat;
	/**
	 * Current sort condition. It is null until the first radio callback or loadDataListData sets
	 * it, and a radio change refreshes only once it is non-null.
	 */
	String mSortBy;
	/**
	 * Set when the filter popup opens or a filter is picked, and cleared on dismiss; the title
	 * icon's click handler uses it to choose between opening and closing.
	 */
	boolean mInFilter;
	/**
	 * Status sent as "status": 0, 1 or 2, set from filter_all, filter_serial and filter_congealed.
	 * It is forced to 0 when the category is not serialized.
	 */
	int mBookStatus = 0;

	private ImageView mSearch;
	private boolean isSerialized;

	/**
	 * Nothing is set up without arguments. isSerialized must be computed before initView and
	 * initListener, which both branch on it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle arg = getArguments();
		if (arg != null) {
			mCategory = arg.getString("category");
			isSerialized = CATEGORY_BOOK.equals(mCategory)
					|| CATEGORY_CULTURE.equals(mCategory);
			mTitle = arg.getString("title");
			mTitleOther = arg.getString("titleOther");
			mFrom = arg.getInt(FROM);
			
			initView();
			initListener();
			initData();
		}
	}
	
	private void initListener() {
		((PullToRefreshListView)mListView).setOnRefreshListener(new OnRefreshListener() {				
			@Override
			public void onRefresh() {
				mPageId = 1;
				loadDataListData();
			}
		});
		
		initRaidoGroupListener(mHeaderRadioGroup);
		initRaidoGroupListener(mHeaderRadioGroupFloat);
		
		// parent.getAdapter() covers the header rows too, so the raw position goes to getItem
		// unchanged. A null item is skipped, and the album opens with FROM_HOT_ANCHOR as its
		// source.
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Skips the header row at position 0 and the loading footer view.
				if (view != mFooterViewLoading && position - 1 >= 0) {// 为了去head view和footView
					AlbumModelNew album = (AlbumModelNew) parent.getAdapter().getItem(position);// 注意接口格式
					if (album != null) {
						Bundle arg = new Bundle();
						arg.putLong("album_id", album.id);
						arg.putString("album_title", album.title);
						arg.putString("album_cover", album.albumCoverUrl290);
						arg.putInt("from", FROM_HOT_ANCHOR);
						startFragment(AlbumTabActivity.class, arg);
					}
				}
			}
		});
		mListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					mHandler.removeMessages(MyPlayer.PlayerEvent.RECOVER_BEGIN
							.ordinal());
					mHandler.sendEmptyMessageDelayed(
							MyPlayer.PlayerEvent.RECOVER_BEGIN.ordinal(), 400);
					mImageLoader.recover(view);
				} else {
					mHandler.removeMessages(MyPlayer.PlayerEvent.RECOVER_BEGIN
							.ordinal());
					mImageLoader.pause();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Once the list's first row has fully scrolled off, the floating sort header is
				// shown. INVISIBLE keeps its space in the container.
				if (firstVisibleItem >= 1) {
					mHeaderRadioGroupFloat.setVisibility(View.VISIBLE);
					return;
				}
				mHeaderRadioGroupFloat.setVisibility(View.INVISIBLE);
			}
		});
		
		// The filter handler is attached only for book and culture, the only categories whose
		// filter icon initView makes visible.
		if (isSerialized) {
			mFilter.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Before the first tap the popup does not exist yet and counts as not showing.
					boolean isShow = mFilterWindow != null && mFilterWindow.isShowing();
					if (!isShow && !mInFilter) {
						mInFilter = true;
						mFilter.setImageResource(R.drawable.title_bar_up);
						showMask();
						expandFilter();
					} else {
						mFilter.setImageResource(R.drawable.title_bar_down);
						mInFilter = false;
						mFilterWindow.dismiss();
					}
				}
			});
		}
		
		mSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("categoryName", mCategory);
				bundle.putString("categoryTitle", mTitle);
				startFragment(MessageActivity.class, bundle);
			}
		});
		
		// Tapping the loading footer retries with the current mPageId, not page 1.
		mFooterViewLoading.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadDataListData();
			}
		});
	}
	
	/**
	 * Shared by both sort groups. Each group refreshes on its own change but does not update the
	 * other group.
	 */
	private void initRaidoGroupListener(RadioGroup radioGroup) {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				String sortBy = getSortCondition(checkedId);
				// onCheckedChanged这个回调函数, 会在调用radio.setChecked()的时候被调用.
				// 从sort切换sort会导致2次回调,
				// 多次回调导致的负面影响: 重复调用onRefresh.
				// 因此这里增加判断(mSortBy = sortBy)解决问题.
				if (mSortBy != null && !mSortBy.equals(sortBy)) { // sort切换
					// mSortBy is updated before the loop, so the callbacks fired by setChecked
					// inside it find equal values and take the else branch without a second
					// refresh. The first callback, while mSortBy is null, only records the value.
					mSortBy = sortBy;
					for (int i = 0; i < group.getChildCount(); i++) {
						RadioButton rb = (RadioButton) group.getChildAt(i);
						rb.setClickable(false);
						if (rb.getId() == checkedId) {
							rb.setChecked(true);
						} else {
							rb.setChecked(false);
						}
						rb.setClickable(true);
					}
					mPageId = 1;
					((PullToRefreshListView)mListView).toRefreshing();
				} else {
					mSortBy = sortBy;
				}
			}
		});
	}

	@Override
	public void initCommon() {
		mListView = (ListView) findViewById(R.id.listview);
		super.initCommon();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The title bar uses mTitleOther over mTitle, and "推荐专辑" when both are empty.
	 */
	private void initData() {
		mAdapter = new HotAlbumAdapter(this, mListView, mAlbums);
		mListView.setAdapter(mAdapter);
		String title = "推荐专辑";
		if (!TextUtils.isEmpty(mTitle)) {
			title = mTitle;
		}
		if (!TextUtils.isEmpty(mTitleOther)) {
			title = mTitleOther;
		}
		setTitleText(title);
		
		((PullToRefreshListView)mListView).toRefreshing();
	}

	/**
	 * Sends the ids with a trailing comma, for example "12,34," for albums 12 and 34, together
	 * with the user's uid. Nothing is sent when no user is logged in.
	 */
	final void loadRSSStatus() {
		if (UserInfoMannage.hasLogined()) {
			LoginInfoModel user = UserInfoMannage.getInstance().getUser();
			RequestParams params = new RequestParams();
			StringBuilder buffer = new StringBuilder();
			for (AlbumModelNew a : mAlbums) {
				buffer.append(a.id).append(",");
			}
			params.add("uid", "" + user.uid);
			params.add("album_ids", buffer.toString());

			RequestManager.getInstance().get("m/album_subscribe_status",
					params, new FindingHotAlbumFavoriteCallback(this));
		}
	}

	/**
	 * Returns at once while mIsLoading is set. Empty fields get defaults: sort "hot", category
	 * "all", title "". The title "全部" is sent as an empty tag_name. For example, book, "全部",
	 * recent, serial filter, page 1 gives page=1, per_page=20, condition=recent,
	 * category_name=book, tag_name="", status=1.
	 */
	final void loadDataListData() {
		if (mIsLoading) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("page", "" + mPageId);
		params.put("per_page", "" + mPageSize);
		if (TextUtils.isEmpty(mSortBy)) {
			mSortBy = TYPE_HOT;
		}
		params.put("condition", mSortBy);
		if (TextUtils.isEmpty(mCategory)) {
			mCategory = "all";
		}
		params.put("category_name", mCategory);
		if (TextUtils.isEmpty(mTitle)) {
			mTitle = "";
		}
		params.put("tag_name", "全部".equals(mTitle) ? "" : mTitle);
		if (!isSerialized) {
			mBookStatus = 0;
		}
		params.put("status", "" + mBookStatus);
		RequestManager.getInstance().get("m/explore_album_list", params,
				new HotAlbumListCallback(this), true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		fragmentBaseContainerView = inflater.inflate(
				R.layout.finding_hot_album_list, null);
		return fragmentBaseContainerView;
	}

	/**
	 * The texts set here on radio_01, radio_02 and radio_03 match the hot, recent and classic
	 * conditions that getSortCondition returns for the same ids.
	 */
	private void initHeadData(RadioGroup float_view) {
		RadioButton rb_sort01 = (RadioButton) float_view
				.findViewById(R.id.radio_01);
		rb_sort01.setText("最火");
		rb_sort01.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

		RadioButton rb_sort02 = (RadioButton) float_view
				.findViewById(R.id.radio_02);
		rb_sort02.setText("最近更新");
		rb_sort02.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

		RadioButton rb_sort03 = (RadioButton) float_view
				.findViewById(R.id.radio_03);
		rb_sort03.setText("经典");
		rb_sort03.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

	}
	

	/**
	 * Inflates the sort header twice from the same layout: one copy goes into the list as a header
	 * row and the other into the container as the floating copy.
	 */
	private void initView() {
		mEmptyView = (ImageView) findViewById(R.id.empty_view);

		RelativeLayout headerLayout = (RelativeLayout) LayoutInflater.from(
				getActivity()).inflate(R.layout.finding_hot_sound_header_select, null);
		mHeaderRadioGroup = (RadioGroup) headerLayout
				.findViewById(R.id.float_view);
		mListView.addHeaderView(headerLayout);
		initHeadData(mHeaderRadioGroup);

		listviewContainer = (RelativeLayout) findViewById(R.id.listview_container);
		RelativeLayout headerFloat = (RelativeLayout) LayoutInflater.from(
				getActivity()).inflate(R.layout.finding_hot_sound_header_select, null);
		// Only the floating copy gets 10dp of vertical padding. It is registered with the list
		// through setFloatHeadView and added to the container above it.
		headerFloat.setPadding(0, ToolUtil.dp2px(getActivity(), 10), 0,
				ToolUtil.dp2px(getActivity(), 10));
		((PullToRefreshListView) mListView).setFloatHeadView(headerFloat);
		listviewContainer.addView(headerFloat);

		mHeaderRadioGroupFloat = (RadioGroup) headerFloat
				.findViewById(R.id.float_view);
		initHeadData(mHeaderRadioGroupFloat);
		
		mFilter = (ImageView) findViewById(R.id.action_img2);
		if(isSerialized){
			mFilter.setVisibility(View.VISIBLE);
			mFilter.setImageResource(R.drawable.title_bar_down);
			expandHitRect(mFilter);
		}else{
			mFilter = (ImageView) findViewById(R.id.action_img2);
			mFilter.setVisibility(View.GONE);
		}
		
		mSearch = (ImageView) findViewById(R.id.action_img1);
		expandHitRect(mSearch);
	}
	
	/**
	 * Grows the touch area around the view after layout, as in CategoryTagFragment:
	 * 15*SYSTEM_SCALE on the left and top, 10*SYSTEM_SCALE on the right and bottom, installed on
	 * the parent.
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
	 * The popup and its listeners are built on the first call and reused afterward; each call
	 * shows it 70dp below the top of the window.
	 */
	final void expandFilter() {
		if (mFilterWindow == null) {
			mFilterWindow = new PopupWindow(mActivity);
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
					mActivity).inflate(R.layout.album_filter_radio_group, null);
			RadioGroup group = (RadioGroup) layout
					.findViewById(R.id.filter_radiogroup);
			group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
					switch (checkedId) {
					case R.id.filter_all: {
						mBookStatus = 0;
						break;
					}
					case R.id.filter_serial: {
						mBookStatus = 1;
						break;
					}
					case R.id.filter_congealed: {
						mBookStatus = 2;
						break;
					}
					default:
						break;
					}
					mInFilter = true;
					mFilterWindow.dismiss();
					// A filter pick restarts from page 1 with the new mBookStatus and triggers a
					// refresh.
					mPageId = 1;
					// reset list view.
					((PullToRefreshListView)mListView).toRefreshing();
				}

			});
			mFilterWindow.setContentView(layout);
			mFilterWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mFilterWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background drawable is set so that touches outside the popup dismiss it together
			// with setOutsideTouchable.
			mFilterWindow.setBackgroundDrawable(new BitmapDrawable());
			mFilterWindow.setOutsideTouchable(true);
			// On any dismiss, the flag is cleared, the mask is removed only if the container still
			// holds a view with the mask_bg id, and the arrow is reset.
			mFilterWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					mInFilter = false;
					if (mFilterMask != null
							&& listviewContainer.findViewById(R.id.mask_bg) != null) {
						listviewContainer.removeView(mFilterMask);
					}
					mFilter.setImageResource(R.drawable.title_bar_down);
				}
			});
			mFilterWindow.setFocusable(true);
		}
		int offset = ToolUtil.dp2px(mActivity, 70);
		mFilterWindow.showAtLocation(mFilter, Gravity.TOP, 0, offset);
	}

	/**
	 * Builds a black mask once, with alpha (int)(0.6*256) = 153 of 255. It is added on every call,
	 * which relies on onDismiss having removed it, since a view can have only one parent.
	 */
	final void showMask() {
		if (mFilterMask == null) {
			mFilterMask = new View(mCon);
			mFilterMask.setId(R.id.mask_bg);
			mFilterMask.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mFilterMask.setBackgroundColor(Color.parseColor("#000000"));
			mFilterMask.getBackground().setAlpha((int) (.6 * 256));
		}
		listviewContainer.addView(mFilterMask);
	}

	/**
	 * Any id other than the three sort buttons falls back to "hot".
	 */
	final String getSortCondition(int checkedId) {
		String sortBy = null;
		if (checkedId == R.id.radio_01) {
			sortBy = TYPE_HOT;
		} else if (checkedId == R.id.radio_02) {
			sortBy = TYPE_RECENT;
		} else if (checkedId == R.id.radio_03) {
			sortBy = TYPE_CLASSIC;
		} else {
			sortBy = TYPE_HOT;
		}
		return sortBy;
	}

}
