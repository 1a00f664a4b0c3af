/*
 * Callback for a follow or unfollow request made from the combined search list; it keeps one
 * ToggleButton matched to the person's is_follow flag. onStart and onFinish both set the button
 * from the stored flag rather than from what the tap left showing. onSuccess flips the flag and
 * shows a toast only when the reply parses and ret is 0. Any other reply, and a network error,
 * leave the flag as it was.
 */
package com.ximalaya.ting.android.adapter;

import android.text.TextUtils;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.search.SearchPerson;
import com.ximalaya.ting.android.net.ApiCallback;

class SearchAllFollowCallback extends ApiCallback {
    final ToggleButton button;
    final SearchPerson person;
    final SearchAllAdapterNew adapter;

    SearchAllFollowCallback(SearchAllAdapterNew a, ToggleButton b, SearchPerson p) {
        super();
        adapter = a;
        button = b;
        person = p;
    }
    @Override
    public void onFinish() {
        super.onFinish();
        button.setChecked(person.is_follow);
    }
    @Override
    public void onNetError(int code, String errorInfo) {
        Toast.makeText(adapter.mContext, "亲，网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onStart() {
        super.onStart();
        button.setChecked(person.is_follow);
    }

    @Override
    public void onSuccess(String result) {
        // A parse failure is only logged; jo stays null and the reply is ignored.
        JSONObject jo = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                jo = JSON.parseObject(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jo != null) {
                int ret = jo.getIntValue("ret");
                if (ret == 0) {
                    person.is_follow = !person.is_follow;
                    String msg = person.is_follow?"关注成功！":"取消关注成功！";
                    Toast.makeText(adapter.mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
