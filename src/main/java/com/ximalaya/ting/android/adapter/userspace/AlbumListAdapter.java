package com.ximalaya.ting.android.adapter.userspace;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.holder.AlbumItemHolder;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

/**
 * A user's albums: cover, title, plays, sound count, last update and a collect button per row.
 */
public class AlbumListAdapter extends BaseAdapter {
    Context mContext;
    private List<AlbumModel> list;

    public AlbumListAdapter(Context context, List<AlbumModel> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public AlbumModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = AlbumItemHolder.getView(mContext);
        }
        AlbumItemHolder holder = (AlbumItemHolder) convertView.getTag();
        AlbumModel album = list.get(position);
        ImageManager2.from(mContext).displayImage(holder.cover, album.coverSmall, R.drawable.image_default_album_s);
        holder.complete.setVisibility(View.GONE);
        holder.name.setText(album.title);
        holder.playCount.setText(StringUtil.getFriendlyNumStr(album.playTimes));
        holder.collectCount.setText("" + album.tracks);
        // The last sound upload counts as the update; albums without one show their own update.
        long updatedAt = album.lastUptrackAt == 0 ? album.updatedAt : album.lastUptrackAt;
        holder.updateAt.setText(mContext.getString(R.string.update_at, ToolUtil.formatTime(updatedAt, "yyyy-MM-dd")));
        AlbumItemHolder.setCollectStatus(holder, album.isFavorite);
        holder.collect.setTag(R.string.app_name, album);
        holder.collect.setOnClickListener(new AlbumCollectListener(this, album, holder));
        return convertView;
    }
}
