/*
 * Holds one shared play queue of SoundInfo items, the index and source of the item being played,
 * and extra per-track data keyed by track id. The switch methods work out a neighbouring index
 * from the "play_mode" preference but leave curIndex as it is; callers commit an index through
 * swtichTo. The deletion helpers stop LocalMediaService when the playing local item is removed and
 * restart it at a nearby index. savePlayList and readPlayList store and restore the queue as
 * PlayListRecord JSON in shared preferences. The static getAudioSourceForPlayer variants choose
 * between a downloaded file path and a remote URL.
 */
package com.ximalaya.ting.android.service.play;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.SoundDetails;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.NetworkUtils;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.FileUtils;

/** 
>播放列表管理：
>用List作为播放列表，直接保存的是SoundInfo。
>用Map<Long,SoundDetails> details 保存每首声音的扩展属性。
*/
public final class PlayListControl {
	/**
	 * Used only to guard the double-checked creation in getPlayListManager.
	 */
	private static final Object INSTANCE_LOCK = new Object();

	/**
	 * Volatile so a thread that skips the lock still sees a fully built instance; releaseOnExit
	 * sets it back to null.
	 */
	private static volatile PlayListControl playlistManager = null;

	/**
	 * Creates the instance lazily with double-checked locking; after releaseOnExit the next call
	 * builds a fresh, empty instance.
	 */
	public static final PlayListControl getPlayListManager() {
		if (playlistManager == null) {
			synchronized (INSTANCE_LOCK) {
				if (playlistManager == null) {
					playlistManager = new PlayListControl();
				}
			}
		}
		return playlistManager;
	}

	private int[] mNewItemCount;

	public final static int MAX_HOLD_SOUND_DETAIL_SIZE=50;
	public final static int SORT_DEFAULT=1;
	public final static int SORT_ASC=2;
	public final static int SORT_DESC=3;
	
	/**
	 * doBeforeDelete uses this to decide whether an item is really dropped from the list (2, 17 or
	 * 14 for one sound, only 2 or 17 for download tasks); it is saved and restored with the
	 * record.
	 */
	public int listType=0;

	/**
	 * The deletion helpers treat a value without "http" as local playback; some switch cases set
	 * it to null or "".
	 */
	public String curPlaySrc;//当前正播放的声音路径
	public List<SoundInfo> playlist = new ArrayList<SoundInfo>();
	/**
	 * -1 means nothing is selected; getCurSound returns null for any value outside 0..size-1.
	 */
	public int curIndex = -1;//当前正播放的索引（从0开始）
	public int lastPlayPositon;//播放列表里最后播放的距离开头的位置


	private PlayListControl() {
		details = new ConcurrentHashMap<Long, SoundDetails>();
	}
	
	/**
	 * Keyed by track id; reset clears it and releaseOnExit sets it to null.
	 */
	public ConcurrentHashMap<Long, SoundDetails> details;//每首声音的扩展数据   

	/**
	 * 获取当前播放声音
	 */
	public final SoundInfo getCurSound() {
		// Stays null for an empty list or an out-of-range index, for example -1 after stop.
		SoundInfo sound = null;
		if (playlist != null && playlist.size() > 0) {
			int size = playlist.size();
			if (curIndex >= 0 && curIndex < size) {
				sound = playlist.get(curIndex);
			}
		}
		return sound;
	}
	/**
	 * Linear scan that returns the first item whose trackId matches, or null.
	 */
	public final SoundInfo getSoundInCurList(long trackId) {
		SoundInfo resultSound= null;
		for(SoundInfo sound:playlist){
			if(sound.trackId==trackId){
				resultSound=sound;
				break;
			}
		}
		return resultSound;
	}
	
	
	/**
	 * 更新播放中的声音相关属性，如喜爱或试听等
	 * 只是更新,不添加
	 * @param realPlaySoundIndex 正在提交的播放在当前播放列表中的index,用于比对，可能用户已经换到另一首播放了
	 * @param realPlaySound 更新后的声音
	 */
	public final void updateCurSoundInfo(int realPlaySoundIndex,SoundInfo realPlaySound){
		if (playlist == null || playlist.size()==0||realPlaySoundIndex<0||realPlaySound==null) {
			return;
		}
		// Both the index and the track id must match, so an update that arrives after the user
		// moved on is dropped: index 3 submitted while curIndex is 4 changes nothing.
		if(realPlaySoundIndex==curIndex){
			if(getCurSound().trackId==realPlaySound.trackId){//比较通过
				playlist.set(curIndex, realPlaySound);
			}
		}
	}
	
