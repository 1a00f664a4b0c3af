/*
 * Callback for a follow or unfollow request made from the person search list; it keeps one
 * ToggleButton matched to the person's is_follow flag. onStart and onFinish both set the button
 * from the stored flag. onSuccess flips the flag and toasts only when the reply parses and ret is
 * 0. Any other reply, and a network error, leave the flag unchanged, and toasts use the adapter's
 * mActiviry.
 */
package com.ximalaya.ting.android.adapter;

import android.text.TextUtils;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.search.SearchPerson;
import com.ximalaya.ting.android.net.ApiCallback;

class SearchPersonFollowCallback extends ApiCallback {
    final ToggleButton button;
    final SearchPerson person;
    final SearchPersonAdapter adapter;
    SearchPersonFollowCallback(SearchPersonAdapter a, ToggleButton b, SearchPerson p) {
        super();
        adapter = a;
        button = b;
        person = p;
    }

    @Override
    public void onStart() {
        super.onStart();
        button.setChecked(person.is_follow);
    }

    @Override
    public void onSuccess(String result) {
        // A parse failure is only logged; jo stays null and the reply is ignored, so the flag is
        // unchanged.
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
                    Toast.makeText(adapter.mActiviry, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onNetError(int code, String errorInfo) {
        Toast.makeText(adapter.mActiviry, "亲，网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onFinish() {
        super.onFinish();
        button.setChecked(person.is_follow);
    }
}
