/*
 * Groups downloaded tasks by their uid and shows one row per group, with a name, a cover, a count
 * and a delete button that asks before clearing the group. The constructor and setList both run
 * initAlbumList, which fills albumMap and mapKey. getCount, getView and onClick then reach the
 * group at a row position through mapKey, so the two structures must always be rebuilt together.
 * Tasks with uid 0 all share one group under key 0.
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

/**
 * 按电台分组的已下载声音列表
 */
public class SoundsDownloadForStationAdapter extends BaseAdapter implements View.OnClickListener{
	
	/**
	 * Key for tasks whose uid is 0; getView tests for this value to show the unnamed-album label
	 * instead of owner data.
	 */
	private final long NO_ALBUM = 0;
	Context mContext;
	private List<DownloadTask> list;
	/**
	 * Starts as a dp value and is turned into pixels once, in the constructor.
	 */
	private int padding = 10 ;
	
	/**
	 * Maps each group key to its tasks, kept in the order they appear in list.
	 */
	public HashMap<Long,List<DownloadTask>> albumMap ;
	
	/**
	 * Group keys in order of first appearance; a row position is an index into this list.
	 */
	public List<Long> mapKey;
	
	public SoundsDownloadForStationAdapter(Context context,List<DownloadTask> list) {
		this.mContext = context;
		padding = ToolUtil.dp2px(context, padding);
		this.list = list;
		initAlbumList();
	}
	
	/**
	 * Each key is added to mapKey only once, when it is first seen. Example: uids 5, 0, 5, 7 give
	 * mapKey [5, 0, 7], with both uid-5 tasks in one list. When list is null nothing is rebuilt,
	 * so any earlier grouping stays in place.
	 */
	private void initAlbumList() {
		if(list != null){
			albumMap = new HashMap<Long, List<DownloadTask>>();
			mapKey = new ArrayList<Long>();
			
			long uid;
			for(DownloadTask dt : list){
				uid = NO_ALBUM;
				if(dt.uid != 0){
					uid = (long) dt.uid;
				}
				if(albumMap.containsKey(uid)){
					albumMap.get(uid).add(dt);
				}else{
					if(uid != NO_ALBUM){//专辑
						List<DownloadTask> l = new ArrayList<DownloadTask>();
						l.add(dt);
						albumMap.put(uid, l);
						mapKey.add(uid);
					}else{//未命名的
						List<DownloadTask> l = new ArrayList<DownloadTask>();
						l.add(dt);
						mapKey.add(uid);
						albumMap.put(NO_ALBUM, l);
					}
				}
			}
		}
	}
	
			
	@Override
	public int getCount() {
		if(mapKey == null){
			return 0;
		}else{			
			// Every key in albumMap has exactly one entry in mapKey, so this size is also the
			// number of rows.
			return albumMap.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return mapKey.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumItemViewHolder holder;
		if (convertView == null) {
			holder = new AlbumItemViewHolder();
			convertView = new RelativeLayout(mContext);
			// The item layout is inflated into a RelativeLayout wrapper, and the padding on that
			// wrapper frames it on the left, right and bottom.
			LayoutInflater.from(mContext).inflate(R.layout.item_station_download_list, (RelativeLayout) convertView, true);
			convertView.setPadding(padding, 0, padding, padding);
			holder.cover = (ImageView) convertView.findViewById(R.id.album_cover);
			holder.name = (TextView) convertView.findViewById(R.id.album_name);
			holder.numText = (TextView) convertView.findViewById(R.id.album_num);
			holder.delButton = (ImageView) convertView.findViewById(R.id.download_del_btn);
			// One listener, the adapter itself, serves every row; onClick finds the row through
			// the holder stored on the button's tag below.
			holder.delButton.setOnClickListener(SoundsDownloadForStationAdapter.this);
			convertView.setTag(holder);
		} else {
			holder = (AlbumItemViewHolder) convertView.getTag();
		}
		long key = mapKey.get(position);
		List<DownloadTask> list = albumMap.get(key);
		DownloadTask dt = null;
		// The unnamed group has no owner data, so only its label is set; any other group takes its
		// nickname and cover from its first task.
		if(key==0){
			holder.name.setText("未命名专辑");
		}else{
			dt = list.get(0);
			holder.name.setText(dt.nickname);
			ImageManager2.from(mContext).displayImage(holder.cover, dt.userCoverPath, R.drawable.image_default_album_s);
		}
		holder.numText.setText("已下载"+list.size()+"个声音");
		// The position is refreshed on every bind because a recycled view can move to a different
		// row.
		holder.position = position;
		holder.delButton.setTag(holder);
		return convertView;
	}
	
	
	static class AlbumItemViewHolder {
		ImageView cover;
		TextView name;
		ImageView delButton;
		TextView numText;
		int position;

		private AlbumItemViewHolder() {}
	}
	
	@Override
	public void onClick(View v) {
		final AlbumItemViewHolder vh = (AlbumItemViewHolder) v.getTag();
		// The confirm listener receives this group key and the holder; cancel goes to the dismiss
		// listener.
		final long albumId = mapKey.get(vh.position);
		new AlertDialog.Builder(mContext)
		.setTitle(mContext.getString(R.string.select_need))
	    .setMessage("是否确定清空该电台的所有声音?")
	    .setNegativeButton("取消", new StationDialogDismissListener(this))
	    .setPositiveButton("确定", new StationDownloadClearClickListener(this,albumId,vh))
	    .create()
	    .show();
	}
	
	/**
	 * Regroups the new list but does not call notifyDataSetChanged itself.
	 */
	public void setList(List<DownloadTask> list) {
		this.list = list;
		initAlbumList();
	}
}
