/*
 * Background request fired from a collected-album tap: doInBackground posts the album id to the
 * subscribe-check endpoint, and onPostExecute parses the reply on the UI thread. When the JSON
 * reply carries ret 0, the collected-albums adapter is told to redraw. A blank reply, any other
 * ret value or a parse failure leaves the list as it is.
 */
package com.ximalaya.ting.android.fragment.ting;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.Utilities;

import java.util.HashMap;

class AlbumSubscribeCheckTask extends MyAsyncTask {
  final CollectItemClickListener owner;

  AlbumSubscribeCheckTask(CollectItemClickListener owner) {
    this.owner = owner;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    // The varargs arrive as Object[], so they are copied into a Long[] for requestSubscribeCheck;
    // only the first element is read.
    return requestSubscribeCheck(java.util.Arrays.copyOf(params, params.length, Long[].class));

  }
  @Override
  protected void onPostExecute(Object o) {
    handleSubscribeResult((String) o);

  }


  /**
   * Runs off the UI thread; the album id is sent as a decimal string form field, and the raw
   * response body is returned for onPostExecute.
   */
  protected String requestSubscribeCheck(Long... params) {
    long albumId = params[0].longValue();
    String url = ApiUtil.getApiHost() + "mobile/album/subscribe/check";
    HashMap map = new HashMap();
    map.put("albumId", albumId + "");
    HttpUtil myHttp = new HttpUtil(owner.fragment.getActivity());
    String result = myHttp.executePost(url, map);
    return result;
  }

  protected void handleSubscribeResult(String result) {
    if (!Utilities.isBlank(result)) {
      try {
        JSONObject jsonObject = JSON.parseObject(result);
        int ret = jsonObject.getIntValue("ret");
        // Only ret 0 counts as success; a body that is not a JSON object throws into the catch and
        // is only logged.
        if (ret == 0) {
          owner.fragment.mOtherAlbumAdapter.notifyDataSetChanged();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
