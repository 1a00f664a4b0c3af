/*
 * Callback for a message request whose reply body is never read. Success only writes a debug log
 * line and errors are ignored, so the stored MsgManager is not used here.
 */
package com.ximalaya.ting.android.modelmanage;

import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

class MsgCallback extends ApiCallback{
    final MsgManager msgManager;

    MsgCallback(MsgManager msgManager)
    {
        this.msgManager = msgManager;
    }

    @Override
    public void onError(int errorCode, String message)
    {
        // 不处理
    }

    @Override
    public void onSuccess(String response)
    {
        Logger.d("MsgManager", "Call back success!");
    }
}
