/*
 * Handles the focus-image request for FindingFragment. It falls back to a locally cached copy of
 * the response when the network result is empty, unparsable or has a nonzero ret. A good fresh
 * response is written to the cache before parseJSON runs; a cached one is parsed without being
 * saved again.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.net.ApiCallback;

class FindingFocusRequestCallback extends ApiCallback {

		final FindingFragment fragment;

		FindingFocusRequestCallback(FindingFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onStart()
		{
			super.onStart();
			//如果焦点没有图片的话会显示默认的图，当焦点有图片的时候不显示
			if(fragment.mFocusImages.size()==0)
			{
				fragment.mFocusLoading.setImageResource(R.drawable.focus_img_nonet);
				fragment.mFocusLoading.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void onFinish()
		{
			super.onFinish();
		}

		@Override
		public void onSuccess(String str) {
			if(fragment.canGoon()){
				boolean useCache = false;
				if(TextUtils.isEmpty(str)){
					str = fragment.readInfoFromCache();
					useCache = true;
				}
				JSONObject jsonObject = null ;
				try {
					jsonObject = JSON.parseObject(str);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This branch is empty on purpose: a good response falls through to be cached and
				// parsed. A bad fresh response is replaced by the cache once. A bad cached
				// response shows the toast and is still passed to parseJSON.
				if(jsonObject!=null&&jsonObject.getIntValue("ret") == 0){

				}else{
					
					if (!useCache)
					{
						str = fragment.readInfoFromCache();
						useCache = true;
					}else {
						fragment.showToast("亲，网络错误啦！");
					}
				}
				if(!useCache)
					fragment.saveInfoToCache(str);
				fragment.parseJSON(str);
	
			}
		}

		@Override
		public void onFailure(int statusCode, String content) {
			String str = fragment.readInfoFromCache();
			if(!TextUtils.isEmpty(str))
				fragment.parseJSON(str);
			else 
				fragment.showToast( "亲，网络错误啦！");
		}
}
