/*
 * Shows a paged, pull-to-refresh list of sound items, titled as hot or newest programs depending
 * on the "type" argument (1 selects newest). onActivityCreated reads that argument, builds the
 * views, attaches listeners, sets the title and starts a refresh of the list. Package-visible
 * fields and final methods are reachable by the helper listener and task classes, each of which is
 * handed this fragment. A footer row shows load-more, loading, offline and failure states. The
 * fragment also listens to the play service so that playback and favorite changes redraw rows, and
 * it marks an item relayed when a child screen returns result code 1.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.SoundsHotAdapter;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.model.sound.HotSoundModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.SlideRightOutView;
import com.ximalaya.ting.android.view.filter.ViewCategoryMenu;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FindingsHotSoundFragment extends BaseActivityLikeFragment
		implements LocalMediaService.OnPlayServiceUpdateListener
{

	private SlideRightOutView mSlideRightOutView; 

	private Context appContext;

	ViewCategoryMenu viewCategoryMenu;

	View popupBg;

	View topBarView;
	/**
	 * 底端加载更多的视图
	 */
	private RelativeLayout mFooterViewLoading;

	PopupWindow popupWindow;

	PullToRefreshListView mListView;

	List<HotSoundModel> dataList;

	/**
	 * Paging state read by moreDataAvailable: pageId pages of pageSize items are taken as loaded,
	 * against totalCount.
	 */
	int totalCount = 0;
	int pageId = 1;
	int pageSize = 15;
	String category;
	String tag;
	boolean loadingNextPage = false;
	MyAsyncTask mDataLoadTask;

	SoundsHotAdapter mSoundsHotAdapter;

	private RelativeLayout noNetLayout;

	private ImageView goSetImageview;

	private Button reloadButton;
	/**
	 * Defaults to 0 (hot programs); only the value 1 switches the title to newest programs.
	 */
	int soundType = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		fragmentBaseContainerView = inflater.inflate(
				R.layout.act_findings_hot_sound, container, false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		appContext = getActivity().getApplicationContext();
		Bundle bundle = getArguments();
		// soundType is only overwritten when the key is present, so a missing key keeps the
		// default 0.
		if (bundle.containsKey("type"))
		{
			soundType = bundle.getInt("type", 0);
		}
		initUi();
		initListener();
		initData();
		registerListener();
	}

	/**
	 * Listeners are detached and references dropped, and the fragment unregisters from the play
	 * service so that play callbacks stop reaching the destroyed views.
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		mFooterViewLoading = null;
		if (popupWindow != null)
		{
			popupWindow.setOnDismissListener(null);
			popupWindow = null;
		}

		if (viewCategoryMenu != null)
		{
			viewCategoryMenu.setOnSelectListener(null);
			viewCategoryMenu = null;
		}

		mDataLoadTask = null;
		unRegisterListener();
	}

	private void initUi()
	{
		mSlideRightOutView = (SlideRightOutView)findViewById(R.id.slideRightOutView);
		mListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshExpandableListView);
		dataList = new ArrayList<HotSoundModel>();
		noNetLayout = (RelativeLayout) findViewById(R.id.no_net_layout);//无网络时的布局
		goSetImageview = (ImageView) findViewById(R.id.go_set_imageview);
		reloadButton = (Button) findViewById(R.id.reload_button);

		// The footer is added before setAdapter, which older ListView versions require for footers
		// to show.
		mFooterViewLoading = (RelativeLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.view_list_view_loading, null);
		mListView.addFooterView(mFooterViewLoading);
		
		mSoundsHotAdapter = new SoundsHotAdapter(getActivity(), dataList , mHandler);
		mListView.setAdapter(mSoundsHotAdapter);
		
		// The footer stays hidden until a load result decides which state it should show.
		showFooterView(FooterState.HIDE_ALL);

		/**
		 * 下拉菜单
		 */
		viewCategoryMenu = new ViewCategoryMenu(getActivity());

		topBarView = findViewById(R.id.top_bar);

		popupBg = findViewById(R.id.popup_bg);
	}

	/**
	 * Each state sets the text label, the spinner, the footer's clickability and the label text
	 * together. LOADING is the only state that makes the footer unclickable, so taps during a load
	 * do nothing. HIDE_ALL hides the whole footer.
	 */
	final void showFooterView(FooterState state)
	{
		// Footer dividers are turned off so no divider line is drawn above the footer row.
		mListView.setFooterDividersEnabled(false);
		mFooterViewLoading.setVisibility(View.VISIBLE);
		if (state == FooterState.MORE)
		{
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading
					.findViewById(R.id.property_loading)
					.setVisibility(View.VISIBLE);
			((TextView) mFooterViewLoading
					.findViewById(R.id.property_loading))
					.setText("点击载入更多...");
			mFooterViewLoading.findViewById(R.id.property_footer_loading)
					.setVisibility(View.GONE);

		} else if (state == FooterState.LOADING)
		{
			mFooterViewLoading.setClickable(false);
			mFooterViewLoading
					.findViewById(R.id.property_loading)
					.setVisibility(View.VISIBLE);
			mFooterViewLoading
					.findViewById(R.id.property_footer_loading)
					.setVisibility(View.VISIBLE);
			((TextView) mFooterViewLoading
					.findViewById(R.id.property_loading))
					.setText("努力加载中...");
		} else if (state == FooterState.NO_CONNECTION)
		{
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading
					.findViewById(R.id.property_loading)
					.setVisibility(View.VISIBLE);
			mFooterViewLoading
					.findViewById(R.id.property_footer_loading)
					.setVisibility(View.GONE);
			((TextView) mFooterViewLoading
					.findViewById(R.id.property_loading))
					.setText("网络状态不佳,点击重新载入");
		} else if (state == FooterState.NO_DATA)
		{
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading
					.findViewById(R.id.property_loading)
					.setVisibility(View.VISIBLE);
			mFooterViewLoading
					.findViewById(R.id.property_footer_loading)
					.setVisibility(View.GONE);
			((TextView) mFooterViewLoading
					.findViewById(R.id.property_loading))
					.setText("获取数据失败");
		} else if (state == FooterState.HIDE_ALL)
		{
			// The footer stays clickable here, but it is GONE, so it cannot receive taps.
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading
					.findViewById(R.id.property_footer_loading)
					.setVisibility(View.GONE);
			mFooterViewLoading
					.findViewById(R.id.property_loading)
					.setVisibility(View.GONE);
			mFooterViewLoading.setVisibility(View.GONE);
		}
	}

	private void initData()
	{
		updateTitle();
		// A down arrow with 5dp padding is placed after the title text; clicking the title is
		// wired to the category menu listener in initListener.
		topTextView.setCompoundDrawablePadding(ToolUtil.dp2px(getActivity(), 5.0F));
		topTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.title_bar_down, 0);
		// Starting the refresh programmatically triggers the first load, so the list is filled
		// without any user action.
		mListView.toRefreshing();

	}

	final void updateTitle()
	{
		if (soundType != 1)
		{
			setTitleText("热播节目");
		} else
		{
			setTitleText("最新节目");
		}
	}

	private void initListener()
	{
		viewCategoryMenu.setOnSelectListener(new FindingsHotSoundCategorySelectListener(this));

		topTextView.setOnClickListener(new FindingsHotSoundCategoryMenuClickListener(this));

		mListView.setOnRefreshListener(new FindingsHotSoundRefreshListener(this));
		
		reloadButton.setOnClickListener(new FindingsHotSoundRetryClickListener(this));

		mFooterViewLoading.setOnClickListener(new FindingsHotSoundLoadMoreClickListener(this));
		
		mListView.setOnScrollListener(new FindingsHotSoundScrollListener(this));

		mListView.setOnItemClickListener(new FindingsHotSoundItemClickListener(this));

	}

	/**
	 * The full-screen offline layout appears only when no items are loaded. With items present it
	 * stays hidden, so the cached rows remain visible and the footer carries the offline message.
	 */
	final void showReloadLayout(boolean show)
	{
		if (show)
		{
			if (dataList == null || dataList.size() == 0)
			{
				noNetLayout.setVisibility(View.VISIBLE);
				goSetImageview.setVisibility(View.VISIBLE);
				showFooterView(FooterState.HIDE_ALL);
			} else
			{
				noNetLayout.setVisibility(View.GONE);
				goSetImageview.setVisibility(View.GONE);
			}
		}
		else
		{
			noNetLayout.setVisibility(View.GONE);
			goSetImageview.setVisibility(View.GONE);
		}
	}

	/**
	 * When offline, the refresh animation is stopped, the footer shows NO_CONNECTION, the reload
	 * layout is shown and a toast is displayed. When online, the started task is kept in
	 * mDataLoadTask.
	 */
	final void loadDataListData()
	{
		if (ToolUtil.isConnectToNetwork(getActivity()))
		{
			mDataLoadTask = new FindingsHotSoundLoadTask(this).myexec();
		} else
		{
			mListView.onRefreshComplete();
			showFooterView(FooterState.NO_CONNECTION);
			showReloadLayout(true);
			Toast.makeText(getActivity() , "无网络连接"  ,Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Example: pageId 2 and pageSize 15 cover 30 items, so with totalCount 40 this returns true,
	 * and with totalCount 30 it returns false.
	 */
	final boolean moreDataAvailable()
	{
		return pageId * pageSize < totalCount;
	}

	enum FooterState
	{
		MORE, LOADING, NO_CONNECTION, HIDE_ALL, NO_DATA
	}
	
	
	private void registerListener() 
	{
		LocalMediaService mediaService = LocalMediaService.getInstance();
		if(mediaService != null)
		{
			mediaService.setOnPlayServiceUpdateListener(this);
		}
		
	}
	
	private void unRegisterListener()
	{
		LocalMediaService mediaService = LocalMediaService.getInstance();
		if(mediaService != null)
		{
			mediaService.removeOnPlayServiceUpdateListener(this);
		}
	}

	/**
	 * Redraws every row whatever the playState value, so the rows reflect the current playback.
	 */
	@Override
	public void onSoundChanged(int playState) 
	{
		if(mSoundsHotAdapter != null)
		{
			mSoundsHotAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPlayCanceled() 
	{
		
	}

	@Override
	public void onSoundInfoChanged(int playModeId, SoundInfo curSound) 
	{
		// playModeId is used as an index into dataList. The update applies only when the item at
		// that index has the same id as the current track's trackId, which guards against an index
		// that points at a different sound. Favorite state and count are then copied from the
		// player's sound.
		if(playModeId < 0 || curSound == null)
		{
			return ;
		}
		
		if(playModeId < dataList.size() && dataList.get(playModeId).id == curSound.trackId)
		{
			if(mSoundsHotAdapter != null) 
			{
				HotSoundModel soundModel = dataList.get(playModeId);
				soundModel.is_favorited = curSound.is_favorited;
				soundModel.favorites_counts = curSound.favorites_counts;
				mSoundsHotAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(!isAdded())
		{
			return ;
		}
		
		// Only request code 1 with result code 1 is handled. The default position -1 fails the
		// range check, so a result without a position changes nothing. The item's id must also
		// match the returned trackId before isRelay is set.
		if(requestCode == 1 && resultCode == 1)
		{
			int position = data.getIntExtra("position" ,-1);
			long soundId = data.getLongExtra("trackId", 0L);
			if(dataList != null && position < dataList.size() && position >= 0 && dataList.get(position).id == soundId)
			{
				dataList.get(position).isRelay = true;
				if(mSoundsHotAdapter != null)
				{
					mSoundsHotAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	
	 /**
	  * The field initializer runs when the fragment is constructed, so the handler already exists
	  * when initUi passes it to the adapter.
	  */
	 private Handler mHandler = new LoginRedirectHandler(this);

}
