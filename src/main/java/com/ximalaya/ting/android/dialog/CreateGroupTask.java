package com.ximalaya.ting.android.dialog;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.model.follow.FollowGroup;
import com.ximalaya.ting.android.modelmanage.FollowManage;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;
import java.util.List;

/**
 * Creates a following group; the new group joins the dialog's list already chosen.
 */
class CreateGroupTask extends MyAsyncTask<Void, Void, List<FollowGroup>> {
    final FollowGroupDialog dialog;
    final String groupName;

    CreateGroupTask(FollowGroupDialog dialog, String groupName) {
        this.dialog = dialog;
        this.groupName = groupName;
    }

    @Override
    protected List<FollowGroup> doInBackground(Void... params) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("create", groupName);
        map.put("delete", "");
        map.put("update", "");
        String json = new HttpUtil(dialog.context.getApplicationContext()).executePost(AppConstants.mobileUrl + "mobile/save_group", map);
        // The answer lists all groups, the new one included.
        try {
            JSONObject jo = JSON.parseObject(json);
            if (jo != null && "true".equals(jo.getString("res"))) {
                return JSON.parseArray(jo.getString("data"), FollowGroup.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<FollowGroup> groups) {
        if (groups == null) {
            Toast.makeText(dialog.context, "新建分组失败，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        FollowManage.getInstance().updateFollowGroup(dialog.context.getApplicationContext());
        for (FollowGroup group : groups) {
            boolean known = false;
            for (FollowGroup shown : dialog.dataList) {
                known |= shown.id == group.id;
            }
            if (!known && groupName.trim().equals(group.title)) {
                group.isSelected = true;
                dialog.dataList.add(group);
            }
        }
        dialog.adapter.notifyDataSetChanged();
    }
}
