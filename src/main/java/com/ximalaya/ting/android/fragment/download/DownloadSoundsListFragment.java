/*
 * Shows the finished downloads as a list, with a header holding clear-all and sort buttons and a
 * footer that serves as the empty-state message. onCreateView builds the views and adapter and
 * registers the fragment with LocalMediaService and DownloadHandler. onActivityCreated attaches
 * the click handlers and starts the first load, and onDestroyView unregisters. Every
 * DownloadHandler event reloads the whole list through doGetDownloadList, while playback events
 * only redraw rows or patch entries of downloadTaskList, the list shared with the adapter. On each
 * resume, a pending file-check result left in MyApplication.activityState is shown once as a
 * dialog.
 */
package com.ximalaya.ting.android.fragment.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.DownloadedSoundListAdapter;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.bounceview.BounceListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载声音列表界面
 */
public class DownloadSoundsListFragment extends BaseFragment implements LocalMediaService.OnPlayServiceUpdateListener,DownloadHandler.DownloadSoundsListener {
	public DownloadedSoundListAdapter soundsDownloadAdapter;
	public Context mAppContext;
	BounceListView downloadListView;
	/**
	 * List passed to the adapter. onActivityResult and onSoundInfoChanged index into it by
	 * position, so adapter rows must line up with its order.
	 */
	List<DownloadTask> downloadTaskList = new ArrayList<DownloadTask>();
	public Activity mActivity;
	TextView clearAllTV = null;
	/**
	 * Kept in a field so unRegisterListener removes the same instance that registerListener
	 * installed.
	 */
	private TingMediaPlayer.OnPlayerStatusUpdateListener mOnPlayerStatusUpdateListener;
	private TextView mSortBtn;
	private LinearLayout mEmptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Logger.log("0814", "====DownloadSoundsListFragment========onCreateView ");
		mActivity = getActivity();
		mAppContext = mActivity.getApplicationContext();

		View view = inflater.inflate(R.layout.downloadlist_layout, container, false);

		downloadListView = (BounceListView) view.findViewById(R.id.downloadsounds_list);
		downloadListView.setDividerHeight(Utilities.dip2px(mAppContext, 10));
		soundsDownloadAdapter = new DownloadedSoundListAdapter(getActivity(),downloadTaskList);

