/*
 * Background task that fetches one page of comments for the fragment's track and merges it into
 * the shown list. onPreExecute marks a page load as running. doInBackground does the HTTP GET and
 * JSON parsing, and onPostExecute updates the list, footer and pageId on the main thread. The
 * fragment's pageId picks which page is fetched and whether it replaces or extends the list.
 * loadingNextPage makes the refresh, scroll and load-more listeners skip starting another load
 * while it is set.
 */
package com.ximalaya.ting.android.fragment.comments;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.comment.CommentModelList;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;

class LoadCommentsTask extends MyAsyncTask
{

    final CommentListFragment fragment;

    LoadCommentsTask(CommentListFragment commentlistfragment)
    {
        fragment = commentlistfragment;
    }

    protected Object doInBackground(Object aobj[])
    {
        // The arguments are not read; only their count sizes the array passed on.
        return loadComments(new Void[aobj.length]);
    }

    protected void onPostExecute(Object obj)
    {
        showComments((CommentModelList)obj);
    }

    protected void onPreExecute()
    {
        // Set before the request so the other listeners skip starting a second load while this one
        // runs.
        fragment.loadingNextPage = true;
        fragment.showReloadLayout(false);
    }

    protected CommentModelList loadComments(Void avoid[])
    {
        String url = (new StringBuilder()).append(ApiUtil.getApiHost()).append("mobile/track/comment").toString();
        HashMap hashmap = new HashMap();
        hashmap.put("trackId", fragment.trackId);
        // Page number and size are sent as decimal strings.
        hashmap.put("pageId", (new StringBuilder()).append("").append(fragment.pageId).toString());
        hashmap.put("pageSize", (new StringBuilder()).append("").append(fragment.pageSize).toString());
        String result = (new HttpUtil(fragment.mCon)).executeGet(url, hashmap);
        Logger.log((new StringBuilder()).append("result:").append(result).toString());
        CommentModelList commentmodellist;
        try
        {
            JSONObject jsonobject = JSON.parseObject(result);
            // Only ret 0 counts as success. Any other code, or any exception while parsing the
            // body, yields null.
            if (jsonobject.getIntValue("ret") == 0)
            {
                commentmodellist = JSON.parseObject(result, CommentModelList.class);
                // totalCount is estimated once, from the first successful response. E.g. pageSize
                // 20 and maxPageId 5 give 100, so the scroll listener stops requesting once pageId
                // reaches 6.
                if (fragment.totalCount == 0)
                {
                    fragment.totalCount = fragment.pageSize * jsonobject.getIntValue("maxPageId");
                }
            } else
            {
                commentmodellist = null;
            }
        }
        catch (Exception exception)
        {
            Logger.log((new StringBuilder()).append("\u89E3\u6790json\u5F02\u5E38\uFF1A").append(exception.getMessage()).append(Logger.getLineInfo()).toString());
            commentmodellist = null;
        }
        return commentmodellist;
    }

    protected void showComments(CommentModelList commentmodellist)
    {
        // The result is dropped if the fragment has no activity or is no longer added, because its
        // views can no longer be updated.
        if (fragment.mActivity == null || !fragment.isAdded())
        {
            return;
        }
        // Cleared before either branch, so a failed load does not block later loads.
        fragment.loadingNextPage = false;
        fragment.myListView.onRefreshComplete();
        if (commentmodellist == null)
        {
            // On failure pageId is kept, so the next attempt asks for the same page again. The
            // no-data footer appears only when comments are already listed.
            fragment.showReloadLayout(true);
            Toast.makeText(fragment.mActivity, "\u65E0\u7F51\u7EDC\u6570\u636E", Toast.LENGTH_SHORT).show();
            if (fragment.list.size() > 0)
            {
                fragment.showFooterView(CommentListFragment.FooterState.NO_DATA);
                return;
            }
        } else
        {
            // Page 1 (a refresh) replaces the list; later pages are appended.
            if (fragment.pageId == 1)
            {
                fragment.list.clear();
                fragment.list.addAll(commentmodellist.list);
                fragment.listAdapter.notifyDataSetChanged();
            } else
            {
                fragment.list.addAll(commentmodellist.list);
                fragment.listAdapter.notifyDataSetChanged();
            }
            if (fragment.moreDataAvailable())
            {
                fragment.showFooterView(CommentListFragment.FooterState.MORE);
            } else
            {
                fragment.showFooterView(CommentListFragment.FooterState.HIDE_ALL);
            }
            // Advanced only after a successful load, so it names the next page to fetch.
            fragment.pageId = fragment.pageId + 1;
            fragment.showReloadLayout(false);
            fragment.showEmptyView();
            return;
        }
    }
}
