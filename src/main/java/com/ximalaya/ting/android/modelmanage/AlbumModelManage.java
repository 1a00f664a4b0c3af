/*
 * Stores the user's collected albums as one JSON array in shared preferences under
 * "COLLECT_ALLBUM". Each method reads and parses the whole string, edits the list and writes it
 * back, so there is no in-memory copy to keep in sync. Matching uses AlbumModel equality through
 * contains, indexOf and remove. isHadCollected builds a probe with only albumId set.
 */
package com.ximalaya.ting.android.modelmanage;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.util.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏专辑管理
 * 
 */
public class AlbumModelManage {
	private static AlbumModelManage albumManage = null;
	private Context mCon;//上下文对象
	
	/**
	 * Cap on saved albums; at Integer.MAX_VALUE the oldest-removal step in saveAlbumPlayList's
	 * sibling saveAlbumModel practically never runs.
	 */
	private int maxLength = Integer.MAX_VALUE;//最多保存专辑的数量

	private AlbumModelManage() {
		mCon = MyApplication.getAppContext();
	}

	/**
	 * 获得管理对象
	 * 
	 * @return
	 */
	public static AlbumModelManage getInstance() {
		if (albumManage == null) {
			synchronized (AlbumModelManage.class) {
				albumManage = new AlbumModelManage();
			}
		}
		return albumManage;
	}

	/**
	 * 保存收藏专辑数据
	 * 
	 * @param albumModel
	 *            专辑实体对象
	 */
	public void saveAlbumModel(AlbumModel albumModel) {
		if (albumModel == null)
			return;

		String strValue = SharedPreferencesUtil.getInstance(mCon).getString("COLLECT_ALLBUM");
		List<AlbumModel> tList = null;


		// 判断是否存在
		if (Utilities.isNotBlank(strValue)) {
			tList = JSON.parseArray(strValue, AlbumModel.class);
			// An album already present is left as stored, not replaced; updateLocalCollectAlbumLit
			// is the method that overwrites an entry.
			if(tList.contains(albumModel))
				return;
		} else {
			tList = new ArrayList<AlbumModel>();
		}
		
		// When the list is full, the oldest first entry is dropped before appending; with a cap of
		// 3, [A,B,C] plus D becomes [B,C,D].
		if(tList.size() >= maxLength)
			tList.remove(0);

		tList.add(albumModel);
		strValue = JSON.toJSONString(tList);
		SharedPreferencesUtil.getInstance(mCon).saveString("COLLECT_ALLBUM",strValue);
	}
	
	/**
	 * 获取专辑列表
	 */
	public List<AlbumModel> getLocalCollectAlbumList(){
		// Returns null, not an empty list, when nothing is stored.
		String strValue = SharedPreferencesUtil.getInstance(mCon).getString("COLLECT_ALLBUM");
		
		List<AlbumModel> tList = null;
		// 判断是否存在
		if (Utilities.isNotBlank(strValue)) {
			tList = JSON.parseArray(strValue, AlbumModel.class);
		}
		
		return tList;
	}
	
	/**
	 * Returns the stored entry matching albumId, or null when it isn't found or nothing is stored.
	 */
	public AlbumModel isHadCollected(long albumId){
		AlbumModel point = null;
		
		String strValue = SharedPreferencesUtil.getInstance(mCon).getString(
				"COLLECT_ALLBUM");

		List<AlbumModel> tList = null;

		// 判断是否存在
		if (Utilities.isNotBlank(strValue)) {
			tList = JSON.parseArray(strValue, AlbumModel.class);
			AlbumModel tempLocal = new AlbumModel();
			tempLocal.albumId= albumId;
			int position = tList.indexOf(tempLocal);
			if(-1 != position){
				point = tList.get(position);
			}
		}
		
		return point;
	}
	
	public boolean deleteAlbumInLocalAlbumList(AlbumModel album){
		boolean point = false;
		if(album == null)
			return point;
		
		String strValue = SharedPreferencesUtil.getInstance(mCon).getString(
				"COLLECT_ALLBUM");

		List<AlbumModel> tList = null;

		// 判断是否存在
		if (Utilities.isNotBlank(strValue)) {
			tList = JSON.parseArray(strValue, AlbumModel.class);
			// Removes only the first equal entry, and preferences are rewritten only when
			// something was removed.
			point = tList.remove(album);//删除专辑数据
			if(point){//写入数据
				SharedPreferencesUtil.getInstance(mCon).saveString("COLLECT_ALLBUM",JSON.toJSONString(tList));
			}
		}
		
		return point;
	}
	
	/**
	 * 删除所有的收藏专辑数据
	 */
	public void deleteAllLocalAlbumList(){
		SharedPreferencesUtil.getInstance(mCon).removeByKey("COLLECT_ALLBUM");
	}
	
	/**
	 * 更新收藏专辑列表数据
	 * @param albumModel 专辑实体对象
	 * @return true 表示操作成功 false 表示操作失败
	 */
	public boolean updateLocalCollectAlbumLit(AlbumModel albumModel){
		
		// A null album throws. False is returned only when reading, parsing or saving throws.
		if(albumModel == null)
			throw new NullPointerException();
		
		boolean point = false;
		
		try {
			String strValue = SharedPreferencesUtil.getInstance(mCon).getString("COLLECT_ALLBUM");
			List<AlbumModel> tList = null;

			//判断是否存在
			if(Utilities.isNotBlank(strValue)){
				tList = JSON.parseArray(strValue, AlbumModel.class);
				// An existing entry is replaced in its place; a new one is appended at the end
				// without checking maxLength.
				int index = tList.indexOf(albumModel);
				if(-1 != index){
					tList.set(index, albumModel);
				}else{
					tList.add(albumModel);
				}
			}else{
				tList = new ArrayList<AlbumModel>();
				tList.add(albumModel);
			}
			
			//保存数据
			SharedPreferencesUtil.getInstance(mCon).saveString("COLLECT_ALLBUM", JSON.toJSONString(tList));
			
			point = true;
		} catch (Exception e) {
		}
		
		return point;
	}

}