	/** 
	 ***判断是否对单首循环的时机是放在前后切换时还是放在播放完一首时 
	 ***
	 */
	public final synchronized int switchNextLoop(boolean isLoopModel) {
		// Returns the next index without moving curIndex: -1 for an empty list and 0 when nothing
		// is selected. Mode 0 wraps (size 3, index 2 gives 0). Mode 1 wraps only when isLoopModel
		// is true and otherwise repeats the current item. Mode 2 is random.
		int oldIndex = curIndex;
		int result = 0;
		int size = playlist.size();
		if (playlist == null || size <= 0) {
			return -1;
		}
		if (curIndex >= 0) {
			// The mode is read again on every call, so a changed preference applies to the next
			// switch; unknown values keep the current index.
			int mode = SharedPreferencesUtil.getInstance(null).getInt("play_mode",0);
			switch (mode) {
			case 0:
				result = (curIndex + 1) % size;
				if (playlist != null && playlist.size() == 1) {
					curPlaySrc = "";
				}
				break;
			case 1:
				if (isLoopModel) {
					result = (curIndex + 1) % size;
				} else {
					curPlaySrc = null;
					result = oldIndex;
				}
				break;
			case 2:
				// A new Random seeded with the clock is made on each call, and the result can
				// equal the current index.
				result = new Random(System.currentTimeMillis()).nextInt(size);
				if (playlist != null && playlist.size() == 1) {
					curPlaySrc = null;
				}

				break;
			default:
				result = oldIndex;
				break;
			}
		}
		return result;
	}
	
	/** 
	 ***判断是否对单首循环的时机是放在前后切换时还是放在播放完一首时 
	 ***
	 */
	public final synchronized int switchPrevLoop(boolean isLoopModel) {
		// Mirrors switchNextLoop going backwards; adding size before the modulo keeps the result
		// non-negative: index 0 of 5 gives 4.
		int oldIndex = curIndex;
		int result = 0;
		
		if (playlist != null && playlist.size() > 0) {
			int size = playlist.size();
			if (curIndex >= 0) {
				int mode = SharedPreferencesUtil.getInstance(null).getInt("play_mode",0);
				switch (mode) {
				case 0:
					result = (curIndex - 1 + size) % size;
					break;
				case 1:
					if(isLoopModel){
						result = (curIndex - 1 + size) % size;
					}
					else{
						result = oldIndex;
					}
					break;
				case 2:
					result = new Random(System.currentTimeMillis())
							.nextInt(size);
					break;
				default:
					result = oldIndex;
					break;
				}
			}
		} else {
			result = -1;
		}
		return result;
	}
	
	/** 
	 ***按播放模式计算下一首的索引
	 */
	public final synchronized  int switchNext(boolean fromHand) {
		// Differs from switchNextLoop in two ways. Mode 0 stops at the last item, shows a toast
		// and returns the current index. Mode 1 wraps only when fromHand is true and otherwise
		// repeats the current item with curPlaySrc set to null. Mode 3 always wraps.
		int oldIndex = curIndex;
		int result = 0;
		int size = playlist.size();
		if (playlist == null || size <= 0	) {
			return -1;
		}
		if (curIndex >= 0) {
			int playMode = SharedPreferencesUtil.getInstance(null).getInt("play_mode", 0);
			switch (playMode) {
				case 0:
					if (this.curIndex + 1 < size) {
						result = this.curIndex + 1;
					} else {
						ToolUtil.showToast("已经是最后一首了");
						result = oldIndex;
					}

					break;
				case 1:
					if(fromHand){
						result = (curIndex + 1) % size;
					}
					else{
						curPlaySrc = null;
						result = oldIndex;
					}
					break;
				case 2:
					result = new Random(System.currentTimeMillis())
							.nextInt(size);
					if (playlist != null && playlist.size() == 1) {
						curPlaySrc = null;
					}
	
					break;
				case 3:
					result = (oldIndex + 1) % size;
					if (playlist != null && playlist.size() == 1) {
						curPlaySrc = "";
					}
					break;
				default:
					result = oldIndex;
					break;
			}
		}
		return result;
	}
	
