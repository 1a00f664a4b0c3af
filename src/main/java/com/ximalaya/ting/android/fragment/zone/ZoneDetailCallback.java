/*
 * Loads a zone's details into ZoneFragment.mZone and then calls refreshDetail to redraw them.
 * Responses are dropped once canGoon fails or the response is null. A nonzero "ret" shows the
 * server message, or a fixed toast for ret 310 when no message is given. A network error hides the
 * detail layout and ends the pull-to-refresh.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.zone.ZoneModel;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class ZoneDetailCallback extends ApiCallback{
	final ZoneFragment fragment;

	ZoneDetailCallback(ZoneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onNetError(int code, String message) {
		fragment.showToast("亲，网络错误啦，请稍后再试！");
		fragment.mZoneDetailMainLayout.setVisibility(View.GONE);
		((PullToRefreshListView) fragment.mListView).onRefreshComplete();
	}

	@Override
	public void onResponse(String response) {
		if(!fragment.canGoon() || response == null){
			return ;
		}
		// refreshDetail below runs after a successful parse or a caught exception, but never after
		// an early return. When parsing throws, mZone keeps its previous value.
		try {
			JSONObject json = fragment.parseJSON(response);
			if(json == null){
				return;
			}
			int ret = json.getIntValue("ret");
			if(ret != 0){
				String msg = json.getString("msg");
				if (!TextUtils.isEmpty(msg)) {
					fragment.showToast(msg);
				}else{
					if (ret == 310) {
						fragment.showToast("圈子不存在");
					}
				}
				return;
			}
			String detailStr = json.getString("result");
			if(TextUtils.isEmpty(detailStr)){
				return ;
			}
			fragment.mZone = JSON.parseObject(detailStr, ZoneModel.class);
		} catch (Exception e) {
			Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
		}
		fragment.refreshDetail();
	}

}
