package com.ximalaya.ting.android.fragment.ting;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;
import java.util.Map;

class BlockFeedTask extends MyAsyncTask<Void, Void, Boolean> {
    final FeedFragment feedFragment;
    final long albumUid;
    final long albumId;
    final int position;

    BlockFeedTask(FeedFragment mFeedFragment, long albumUid, long albumId, int position) {
        this.feedFragment = mFeedFragment;
        this.albumUid = albumUid;
        this.albumId = albumId;
        this.position = position;
    }

    @Override
    protected void onPreExecute() {
        if (feedFragment.loadingDialog == null) {
            feedFragment.createDimLoadingDialog();
        }
        feedFragment.loadingDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        String cmd = ApiUtil.getApiHost() + "mobile/api/1/feed/block/create";
        Map<String, String> paras = new HashMap<String, String>();
        paras.put("albumUid", String.valueOf(albumUid));
        paras.put("albumId", String.valueOf(albumId));
        try {
            HttpUtil mHttpUtil = new HttpUtil(feedFragment.mCon);
            String json = mHttpUtil.executePost(cmd, paras);
            BaseModel dataModel = JSON.parseObject(json, BaseModel.class);
            if (dataModel != null && dataModel.ret == 0) {
                Logger.log("FeedAdaper", "==屏蔽动态成功==" + albumId);
                return true;
            }
        } catch (Exception e) {
            Logger.e("FeedFragement", "屏蔽动态出错", e);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        if (isSuccess != null && isSuccess) {
            feedFragment.mListView.getRefreshableView().selectItem(feedFragment.mListView.getRefreshableView()
                    .getHeaderViewsCount() + position, true);
            feedFragment.mListView.getRefreshableView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    feedFragment.mListView.getRefreshableView().dismissSelected();
                }
            }, 500);
        } else {
            feedFragment.showToast("屏蔽动态失败");
        }
        if (feedFragment.loadingPopupWindow != null) {
            feedFragment.loadingPopupWindow.dismiss();
        }
    }
}
