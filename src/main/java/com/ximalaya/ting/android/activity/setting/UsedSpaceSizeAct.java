/*
 * Shows how much storage downloads and the cache use, and, when an external SD card is available,
 * lets the user see which storage root holds downloads. onCreate reads the starting totals from
 * the Session, binds the views, then builds a fixed three-row size list and the location list from
 * StorageUtils. onResume starts a StorageSizeTask2 each time, and the update methods rewrite the
 * rows and the size fields, then notify the adapter. initDatas must run before initViews because
 * the rows are built from downloadSize and cachesSize. finish hands the combined size back to the
 * caller.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.model.UserSpace.CommonItem;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.Session;
import com.ximalaya.ting.android.util.StorageUtils;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.setting.CornerListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class UsedSpaceSizeAct extends BaseActivity{

	MyAsyncTask mClearCacheTask;
	
	/**
	 * Rows keep a fixed order: index 0 is the total, 1 is downloads, 2 is cache. getView and all
	 * three update methods depend on these indices.
	 */
	List<CommonItem> spacesizeList = null;
	private CornerListView spacesizeListview = null;
	SpaceSizeAdapter spaceSizeAdapter = null;
	/**
	 * Starts at 0 when the Session has no total. Later it holds the value rounded to one decimal
	 * by the update methods.
	 */
	float downloadSize = 0;
	float cachesSize = 0;
	LocalMediaService localMediaService = null;
	String headName = null;
	String chunkFileName = null;
	String indexFileName = null;
	
	private TextView locationSelectTitle = null;
	private CornerListView locationSelectListView = null;
	List<CommonItem> downloadLocations = null;
	LocationSelectAdapter locationSelectAdapter = null;
	
	
	private void findViews() {
		spacesizeListview = (CornerListView) findViewById(R.id.spacesize_list);
		
		locationSelectTitle = (TextView) findViewById(R.id.location_select_title);
		locationSelectListView = (CornerListView) findViewById(R.id.avaliable_location_list);
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		// The sum is recomputed from the fields, so it reflects the latest rounded values. An
		// extra is always put, even if no refresh ever ran.
		intent.putExtra("curSize", downloadSize + cachesSize);
		this.setResult(0, intent);
		super.finish();
	}

	private void initDatas() {
		localMediaService = LocalMediaService.getInstance();
		downloadLocations = new ArrayList<CommonItem>();
		if (Session.getSession().containsKey("TOTAL_DOWNLOAD_SIZE")) {
			// The Session value must be a Long, or the cast throws ClassCastException. It is
			// unboxed and widened to float, and a missing key leaves the field at 0.
			downloadSize = (Long) Session.getSession().get("TOTAL_DOWNLOAD_SIZE");
		}
		if (Session.getSession().containsKey("TOTAL_CACHE_SIZE")) {
			cachesSize = (Long) Session.getSession().get("TOTAL_CACHE_SIZE");
		}
	}
	
	private void initViews() {
		super.retButton = (ImageView) this.findViewById(R.id.back_img);
		super.topTextView = (TextView) this.findViewById(R.id.top_tv);
		super.nextButton = (ImageView) this.findViewById(R.id.next_img);
		super.nextButton.setVisibility(View.INVISIBLE);
		super.topTextView.setText("下载和缓存设置");
		super.retButton.setOnClickListener(new UsedSpaceBackListener(
				UsedSpaceSizeAct.this));
		spacesizeList = new ArrayList<CommonItem>();
		// The label order fixes the row indices that the switch below and the adapter's getView
		// rely on.
		String[] spaces = { "总占用空间", "下载占用", "缓存占用" };
		for (int i = 0; i < spaces.length; i++) {
			CommonItem mSoundSpaceSizeInfo = new CommonItem();
			mSoundSpaceSizeInfo.name = spaces[i];
			switch(i){
			case 0:
				mSoundSpaceSizeInfo.spaceOccupySize = downloadSize + cachesSize;
				break;
			case 1:
				mSoundSpaceSizeInfo.spaceOccupySize = downloadSize;
				break;
			case 2:
				mSoundSpaceSizeInfo.spaceOccupySize = cachesSize;
				break;
			}
			spacesizeList.add(mSoundSpaceSizeInfo);
		}
		this.spaceSizeAdapter = new SpaceSizeAdapter(spacesizeList);
		spacesizeListview.setAdapter(spaceSizeAdapter);
		spacesizeListview.setOnItemClickListener(new UsedSpaceItemClickListener(
				UsedSpaceSizeAct.this));
		
		
		// If the layout has no location views, the size list is still shown and the location setup
		// is skipped.
		if(locationSelectTitle == null || locationSelectListView == null){
			return;
		}
		boolean supportSelectLocation = StorageUtils.isExternalSDcardAvaliable();
		// INVISIBLE hides the section but keeps its space in the layout.
		if(!supportSelectLocation){
			locationSelectTitle.setVisibility(View.INVISIBLE);
			locationSelectListView.setVisibility(View.INVISIBLE);
			return;
		}else {
			locationSelectTitle.setVisibility(View.VISIBLE);
			locationSelectListView.setVisibility(View.VISIBLE);
		}
		String path = StorageUtils.getCurrentDownloadLocation();
		// Keeps the part of the path before "/ting", for example "/mnt/sdcard/ting/download" gives
		// "/mnt/sdcard". The path must contain "/ting", otherwise indexOf returns -1 and substring
		// throws.
		String curPathRoot = path.substring(0,path.indexOf("/ting"));
		
		downloadLocations.clear();
		// StorageUtils.paths and labels are read as parallel arrays of length count. A row is
		// flagged as selected only when its path equals the current root exactly.
		for(int i = 0; i < StorageUtils.count; i++){
			CommonItem location = new CommonItem();
			location.boolValue = false;
			if(Utilities.isNotBlank(curPathRoot) && curPathRoot.equals(StorageUtils.paths[i])){
				location.boolValue = true; 
			}
			location.name = StorageUtils.labels[i];
			location.text = StorageUtils.paths[i];
			downloadLocations.add(location);
		}
		locationSelectAdapter = new LocationSelectAdapter(downloadLocations);
		locationSelectListView.setAdapter(locationSelectAdapter);
		locationSelectListView.setOnItemClickListener(new DownloadLocationClickListener(UsedSpaceSizeAct.this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.space_size);

		initDatas();
		findViews();
		initViews();
	}

	/**
	 * Holds the same list object as spacesizeList, so the update methods change the items in place
	 * and then call notifyDataSetChanged.
	 */
	class SpaceSizeAdapter extends BaseAdapter {

		List<CommonItem> items = null;
				
		@Override
		public Object getItem(int arg0) {
			return getSpaceItem(arg0);
		}

		public SpaceSizeAdapter(List<CommonItem> mSoundSpaceSizeInfo) {
			items = mSoundSpaceSizeInfo;
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		public CommonItem getSpaceItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SpaceViewHolder mViewHolder;
			// Inflates a row only when there is no recycled view. The holder stored as the tag
			// avoids repeated findViewById calls.
			if (convertView == null) {
				mViewHolder = new SpaceViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.space_size_item, null);
				mViewHolder.nameText = (TextView) convertView
						.findViewById(R.id.txt_spaceName);
				mViewHolder.sizeText = (TextView) convertView
						.findViewById(R.id.txt_spaceSize);
				mViewHolder.deleteIcon = convertView.findViewById(R.id.img_delIcon);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (SpaceViewHolder) convertView.getTag();
			}
			CommonItem spaceInfo = this.getSpaceItem(position);
			mViewHolder.nameText.setText(spaceInfo.name);
			// The float is printed as is with an "M" suffix, for example 12.5 shows "12.5M".
			mViewHolder.sizeText.setText(spaceInfo.spaceOccupySize + "M");
			// Icon visibility is set in every case because a recycled view keeps its earlier
			// state. The total row never shows it, and the download and cache rows show it only
			// for sizes above 0.
			switch(position){
			case 0:
				mViewHolder.deleteIcon.setVisibility(View.INVISIBLE);
				break;
			case 1:
				if(spaceInfo.spaceOccupySize > 0){
					mViewHolder.deleteIcon.setVisibility(View.VISIBLE);
				}else{
					mViewHolder.deleteIcon.setVisibility(View.INVISIBLE);
				}
				break;
			case 2:
				if(spaceInfo.spaceOccupySize>0){
					mViewHolder.deleteIcon.setVisibility(View.VISIBLE);
				}else{
					mViewHolder.deleteIcon.setVisibility(View.INVISIBLE);
				}
				break;
			}
			return convertView;
		}

		class SpaceViewHolder {
			TextView nameText;
			TextView sizeText;
			View deleteIcon;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so sizes changed on other screens are reloaded when the user
		// returns.
		refreshDownloadAndCacheSize();
	}
	
	private void refreshDownloadAndCacheSize(){
		new StorageSizeTask2(UsedSpaceSizeAct.this).myexec();
	}
	
	final void updateCacheSize(float cacheSize){
		if(spacesizeList == null || spacesizeList.size() < 3){
			return;
		}
		// Sums with the stored downloadSize and does not change the download row.
		float totalSize = downloadSize + cacheSize;
		BigDecimal big = null;
		// The total is rounded to a whole number while the cache keeps one decimal. For example,
		// downloadSize 10 with cacheSize 3.46 shows a total of 13 and a cache of 3.5.
		big = new BigDecimal(totalSize).setScale(0,BigDecimal.ROUND_HALF_UP);
		spacesizeList.get(0).spaceOccupySize = big.floatValue();
		big = new BigDecimal(cacheSize).setScale(1,BigDecimal.ROUND_HALF_UP);
		spacesizeList.get(2).spaceOccupySize = big.floatValue();
		// Stores the rounded cache size, so later totals and finish() use 3.5 rather than 3.46.
		this.cachesSize = spacesizeList.get(2).spaceOccupySize;
		
		spaceSizeAdapter.notifyDataSetChanged();
	}

	private void updateDownloadAndCacheSize(float downloadSize,float cacheSize){
		if(spacesizeList == null || spacesizeList.size() < 3){
			return;
		}
		BigDecimal big = null;
		float totalSize = downloadSize + cacheSize;
		// Each value is rounded on its own, so the rows need not add up. For example, 1.04 and
		// 1.04 sum to 2.08, which shows as 2.1, while the two rows show 1.0 and 1.0.
		big = new BigDecimal(totalSize).setScale(1,BigDecimal.ROUND_HALF_UP);
		spacesizeList.get(0).spaceOccupySize = big.floatValue();
		big = new BigDecimal(downloadSize).setScale(1,BigDecimal.ROUND_HALF_UP);
		spacesizeList.get(1).spaceOccupySize = big.floatValue();
		big = new BigDecimal(cacheSize).setScale(1,BigDecimal.ROUND_HALF_UP);
		spacesizeList.get(2).spaceOccupySize = big.floatValue();
		// Both fields take the rounded row values, which later updates and finish() then use.
		this.downloadSize = spacesizeList.get(1).spaceOccupySize;
		this.cachesSize = spacesizeList.get(2).spaceOccupySize;
		
		spaceSizeAdapter.notifyDataSetChanged();
	}
	
	final void updateDownloadSize(float downloadSize){
		if(spacesizeList == null || spacesizeList.size() < 3){
			return;
		}
		BigDecimal big = null;
		// Uses the already rounded cachesSize, and the total is rounded to a whole number while
		// the download row keeps one decimal.
		float totalSize = downloadSize + this.cachesSize;
		big = new BigDecimal(totalSize).setScale(0,BigDecimal.ROUND_HALF_UP);
		spacesizeList.get(0).spaceOccupySize = big.floatValue();
		big = new BigDecimal(downloadSize).setScale(1,BigDecimal.ROUND_HALF_UP);
		spacesizeList.get(1).spaceOccupySize = big.floatValue();
		this.downloadSize = spacesizeList.get(1).spaceOccupySize;
		
		spaceSizeAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Shares the downloadLocations list built in initViews, one row per storage root.
	 */
	class LocationSelectAdapter extends BaseAdapter{
		List<CommonItem> items;
		public LocationSelectAdapter(List<CommonItem> locations){
			this.items = locations;
		}
		
		@Override
		public Object getItem(int arg0) {
			return this.getLocationItem(arg0);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		public CommonItem getLocationItem(int pos){
			return this.items.get(pos);
		}
		
		@Override
		public long getItemId(int arg0) {
			// Unlike the size adapter, the id is the row position.
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			LocationViewHolder holder;
			if(arg1 == null){
				arg1 = getLayoutInflater().inflate(R.layout.location_select_item, null);
				holder = new LocationViewHolder();
				holder.nameText = (TextView)arg1.findViewById(R.id.location_name);
				holder.selectedFlag = (ImageView)arg1.findViewById(R.id.selected_flag);
				arg1.setTag(holder);
			}else{
				holder = (LocationViewHolder)arg1.getTag();
			}
			CommonItem item = this.getLocationItem(arg0);
			holder.nameText.setText(item.name);
			// Only the row whose boolValue was set for the current download root shows the flag.
			// The flag is set both ways because views are recycled.
			if(item.boolValue){
				holder.selectedFlag.setVisibility(View.VISIBLE);
			}else{
				holder.selectedFlag.setVisibility(View.INVISIBLE);
			}
			return arg1;
		}
		
		class LocationViewHolder{
			TextView nameText;
			ImageView selectedFlag;
		}
	}
	
}
