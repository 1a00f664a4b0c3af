package com.ximalaya.ting.android.fragment.download;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.library.view.listview.DragSortListView;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.view.SlideRightOutView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 下载声音排序: the downloaded sounds in their order, rows dragged by their handle to a new place.
 * "完成" keeps the new order (in the download table and in the downloaded list); back, the back
 * key or sliding the page off to the right leave it unchanged.
 */
public class SortDownloadSoundFragment extends BaseFragment implements DragSortListView.DropListener {
	SortAdapter mAdapter;
	private DragSortListView mListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		SlideRightOutView root = (SlideRightOutView) inflater.inflate(R.layout.sort_download_sound_layout,
				container, false);
		fragmentBaseContainerView = root;
		root.setOnFinishListener(new SortFragmentFinishListener(this));
		// The page takes the focus so that the back key reaches its key listener.
		root.setFocusableInTouchMode(true);
		root.requestFocus();
		root.setOnKeyListener(new SortFragmentBackKeyListener(this));
		((TextView) root.findViewById(R.id.top_tv)).setText("排序");
		root.findViewById(R.id.back_img).setOnClickListener(new ExitClickListener(this, false));
		root.findViewById(R.id.sort_finish).setOnClickListener(new ExitClickListener(this, true));

		List<DownloadTask> sounds = DownloadHandler.getInstance(getActivity().getApplicationContext())
				.getSortedFinishedDownloadList();
		Collections.sort(sounds, new TaskOrderComparator());
		mAdapter = new SortAdapter(inflater, sounds);
		mListView = (DragSortListView) root.findViewById(R.id.sort_list);
		mListView.getController().setDragHandleId(R.id.sort_item_handle);
		mListView.setDropListener(this);
		mListView.setAdapter(mAdapter);
		return root;
	}

	@Override
	public void drop(int from, int to) {
		mAdapter.move(from, to);
	}

	/**
	 * Leaves the page; with save the shown order becomes each sound's position, is written to the
	 * download table and the downloaded list is told to show it.
	 */
	final void exit(boolean save) {
		if (getActivity() == null) {
			return;
		}
		if (save) {
			List<DownloadTask> sounds = mAdapter.getSoundList();
			for (int i = 0; i < sounds.size(); i++) {
				sounds.get(i).orderPositon = i;
			}
			new UpdateOrderPositionTask(this).execute();
			DownloadHandler.getInstance(getActivity().getApplicationContext()).gotoUpdateUI();
		}
		getActivity().getSupportFragmentManager().popBackStack();
	}

	/** The sounds being ordered, one row each: title, uploader and a drag handle. */
	static class SortAdapter extends BaseAdapter {
		private final LayoutInflater mInflater;
		private final List<DownloadTask> mSounds;

		SortAdapter(LayoutInflater inflater, List<DownloadTask> sounds) {
			mInflater = inflater;
			mSounds = sounds != null ? sounds : new ArrayList<DownloadTask>();
		}

		List<DownloadTask> getSoundList() {
			return mSounds;
		}

		void move(int from, int to) {
			if (from < 0 || from >= mSounds.size() || to < 0 || to >= mSounds.size()) {
				return;
			}
			mSounds.add(to, mSounds.remove(from));
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mSounds.size();
		}

		@Override
		public Object getItem(int position) {
			return mSounds.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.sort_download_sound_item, parent, false);
			}
			DownloadTask sound = mSounds.get(position);
			((TextView) convertView.findViewById(R.id.sort_item_title)).setText(sound.title);
			((TextView) convertView.findViewById(R.id.sort_item_owner)).setText("by " + sound.nickname);
			return convertView;
		}
	}
}
