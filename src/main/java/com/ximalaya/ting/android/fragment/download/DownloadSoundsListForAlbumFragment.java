/*
 * Lists the downloaded sounds of one album, lets the user switch between forward and reverse
 * order, and keeps rows in step with playback and download events. onCreateView inflates the
 * layout, builds the header and adapter, wires click listeners and registers with
 * LocalMediaService and DownloadHandler; onActivityCreated then triggers the first load.
 * albumSoundlist holds the sounds in their base order, while downloadTaskList, shared with the
 * adapter, holds what is shown, and orderAlbumSoundlist copies one into the other. Download
 * callbacks run an AlbumDownloadRefresher on the UI thread, and onDestroyView fires the
 * RemoveSounds callback before removing both listeners.
 */
package com.ximalaya.ting.android.fragment.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.DownloadedSoundListAdapter;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.view.bounceview.BounceListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The annotation silences the lint rule against fragments with non-default constructors. When the
 * system recreates this fragment it uses the no-argument constructor, leaving albumId at 0 and
 * removeSounds null.
 */
@SuppressLint("ValidFragment")
public class DownloadSoundsListForAlbumFragment extends BaseFragment implements DownloadedSoundListAdapter.DelDownloadListener,LocalMediaService.OnPlayServiceUpdateListener,DownloadHandler.DownloadSoundsListener{
	public Activity mActivity;
	public Context mAppContext;
	TextView top_view;
	private ImageView retBtn;
	BounceListView downloadListView;
	public DownloadedSoundListAdapter soundsDownloadAdapter;
	/**
	 * Base order of the album's sounds; orderAlbumSoundlist reads it but never alters it,
	 * reversing a copy instead.
	 */
	List<DownloadTask> albumSoundlist = new ArrayList<DownloadTask>();
	/**
	 * Displayed order; the adapter holds this same object, so updates clear and refill it in
	 * place.
	 */
	List<DownloadTask> downloadTaskList = new ArrayList<DownloadTask>();
	long albumId;
	/**
	 * Callback for whoever opened this screen; it fires from onDestroyView so that screen can
	 * reload after sounds were removed here.
	 */
	public interface RemoveSounds{
		void remove();
	}
	@Override
	public void remove() {
		// Only the header count text is recomputed from downloadTaskList.
		updateListInfoView();
	}
	private RemoveSounds removeSounds;
	public DownloadSoundsListForAlbumFragment(){
		super();
	}
	/**
	 * flag and removeSounds may be null; removeSounds is null-checked before use.
	 */
	public DownloadSoundsListForAlbumFragment(long albumId,String flag,RemoveSounds removeSounds){
		super();
		this.albumId = albumId;
		this.flag = flag;
		this.removeSounds = removeSounds;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.log("0814", "====DownloadSoundsListForAlbumFragment========onCreateView ");
		mActivity = getActivity();
		mAppContext = mActivity.getApplicationContext();
		fragmentBaseContainerView = inflater.inflate(R.layout.downloadlist_album_layout, container, false);
		findViews();
		initViews();
		initViewsListener();
		// Registration is paired with unRegisterListener in onDestroyView, so each view lifetime
		// adds and removes the listeners once.
		registerListener();
		return fragmentBaseContainerView;
	}

	private void findViews() {
		downloadListView = (BounceListView)fragmentBaseContainerView.findViewById(R.id.downloadalbum_title_list);
		top_view = (TextView)fragmentBaseContainerView.findViewById(R.id.top_tv);
		retBtn = (ImageView)fragmentBaseContainerView.findViewById(R.id.back_img);
		
	}

	View listHeader;
	private TextView listInfoTV;
	private TextView orderTV;
	private void initViews() {
		listHeader = LayoutInflater.from(mAppContext).inflate(R.layout.download_album_soundlist_header,downloadListView, false);
		listInfoTV = (TextView) listHeader.findViewById(R.id.list_info_tv);
		orderTV = (TextView) listHeader.findViewById(R.id.order_tv);
		
		// The header is added before setAdapter, as older ListView versions require. Positions
		// passed to the item listeners are therefore one higher than downloadTaskList indices.
		downloadListView.addHeaderView(listHeader);
		soundsDownloadAdapter = new DownloadedSoundListAdapter(getActivity(), downloadTaskList);
		soundsDownloadAdapter.setDelDownloadListener(this);
		downloadListView.setAdapter(soundsDownloadAdapter);
		
		updateListInfoView();
		updateOrderView();
	}
	
	private void initViewsListener() {
		downloadListView.setOnItemClickListener(new AlbumSoundItemClickListener(this));
		retBtn.setOnClickListener(new AlbumBackClickListener(this));
		downloadListView.setOnItemLongClickListener(new AlbumSoundItemLongClickListener(this));
		orderTV.setOnClickListener(new AlbumSortClickListener(this));
	}

	private void initData() {
		Logger.log("0814", "====DownloadSoundsListForAlbumFragment========new DoGetDownloadList().myexec(); ");
		 doGetDownloadList();
	}

