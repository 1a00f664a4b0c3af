/*
 * Handles the server reply to a station follow or unfollow request made from a large station row.
 * A reply whose JSON "ret" is 0 flips the model's followed flag and shows a matching toast. An
 * empty, unparsable or non-zero reply, or a failed request, shows the same network-error toast
 * instead. Whatever happened, onFinish then redraws the row's follow button from the model.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.broadcast.StationModel;
import com.ximalaya.ting.android.model.holder.PersionStationBigHolder;
import com.ximalaya.ting.android.net.ApiCallback;

class PersionStationBigFollowCallback extends ApiCallback {

	
	final HotStationListAdapter adapter;
	final Context context;
	final StationModel model;
	final PersionStationBigHolder holder;
	PersionStationBigFollowCallback(HotStationListAdapter adapter,	Context context,
			StationModel model, PersionStationBigHolder holder){
		this.adapter = adapter;
		this.context = context;
		this.model = model;
		this.holder = holder;
	}
	
	@Override
	public void onSuccess(String t) {
		if (TextUtils.isEmpty(t)) {
			Toast.makeText(context,"亲，网络错误了，操作未完成",Toast.LENGTH_SHORT).show();
		} else {
			// As in StationSoundListCallback, a parse exception here is caught and treated as failure.
			JSONObject json;
			try {
				json = JSON.parseObject(t);
			} catch (Exception e) {
				json = null;
			}
			if (json != null && json.getIntValue("ret") == 0) {
				// The flag is toggled, not set, so the model must still hold its pre-request state
				// when the reply arrives; the new value picks the success or cancel message.
				model.isFollowed = !model.isFollowed;
				String tips = model.isFollowed ? "关注成功！" : "取消关注成功";
				Toast.makeText(context,tips,Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context,"亲，网络错误了，操作未完成",Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onFailure(int status, String response) {
		Toast.makeText(context,"亲，网络错误了，操作未完成",Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onFinish() {
		super.onFinish();
		// Runs after both success and failure, so a failed request leaves the model unchanged and
		// the button is redrawn to match it.
		adapter.setFollowStatus(holder, model.isFollowed);
	}
}
