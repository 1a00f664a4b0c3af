package com.ximalaya.ting.android.modelmanage;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.model.NoReadModel;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

/**
 * Parses the unread counts and hands them to the manager when ret is 0; errors keep the old counts.
 */
class NoReadCallback extends ApiCallback {
    final NoReadManage noReadManage;

    NoReadCallback(NoReadManage noReadManage) {
        this.noReadManage = noReadManage;
    }

    @Override
    public void onSuccess(String content) {
        try {
            NoReadModel model = JSON.parseObject(content, NoReadModel.class);
            if (model != null && model.ret == 0) {
                noReadManage.setNoReadModel(model);
            }
        } catch (Exception e) {
            Logger.e("NoReadManage", "解析未读计数出错: " + e.getMessage());
        }
    }

    @Override
    public void onError(int code, String message) {
        Logger.d("NoReadManage", "获取未读计数失败: " + message);
    }
}
