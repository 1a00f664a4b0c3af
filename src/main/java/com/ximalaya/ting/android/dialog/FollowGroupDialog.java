/*
 * Lets the user pick follow groups for the user in followingUid. Each show() rebuilds the shared
 * dataList with a fixed first entry, id -1 and titled "必听组", followed by the groups from
 * FollowManage, and clears every selection. Separate listener classes receive this dialog and
 * drive it: item clicks, cancel, OK through saveFollowGroup, and create-group through createGroup.
 * Both of those run their work as tasks.
 */
package com.ximalaya.ting.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.FollowGroupDialogAdapter;
import com.ximalaya.ting.android.model.follow.FollowGroup;
import com.ximalaya.ting.android.modelmanage.FollowManage;
import com.ximalaya.ting.android.util.AdnNameLengthFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选择关注分组的对话框
 */
public class FollowGroupDialog extends Dialog {

    ListView listView;
    private Button okButton;
    private Button cancleButton;
    private Button createGroupButton;
    /**
     * Created in code rather than taken from the layout. Its text is the name that createGroup
     * submits.
     */
    EditText editText;
    FollowGroupDialogAdapter adapter;
    AlertDialog alertDialog;
    List<FollowGroup> dataList = new ArrayList<FollowGroup>();
    String followingGroupIds;
    String followingUid;
    boolean isAutoPush = false;
    Context context;

    public FollowGroupDialog(Context context, String followingUid) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.followingUid = followingUid;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_follow_group);
        listView = (ListView) findViewById(R.id.listview);
        okButton = (Button) findViewById(R.id.ok);
        cancleButton = (Button) findViewById(R.id.cancle);
        createGroupButton = (Button) findViewById(R.id.create_group);
        editText = new EditText(context);
        editText.setHint("分组名字最长8个汉字");
        InputFilter[] filters = new InputFilter[1];
        // The filter limit is 16 while the hint speaks of 8 Chinese characters. How the length is
        // counted is decided by AdnNameLengthFilter.
        filters[0] = new AdnNameLengthFilter(16);
        editText.setFilters(filters);
        adapter = new FollowGroupDialogAdapter(context, dataList);
        listView.setAdapter(adapter);
        initListener();
    }

    @Override
    public void show() {
        // super.show() runs first because the first show triggers onCreate, which creates the
        // adapter that notifyDataSetChanged below needs.
        super.show();
        dataList.clear();
        // The fixed entry uses id -1, so no group id from FollowManage is expected to take that
        // value.
        FollowGroup emptyGroup = new FollowGroup();
        emptyGroup.id = -1;
        emptyGroup.title = "必听组";
        dataList.add(emptyGroup);
        List<FollowGroup> list = FollowManage.getInstance().getFollowGroupList(context);
        if (list != null) {
            dataList.addAll(list);
        }
        Iterator<FollowGroup> iterator = dataList.iterator();
        // Selections are cleared on every show, so a previous choice never carries into the next
        // opening.
        while (iterator.hasNext()) {
            iterator.next().isSelected = false;
        }
        adapter.notifyDataSetChanged();
    }

    private void initListener() {
        listView.setOnItemClickListener(new GroupItemClickListener(this));
        cancleButton.setOnClickListener(new GroupCancelClickListener(this));
        okButton.setOnClickListener(new GroupOkClickListener(this));
        createGroupButton.setOnClickListener(new CreateGroupClickListener(this));
    }

    final void createGroup() {
        String groupName = editText.getText().toString();
        // The name is sent as typed. Checks on empty or duplicate names happen in CreateGroupTask
        // if anywhere.
        new CreateGroupTask(this, groupName).myexec();
    }
    
    final void saveFollowGroup() {
        new SaveFollowGroupTask(this).myexec();
    }
}
