/*
 * Adapter that groups a flat list of download tasks into one row per album, using album id 0 as a
 * single bucket for tasks that have no album. initAlbumList builds albumMap from album id to
 * tasks, plus mapKey, which holds the ids in first-seen order and so gives row positions. Each row
 * takes its title, author and cover from the first task in its group and shows the task count.
 * Tapping a row's delete button opens a confirmation dialog whose buttons are handled by separate
 * listener classes that receive this adapter and the album id. setList replaces the source list
 * and rebuilds both structures.
 */
package com.ximalaya.ting.android.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SoundsDownloadForAlbumAdapter extends BaseAdapter implements View.OnClickListener {

    Context mContext;
    public int screenWidth;
    /**
     * Row order for the adapter: position i shows the album whose id is mapKey.get(i); every key
     * appears here exactly once.
     */
    public List<Long> mapKey;
    public HashMap<Long,List<DownloadTask>> albumMap;
    private List<DownloadTask> list;

    /**
     * Group key for tasks whose albumId is 0; such tasks share one row labelled as an unnamed
     * album.
     */
    private final long NO_ALBUM = 0;

    public SoundsDownloadForAlbumAdapter(Context context,int width,List<DownloadTask> list){
        this.mContext = context;
        this.screenWidth = width;
        padding = ToolUtil.dp2px(context, 10.0F);
        this.list = list;
        initAlbumList();
    }

    /**
     * With a null list, neither structure is rebuilt, so the previous grouping remains, or both
     * stay null when this runs from the constructor.
     */
    private void initAlbumList() {
        if(list != null){
            albumMap = new HashMap<Long, List<DownloadTask>>();
            mapKey = new ArrayList<Long>();
            for(DownloadTask task : list){
                long albumId = NO_ALBUM;
                if(task.albumId!=0){
                    albumId = task.albumId;
                }
                // An existing group just gets the task appended; a new key creates the group and
                // is added to mapKey, which keeps mapKey and albumMap the same size. For example,
                // album ids 5, 0, 5, 7 give mapKey [5, 0, 7], with album 5 holding two tasks.
                if( albumMap.containsKey(albumId)){
                    albumMap.get(albumId).add(task);
                }else{
                    if(albumId!=NO_ALBUM){
                        List<DownloadTask> tps = new ArrayList<DownloadTask>();
                        tps.add(task);
                        albumMap.put(albumId,tps);
                        mapKey.add(albumId);
                    }else{
                        List<DownloadTask> noalbum = new ArrayList<DownloadTask>();
                        noalbum.add(task);
                        mapKey.add(albumId);
                        albumMap.put(NO_ALBUM,noalbum);
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        // Counts albums rather than tasks, and is 0 until a non-null list has been grouped.
        return mapKey == null ? 0 : albumMap.size();
    }

    @Override
    public Object getItem(int position) {
        return mapKey.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    private int padding = 10;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        AlbumHolder holder;
        if(convertView == null){
            holder = new AlbumHolder();
            RelativeLayout baseView = new RelativeLayout(mContext);
            LayoutInflater.from(mContext).inflate(R.layout.item_album_download_list, baseView, true);

            // Side and bottom padding come from the 10dp value computed in the constructor.
            baseView.setPadding(padding, 0, padding, padding);

            holder.root = (RelativeLayout) baseView.findViewById(R.id.root);
            holder.albumCover = (ImageView) baseView.findViewById(R.id.album_cover);
            holder.albumName = (TextView) baseView.findViewById(R.id.album_name);
            holder.albumNum = (TextView) baseView.findViewById(R.id.album_num);
            holder.albumAuthor = (TextView) baseView.findViewById(R.id.album_author);
            holder.deleteButton = (ImageView) baseView.findViewById(R.id.download_del_btn);
            holder.deleteButton.setOnClickListener(this);
            // The expander is queued on the root view, so it runs after getView returns rather
            // than during binding.
            holder.root.post(new TouchAreaExpander(this, holder));
            baseView.setTag(holder);
            convertView = baseView;
        }else{
            holder = (AlbumHolder)convertView.getTag();
        }
        // Rows whose position falls outside mapKey, or whose album has no group, keep the content
        // of their last bind.
        if(mapKey !=null && position <mapKey.size()){
            long albumId = mapKey.get(position);
            List<DownloadTask> albumData = albumMap.get(albumId);
            if(albumData != null){
                if(albumId == NO_ALBUM){
                    holder.albumName.setText("未命名专辑");
                    holder.albumAuthor.setText("未命名");
                    holder.albumCover.setImageResource(R.drawable.image_default_album_s);
                }else {
                    // The first task in the group stands in for the whole album's name, author and
                    // cover.
                    DownloadTask album = albumData.get(0);
                    if(album!=null){
                        holder.albumName.setText(album.albumName);
                        holder.albumAuthor.setText(album.nickname);
                        ImageManager2.from(mContext).displayImage(holder.albumCover, album.albumCoverPath, R.drawable.image_default_album_s);
                    }
                }
                holder.albumNum.setText("已下载"+albumData.size()+"个声音");

                holder.position = position;
                holder.deleteButton.setVisibility(View.VISIBLE);
                // The holder tag lets onClick map the button back to this row's current position.
                holder.deleteButton.setTag(holder);
            }
        }
        return convertView;

    }

    static class AlbumHolder {
        ImageView albumCover;
        TextView albumName;
        TextView albumNum;
        TextView albumAuthor;
        ImageView deleteButton;
        RelativeLayout root;
        int position;

        private AlbumHolder() {}
    }

    @Override
    public void onClick(View view) {
        AlbumHolder holder = (AlbumHolder)view.getTag();
        // The album id is read when the tap happens and passed to the confirm listener, so that
        // listener acts on a fixed id rather than on a position.
        final long albumId = mapKey.get(holder.position);
        new AlertDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.select_need))
                .setMessage("是否确定清空该专辑的所有声音?")
                .setNegativeButton("取消", new SoundsDownloadAlbumDismissListener(this))
                .setPositiveButton("确定",new AlbumDownloadClearClickListener(this,albumId))
                .create().show();
    }



    /**
     * Regrouping replaces mapKey and albumMap with the contents of the new list; it does not call
     * notifyDataSetChanged itself.
     */
    public void setList(List<DownloadTask> list) {
        this.list = list;
        initAlbumList();
    }
}
