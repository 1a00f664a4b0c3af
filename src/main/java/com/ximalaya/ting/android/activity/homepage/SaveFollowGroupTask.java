/*
 * Sends the follow-group create, delete and update names to the server, then refreshes the locally
 * managed follow groups. doInBackground delegates to saveGroup and onPostExecute to
 * handleSaveResult, so the refresh follows the POST call. All three names are fixed when the task
 * is built.
 */
package com.ximalaya.ting.android.activity.homepage;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.modelmanage.FollowManage;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;

/**
 * 保存用户分组修改
 *
 */
class SaveFollowGroupTask extends MyAsyncTask<Void, Void, Boolean>{
    /**
     * 需要创建的分组
     */
    final String createGroupName;

    /**
     * 需要删除的分组
     */
    final String deleteGroupName;

    /**
     * 需要修改的分组
     */
    final String updateGroupName;

    final EditFollowingGroupActivity activity;

    SaveFollowGroupTask(EditFollowingGroupActivity activity, String createGroupName, String deleteGroupName,
                        String updateGroupName) {
        this.activity = activity;
        this.createGroupName = createGroupName;
        this.deleteGroupName = deleteGroupName;
        this.updateGroupName = updateGroupName;
    }

    @Override
    protected Boolean doInBackground(Void... arg0) {
        return saveGroup(arg0);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handleSaveResult(result);
    }

    /**
     * 具体的保存逻辑
     *
     * @return 始终为 false
     */
    protected Boolean saveGroup(Void... p) {
        // With no user-info manager instance the request is skipped and false is returned.
        if (UserInfoMannage.getInstance() == null) {
            return false;
        }
        String url = AppConstants.mobileUrl + "mobile/save_group";
        // All three names go into one map and one POST; a null name is still stored under its key.
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("create", createGroupName);
        maps.put("delete", deleteGroupName);
        maps.put("update", updateGroupName);

        HttpUtil myExecutor = new HttpUtil(activity.getApplicationContext());
        myExecutor.executePost(url, maps);
        return false;
    }

    /**
     * 处理保存分组接口返回结果
     **/
    protected void handleSaveResult(Boolean result) {
        // The refresh runs whatever the result, which is false on every path, and only when an
        // application context is available.
        if (activity.getApplicationContext() != null) {
            FollowManage.getInstance().updateFollowGroup(activity.getApplicationContext());
        }
    }


}