		View headerView = LayoutInflater.from(mAppContext).inflate(R.layout.download_list_header, downloadListView, false);
		clearAllTV = (TextView) headerView.findViewById(R.id.clear_all);
		// The sort button reuses the header's batch_pause view and is given a sort icon and label
		// here.
		mSortBtn = (TextView) headerView.findViewById(R.id.batch_pause);
		mSortBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sort, 0, 0, 0);
		mSortBtn.setVisibility(View.VISIBLE);
		mSortBtn.setText(R.string.download_sort);
		downloadListView.addHeaderView(headerView);
		// The empty message is a list footer rather than a separate view, so it scrolls with the
		// header and is shown or hidden by showEmptyView.
		mEmptyView = (LinearLayout) inflater.inflate(R.layout.empty_view_layout, downloadListView, false);
		((TextView)mEmptyView.findViewById(R.id.empty_view_title)).setText("亲~ 你还没有下载过声音哦");
		((TextView)mEmptyView.findViewById(R.id.empty_view_message)).setVisibility(View.GONE);
		((Button)mEmptyView.findViewById(R.id.empty_view_btn)).setVisibility(View.GONE);
		downloadListView.addFooterView(mEmptyView);
		downloadListView.setAdapter(soundsDownloadAdapter);
		// Sets the starting button and empty-state visibility from whatever downloadTaskList holds
		// now. showEmptyView has no null check, so it must run after mEmptyView is assigned.
		updateClearAllButton();
		showEmptyView();
		// Paired with unRegisterListener in onDestroyView, so the listeners are tied to this
		// view's lifetime.
		registerListener();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.log("0814", "====DownloadSoundsListFragment========onActivityCreated ");
		downloadListView.setOnItemClickListener(new DownloadItemClickListener(this));
		clearAllTV.setOnClickListener(new ClearAllClickListener2(this));
		downloadListView.setOnItemLongClickListener(new DownloadItemLongClickListener(this));
		mSortBtn.setOnClickListener(new SoundsSortClickListener(this));
		// The first load starts after the click listeners are attached. Later reloads come from
		// DownloadHandler callbacks.
		doGetDownloadList();
	}

    /**
     * Asks DownloadHandler to sort the adapter's own data list and then redraws, so callers can
     * reorder the rows without a reload.
     */
    public void notifyDataSetChanged(){
        List<DownloadTask> oldData = soundsDownloadAdapter.getData();
        DownloadHandler.getInstance(getActivity()).sortData(oldData);
        soundsDownloadAdapter.notifyDataSetChanged();
    }

	@Override
	public void onDestroyView() {
		Logger.log("0814", "====DownloadSoundsListFragment========onDestroyView ");
		unRegisterListener();
		super.onDestroyView();
	}

	/**
	 * 更新ClearAll和排序按钮的显示状态: visible, invisible
	 */
    final void updateClearAllButton() {
        if (clearAllTV != null) {
            // INVISIBLE rather than GONE keeps the buttons' layout space in the header when the
            // list is empty.
            if (downloadTaskList != null && downloadTaskList.size() > 0) {
                clearAllTV.setVisibility(View.VISIBLE);
                mSortBtn.setVisibility(View.VISIBLE);
            } else {
				clearAllTV.setVisibility(View.INVISIBLE);
                mSortBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

	final void showEmptyView() {
		// An empty list shows the footer with its title and message. Any other size hides the
		// footer and all three of its children.
		if (downloadTaskList.size() == 0) {
			mEmptyView.findViewById(R.id.empty_view_title).setVisibility(View.VISIBLE);
			mEmptyView.findViewById(R.id.empty_view_message).setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.VISIBLE);
		} else {
			mEmptyView.findViewById(R.id.empty_view_title).setVisibility(View.GONE);
			mEmptyView.findViewById(R.id.empty_view_message).setVisibility(View.GONE);
			mEmptyView.findViewById(R.id.empty_view_btn).setVisibility(View.GONE);
			mEmptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取已下载列表（Async）
	 */
	private void doGetDownloadList() {
		// Without an activity, or while it is finishing, no load is started even if a
		// DownloadHandler callback asks for one.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		new SoundsListLoadTask(this).execute();
	}

	@Override
	public void onResume() {
		Logger.log("0814", "====DownloadSoundsListFragment========onResume ");
		super.onResume();
		showDownloadFileCheckResult();
	}

	public void delSound(long trackId) {
	}

	private void showDialogOnDownloadFileMissAll() {
		if (getActivity() != null) {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
			dialogBuilder.setTitle(R.string.download_alert_title);
			dialogBuilder.setMessage(R.string.download_alert_content_all_miss)
					.setPositiveButton(R.string.download_alert_button_name_confirm, new AllMissDialogConfirmListener(this));

			dialogBuilder.create().show();
		}
	}

	private void showDialogOnDownloadFileMissPartly() {
		if (getActivity() != null) {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
			dialogBuilder.setTitle(R.string.download_alert_title);
			dialogBuilder.setMessage(R.string.download_alert_content_partly_miss)
					.setPositiveButton(R.string.download_alert_button_name_confirm, new PartlyMissDialogConfirmListener(this));

			dialogBuilder.create().show();
		}
	}

	/**
	 * A value of 1 picks the partly-missing dialog and 2 the all-missing one. Any other value
	 * shows nothing.
	 */
	private void showDownloadFileCheckResult() {
		switch (MyApplication.activityState) {
		case 1:
			showDialogOnDownloadFileMissPartly();
			break;
		case 2:
			showDialogOnDownloadFileMissAll();
			break;
		default:
			break;
		}
		// Resetting to -1 makes each result show at most once. Because the field is static,
		// whichever download fragment resumes first consumes it.
		MyApplication.activityState = -1;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1 with result 1 is handled. A missing position extra defaults to -1 and
		// fails the bounds check below.
		if (isAdded() && requestCode == 1 && resultCode == 1) {
			int position = data.getIntExtra("position", -1);
			long trackId = data.getLongExtra("trackId", 0);
			if (downloadTaskList != null && position < downloadTaskList.size() && position >= 0) {
				DownloadTask item = downloadTaskList.get(position);
				// The trackId check confirms the row at that position is still the same track,
				// since reloads can reorder the list while the other screen is open.
				if (item.trackId == trackId) {
					item.isRelay = true;
					soundsDownloadAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	private void registerListener() {
		LocalMediaService mediaService = LocalMediaService.getInstance();
		if (mediaService != null) {
			mediaService.setOnPlayServiceUpdateListener(this);
			mOnPlayerStatusUpdateListener = new PlayerStatusUpdateListener(this);
			mediaService.setOnPlayerStatusUpdateListener(mOnPlayerStatusUpdateListener);
		}
		DownloadHandler downloadHandler = DownloadHandler.getInstance(mAppContext);
		if (downloadHandler != null) {
			downloadHandler.addDownloadListeners(this);
		}
	}

	private void unRegisterListener() {
		LocalMediaService mediaService = LocalMediaService.getInstance();
		if (mediaService != null) {
			mediaService.removeOnPlayServiceUpdateListener(this);
			mediaService.removeOnPlayerUpdateListener(mOnPlayerStatusUpdateListener);
		}
		DownloadHandler downloadHandler = DownloadHandler.getInstance(mAppContext);
		if (downloadHandler != null) {
			downloadHandler.removeDownloadListeners(this);
		}
	}

	@Override
	public void onSoundChanged(int playModule) {
		if (soundsDownloadAdapter != null) {
			soundsDownloadAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSoundInfoChanged(int playModule, SoundInfo curSound) {
		// playModule is used as an index into downloadTaskList. Negative or out-of-range indexes,
		// and rows whose trackId differs from curSound, are ignored, so a stale index never
		// patches the wrong track. For example, playModule 3 with a two-row list returns at the
		// size check.
		if (playModule < 0 || null == curSound) {
			return;
		}
		if(playModule >= downloadTaskList.size() || downloadTaskList.get(playModule).trackId != curSound.trackId){
		    return;
		}
		if (soundsDownloadAdapter != null) {
			DownloadTask item = downloadTaskList.get(playModule);
			item.is_favorited = curSound.is_favorited;
			item.favorites_counts = curSound.favorites_counts;
			soundsDownloadAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPlayCanceled() {
	}

	@Override
	public void updateDownloadInfo(int action) {
		// Each DownloadHandler event, whatever its action, reloads the whole list rather than
		// patching rows.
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

	@Override
	public void updateActionInfo() {
		doGetDownloadList();
	}

	/**
	 * Only redraws the existing rows; the list itself is not reloaded.
	 */
	public void onSdcardStateChanged() {
		if (soundsDownloadAdapter != null) {
			soundsDownloadAdapter.notifyDataSetChanged();
		}		
	}
}
