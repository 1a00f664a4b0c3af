package com.ximalaya.ting.android.activity.homepage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.model.TalkModel;
import com.ximalaya.ting.android.model.message.BaseCommentModel;

/**
 * Long-pressing a message offers the menu returnStringArrays builds: "查看资料" opens the sender's
 * space, "重新发送" sends a failed message again, "复制" copies the text.
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final TalkViewAct activity;

    ItemLongClickListener(TalkViewAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final String content;
        final TalkModel talkModel;
        if (activity.isSystemMsg) {
            if (activity.msma == null) {
                return false;
            }
            BaseCommentModel model = activity.msma.getModel(position);
            if (model == null || !model.flag) {
                return false;
            }
            talkModel = null;
            content = model.getContent();
        } else {
            if (activity.talkAda == null) {
                return false;
            }
            talkModel = activity.talkAda.getModel(position);
            if (talkModel == null || !talkModel.flag) {
                return false;
            }
            content = talkModel.getContent();
        }
        final String[] items = activity.returnStringArrays(activity.isSystemMsg, position);
        new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String item = items[which];
                if ("查看资料".equals(item)) {
                    showSpace(talkModel.getIsIn() ? activity.toUid : activity.loginInfoModel.uid);
                } else if ("重新发送".equals(item)) {
                    talkModel.SendMsg_FLAG = true;
                    activity.talkAda.notifyDataSetChanged();
                    activity.new SendMsgTask().myexec(new String[] {
                            activity.toUid + "", content, talkModel.myKey
                    });
                } else if ("复制".equals(item)) {
                    ClipboardManager cm = (ClipboardManager) activity
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(content);
                    Toast.makeText(activity, "已复制", Toast.LENGTH_SHORT).show();
                }
            }
        }).show();
        return true;
    }

    private void showSpace(long uid) {
        Bundle bundle = new Bundle();
        bundle.putLong("toUid", uid);
        Intent intent = new Intent(activity, MainTabActivity2.class);
        intent.putExtra(AppConstants.START_FRAGMENT_EXTRA, OtherSpaceFragment.class);
        intent.putExtra(AppConstants.FRAGMENT_BUNDLE_EXTRA, bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
