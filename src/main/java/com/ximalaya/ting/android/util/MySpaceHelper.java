/*
 * Reads and edits the pending-upload list held by the UploadThread instance for a context. The
 * list getters reverse the list returned by getSoundList in place before handing it back, so
 * callers see it in reverse order. Removal goes through the same UploadThread instance.
 */
package com.ximalaya.ting.android.util;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.model.upload.UploadThread;

import java.util.Collections;
import java.util.List;

public class MySpaceHelper {
	
	/**
	 * 获取待上传的声音列表
	 * 
	 * @param context 上下文
	 * @return 待上传的声音列表
	 */
	public static final List<RecordingModel> getMyNoUploadSoundsList(Context context) {
		List<RecordingModel> list = UploadThread.getInstance(context).getSoundList();
		Collections.reverse(list);
		return list;
	}
	
	/**
	 * 获取正在上传的声音列表
	 * 
	 * @param fragment 当前fragment
	 * @return 上传的声音列表
	 */
	public static final List<RecordingModel> getMySoundsList(Fragment fragment) {
		List<RecordingModel> list = null;
		// Returns null when there is no fragment or it has no activity, so callers must check for
		// null.
		if (fragment == null || fragment.getActivity() == null) {
			return list;
		}
		list = UploadThread.getInstance(fragment.getActivity().getApplicationContext()).getSoundList();
		Collections.reverse(list);
		return list;
	}
	
	/**
	 * 移除上传声音
	 * 
	 * @param model 声音信息
	 * @param context 上下文
	 */
	public static void removeUpload(RecordingModel model, Context context) {
		UploadThread uploadThread = UploadThread.getInstance(context);
		// Any Throwable from the removal is printed and not rethrown.
		try {
			uploadThread.delFromList(model);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
