/*
 * Background task that sets or cancels the top state of one feed entry. onPreExecute shows the
 * fragment's loading dialog, creating it if needed. The background step posts albumUid and albumId
 * to the create or delete endpoint. onPostExecute dismisses the loading popup, then either shows a
 * failure toast or moves the entry in mDataList and refreshes the list. position is taken as a
 * direct index into mDataList, with no header offset.
 */
package com.ximalaya.ting.android.fragment.ting;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.model.feed2.FeedModel2;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;

class TopFeedTask extends MyAsyncTask
{
    final FeedFragment feedFragment;
    final boolean cancelTop;
    final long albumUid;
    final long albumId;
    final int position;

    TopFeedTask(FeedFragment feedFragment, boolean cancelTop, long albumUid, long albumId, int position)
    {
        super();
        this.feedFragment = feedFragment;
        this.cancelTop = cancelTop;
        this.albumUid = albumUid;
        this.albumId = albumId;
        this.position = position;
    }

    protected Object doInBackground(Object aobj[])
    {
        // The request uses only the fields set in the constructor, and the incoming array only
        // sets the length of the Void array.
        return executeTopRequest(new Void[aobj.length]);
    }

    protected void onPostExecute(Object obj)
    {
        onTopResult((Boolean)obj);
    }

    protected void onPreExecute()
    {
        if(feedFragment.loadingDialog == null)
            feedFragment.createDimLoadingDialog();
        feedFragment.loadingDialog.show();
    }

    /**
     * Returns true only when the reply parses and ret is 0. Any other ret, a null model or an
     * exception gives false.
     */
    protected Boolean executeTopRequest(Void avoid[])
    {
        String url;
        if(cancelTop)
            url = (new StringBuilder()).append(ApiUtil.getApiHost()).append("mobile/api/1/feed/top/delete").toString();
        else
            url = (new StringBuilder()).append(ApiUtil.getApiHost()).append("mobile/api/1/feed/top/create").toString();
        HashMap params = new HashMap();
        params.put("albumUid", String.valueOf(albumUid));
        params.put("albumId", String.valueOf(albumId));
        try
        {
            // The blocking POST runs here on the background thread.
            BaseModel basemodel = JSON.parseObject((new HttpUtil(feedFragment.mCon)).executePost(url, params), BaseModel.class);
            if(basemodel != null && basemodel.ret == 0)
            {
                return Boolean.valueOf(true);
            }
        }
        catch(Exception exception)
        {
            Logger.e("FeedFragement", "\u7F6E\u9876/\u53D6\u6D88\u7F6E\u9876\u52A8\u6001\u51FA\u9519", exception);
        }
        return false;
    }

    protected void onTopResult(Boolean result)
    {
        // Only the popup is dismissed here. LoadingPopupDismissListener then closes the dialog
        // bound to it.
        if(feedFragment.loadingPopupWindow != null)
            feedFragment.loadingPopupWindow.dismiss();
        if(result == null || !result.booleanValue())
        {
            // When cancelTop is true, the failure text gets an extra fixed prefix.
            feedFragment.showToast((new StringBuilder()).append(cancelTop ? "\u53D6\u6D88" : "").append("\u7F6E\u9876\u52A8\u6001\u5931\u8D25").toString());
        } else
        {
            // The list is reordered first, then open swipe rows are closed and the adapter is
            // notified, so the redraw uses the new order.
            moveTopItem();
            feedFragment.mListView.getRefreshableView().closeOpenedItems();
            feedFragment.mListView.getRefreshableView().setItemClosed(position);
            feedFragment.notifyFeedAdapterChanged();
        }
    }

    private void moveTopItem()
    {
        FeedModel2 feedmodel2 = feedFragment.mDataList.get(position);
        if(cancelTop)
        {
            feedmodel2.isTop = false;
            feedFragment.mDataList.remove(position);
            int i = feedFragment.mDataList.size();
            // If the last remaining item is topped, the entry is not put back.
            if(!feedFragment.mDataList.get(i - 1).isTop)
            {
                // put the item back before the first older, non-top, non-ad item
                boolean inserted = false;
                // Tops and ads are skipped. With non-top timelines 90, 70, 50 and an entry at 60,
                // the entry goes in at the index of 50.
                for(int j = 0; j != i; j++)
                {
                    FeedModel2 other = feedFragment.mDataList.get(j);
                    if(!other.isTop && !other.isAd && other.timeline < feedmodel2.timeline)
                    {
                        feedFragment.mDataList.add(j, feedmodel2);
                        inserted = true;
                        break;
                    }
                }

                // If no older item exists, the entry is appended only when no more pages remain.
                // Otherwise it is left out of the list.
                if(!inserted && !feedFragment.hasMore())
                    feedFragment.mDataList.add(feedmodel2);
            }
        } else
        {
            feedmodel2.isTop = true;
            // The entry is removed by object and put at index 0, so the newest topped entry comes
            // first.
            feedFragment.mDataList.remove(feedmodel2);
            feedFragment.mDataList.add(0, feedmodel2);
        }
    }
}
