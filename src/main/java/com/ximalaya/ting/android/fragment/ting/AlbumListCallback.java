/*
 * Handles the reply to the album list request for the feed header. On start it reloads the
 * fragment's login info. On success it reads the JSON, stores totalCount in collectAlbumCount,
 * keeps at most two albums in albumDataList and redraws the header. A request error only shows a
 * fixed toast.
 */
package com.ximalaya.ting.android.fragment.ting;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

import java.util.List;

class AlbumListCallback extends ApiCallback
{
    final FeedFragment feedFragment;

    AlbumListCallback(FeedFragment feedfragment)
    {
        super();
        feedFragment = feedfragment;
    }

    @Override
    public void onError(int i, String s)
    {
        feedFragment.showToast("\u4EB2\uFF0C\u7F51\u7EDC\u9519\u8BEF\u5566\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5\uFF01");
    }

    public void onStart()
    {
        super.onStart();
        feedFragment.loginInfoModel = UserInfoMannage.getInstance().getUser();
    }

    @Override
    public void onSuccess(String s)
    {
        // list stays null when ret is not "0" or parsing throws, so the header is still redrawn,
        // but with no albums.
        List<AlbumModel> list = null;
        try
        {
            JSONObject jsonobject = JSON.parseObject(s);
            if("0".equals(jsonobject.get("ret").toString()))
            {
                feedFragment.collectAlbumCount = jsonobject.getIntValue("totalCount");
                String listJson = jsonobject.getString("list");
                // A missing "list" key returns early. albumDataList and the header are left as
                // they were, although collectAlbumCount has already been updated.
                if(listJson == null)
                    return;
                list = JSON.parseArray(listJson, AlbumModel.class);
            }
        }
        catch(Exception exception)
        {
            Logger.log((new StringBuilder("\u89E3\u6790json\u5F02\u5E38\uFF1A")).append(exception.getMessage()).append(Logger.getLineInfo()).toString());
        }
        feedFragment.albumDataList.clear();
        // Only the first two albums are kept. A list of 1 or 2 is added whole, and a list of 5
        // adds only indexes 0 and 1.
        if(list != null && !list.isEmpty())
            if(list.size() > 2)
            {
                feedFragment.albumDataList.add(list.get(0));
                feedFragment.albumDataList.add(list.get(1));
            } else
            {
                feedFragment.albumDataList.addAll(list);
            }
        feedFragment.refreshData4HeaderUi();
    }
}
