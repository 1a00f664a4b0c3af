/*
 * Fetches the user's third-party account bindings off the UI thread and sets one bind or unbind
 * icon per account on MySpaceFragmentNew. onPreExecute gets the preferences helper on the UI
 * thread. doInBackground calls fetchBindStatus, which requests the bindStatus endpoint and falls
 * back to the JSON cached under BINDSETTINGINFO. onPostExecute then hands the parsed result to
 * applyBindStatus. The prefs field is shared by these steps, so fetchBindStatus relies on
 * onPreExecute having run first.
 */
package com.ximalaya.ting.android.fragment.tab;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.personal_setting.ThirdPartyUserInfo;
import com.ximalaya.ting.android.model.thirdBind.ResponseFindBindStatusInfo;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class BindStatusTask extends MyAsyncTask {

		final MySpaceFragmentNew fragment;
		/**
		 * Null until onPreExecute runs; fetchBindStatus then reads it on the background thread.
		 */
		SharedPreferencesUtil prefs = null;

		BindStatusTask(MySpaceFragmentNew fragment) {
			this.fragment = fragment;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchBindStatus();
		}

		@Override
		protected void onPostExecute(Object result) {
			applyBindStatus((ResponseFindBindStatusInfo)result);
		}

		@Override
		protected void onPreExecute() {
			prefs = SharedPreferencesUtil.getInstance(fragment.getActivity());
		}

		protected ResponseFindBindStatusInfo fetchBindStatus(Void... params) {
			String url = ApiUtil.getApiHost()+"mobile/auth/bindStatus";
			Map<String,String> param = new HashMap<String,String>();
			String ret = new HttpUtil(fragment.getActivity()).executeGet(url, param);
			ResponseFindBindStatusInfo rsStatus = new ResponseFindBindStatusInfo();
			try {
				// A null body means the request gave no response, so the last response saved below
				// is used instead.
				if (ret == null) {
					// 请求失败时使用缓存的绑定信息
					ret = prefs.getString("BINDSETTINGINFO");
					// With no cache yet, ret -1 is reported so that applyBindStatus does nothing.
					if (ret == null || "".equals(ret)) {
						rsStatus.ret = -1;
						rsStatus.msg = "";
						return rsStatus;
					}
					JSONObject bindUserObj = JSON.parseObject(ret);
					if (bindUserObj.getInteger("ret").intValue() == 0) {
						List<ThirdPartyUserInfo> list = JSON.parseArray(bindUserObj.get("data").toString(), ThirdPartyUserInfo.class);
						rsStatus.list = list;
						rsStatus.ret = 0;
					}
				} else {
					JSONObject bindUserObj = JSON.parseObject(ret);
					if(bindUserObj.getInteger("ret").intValue() == 0) {
						List<ThirdPartyUserInfo> list = JSON.parseArray(bindUserObj.get("data").toString(), ThirdPartyUserInfo.class);
						rsStatus.list = list;
						rsStatus.ret = 0;
						// A response is saved only when its ret is 0, so the fallback replays the
						// last response whose ret was 0.
						prefs.saveString("BINDSETTINGINFO", ret);
					}
				}
			} catch (Exception e) {
				// Any parse error, such as malformed JSON or a missing ret key, ends up here as
				// ret -1.
				rsStatus.ret = -1;
				rsStatus.msg = "";
			}
			return rsStatus;
		}

		protected void applyBindStatus(ResponseFindBindStatusInfo responseFindBindStatusInfo){
			ResponseFindBindStatusInfo statusInfo = (ResponseFindBindStatusInfo)responseFindBindStatusInfo;
			// Nothing changes unless the list has entries. Each entry's thirdpartyId of 1, 2 or 3
			// selects sinaBindImg, qqBindImg or renrenBindImg. An expired binding gets the unbind
			// drawable, and any other id is ignored.
			if(statusInfo.ret == 0 && statusInfo.list.size() > 0) {
				fragment.updateThirdPartyList(statusInfo.list);
				for (ThirdPartyUserInfo info : statusInfo.list) {
					switch (Integer.valueOf(info.thirdpartyId)) {
						case 1:
							if (info.isExpired == true) {
								fragment.sinaBindImg.setImageResource(R.drawable.sina_unbind_icon);
							} else {
								fragment.sinaBindImg.setImageResource(R.drawable.sina_bind_icon);
							}
							break;
						case 2:
							if (info.isExpired == true) {
								fragment.qqBindImg.setImageResource(R.drawable.qq_unbind_icon);
							} else {
								fragment.qqBindImg.setImageResource(R.drawable.qq_bind_icon);
							}
							break;
						case 3:
							if (info.isExpired == true) {
								fragment.renrenBindImg.setImageResource(R.drawable.renren_unbind_icon);
							} else {

								fragment.renrenBindImg.setImageResource(R.drawable.renren_bind_icon);
							}
							break;
					}
				}
			}
		}
}