	/**
	 * Mirrors switchNext going backwards. Mode 0 stops at the first item with a toast, and mode 3
	 * wraps: index 0 of 4 gives 3. It returns -1 for an empty list and 0 when nothing is selected.
	 */
	public final synchronized  int switchPrev(boolean fromHand) {
		int oldIndex = curIndex;
		int result = 0;
		if(playlist != null&&playlist.size()>0) {
			int size=playlist.size();
			if(curIndex>=0){
				int playMode = SharedPreferencesUtil.getInstance(null).getInt("play_mode", 0);
				switch (playMode) {
					case 0:
						if (this.curIndex > 0) {
							result =  this.curIndex - 1;
						} else {
							ToolUtil.showToast("已经是第一首了");
							result= oldIndex;
						}
						break;
					case 1:
						if(fromHand){
							result = (curIndex - 1 + size) % size;
						}
						else{
							result= oldIndex;
						}
						break;
					case 2:
						result = new Random(System.currentTimeMillis()).nextInt(size);
						break;
					case 3:
						result = (curIndex - 1 + size) % size;
						break;
					default:
						result= oldIndex;
					break;
				}
			}
		}
		else{
			result=-1;
		}
		return result;
	}
	
	/**
	 * Commits an index such as one returned by the switch methods; -1 or any value past the end is
	 * rejected and curIndex is left unchanged.
	 */
	public boolean swtichTo(int playindex) {
		if (playindex < 0 || playindex > playlist.size() - 1) {
			return false;
		}
		curIndex = playindex;
		return  true;
	}
	/**
	 * 停播
	 */
	public void stop() {
		// Clears the selection and source but keeps the list.
		curIndex = -1;
		curPlaySrc="";
	}
	
	/**
	 * Returns null for a missing list or an out-of-range index instead of throwing.
	 */
	public final SoundInfo get(int index) {
		if (playlist == null) {
			return null;
		}
		return index < 0 || index >= playlist.size() ? null : playlist.get(index);
	}
	
