/*
 * Computes and displays the app's storage use on row 0 of a settings list. The figure sums the
 * lengths of the files directly inside three places: the image cache under external storage, the
 * audio chunk cache, and the downloads folder. In the chunk cache, the .chunk and .index files of
 * the audio currently playing incomplete are skipped. The total is converted to megabytes, rounded
 * to one decimal, and recomputed on every bind of row 0. Rows are reused through a holder tag.
 */
package com.ximalaya.ting.android.adapter.setting;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.io.File;
import java.math.BigDecimal;

public class NetAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private String[] items;
	public NetAdapter(Context context, String[] items) {
		layoutInflater = LayoutInflater.from(context);
		this.items = items;
	}
	/**
	 * 缓存大小（MB），正在播放的未完成音频文件不计入
	 * @return
	 */
	private float getCachesSize() {
		// Returns 0 when external storage is not mounted, since the image cache and the
		// chunk-cache sum are then never read.
		float cachesSize = 0.0f;
		File cacheDir = null;
		File cacheChunkDir = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Only direct children are summed; subdirectories are not descended into.
			cacheDir = new File(Environment.getExternalStorageDirectory(), "/ting/images");
			if (cacheDir != null && cacheDir.isDirectory()) {
				File[] listFiles = cacheDir.listFiles();
				for (File file : listFiles) {
					cachesSize += file.length();
				}
			}
			cacheChunkDir = new File(AppConstants.AUDIO_CHUNK_CACHE_PATH);
			if(cacheChunkDir != null && cacheChunkDir.isDirectory()){
				LocalMediaService localMediaService = LocalMediaService.getInstance();
				String chunkName = null;
				String indexName = null;
				if (localMediaService != null) {
					String filename ;
					// A blank name from the player means no file is excluded below.
					String incomplete_filename = ToolUtil.getIncomPlayingAudioFilename(localMediaService);;
					if(Utilities.isNotBlank(incomplete_filename)){
						filename = incomplete_filename;
						if (filename != null) {
							chunkName = filename + ".chunk";
							indexName = filename + ".index";
						}
					}
				}
				for (File file : cacheChunkDir.listFiles()) {
					// Matching ignores case. For example, a playing file named "abc" skips both
					// "abc.chunk" and "ABC.INDEX" while every other file is counted.
					if(chunkName != null){
						if (chunkName.equalsIgnoreCase(file.getName())) {
							continue;
						}
					}
					if(indexName != null){
						if(indexName.equalsIgnoreCase(file.getName())){
							continue;
						}
					}
					cachesSize += file.length();
				}
			}
			// Bytes to megabytes, e.g. 5,242,880 bytes becomes 5.0.
			cachesSize = cachesSize / 1024 / 1024;
		} 
		return cachesSize;
	}
	/**
	 * 下载文件总占用空间（MB）
	 * @return
	 */
	private float getDownloadSize() {
		// Sums only the top-level entries of the downloads folder, and is 0 when storage is not
		// mounted.
		float downloadSize = 0f;
		File cacheDir = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(AppConstants.ROOT_EXT_AUDIO_DOWNLOADS_PATH);
			if (cacheDir != null && cacheDir.isDirectory()) {
				File[] listFiles = cacheDir.listFiles();
				for (File nextLevelFile : listFiles) {
					downloadSize += nextLevelFile.length();
				}
			}
			downloadSize = downloadSize / 1024 / 1024;
		} 
		return downloadSize;
	}
	/**
	 * 总占用空间
	 * @return
	 */
	private float getTotalSpaceSize(){
		float totalSpaceSize ;
		// Both sums are in MB. Rounding is half-up to one decimal, e.g. 12.26 + 0.5 = 12.76 gives
		// 12.8.
		BigDecimal bSizeDown = new BigDecimal(getDownloadSize() + getCachesSize());
		totalSpaceSize = bSizeDown.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		return totalSpaceSize;
	}
	
	
	@Override
	public int getCount() {
		return items.length;
	}
	@Override
	public Object getItem(int position) {
		return items[position];
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NetHolder holder;
		if(convertView == null)
		{
			holder = new NetHolder();
			convertView = layoutInflater.inflate(R.layout.setting_list_top, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.setting_image);
			holder.name = (TextView) convertView.findViewById(R.id.setting_name);
			holder.flag = (ImageView) convertView.findViewById(R.id.settingflag_image);
			holder.spaceSize = (TextView) convertView.findViewById(R.id.txt_spaceSize);
			convertView.setTag(holder);
		}else{
			holder = (NetHolder) convertView.getTag();
		}
		// Only position 0 gets an icon, a hidden flag and the size label; other positions get just
		// their text.
		if (items[position] != null) {
			holder.name.setText(items[position]);
			switch (position) {
			case 0:
				holder.icon.setImageResource(R.drawable.net_img);
				holder.flag.setVisibility(View.GONE);
				// Displayed with an "M" suffix, e.g. "12.8M".
				holder.spaceSize.setText(getTotalSpaceSize()+"M");
				holder.spaceSize.setVisibility(View.VISIBLE);
				break;
			}
		}
		return convertView;
	}
	
	private static class NetHolder {
		ImageView icon;
		TextView name;
		ImageView flag;
		TextView spaceSize;
	}
}
