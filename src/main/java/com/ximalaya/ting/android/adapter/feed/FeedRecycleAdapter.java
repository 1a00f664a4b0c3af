/*
 * Lists FeedRecycleModel entries as rows with an album cover, a title and a recycle action. Each
 * inflated row keeps a FeedRecycleHolder in its tag. Tapping the action passes that row's model to
 * Callback.recycleFeed through a FeedRecycleClickListener. The list passed to the constructor must
 * not be null, because getCount and getItem use it directly.
 */
package com.ximalaya.ting.android.adapter.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.feed2.FeedRecycleModel;
import com.ximalaya.ting.android.util.ImageManager2;

import java.util.List;

public class FeedRecycleAdapter extends BaseAdapter {

	private List<FeedRecycleModel> mDataList;
	private Context mCon;
	Callback callback;

	public FeedRecycleAdapter(Context con, List<FeedRecycleModel> dataList,
			Callback callback) {
		this.mCon = con;
		this.mDataList = dataList;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int pos) {
		return mDataList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {

		FeedRecycleHolder holder;

		if (view == null) {
			holder = new FeedRecycleHolder();
			LayoutInflater inflater = LayoutInflater.from(mCon);
			view = inflater.inflate(R.layout.feed_recycle_list_item, parent,
					false);
			holder.albumCover = (ImageView) view.findViewById(R.id.album_cover);
			holder.albumCover.setTag(R.id.default_in_src,true);
			holder.albumName = (TextView) view.findViewById(R.id.album_name);
			holder.recycleAction = (TextView) view
					.findViewById(R.id.recycle_action);

			view.setTag(holder);
		} else {
			holder = (FeedRecycleHolder) view.getTag();
		}
		final FeedRecycleModel model = mDataList.get(pos);

		ImageManager2.from(mCon).displayImage(holder.albumCover,
				model.albumCover, R.drawable.image_default_album_s);

		// Unlike the other feed adapters, the title is set directly with no null replacement.
		holder.albumName.setText(model.albumTitle);

		// A new listener is attached on every bind so a reused view sends its current model, not
		// the one it showed before.
		holder.recycleAction.setOnClickListener(new FeedRecycleClickListener(
				this, model));

		return view;

	}

	/**
	 * The screen that owns this adapter implements this to act on a recycled item.
	 */
	public interface Callback {
		public void recycleFeed(FeedRecycleModel model);
	}

	private class FeedRecycleHolder {
		ImageView albumCover;
		TextView albumName;
		TextView recycleAction;
	}

}
