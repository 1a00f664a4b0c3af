package com.ximalaya.ting.android.fragment.download;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;

/**
 * 下载听: the downloaded sounds, the downloaded albums and the unfinished downloads as three tabs,
 * with the number of unfinished downloads on the third tab and the storage use below them. An
 * album's own page is pushed into the host's manager (the one given here) over the whole group.
 */
@SuppressLint("ValidFragment")
public class DownloadFragmentGroup extends BaseFragment implements DownloadHandler.DownloadSoundsListener,
		RadioGroup.OnCheckedChangeListener {
	private static final int TAB_SOUNDS = 0;
	private static final int TAB_ALBUMS = 1;
	private static final int TAB_UNFINISHED = 2;

	/** The host's fragment manager; album pages go there, tagged "tag_download_album_sounds". */
	public FragmentManager manager;
	private final Fragment[] mFragments = new Fragment[3];
	private int mCurrentIndex = -1;
	private RadioGroup mTabs;
	private RadioButton mUnfinishedTab;
	private TextView mSpaceOccupyText;
	private ProgressBar mSpaceOccupyProgress;
	private SdcardStateReceiver mSdcardStateReceiver;

	public DownloadFragmentGroup(FragmentManager manager) {
		this.manager = manager;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.download_fragment_group, container, false);
		mTabs = (RadioGroup) fragmentBaseContainerView.findViewById(R.id.download_tabs);
		mUnfinishedTab = (RadioButton) fragmentBaseContainerView.findViewById(R.id.download_tab_unfinished);
		mSpaceOccupyText = (TextView) fragmentBaseContainerView.findViewById(R.id.space_occupy_text);
		mSpaceOccupyProgress = (ProgressBar) fragmentBaseContainerView.findViewById(R.id.space_occupy_progress);
		mTabs.setOnCheckedChangeListener(this);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DownloadHandler.getInstance(mCon).addDownloadListeners(this);
		mSdcardStateReceiver = new SdcardStateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		filter.addDataScheme("file");
		getActivity().registerReceiver(mSdcardStateReceiver, filter);
		// The tab on show before the view was made again, else the downloaded sounds.
		if (mCurrentIndex == TAB_ALBUMS) {
			mTabs.check(R.id.download_tab_albums);
		} else if (mCurrentIndex == TAB_UNFINISHED) {
			mTabs.check(R.id.download_tab_unfinished);
		} else {
			mTabs.check(R.id.download_tab_sounds);
		}
		updateIncompleteTaskNum(DownloadHandler.getInstance(mCon).getIncompleteTaskCount());
		updateSpaceOccupationView();
	}

	@Override
	public void onDestroyView() {
		if (getActivity() != null) {
			DownloadHandler.getInstance(getActivity().getApplicationContext()).removeDownloadListeners(this);
			if (mSdcardStateReceiver != null) {
				getActivity().unregisterReceiver(mSdcardStateReceiver);
				mSdcardStateReceiver = null;
			}
		}
		super.onDestroyView();
	}

	/**
	 * The host passes its pause and resume on; the tab on show gets them too, as hidden tabs stay
	 * added.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (getCurrentFragment() != null && getCurrentFragment().isAdded()) {
			getCurrentFragment().onResume();
		}
		if (isAdded() && getView() != null) {
			updateIncompleteTaskNum(DownloadHandler.getInstance(getActivity().getApplicationContext())
					.getIncompleteTaskCount());
			updateSpaceOccupationView();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (getCurrentFragment() != null && getCurrentFragment().isAdded()) {
			getCurrentFragment().onPause();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (getCurrentFragment() != null) {
			getCurrentFragment().onActivityResult(requestCode, resultCode, data);
		}
	}

	/** The tab on show, or null before the first one is created. */
	public Fragment getCurrentFragment() {
		return mCurrentIndex < 0 ? null : mFragments[mCurrentIndex];
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTextColor(child.getId() == checkedId ? Color.parseColor("#f86442")
						: Color.parseColor("#666666"));
			}
		}
		if (checkedId == R.id.download_tab_sounds) {
			showTab(TAB_SOUNDS);
		} else if (checkedId == R.id.download_tab_albums) {
			showTab(TAB_ALBUMS);
		} else if (checkedId == R.id.download_tab_unfinished) {
			showTab(TAB_UNFINISHED);
		}
	}

	/** Shows the tab, creating its list the first time; the others are hidden, not removed. */
	private void showTab(int index) {
		if (index == mCurrentIndex || !isAdded()) {
			return;
		}
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		Fragment current = getCurrentFragment();
		if (current != null) {
			transaction.hide(current);
		}
		if (mFragments[index] == null) {
			mFragments[index] = createTab(index);
			transaction.add(R.id.download_group_content, mFragments[index]);
		} else {
			transaction.show(mFragments[index]);
		}
		transaction.commitAllowingStateLoss();
		mCurrentIndex = index;
	}

	private Fragment createTab(int index) {
		switch (index) {
		case TAB_ALBUMS:
			DownloadAlbumListFragment albums = new DownloadAlbumListFragment();
			albums.setFragmentManager(manager);
			return albums;
		case TAB_UNFINISHED:
			return new DownloadUnfinishedListFragment();
		default:
			return new DownloadSoundsListFragment();
		}
	}

	/** Storage may have come or gone: the sizes are measured again. */
	public void onSdcardStateChanged() {
		updateSpaceOccupationView();
	}

	/** The unfinished tab shows how many downloads are not done yet. */
	public void updateIncompleteTaskNum(int count) {
		if (mUnfinishedTab != null) {
			mUnfinishedTab.setText(count > 0 ? "下载中(" + count + ")" : "下载中");
		}
	}

	/** Measures the download size and the free space off the UI thread, then shows them. */
	public void updateSpaceOccupationView() {
		if (getActivity() != null && !getActivity().isFinishing()) {
			new Thread(new StorageSizeLoader(this)).start();
		}
	}

	/** Sizes in MB. */
	public void updateSpaceOccupyText(int totalSize, int freeSize) {
		if (mSpaceOccupyText != null) {
			mSpaceOccupyText.setText("已下载占用" + totalSize + "M，剩余可用空间" + freeSize + "M");
		}
	}

	/** The bar is the share of the download size in what it and the free space make together. */
	public void updateSpaceOccupyProgress(int totalSize, int freeSize) {
		if (mSpaceOccupyProgress != null) {
			int all = totalSize + freeSize;
			mSpaceOccupyProgress.setMax(all > 0 ? all : 1);
			mSpaceOccupyProgress.setProgress(totalSize);
		}
	}

	/** May come from a download thread, so the count is shown on the UI thread. */
	@Override
	public void updateDownloadInfo(int toDownloadNum) {
		if (getActivity() != null && !getActivity().isFinishing()) {
			getActivity().runOnUiThread(new IncompleteTaskNumUpdater(this, toDownloadNum));
		}
	}

	@Override
	public void onTaskDelete() {
		if (getActivity() != null && !getActivity().isFinishing()) {
			getActivity().runOnUiThread(new SpaceOccupationRefresher(this));
		}
	}

	@Override
	public void onTaskComplete() {
		if (getActivity() != null && !getActivity().isFinishing()) {
			getActivity().runOnUiThread(new SpaceOccupationUpdater(this));
		}
	}

	@Override
	public void updateActionInfo() {
	}
}
