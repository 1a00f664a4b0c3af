/*
 * Holds the user's follow groups and the listeners registered for group updates.
 * getFollowGroupList parses the list from the "data" field of the JSON stored under
 * "following_group" in shared preferences. It keeps the list in memory once it is non-empty.
 * updateFollowGroup starts a FollowGroupLoadTask given this manager and the context.
 */
package com.ximalaya.ting.android.modelmanage;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.follow.FollowGroup;
import com.ximalaya.ting.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注管理类
 *
 */
public class FollowManage {

    private static FollowManage manage;

    /**
     * In-memory copy reused by getFollowGroupList once it has at least one group.
     */
    List<FollowGroup> tFollowGroupList;

    //关注分组更新标记
    public boolean isUpdate = false;

    List<FollowGroupUpdateListener> listenerList = new ArrayList<FollowGroupUpdateListener>();

    private FollowManage() {
    }

    public static FollowManage getInstance() {
        if (manage == null) {
            synchronized (FollowManage.class) {
                manage = new FollowManage();
            }
        }
        return manage;
    }

    public void updateFollowGroup(Context mCon) {
        FollowGroupLoadTask followGroup = new FollowGroupLoadTask(this, mCon);
        // Each call starts a new task.
        followGroup.myexec();
    }

    public List<FollowGroup> getFollowGroupList(Context mCon) {
        if (tFollowGroupList != null && tFollowGroupList.size() > 0) {
            return tFollowGroupList;
        }
        String json = SharedPreferencesUtil.getInstance(mCon).getString("following_group");

        // If parsing fails, including when nothing is stored, the previous field value, possibly
        // null, is returned.
        try {
            // 解析数据
            tFollowGroupList = JSON.parseArray(
                    JSON.parseObject(json).getString("data"),
                    FollowGroup.class);

        } catch (Exception e) {
            Logger.log(e.getMessage() + Logger.getLineInfo());
        }
        return tFollowGroupList;
    }

    public void setOnFollowGroupUpdateListener(FollowGroupUpdateListener listener) {
        // Listeners are kept in registration order; adding one twice registers it twice, and
        // removing it drops only one occurrence.
        listenerList.add(listener);
    }

    public void removeFollowGroupUpdateListener(FollowGroupUpdateListener listener) {
        listenerList.remove(listener);
    }

    public interface FollowGroupUpdateListener {
        public void update(List<FollowGroup> list);
    }
}
