/*
 * Saves a history string, built by the caller, to preferences under history_listener when run,
 * taking the context from the HistoryManage it was given. The string is captured at construction,
 * so later changes on the caller's side are not saved.
 */
package com.ximalaya.ting.android.modelmanage;

import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;

class HistorySaveRunnable implements Runnable {
    final HistoryManage mHistoryManage;
    final String mListenerData;

    HistorySaveRunnable(HistoryManage historyManage,String listenerData){
        mHistoryManage = historyManage;
        mListenerData = listenerData;
    }

    @Override
    public void run()
    {
        SharedPreferencesUtil localSharedPreferencesUtil = SharedPreferencesUtil.getInstance(mHistoryManage.mCon);
        localSharedPreferencesUtil.saveString("history_listener", mListenerData);
    }
}
