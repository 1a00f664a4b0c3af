/*
 * Applies the server reply for a follow toggle on a station row drawn with a PersonStationHolder.
 * Only a parsed JSON reply with "ret" equal to 0 counts as success. Success flips the model's
 * followed flag and toasts the new state; every other outcome toasts a network error. onFinish
 * then pushes the model's flag to the row through the static HotStationAdapter.setFollowStatus.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.broadcast.StationModel;
import com.ximalaya.ting.android.model.holder.PersonStationHolder;
import com.ximalaya.ting.android.net.ApiCallback;

final class PersonStationFollowCallback extends ApiCallback{

	final PersonStationHolder holder;
	final StationModel model;
	final Context context;
	
	PersonStationFollowCallback(PersonStationHolder holder,StationModel model,Context context){
		this.holder = holder;
		this.model = model;
		this.context = context;
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
		// The model is the single source of truth here: after a failure it is unchanged, so the
		// button goes back to the state shown before the tap.
		HotStationAdapter.setFollowStatus(holder, model.isFollowed);
	}
	
	@Override
	public void onFailure(int status, String response) {
		Toast.makeText(context,"亲，网络错误了，操作未完成",Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onSuccess(String t) {
		if (TextUtils.isEmpty(t)) {
			Toast.makeText(context,"亲，网络错误了，操作未完成",Toast.LENGTH_SHORT).show();
		} else {
			JSONObject json = null;
			try {
				json = JSON.parseObject(t);
			} catch (Exception e) {
				// Not a JSON object body; treated as an incomplete operation below.
			}
			if (json != null && json.getIntValue("ret") == 0) {
				// Example: a station with isFollowed true gets ret 0, becomes false, and the toast
				// reads "取消关注成功".
				model.isFollowed = !model.isFollowed;
				String tips = model.isFollowed ? "关注成功！" : "取消关注成功";
				Toast.makeText(context,tips,Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context,"亲，网络错误了，操作未完成",Toast.LENGTH_SHORT).show();
			}
		}
	}
}
