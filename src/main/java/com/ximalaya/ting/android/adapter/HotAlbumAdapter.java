/*
 * Shows album rows with a cover, a completion mark, the title, play count, track count,
 * last-update date and a collect button. getView stores the album on the collect button and
 * attaches a CollectClickListener. doCollect posts a subscribe create or delete request with a
 * CollectAlbumCallback. updateItem redraws the collect state of a single visible row without
 * rebinding the list. The ListView's context serves as the context for inflating views and loading
 * images.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.model.holder.AlbumItemHolder;
import com.ximalaya.ting.android.modelnew.AlbumModelNew;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

public class HotAlbumAdapter extends BaseAdapter {
    private List<AlbumModelNew> mAlbums;
    private BaseFragment mFragment;
    private ListView mListView;
    Context mActivity;

    public HotAlbumAdapter(BaseFragment fragment, ListView listView, List<AlbumModelNew> albums) {
        mFragment = fragment;
        mListView = listView;
        mActivity = mListView.getContext();
        mAlbums = albums;
    }

    /**
     * 收藏或取消收藏专辑
     *
     * @param activity    活动
     * @param albumModelNew 后台返回的专辑Model
     * @param holder      封面的Holder
     */
    final void doCollect(Context activity, AlbumModelNew albumModelNew, AlbumItemHolder holder) {
        // An album that is already a favorite is unsubscribed; otherwise a subscription is
        // created.
        String url = albumModelNew.isFavorite ? 
        		"mobile/album/subscribe/delete" : 
        		"mobile/album/subscribe/create";
        RequestParams params = new RequestParams();
        // The album id is sent as its string form.
        params.add("albumId", "" + albumModelNew.id);
        RequestManager.getInstance().post(url, params, new CollectAlbumCallback(this, activity, holder, albumModelNew));
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem and getView are not called for it.
        return mAlbums == null ? 0 : mAlbums.size();
    }

    @Override
    public Object getItem(int position) {
        return mAlbums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = AlbumItemHolder.getView(mActivity);
            AlbumItemHolder holder = (AlbumItemHolder) convertView.getTag();
            // markImageView runs only when a cover view is first created, not on each rebind.
            mFragment.markImageView(holder.cover);
        }
        AlbumItemHolder holder = (AlbumItemHolder) convertView.getTag();
        final AlbumModelNew albumModelNew = mAlbums.get(position);

        ImageManager2.from(mActivity).displayImage(holder.cover, albumModelNew.albumCoverUrl290, R.drawable.image_default_album_s);
        // Only serialState 2 shows the completion mark; every other value hides it, which also
        // clears it on recycled rows.
        if (albumModelNew.serialState == 2) {
            holder.complete.setVisibility(View.VISIBLE);
        } else {
            holder.complete.setVisibility(View.GONE);
        }

        holder.name.setText(albumModelNew.title);
        holder.playCount.setText(StringUtil.getFriendlyNumStr(albumModelNew.playsCounts));
        holder.collectCount.setText("" + albumModelNew.tracksCounts);

        holder.updateAt.setText("最后更新  " + ToolUtil.formatTime(albumModelNew.lastUptrackAt, "yyyy-MM-dd"));

        AlbumItemHolder.setCollectStatus(holder, albumModelNew.isFavorite);
        // The album is tagged under the R.string.app_name key so that the click listener can read
        // it back from the button.
        holder.collect.setTag(R.string.app_name, albumModelNew);
        // A fresh listener per bind ties the button to this row's holder.
        holder.collect.setOnClickListener(new CollectClickListener(this, holder));

        return convertView;
    }

    /**
     * 刷新指定位置条目的收藏状态
     *
     * @param position 下标
     */
    public void updateItem(int position) {
        if (position < 0 || position >= getCount()) return;
        // Turns an adapter position into a child index among the visible rows. Example: first
        // visible 5 with 1 header gives first = 4, so position 7 is child 3.
        int first = mListView.getFirstVisiblePosition() - mListView.getHeaderViewsCount();
        final View v = mListView.getChildAt(position - first);
        // Rows off screen have no child view, and getChildAt returns null for them, so nothing is
        // redrawn; getView reads the new state when the row scrolls into view.
        if (v != null) {
            AlbumItemHolder holder = (AlbumItemHolder) v.getTag();
            if (holder != null) {
                AlbumModelNew albumModelNew = mAlbums.get(position);
                // The button is made visible again before its state is set.
                holder.collect.setVisibility(View.VISIBLE);
                AlbumItemHolder.setCollectStatus(holder, albumModelNew.isFavorite);
            }
        }
    }
}
