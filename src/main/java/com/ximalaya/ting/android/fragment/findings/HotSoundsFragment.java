/*
 * Loads one page of album tags for a category and shows them in CategoryTagFragment's grid.
 * onPreExecute raises the loading flag, reads the current user and swaps the grid for a loading
 * view. The background step fetches and parses the page, and showTags merges it into the
 * fragment's data list and restores the grid. Paging state lives in the fragment's pageId,
 * totalCount and loadingNextPage fields.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.model.category.CategoryTag;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;
import java.util.List;

class HotSoundsFragment extends MyAsyncTask {
    final CategoryTagFragment fragment;
    /**
     * Read on the main thread in onPreExecute and used by loadTags on the worker thread. When it
     * is null, uid and token are left out of the query.
     */
    LoginInfoModel user;

    HotSoundsFragment(CategoryTagFragment owner) {
        fragment = owner;
    }

    /**
     * Runs on the worker thread. It returns null when parsing throws or ret is not "0", and on
     * success it also records whether the category has recommended zones.
     */
    protected List<CategoryTag> loadTags(Void... voids) {
        String url = AppConstants.mobileUrl + "m/category_tag_list";
        HashMap<String, String> param = new HashMap<String, String>();
        if (user != null) {
            param.put("uid", "" + user.uid);
            param.put("token", user.token);
        }
        param.put("category", fragment.category);
        param.put("type", "album");
        param.put("page", "" + fragment.pageId);
        param.put("per_page", "" + fragment.pageSize);
        String result = new HttpUtil(
                fragment.mContext.getApplicationContext()).executeGet(url, param);
        Logger.log("result:" + result);
        List<CategoryTag> list = null;
        try {
            JSONObject obj = JSON.parseObject(result);
            String ret = obj.get("ret").toString();
            // totalCount is set only while it is still 0, so the first reply that carries a count
            // fixes it.
            if (fragment.totalCount == 0) {
                fragment.totalCount = obj.getIntValue("count");
            }
            if ("0".equals(ret)) {
                list = JSON.parseArray(obj.getString("list"),
                        CategoryTag.class);
                fragment.mHasRecommendZones = obj.getBooleanValue("hasRecommendedZones");
            }
        } catch (Exception e) {
            Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
        }
        return list;
    }

    protected void showTags(List<CategoryTag> result) {
        // The context is checked as well as attachment because the toast needs it. In every branch
        // the loading view is hidden and the grid shown again.
        if (fragment.mContext != null && fragment.isAdded()) {
            fragment.loadingNextPage = false;
            // The recommend-zone label shows only when both the app-wide switch and the reply's
            // flag are on. After a failed load, the flag keeps its earlier value.
            fragment.recomendZoneTv.setVisibility(AppConstants.showRecommendZones && fragment.mHasRecommendZones ? View.VISIBLE : View.GONE);
            if (result == null) {
                fragment.showReloadLayout(true);
                Toast.makeText(fragment.mContext, "无网络数据", Toast.LENGTH_SHORT).show();
                fragment.mLoadingLayout.setVisibility(android.view.View.INVISIBLE);
                fragment.mGridView.setVisibility(View.VISIBLE);
            } else {
                if (fragment.pageId == 1) {
                    long animationLeftTime = fragment.getAnimationLeftTime();
                    // With animation time left on page 1, the rebuild is deferred to
                    // ApplySoundsRunnable. Otherwise it happens now.
                    if (animationLeftTime > 0) {
                        fragment.mGridView.postDelayed(new ApplySoundsRunnable(this, result), animationLeftTime);
                    } else {
                        fragment.dataList.clear();
                        // The page-1 list is the default tags followed by the fetched page. For
                        // example, 2 defaults and 20 results give 22 items.
                        fragment.dataList.addAll(fragment.getDefaultTags());
                        fragment.dataList.addAll(result);
                        fragment.mSoundsHotAdapter.notifyDataSetChanged();
                        fragment.mLoadingLayout.setVisibility(android.view.View.INVISIBLE);
                        fragment.mGridView.setVisibility(View.VISIBLE);
                    }
                } else {
                    fragment.dataList.addAll(result);
                    fragment.mSoundsHotAdapter.notifyDataSetChanged();
                    fragment.mLoadingLayout.setVisibility(android.view.View.INVISIBLE);
                    fragment.mGridView.setVisibility(View.VISIBLE);
                }
                // pageId advances on every successful reply, including when the page-1 rebuild is
                // still pending.
                fragment.pageId++;
                fragment.showReloadLayout(false);
            }
        } else {
            fragment.mLoadingLayout.setVisibility(android.view.View.INVISIBLE);
            fragment.mGridView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPreExecute() {
        fragment.loadingNextPage = true;
        fragment.showReloadLayout(false);
        // The user is read here on the main thread so that loadTags only uses a stored value.
        user = UserInfoMannage.getInstance().getUser();
        fragment.mLoadingLayout.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the grid's space in the layout while the loading view shows.
        fragment.mGridView.setVisibility(android.view.View.INVISIBLE);
    }

    @Override
    protected Object doInBackground(Object[] voids) {
        return this.loadTags();
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showTags((List<CategoryTag>) result);
    }

}
