package com.ximalaya.ting.android.modelmanage;

import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

/**
 * Callback for a message request. Only success is logged; the response body and errors are not
 * read.
 */
class MsgCallback extends ApiCallback{
    final MsgManager msgManager;

    MsgCallback(MsgManager paramMsgManager)
    {
        msgManager = paramMsgManager;
    }

    @Override
    public void onError(int paramInt, String paramString)
    {
        // 不处理
    }

    @Override
    public void onSuccess(String paramString)
    {
        Logger.d("MsgManager", "Call back success!");
    }
}
