/*
 * Shows unfinished downloads with live progress, under a header of batch pause, batch resume and
 * clear-all buttons, with a footer serving as the empty-state message. onCreateView builds the
 * list and adapter. onActivityCreated registers with LocalMediaService and DownloadHandler, hands
 * mHandler over through setHandler and attaches the click handlers, and onDestroyView undoes both
 * registrations. The list is reloaded through doGetDownloadList on every onStart and on each
 * DownloadHandler event. Progress updates bypass the adapter and write straight into the visible
 * row found by getItemView. updateListViewHeader recomputes the header buttons from
 * DownloadHandler's state and the list size, and each resume shows any pending file-check dialog
 * from MyApplication.activityState once.
 */
package com.ximalaya.ting.android.fragment.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.SoundsDownloadAdapter;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.bounceview.BounceListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载未完成列表界面
 */
@SuppressLint("HandlerLeak")
public class DownloadUnfinishedListFragment extends BaseFragment implements
		LocalMediaService.OnPlayServiceUpdateListener,
		DownloadHandler.DownloadSoundsListener {

	public Context mAppContext;
	SoundsDownloadAdapter soundsDownloadAdapter;
	BounceListView downloadListView;
	/**
	 * List shared with the adapter. getItemViewPostion searches it, and an index into it plus the
	 * header count gives the ListView position.
	 */
	List<DownloadTask> downloadTaskList = new ArrayList<DownloadTask>();
	public Activity mActivity;
	private TextView batchPauseTV = null;
	private TextView batchResumeTV = null;
	private TextView clearAllTV = null;
	/**
	 * Footer used as the empty-state message and toggled by showEmptyView.
	 */
	private LinearLayout mEmptyView;

	/**
	 * Handler registered with DownloadHandler while this view exists
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new DownloadMessageHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Logger.log("0814", "====DownloadSoundsListFragment========onCreateView ");
		mActivity = getActivity();
		mAppContext = mActivity.getApplicationContext();

		View view = inflater.inflate(R.layout.downloadlist_layout, container,
				false);

		downloadListView = (BounceListView) view
				.findViewById(R.id.downloadsounds_list);
		// setIsUnfinishDownload is called before the adapter is attached to the list, so no row is
		// drawn without it.
		soundsDownloadAdapter = new SoundsDownloadAdapter(downloadListView,getActivity(), downloadTaskList);
		soundsDownloadAdapter.setIsUnfinishDownload();

		View headerView = LayoutInflater.from(mAppContext).inflate(R.layout.download_list_header, downloadListView, false);
		// All three header buttons come from download_list_header, the same layout the finished
		// list uses for its clear-all and sort buttons.
		batchPauseTV = (TextView) headerView.findViewById(R.id.batch_pause);
		batchResumeTV = (TextView) headerView.findViewById(R.id.batch_resume);
		clearAllTV = (TextView) headerView.findViewById(R.id.clear_all);
		downloadListView.addHeaderView(headerView);
		// Added as a footer so the empty message sits under the header inside the scrolling list.
		mEmptyView = (LinearLayout) inflater.inflate(R.layout.empty_view_layout, downloadListView, false);
		((TextView)mEmptyView.findViewById(R.id.empty_view_title)).setText("亲~ 你暂时没有下载任务哦");
		((TextView)mEmptyView.findViewById(R.id.empty_view_message)).setVisibility(View.GONE);
		((Button)mEmptyView.findViewById(R.id.empty_view_btn)).setVisibility(View.GONE);
		downloadListView.addFooterView(mEmptyView);
		downloadListView.setAdapter(soundsDownloadAdapter);
		showEmptyView();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.log("0814", "====DownloadSoundsListFragment========onActivityCreated ");
		// onDestroyView reverses this registration, so mHandler stays installed in DownloadHandler
		// between these two callbacks.
		registerListener();
		downloadListView.setOnItemClickListener(new UnfinishedListItemClickListener(this));
		clearAllTV.setOnClickListener(new UnfinishedClearAllClickListener(this));
		batchResumeTV.setOnClickListener(new BatchResumeClickListener(this));
		batchPauseTV.setOnClickListener(new BatchPauseClickListener(this));
		downloadListView.setOnItemLongClickListener(new UnfinishedItemLongClickListener(this));
	}

	@Override
	public void onDestroyView() {
		Logger.log("0814", "====DownloadSoundsListFragment========onDestroyView ");
		unRegisterListener();
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Loading in onStart refreshes the list every time the fragment starts again, in addition
		// to the event-driven reloads.
		doGetDownloadList();
	}

	/**
	 * 获取未完成列表（Async）
	 */
	private void doGetDownloadList() {
		// Without an activity, or while it is finishing, a reload request is dropped.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		new UnfinishedListLoadTask(this).execute();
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
					.setPositiveButton(R.string.download_alert_button_name_confirm, new DownloadUnfinishedDismissListener(this));
			dialogBuilder.create().show();
		}
	}

	private void showDialogOnDownloadFileMissPartly() {
		if (getActivity() != null) {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
			dialogBuilder.setTitle(R.string.download_alert_title);
			dialogBuilder.setMessage(R.string.download_alert_content_partly_miss)
					.setPositiveButton(R.string.download_alert_button_name_confirm, new DownloadUnfinishedDismissDialogListener(this));
			dialogBuilder.create().show();
		}
	}

	private void showDownloadFileCheckResult() {
		// Reads the same static flag as the finished list. A value of 1 picks the partly-missing
		// dialog and 2 the all-missing one.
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
		// Resetting to -1 makes the result show once, shared between both download fragments.
		MyApplication.activityState = -1;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1 with result 1 is handled. A missing position defaults to -1 and fails the
		// bounds check.
		if (isAdded() && requestCode == 1 && resultCode == 1) {
			int position = data.getIntExtra("position", -1);
			long trackId = data.getLongExtra("trackId", 0);
			if (downloadTaskList != null && position < downloadTaskList.size() && position >= 0) {
				DownloadTask item = downloadTaskList.get(position);
				// The trackId must still match, because a reload may have moved a different task
				// into that position.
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
		}
		DownloadHandler downloadHandler = DownloadHandler.getInstance(mAppContext);
		if (downloadHandler != null) {
			// unRegisterListener later passes null to setHandler, so DownloadHandler drops this
			// fragment's handler once the view is destroyed.
			downloadHandler.setHandler(mHandler);
			downloadHandler.addDownloadListeners(this);
		}
	}

	private void unRegisterListener() {
		LocalMediaService mediaService = LocalMediaService.getInstance();
		if (mediaService != null) {
			mediaService.removeOnPlayServiceUpdateListener(this);
		}
		DownloadHandler downloadHandler = DownloadHandler.getInstance(mAppContext);
		if (downloadHandler != null) {
			downloadHandler.setHandler(null);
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
		if (playModule < 0 || null == curSound) {
			return;
		}
		// playModule indexes downloadTaskList. Out-of-range values, or a row holding a different
		// trackId, leave the list untouched.
		if (playModule >= downloadTaskList.size() || downloadTaskList.get(playModule).trackId != curSound.trackId) {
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
	public void updateActionInfo() {
		// Any DownloadHandler action reloads the whole list.
		doGetDownloadList();
	}

	/** 批量暂停按钮状态更新 */
	private void updateBatchPauseButton() {
		// Returns early before the header exists or without an application context.
		if (MyApplication.getAppContext() == null || batchPauseTV == null) {
			return;
		}
		DownloadHandler downloader = DownloadHandler.getInstance(MyApplication.getAppContext());
		// Pause is visible only while a download is running, and updateBatchResumeButton requires
		// the opposite, so both never show for the same DownloadHandler state.
		if (downloader != null && downloader.isDownloading()) {
			batchPauseTV.setVisibility(View.VISIBLE);
		} else {
			batchPauseTV.setVisibility(View.GONE);
		}
	}

	/** 批量恢复按钮状态更新 */
	private void updateBatchResumeButton() {
		if (MyApplication.getAppContext() == null || batchResumeTV == null) {
			return;
		}
		DownloadHandler downloader = DownloadHandler.getInstance(MyApplication.getAppContext());
		// Resume needs at least one unfinished task and no running download.
		if (downloader != null && downloader.hasUnfinishedTask() && !downloader.isDownloading()) {
			batchResumeTV.setVisibility(View.VISIBLE);
		} else {
			batchResumeTV.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新ClearAll按钮的显示状态: visible, invisible
	 */
	private void updateClearAllButton() {
		if (clearAllTV != null) {
			// INVISIBLE keeps the button's layout space when the list is empty.
			if (downloadTaskList != null && downloadTaskList.size() > 0) {
				clearAllTV.setVisibility(View.VISIBLE);
			} else {
				clearAllTV.setVisibility(View.INVISIBLE);
			}
		}
	}

	final void showEmptyView() {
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
	 * 获取可视范围内的item，根据trackId
	 */
	private View getItemView(long trackId) {
		// Converts a list index into an index among the ListView's currently laid-out children.
		// For example, the task at index 5 with first visible position 3 and one header gives 5 -
		// (3 - 1) = 3, so child 3 is returned. Results below 0 or at or past getChildCount mean
		// the row is off screen, and null is returned.
		View trItem = null;
		int pos = getItemViewPostion(trackId);
		if (pos >= 0) {
			pos = pos
					- (downloadListView.getFirstVisiblePosition() - downloadListView
							.getHeaderViewsCount());
			if (pos >= 0 && pos < downloadListView.getChildCount()) {
				trItem = downloadListView.getChildAt(pos);
			}
		}
		return trItem;
	}

	/**
	 * 获取item在downloadTaskList中的位置
	 */
	private int getItemViewPostion(long trackId) {
		int pos = -1;
		if (downloadTaskList != null && downloadTaskList.size() > 0) {
			// The scan starts one before the first visible position, turning a ListView position
			// into a list index under the single header, and the i >= 0 check skips a negative
			// start. For example, first visible position 3 starts the scan at index 2, so a match
			// at index 0 or 1 gives -1, which getItemView treats as off screen.
			int startVisiblePosition = downloadListView
					.getFirstVisiblePosition() - 1;
			for (int i = startVisiblePosition; i < downloadTaskList.size(); i++) {
				if (i >= 0 && trackId == downloadTaskList.get(i).trackId) {
					pos = i;
					break;
				}
			}
		}

		return pos;
	}

	/**
	 * 更新ListView中的某个item（正在下载状态，更新的是下载progress）
	 */
	public void updateListView(final int progress, long trackId,
			int errorCode, String downloadUrl, long downloadedSize,
			long totalSize) {
		Logger.log("dl_download", "updateListView[" + progress + " | "
				+ trackId + " | " + errorCode + " | " + downloadUrl + "] ",
				true);

		// 根据errorCode更新界面显示
		switch (errorCode) {
		// Only errorCode 1 updates a row, and only for progress from 0 to 100. Every other code is
		// ignored here.
		case 1:
			// 正在下载
			if (progress >= 0 && progress <= 100) {
				updateDownloadingView(trackId, progress, downloadedSize,
						totalSize);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 更新界面上的某项为正在下载状态
	 */
	private synchronized void updateDownloadingView(long trackId, int progress) {
		// This overload shows progress as a percentage, so 42 gives "42%". The four-argument
		// overload shows sizes instead.
		View findView = getItemView(trackId);
		if (findView != null) {
			ProgressBar progressBar = (ProgressBar) findView.findViewById(R.id.load_progress);// 进度条
			TextView statusFlag = (TextView) findView.findViewById(R.id.status_flag); // 进度数
			ImageView statusImage = (ImageView) findView.findViewById(R.id.status_image);// 状态图标
			TextView statusName = (TextView) findView.findViewById(R.id.status_name);// 状态
			if (statusImage != null) {
				statusImage.setImageResource(R.drawable.download_item_pressed);// 正在下载
			}

			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}

			if (statusFlag != null) {
				statusFlag.setVisibility(View.VISIBLE);
			}

			if (statusImage != null) {
				statusImage.setVisibility(View.VISIBLE);
			}

			if (statusName != null) {
				statusName.setVisibility(View.VISIBLE);
				statusName.setText("正在下载");
			}

			if (progressBar != null) {
				progressBar.setProgress(progress);
			}

			if (statusFlag != null) {
				statusFlag.setText(progress + "%");
			}
		}
	}

	/**
	 * Same row update as the two-argument overload, but the text shows downloaded and total size.
	 * Both overloads are synchronized on the fragment, so two updates never write a row at the
	 * same time.
	 */
	private synchronized void updateDownloadingView(long trackId, int progress,
			long downloadedSize, long totalSize) {
		// Rows scrolled off screen give null, and nothing is written for them.
		View findView = getItemView(trackId);
		if (findView != null) {
			ProgressBar progressBar = (ProgressBar) findView.findViewById(R.id.load_progress);// 进度条
			TextView statusFlag = (TextView) findView.findViewById(R.id.status_flag);// 进度显示
			ImageView statusImage = (ImageView) findView.findViewById(R.id.status_image);// 状态图标
			TextView statusName = (TextView) findView.findViewById(R.id.status_name);// 状态
			if (statusImage != null) {
				statusImage.setImageResource(R.drawable.download_item_pressed);// 正在下载
			}

			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}

			if (statusFlag != null) {
				statusFlag.setVisibility(View.VISIBLE);
			}

			if (statusImage != null) {
				statusImage.setVisibility(View.VISIBLE);
			}

			if (statusName != null) {
				statusName.setVisibility(View.VISIBLE);
				statusName.setText("正在下载");
			}

			if (progressBar != null) {
				progressBar.setProgress(progress);
			}

			if (statusFlag != null) {
				// Each size goes through ToolUtil.toMBFormatString, and the text reads as the two
				// results joined as "<downloaded>M/<total>M".
				statusFlag.setText(ToolUtil.toMBFormatString(downloadedSize)
						+ "M/" + ToolUtil.toMBFormatString(totalSize) + "M");
			}
		}
	}

	/**
	 * Public entry that refreshes all three header buttons from DownloadHandler and list state at
	 * the time of the call.
	 */
	public void updateListViewHeader() {
		// 更新列表头按钮的状态
		updateBatchPauseButton();
		updateBatchResumeButton();
		updateClearAllButton();
	}

	@Override
	public void onTaskComplete() {
		// Completion reloads the list, so the finished task drops out through the load task rather
		// than through a row update.
		doGetDownloadList();
	}

	@Override
	public void onTaskDelete() {
		doGetDownloadList();
	}

	@Override
	public void updateDownloadInfo(int action) {
		doGetDownloadList();
	}
}