	public final int getSize() {
		int size = 0;
		if (playlist != null) {
			size = playlist.size();
		}
		return size;
	}
	/**
	 * List.remove matches by SoundInfo.equals and drops only the first match.
	 */
	private final void remove(SoundInfo sound) {
		if (playlist!=null&&playlist.size()>0){
			playlist.remove(sound);
		}
	}
	/** 
	 ***删除前操作 
	 ***在删除后台正播放的该列表数据前介入
	 ***/
	public final void doBeforeDelete(SoundInfo sound){
		// Playback is stopped only when the deleted sound has the current track id and curPlaySrc
		// is non-blank with no "http"; the old index is kept so playback can resume there.
		if(sound==null){return;}
		int positon=0;
		boolean deletePlaySound=false;
		SoundInfo curSound=getCurSound();
		LocalMediaService service=LocalMediaService.getInstance();

		if (curSound != null && service!=null&&curSound.trackId == sound.trackId&&Utilities.isNotBlank(curPlaySrc)&&!curPlaySrc.contains("http")) {//正播放该条目
			deletePlaySound=true;
			positon=getPlayListManager().curIndex;
			service.stopPlayTask();
		}
		if(listType==2||listType==17||listType==14){//只有这几种列表类型才作删除
			remove(sound);
		}
		// Recomputed because removal shifts later items; it becomes -1 when the current sound
		// itself was removed.
		curIndex=playlist.indexOf(curSound);

		if(deletePlaySound){//如果删除的正是正在播放的声音
			if (playlist != null && playlist.size() > 0) {
				// Resumes at the same position and wraps at the end: deleting index 4 of 5 leaves
				// 4 items, so 4 % 4 restarts at 0.
				int index=positon%playlist.size();
				Logger.log("doPlay", "doBeforeDelete==Index: " + index);
				service.doPlay(index);
			}
		}
	}
	/** 
	 ***删除下载任务前操作,续播位置按第一条任务计算
	 ***/
	public final void doBeforeDelete(List<DownloadTask> deletedTasks){
		// The resume position is the list index of the first task passed in, not of the playing
		// sound.
		if(deletedTasks==null||deletedTasks.size()<=0){return;}
		boolean deletePlaySound=false;
		int positon=-1;
		SoundInfo curSound=getCurSound();
		LocalMediaService service=LocalMediaService.getInstance();
		if (curSound != null && service!=null&&deletedTasks.contains(curSound) && Utilities.isNotBlank(curPlaySrc)&&!curPlaySrc.contains("http")) {
			deletePlaySound=true;
			positon=playlist.indexOf(deletedTasks.get(0));
			service.stopPlayTask();
		}
		if(listType==2||listType==17){//只有这二种列表类型才作删除
			 // removeAll drops every list entry that equals any of the tasks.
			 playlist.removeAll(deletedTasks);
		}
		curIndex=playlist.indexOf(curSound);
		if(deletePlaySound){//如果删除的正是正在播放的声音
			if (playlist != null && playlist.size() > 0) {
				int index=positon%playlist.size();
				Logger.log("doPlay", "doBeforeDelete==Index: " + index);
				service.doPlay(index);
			}
		}
	}
	/** 
	 ***当删除全部下载时,需判断正播放的是否是下载音频，是便作停止处理
	 ***/
	public final void doBeforeDelAllDownload(){
		// Any non-null source without "http", even an empty one, stops playback and empties the
		// whole queue through reset.
		LocalMediaService service=LocalMediaService.getInstance();
		if (curPlaySrc != null && service!=null&&!curPlaySrc.contains("http")) {
			service.stopPlayTask();
			reset();
		}
	}
	

	public final void onSoundInfoChanged(int realPlaySoundIndex,SoundInfo realPlaySound) {
	}
	
	/**
	 * 清除内容
	 */
	public final void reset(){
		// Clears type, selection, list and details but keeps the same instance and list object.
		listType=0;
		stop();
		playlist.clear();
		details.clear();
	}
	
	/**
	 * Empties the queue but keeps the singleton, unlike releaseOnExit.
	 */
	public final static void releaseOnLogout(){
		if(playlistManager!=null){
			playlistManager.reset();
		}
	}

	public final static void releaseOnExit(){
		if(playlistManager!=null){
			playlistManager.reset();
			
			// With the fields and the singleton set to null, the next getPlayListManager call
			// builds a new instance with a new list and map.
			playlistManager.playlist=null;
			
			playlistManager.details=null;
	
			playlistManager=null;
		}
	}
	
	public final static synchronized void savePlayList(){
		// Nothing is written when the queue is empty or nothing is selected, so any record already
		// saved stays in preferences.
		if(playlistManager==null||playlistManager.playlist==null||playlistManager.playlist.size()==0||playlistManager.curIndex<0){
			return;
		}
		PlayListRecord playListRecord=new PlayListRecord();
		playListRecord.curIndex=playlistManager.curIndex;
		playListRecord.curPlaySrc=playlistManager.curPlaySrc;
		playListRecord.listType=playlistManager.listType;
		LocalMediaService service=LocalMediaService.getInstance();
		if(service!=null){
			// Playback position comes from the service and is 0 when no service exists.
			playListRecord.lastPlayPositon=service.getCurPosition();
		}
		else{
			playListRecord.lastPlayPositon=0;
		}
		
		// The live list is passed by reference and serialized straight away; serialization errors
		// are swallowed and nothing is saved.
		playListRecord.playlist=playlistManager.playlist;
		try{
			String json=JSON.toJSONString(playListRecord);
			SharedPreferencesUtil.getInstance(null).saveString("play_list_record", json);
		}
		catch(Exception e){
			
		}
	}
	
