package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.SoundsHotAdapter;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.sound.HotSoundModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 焦点图进入的声音列表: the sounds of one focus entry (type and id from the arguments), loaded
 * page by page from m/focus_list; a row plays the list, a long press likes or comments.
 */
public class FocusSoundListFragment extends BaseListFragment implements LocalMediaService.OnPlayServiceUpdateListener {

	/** Footer states as the load-more helpers name them; each shows the FooterView of that name. */
	enum FooterState {
		MORE, LOADING, NO_CONNECTION, HIDE_ALL, NO_DATA
	}

	PullToRefreshListView mListView;
	List<HotSoundModel> dataList = new ArrayList<HotSoundModel>();
	SoundsHotAdapter mSoundsHotAdapter;

	String type;
	String id;
	private String title;

	int totalCount = 0;
	/** Pages are 1-based; advanced by the load task after each page that loads. */
	int pageId = 1;
	int pageSize = 15;
	boolean loadingNextPage = false;

	private RelativeLayout noNetLayout;
	private ImageView goSetImageview;
	private Button reloadButton;
	private TingMediaPlayer.OnPlayerStatusUpdateListener mPlayerStatusListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.act_findings_hot_sound, container, false);
		return fragmentBaseContainerView;
	}

	@Override
	public void initCommon() {
		// The base class adds its footer to its own list field, so both names point at this list.
		mListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshExpandableListView);
		super.mListView = mListView;
		super.initCommon();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			type = args.getString("type");
			id = args.getString("id");
			title = args.getString("title");
		}
		if (!TextUtils.isEmpty(title)) {
			setTitleText(title);
		}
		noNetLayout = (RelativeLayout) findViewById(R.id.no_net_layout);
		goSetImageview = (ImageView) findViewById(R.id.go_set_imageview);
		reloadButton = (Button) findViewById(R.id.reload_button);

		mSoundsHotAdapter = new SoundsHotAdapter(getActivity(), dataList, new SoundListHandler(this));
		mListView.setAdapter(mSoundsHotAdapter);
		showFooterView(FooterView.HIDE_ALL);

		mListView.setOnRefreshListener(new SoundRefreshListener(this));
		mListView.setOnScrollListener(new SoundScrollListener(this));
		mListView.setOnItemClickListener(new FocusSoundItemClickListener(this));
		mListView.setOnItemLongClickListener(new FocusSoundItemLongClickListener(this));
		mFooterViewLoading.setOnClickListener(new SoundLoadMoreClickListener(this));
		reloadButton.setOnClickListener(new SoundRetryClickListener(this));

		LocalMediaService service = LocalMediaService.getInstance();
		if (service != null) {
			service.setOnPlayServiceUpdateListener(this);
			mPlayerStatusListener = new FocusSoundPlayStatusListener(this);
			service.setOnPlayerStatusUpdateListener(mPlayerStatusListener);
		}
		// The refresh listener loads the first page.
		mListView.toRefreshing();
	}

	@Override
	public void onDestroyView() {
		LocalMediaService service = LocalMediaService.getInstance();
		if (service != null) {
			service.removeOnPlayServiceUpdateListener(this);
			service.removeOnPlayerUpdateListener(mPlayerStatusListener);
		}
		super.onDestroyView();
	}

	final void showFooterView(FooterState state) {
		showFooterView(FooterView.valueOf(state.name()));
	}

	final void loadDataListData() {
		if (ToolUtil.isConnectToNetwork(mCon)) {
			mDataLoadTask = new FocusSoundListLoadTask(this).myexec();
		} else {
			mListView.onRefreshComplete();
			showFooterView(FooterView.NO_CONNECTION);
			showReloadLayout(true);
			showToast("无网络连接");
		}
	}

	/**
	 * Asked before pageId is advanced: with page 2 of 15 and 40 in all, 30 < 40 leaves more.
	 */
	final boolean moreDataAvailable() {
		return pageId * pageSize < totalCount;
	}

	/**
	 * The reload panel shows only while nothing is loaded; loaded rows stay in view otherwise.
	 */
	final void showReloadLayout(boolean show) {
		if (show && dataList.size() == 0) {
			noNetLayout.setVisibility(View.VISIBLE);
			goSetImageview.setVisibility(View.VISIBLE);
			showFooterView(FooterView.HIDE_ALL);
		} else {
			noNetLayout.setVisibility(View.GONE);
			goSetImageview.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSoundChanged(int index) {
		if (mSoundsHotAdapter != null) {
			mSoundsHotAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSoundInfoChanged(int index, SoundInfo soundInfo) {
		if (index < 0 || soundInfo == null || index >= dataList.size()) {
			return;
		}
		HotSoundModel sound = dataList.get(index);
		if (sound.id == soundInfo.trackId && mSoundsHotAdapter != null) {
			sound.is_favorited = soundInfo.is_favorited;
			sound.favorites_counts = soundInfo.favorites_counts;
			mSoundsHotAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPlayCanceled() {
	}
}
