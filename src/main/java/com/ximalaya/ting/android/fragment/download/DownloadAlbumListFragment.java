/*
 * Shows the downloaded albums in a bouncing list and reloads it whenever download state changes.
 * onCreateView builds the list, with a header holding a clear-all label and a footer empty view,
 * and binds an adapter to downloadTaskList. onActivityCreated then registers with DownloadHandler,
 * wires the click listeners and starts the first load. Every download callback, and the
 * RemoveSounds hook fired by an album's sound list, leads to doGetDownloadList, which starts a
 * DownloadListTask with this fragment. The listener is dropped in onDestroyView, and pushFragments
 * needs setFragmentManager to have been called first.
 */
package com.ximalaya.ting.android.fragment.download;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.SoundsDownloadForAlbumAdapter;
import com.ximalaya.ting.android.fragment.BaseActionInterface;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.view.bounceview.BounceListView;

import java.util.ArrayList;
import java.util.List;

public class DownloadAlbumListFragment extends BaseFragment implements  BaseActionInterface, DownloadSoundsListForAlbumFragment.RemoveSounds, DownloadHandler.DownloadSoundsListener {
	public FragmentManager manager;
	public Activity mActivity;
	public Context mAppContext;
	public BounceListView downloadListView;
	/**
	 * The adapter is given this same list object, so the list must be refilled in place rather
	 * than replaced for the list view to see new rows.
	 */
	List<DownloadTask> downloadTaskList = new ArrayList<DownloadTask>();
	SoundsDownloadForAlbumAdapter soundsDownloadAdapter;
	/**
	 * Assigned in onCreateView from the header; onActivityCreated relies on that order when it
	 * attaches the click listener.
	 */
	TextView clearAllTV = null;
	
	@Override
	public void onTaskComplete() {
		// Download callbacks can arrive after the fragment is detached or while its activity is
		// closing; returning here avoids starting a load that has nothing to show it.
		if(!isAdded() || getActivity() == null || getActivity().isFinishing()){
			return;
		}
		 doGetDownloadList();
	}
	
	@Override
	public void onTaskDelete() {
		if(!isAdded() || getActivity() == null || getActivity().isFinishing()){
			return;
		}
		 doGetDownloadList();
	}

	@Override
	public void onDestroyView() {
		// Pairs with registerListener in onActivityCreated, so DownloadHandler stops calling this
		// fragment once its views are released.
		unRegisterListener();
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		
		// The click listeners below need downloadListView and clearAllTV, which only exist after
		// onCreateView has run.
		registerListener();
		downloadListView.setOnItemClickListener(new AlbumItemClickListener(this));
		clearAllTV.setOnClickListener(new ClearAllClickListener(this));
		doGetDownloadList();
	}

	private void doGetDownloadList() {
		if (getActivity() != null && !getActivity().isFinishing()) {
			new DownloadListTask(this).execute();
		}
	}

	public void pushFragments(Fragment fragment) {
		pushFragments(fragment, null);
	}
	
	public void pushFragments(Fragment fragment, String tag) {
		// Fails if setFragmentManager has not set manager. The fragment is added on top inside
		// R.id.download_layout rather than replacing it, and the back stack entry lets Back pop
		// it. commitAllowingStateLoss lets the commit go through even after state was saved, at
		// the cost of the change not being restored.
		FragmentTransaction trans = manager.beginTransaction();
		trans.add(R.id.download_layout, fragment, tag);
		trans.addToBackStack(null);
		trans.commitAllowingStateLoss();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		mAppContext = mActivity.getApplicationContext();	
		
		View view = inflater.inflate(R.layout.downloadlist_layout, container, false);
		downloadListView = (BounceListView)view.findViewById(R.id.downloadsounds_list);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		soundsDownloadAdapter = new SoundsDownloadForAlbumAdapter(getActivity(), screenWidth, downloadTaskList);
		
		
		View header = LayoutInflater.from(mAppContext).inflate(R.layout.download_list_one_item_header,downloadListView, false);
		clearAllTV = (TextView)header.findViewById(R.id.clear_all);
		
		// The header is added before setAdapter, as older ListView versions require. The empty
		// view is a footer, so it sits below the header instead of hiding the whole list.
		downloadListView.addHeaderView(header);
		/**
		 * 没有内容时，加入空页面
		 */
		mEmptyView = (LinearLayout) inflater.inflate(R.layout.empty_view_layout,downloadListView, false);
		((TextView) mEmptyView.findViewById(R.id.empty_view_title)).setText("亲~ 你还没有下载过专辑哦");
		((TextView) mEmptyView.findViewById(R.id.empty_view_message)).setVisibility(View.GONE);
		((Button) mEmptyView.findViewById(R.id.empty_view_btn)).setVisibility(View.GONE);
		downloadListView.addFooterView(mEmptyView);
		downloadListView.setAdapter(soundsDownloadAdapter);
		
		// Both reflect whatever downloadTaskList holds at this point, which on first creation is
		// empty, so the label starts invisible and the empty view shows.
		updateClearAllButton();
		showEmptyView();
		
		return view;
	}
	/**
	 * Created in onCreateView; showEmptyView assumes it already exists.
	 */
	private LinearLayout mEmptyView;
	final void showEmptyView(){
		// When the list is empty, the title, message and footer are shown; otherwise all of them,
		// including the button, are hidden so only album rows remain.
		if(downloadTaskList.size() == 0){
			mEmptyView.findViewById(R.id.empty_view_title).setVisibility(View.VISIBLE);
			mEmptyView.findViewById(R.id.empty_view_message).setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.VISIBLE);
		}else{
			mEmptyView.findViewById(R.id.empty_view_title).setVisibility(View.GONE);
			mEmptyView.findViewById(R.id.empty_view_message).setVisibility(View.GONE);
			mEmptyView.findViewById(R.id.empty_view_btn).setVisibility(View.GONE);
			mEmptyView.setVisibility(View.GONE);
		}
	}
 	
	final void updateClearAllButton() {
		if(clearAllTV != null){
			if(downloadTaskList != null && downloadTaskList.size() > 0){
				clearAllTV.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE rather than GONE keeps the label's space in the header when the last
				// album disappears.
				clearAllTV.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	@Override
	public void setFragmentManager(FragmentManager manager) {
		// Must run before pushFragments, which dereferences manager.
		this.manager = manager;		
	}

	public void delSound(long productId) {
		
	}
	
	//获取专辑列表后刷新当前界面
	@Override
	public void remove() {
		// Reached through RemoveSounds, which DownloadSoundsListForAlbumFragment calls from
		// onDestroyView, so this list reloads when that screen closes.
		doGetDownloadList();
	}

	private void unRegisterListener() {
		DownloadHandler downloadHandler = DownloadHandler.getInstance(mAppContext);
		if(downloadHandler != null){
			downloadHandler.removeDownloadListeners(this);
		}
	}

	private void registerListener() {
		DownloadHandler downloadHandler = DownloadHandler.getInstance(mAppContext);
		if(downloadHandler != null){
			downloadHandler.addDownloadListeners(this);
		}
	}

	@Override
	public void updateDownloadInfo(int callbackId) {
		// Each of the four download callbacks reloads the whole list; callbackId is not used to
		// update a single row.
		doGetDownloadList();
	}
	
	@Override
	public void updateActionInfo() {
		doGetDownloadList();
	}
}