	public final static boolean readPlayList(Context context) {
		boolean res=false;
		Logger.log("APP_START", "readPlayList(+)");
		// Restores only into an empty queue, so a running session is never overwritten by stored
		// data.
		if(playlistManager!=null&&playlistManager.playlist!=null&&playlistManager.playlist.size()>0){//单例已有播放数据
			return false;
		}
		String playListRecordJsonString=SharedPreferencesUtil.getInstance(context).getString("play_list_record");
		if(Utilities.isNotBlank(playListRecordJsonString)){//单例无播放数据，且本地有保存数据
			try{
				PlayListRecord playlistRecord=JSON.parseObject(playListRecordJsonString, PlayListRecord.class);
				if(playlistRecord!=null){
					playlistManager = PlayListControl.getPlayListManager();
					playlistManager.curIndex = playlistRecord.curIndex;
					playlistManager.curPlaySrc = playlistRecord.curPlaySrc;
					playlistManager.lastPlayPositon = playlistRecord.lastPlayPositon;
					// Replaces the list object with the parsed one; details are not stored and are
					// not restored.
					playlistManager.playlist = playlistRecord.playlist;
					playlistManager.listType=playlistRecord.listType;
					// true only when a record was parsed and applied; a blank preference or a JSON
					// error returns false.
					res=true;
				}
			}
			catch(Exception e){
				Logger.e("解析json异常", "解析json异常："+e.getMessage()+Logger.getLineInfo());
			}
		}
		Logger.log("APP_START", "readPlayList(-): " + res);
		return res;
	}
	
	
	