	final void updateListInfoView() {
		if(listInfoTV != null){
			if(downloadTaskList == null || downloadTaskList.size() == 0){
				// A null or empty list gives "0条声音"; 5 tasks give "5条声音".
				listInfoTV.setText("0"+"条声音");
			}else{
				listInfoTV.setText(downloadTaskList.size()+"条声音");
			}
		}
	}
	final void orderAlbumSoundlist(int order){
		// With no cached sounds there is nothing to reorder, so the list is reloaded instead.
		if(albumSoundlist==null || albumSoundlist.size()<=0){
			 doGetDownloadList();
			return;
		}
		 List<DownloadTask> sortList = new ArrayList<DownloadTask>();
		// Order 1 uses albumSoundlist as is; any other value reverses a copy, so [A, B, C] becomes
		// [C, B, A]. Because downloadTaskList is a separate list, clearing it below never empties
		// albumSoundlist.
		if(order==1){
			sortList=albumSoundlist;
		}else{
			sortList.addAll(albumSoundlist);
			Collections.reverse(sortList);
		}
		downloadTaskList.clear();
		downloadTaskList.addAll(sortList);
		soundsDownloadAdapter.notifyDataSetChanged();
	}
	final void updateOrderView(){
		if(orderTV != null){
			orderTV.setText("排序");
			// The preference key is per album, so album 42 reads
			// "download_album_soundlist_order42"; a missing key defaults to 1, which means forward
			// order.
			if(1 == SharedPreferencesUtil.getInstance(getActivity()).getInt("download_album_soundlist_order"+albumId, 1)){
				orderTV.setText("顺序");
				orderTV.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.download_album_order_selector,0);
			}else{
				orderTV.setText("倒序");
				orderTV.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.download_album_inverted_order_selector,0);
			}
		}
	}

	/**
	 * Sorts the given list in place and returns the same object; null, and lists of 0 or 1 items,
	 * come back untouched.
	 */
	public final List<DownloadTask> sortDownloadList(List<DownloadTask> sortList,final int orderType){
		if(sortList == null || sortList.size() <=1){
			return sortList;
		}else{
			try {
				Collections.sort(sortList, new AlbumTaskOrderComparator(this,orderType));
			} catch (Exception e) {
				// A comparator failure is passed to Logger.throwRuntimeException together with the
				// current line info.
				Logger.throwRuntimeException("下载专辑列表排序算法异常： "+Logger.getLineInfo());
			}
			
			return sortList;
		}
	}
	
	private void registerListener() {
		LocalMediaService service = LocalMediaService.getInstance();
		if(service != null){
			service.setOnPlayServiceUpdateListener(this);
		}
		DownloadHandler downloadHandler = DownloadHandler.getInstance(mAppContext);
		if(downloadHandler != null){
			downloadHandler.addDownloadListeners(this);
		}
	}

	private void unRegisterListener() {
		LocalMediaService service = LocalMediaService.getInstance();
		if(service != null){
			service.removeOnPlayServiceUpdateListener(this);
		}
		
		DownloadHandler downloadHandler = DownloadHandler.getInstance(mAppContext);
		
		if(downloadHandler != null){
			downloadHandler.removeDownloadListeners(this);
		}
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);	
		Logger.log("0814", "====DownloadSoundsListForAlbumFragment========onActivityCreated ");
		initData();
	}
	
	private void doGetDownloadList() {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		// runOnUiThread runs the refresher at once on the UI thread and otherwise posts it there,
		// so the refresh always runs on the UI thread whichever thread delivered the callback.
		getActivity().runOnUiThread(new AlbumDownloadRefresher(this));
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Logger.log("0814", "====DownloadSoundsListForAlbumFragment========onPause ");
	}

	@Override
	public void onDestroyView() {
		// The opener is notified first, while this fragment is still in place, so its list reloads
		// to reflect any sounds removed here.
		if (removeSounds != null) {
			removeSounds.remove();
		}
		unRegisterListener();
		super.onDestroyView();
		
		Logger.log("0814", "====DownloadSoundsListForAlbumFragment========onDestroyView ");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Logger.log("0814", "====DownloadSoundsListForAlbumFragment========onResume ");
	}
	
	@Override
	public void onDestroy() {
		Logger.log("0814", "====DownloadSoundsListForAlbumFragment========onDestroy ");
		super.onDestroy();
	}
	
	
	public void delSound(long productId) {		
		
	}
	String flag;

    @Override
    public void onSoundChanged(int position){
        if (soundsDownloadAdapter != null){
        	soundsDownloadAdapter.notifyDataSetChanged();
        }
    }

	@Override
	public void onPlayCanceled() {		
		
	}

    @Override
    public void onSoundInfoChanged(int position, SoundInfo soundInfo){
    	// The position must be in range and point at the same trackId, so an index from another
    	// ordering or an outdated list cannot overwrite a different task's favorite state.
    	if(position >= 0 && soundInfo != null && position < downloadTaskList.size() && downloadTaskList.get(position).trackId == soundInfo.trackId){
			if(soundsDownloadAdapter != null){

				DownloadTask task = downloadTaskList.get(position);
				task.is_favorited = soundInfo.is_favorited;
				task.favorites_counts = soundInfo.favorites_counts;
				soundsDownloadAdapter.notifyDataSetChanged();
			}
		}
    }

	@Override
	public void updateDownloadInfo(int id) {
		// Each download event triggers a full reload rather than an update of the single task
		// identified by id.
		doGetDownloadList();
	}

	@Override
	public void onTaskComplete() {
		doGetDownloadList();
		
	}

	@Override
	public void onTaskDelete() {
		doGetDownloadList();
		
	}

	//SD卡状态改变时调用
	public void onSdcardStateChanged() {
		if(soundsDownloadAdapter != null){
			soundsDownloadAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void updateActionInfo() {
		doGetDownloadList();
	}
}
