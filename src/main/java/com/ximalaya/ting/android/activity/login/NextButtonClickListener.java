package com.ximalaya.ting.android.activity.login;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.model.category.CategoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the third-party friends found, then opens the second step with the ids of the ticked
 * categories; at least one must be ticked.
 */
class NextButtonClickListener implements View.OnClickListener {
    final NewRegisterFirstActivity activity;

    NextButtonClickListener(NewRegisterFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isNext) {
            return;
        }
        List<Integer> checked = new ArrayList<Integer>();
        for (CategoryModel category : activity.list) {
            if (category.isChecked) {
                checked.add((int) category.id);
            }
        }
        if (checked.isEmpty()) {
            activity.dialog("请至少选择一个感兴趣的分类");
            return;
        }
        activity.isNext = true;
        int[] ids = new int[checked.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = checked.get(i);
        }
        activity.new FollowAllTask().myexec();
        Intent intent = new Intent(activity, NewRegisterSecondActivity.class);
        intent.putExtra("id", ids);
        activity.startActivity(intent);
    }
}