	/**
	 * Returns null when both URLs are blank. Otherwise it prefers the canonical path of a finished
	 * download; if there is none, network type 1 takes playUrl64 (falling back to playUrl32) and
	 * other types take playUrl32 (falling back to playUrl64).
	 */
	public static final String getAudioSourceForPlayer(SoundInfo sound) {
		String res = null;
		if (sound != null) {
			if (Utilities.isBlank(sound.playUrl32) && Utilities.isBlank(sound.playUrl64)) {
				return res;
			}
			Context context = MyApplication.getAppContext();
			if (context == null) {
				res = Utilities.isBlank(sound.playUrl32) ? sound.playUrl32 : sound.playUrl64;
			} else {
				try {
					DownloadHandler dh = DownloadHandler
							.getInstance(context);
					if (dh != null && dh.isDownloadCompleted(sound)) {
						File file = dh.getDownloadFile(sound);
						if (file != null && file.exists()) {
							res = file.getCanonicalPath();
						}
					}
					if (res == null) {
						if (1 == NetworkUtils.getNetType(MyApplication.getAppContext())) {
							res = TextUtils.isEmpty(sound.playUrl64) ? sound.playUrl32 : sound.playUrl64;
						}
						else{
							res = TextUtils.isEmpty(sound.playUrl32) ? sound.playUrl64 : sound.playUrl32;
						}
					}
				} catch (Exception e) {
					Logger.throwRuntimeException("getAudioSourceForPlayer error");
				}
			}
		}
		return res;
	}
	/**
	 * Looks up a download file for each URL separately, playUrl64 first; a file counts only if it
	 * exists and DownloadHandler reports that URL as completed, and only then is its path
	 * returned.
	 */
	public static final String getAudioSourceForPlayer2(SoundInfo sound) {
		String res = null;
		if (sound != null) {
			if (Utilities.isBlank(sound.playUrl32) && Utilities.isBlank(sound.playUrl64)) {
				return res;
			}
			Context context = MyApplication.getAppContext();
			if (context == null) {
				res = Utilities.isBlank(sound.playUrl32) ? sound.playUrl32 : sound.playUrl64;
			} else {
				try {
					DownloadHandler dh;
					if(Utilities.isNotBlank(sound.playUrl64)){
						File file = PlayTools.getDownloadFile(sound.playUrl64);
						if (file != null && file.exists()) {
							dh = DownloadHandler.getInstance(context);
							if (dh != null && dh.isDownloadCompleted(sound.playUrl64)) {
								return file.getCanonicalPath();
							}
						}
					}
					if(Utilities.isNotBlank(sound.playUrl32)){
						File file = PlayTools.getDownloadFile(sound.playUrl32);
						if (file != null && file.exists()) {
							dh = DownloadHandler.getInstance(context);
							if (dh != null && dh.isDownloadCompleted(sound.playUrl32)) {
								return file.getCanonicalPath();
							}
						}
					}
					if (res == null) {
						if (1 == NetworkUtils.getNetType(MyApplication.getAppContext())) {
							res = TextUtils.isEmpty(sound.playUrl64) ? sound.playUrl32 : sound.playUrl64;
						}
						else{
							res = TextUtils.isEmpty(sound.playUrl32) ? sound.playUrl64 : sound.playUrl32;
						}
					}
				} catch (Exception e) {
					Logger.throwRuntimeException("getAudioSourceForPlayer error");
				}
			}
		}
		return res;
	}
	//优先使用带扩展名的已下载文件,下载完成但无扩展名时补出带扩展名的文件
	public static final String getAudioSourceForPlayer3(SoundInfo sound) {
		// For each URL, playUrl64 first, it returns the file with an extension if it exists. If
		// only the file without an extension exists and the download is complete, it copies that
		// file (playUrl64) or renames it, copying when the rename fails (playUrl32), to the
		// extension path and returns that path.
		String res = null;
		if (sound != null) {
			if (Utilities.isBlank(sound.playUrl32) && Utilities.isBlank(sound.playUrl64)) {
				return res;
			}
			Context context = MyApplication.getAppContext();
			if (context == null) {
				res = Utilities.isBlank(sound.playUrl32) ? sound.playUrl32 : sound.playUrl64;
			} else {
				try {
					DownloadHandler dh;
					if(Utilities.isNotBlank(sound.playUrl64)){
						File file = PlayTools.getDownloadFileWithExpandedName(sound.playUrl64);
						if (file != null && file.exists()) {
							return file.getCanonicalPath();
						}
						else{
							File file1=PlayTools
									.getDownloadFileWithoutExpandedName(sound.playUrl64);
							if (file1 != null && file1.exists()) {
								dh = DownloadHandler.getInstance(context);
								if (dh != null && dh.isDownloadCompleted(sound.playUrl64)) {
									FileUtils.copyFile(file1, file);
									return file.getCanonicalPath();
								}
							}
							
						}
					}
					
					if(Utilities.isNotBlank(sound.playUrl32)){
						File file = PlayTools.getDownloadFileWithExpandedName(sound.playUrl32);
						if (file != null && file.exists()) {
							return file.getCanonicalPath();
						}
						else{
							File file1=PlayTools
									.getDownloadFileWithoutExpandedName(sound.playUrl32);
							if (file1 != null && file1.exists()) {
								dh = DownloadHandler.getInstance(context);
								if (dh != null && dh.isDownloadCompleted(sound.playUrl32)) {
									if (!file1.renameTo(file)) {
										FileUtils.copyFile(file1, file);
									}
									return file.getCanonicalPath();
								}
							}
						}
						
					}
					if (res == null) {
						if (1 == NetworkUtils.getNetType(MyApplication.getAppContext())) {
							res =  sound.playUrl64;
						}
						else{
							res =  sound.playUrl32;
						}
					}
				} catch (Exception e) {
					Logger.throwRuntimeException("getAudioSourceForPlayer error");
				}
			}
		}
		return res;
	}
	/**
	 * Replaces the contents in place, so holders of the old list reference see the new items.
	 */
	public void updatePlaylist(List<SoundInfo> playlist) {
		// Read before clearing, because getCurSound looks up the old list.
		SoundInfo curSound=getCurSound();
		if(this.playlist!=null){
			this.playlist.clear();
			this.playlist.addAll(playlist);
		}
		else{
			this.playlist=new ArrayList<SoundInfo>(playlist);
		}
		// Finds the previous current sound in the new list by equals, moves curIndex to it and
		// passes both objects to ModelHelper.updateSoundInfo; if there is no match, curIndex keeps
		// its old value.
		if(curSound!=null){
			for(int i=0;i<playlist.size();i++){
				SoundInfo sound=playlist.get(i);
				if(curSound.equals(sound)){//请确保模型类重写equals
					curIndex=i;
					ModelHelper.updateSoundInfo(sound, curSound);
					break;
				}
			}
		}
		// Every replacement is saved straight away, subject to savePlayList's own skip rules.
		savePlayList();
	}
	
}
