/*
 * Lets the user rename, delete and add follow groups, then sends all the changes in one request.
 * onCreate builds the views and starts LoadFollowGroupTask when online. updateView then lays out
 * one editable row per group, with a greyed "创建分组" row kept last in itemContainer. Each row's
 * listeners receive that row's FollowGroup, and editComplete reads its state ("create", "update"
 * or "delete") to build the create, delete and update strings. isEdit decides whether back shows a
 * save prompt.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.model.follow.FollowGroup;
import com.ximalaya.ting.android.util.AdnNameLengthFilter;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑我关注的 页面
 *
 */
public class EditFollowingGroupActivity extends BaseActivity {

	/** 完成 按钮 */
	public ImageView completeButton;

	/** 创建分组一行中的EditText */
	private EditText createGroupEditText;

	/** 底部整个RelativeLayout */
	private RelativeLayout createGroupView;

	/** 最大长度 */
	private int maxLength = 16;

	/** 进度条 */
	ProgressBar progressBar;
	
	/** 整个布局 */
	LinearLayout itemContainer;
	
	/** 是否有过改动 */
	boolean isEdit = false;
	
	/**
	 * 关注的列表 进行编辑 集合List
	 */
	List<FollowGroup> mFollowGroupList = new ArrayList<FollowGroup>();

	/** 新建一个分组 */
	final void createGroupView() {
		// Adding a group counts as an edit, so leaving now goes through the save prompt in
		// showAlertDialog.
		isEdit = true;
		// The create row is removed here and added back at the end, so it stays the last child,
		// below the new row.
		itemContainer.removeView(createGroupView);
		final RelativeLayout mRelativeLayout = (RelativeLayout) LayoutInflater
				.from(this).inflate(R.layout.item_edit_following_group,
						itemContainer, false);
		itemContainer.addView(mRelativeLayout);
		EditText editText = (EditText) mRelativeLayout
				.findViewById(R.id.edittext);
		// 设置EditText 的最大长度
		editText.setFilters(new InputFilter[] { new AdnNameLengthFilter(
				maxLength) });
		editText.setText("未命名");
		// The new group has no id; its title starts as "未命名" to match the text set above, and
		// state "create" puts it in createString on completion.
		final FollowGroup editFollowGroup = new FollowGroup();
		editFollowGroup.title = "未命名";
		editFollowGroup.state = "create";
		mFollowGroupList.add(editFollowGroup);
		final TextView hintTextView = (TextView) mRelativeLayout
				.findViewById(R.id.textview);
		// 点击分组删除按钮
		mRelativeLayout.findViewById(R.id.imageview).setOnClickListener(
				new NewGroupDeleteClickListener(this, mRelativeLayout,
						editFollowGroup));
		// 监听EditText 的 动态变化
		editText.addTextChangedListener(new NewGroupNameWatcher(this,
				editFollowGroup));
		// 设置EditText 的onFocusChange 事件
		editText.setOnFocusChangeListener(new NewGroupFocusListener(this,
				hintTextView, editFollowGroup));

		itemContainer.addView(createGroupView);
	}

	/** 点击完成 */
	final void editComplete() {
		boolean can = true;// 判断是否可以点击完成服务器提交数据
		// Each row is compared with every row after it, so a duplicate pair is flagged once, on
		// the lower row. For names A, B, A the third row gets "分组名称重复" and can stays false. The
		// trailing create row is a child too and takes part in these checks.
		for (int i = 0; i < itemContainer.getChildCount(); i++) {
			View view = itemContainer.getChildAt(i);
			EditText editText = (EditText) view.findViewById(R.id.edittext);
			TextView textView = (TextView) view.findViewById(R.id.textview);
			/** 与自己之下的Item进行判断是否有相同的 */
			String temp = editText.getText().toString();
			// An empty name blocks submission and writes the error into that row's hint TextView.
			if ("".equals(temp)) {
				can = false;
				textView.setText("分组名称不能为空");
			} else {
				for (int j = i + 1; j < itemContainer.getChildCount(); j++) {
					View view2 = itemContainer.getChildAt(j);
					EditText editText2 = (EditText) view2
							.findViewById(R.id.edittext);
					TextView textView2 = (TextView) view2
							.findViewById(R.id.textview);
					/** 与自己之下的Item进行判断是否有相同的 */
					String temp2 = editText2.getText().toString();
					if (temp.equals(temp2)) {
						can = false;
						textView2.setText("分组名称重复");
					}
				}
			}
		}
		/** 对比所有的item 的 state 和title */
		if (can) {
			// The three strings are comma-joined lists; the empty checks below keep a leading
			// comma out. Groups whose state is none of the three are skipped.
			String createString = "";
			String deleteString = "";
			String updateString = "";
			for (FollowGroup group : mFollowGroupList) {
				if ("delete".equals(group.state)) {
					if (deleteString.equals("")) {
						deleteString = deleteString + group.id;
					} else {
						deleteString = deleteString + "," + group.id;
					}
				} else if ("update".equals(group.state)) {
					if (updateString.equals("")) {
						updateString = group.id + ":" + group.title;
					} else {
						updateString = updateString + "," + group.id + ":"
								+ group.title;
					}
				} else if ("create".equals(group.state)) {
					if (createString.equals("")) {
						createString = group.title;
					} else {
						createString = createString + "," + group.title;
					}
				}
			}
			// Example: groups with ids 3 and 5 deleted, group 7 renamed to X and one new group
			// give "create=未命名&delete=3,5&update=7:X".
			String param = "create=" + createString + "&delete="
					+ deleteString + "&update=" + updateString;
			Logger.log("param" + param);
			// With no network nothing is sent and the page stays open so the edits are kept.
			if (ToolUtil.isConnectToNetwork(this)) {
				new SaveFollowGroupTask(this, createString, deleteString,
						updateString).myexec();
				// The page closes as soon as the task starts, without waiting for the server's
				// answer.
				this.finish();
			} else {
				this.showToast("无网络");
			}
		}
	}

	@Override
	public void finish() {
		// Any finish() call hides the keyboard first, using the window token of the create row's
		// EditText.
		hideSoftInput();
		super.finish();
	}

	/**
	 * 影藏软件盘
	 */
	private void hideSoftInput() {
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(createGroupEditText.getWindowToken(), 0);
	}

	/**
	 * 初始化 数据
	 */
	private void initData() {
		setTitleText("编辑分组");
		completeButton.setImageResource(R.drawable.edit_complete_selector);
		updateFollowGroup(this);
	}

	private void initListener() {
		// The back image is looked up by id and only given BackClickListener when the layout has
		// it.
		if (findViewById(R.id.back_img) != null) {
			retButton = ((ImageView) findViewById(R.id.back_img));
			retButton.setOnClickListener(new BackClickListener(this));
		}
		createGroupEditText.setOnClickListener(new CreateGroupClickListener(this));
		createGroupView.setOnClickListener(new CreateGroupButtonClickListener(this));
		// This replaces the BackClickListener set above, so a tap on the back image goes through
		// AlertDialogClickListener.
		retButton.setOnClickListener(new AlertDialogClickListener(this));
		completeButton.setOnClickListener(new EditCompleteClickListener(this));
	}

	private void initUi() {
		topTextView = ((TextView) findViewById(R.id.top_tv));
		itemContainer = (LinearLayout) findViewById(R.id.item_container);
		// The create row is inflated here but only added to itemContainer at the end of
		// updateView, after the groups load.
		createGroupView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.item_edit_following_group, itemContainer, false);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		createGroupEditText = (EditText) createGroupView
				.findViewById(R.id.edittext);
		completeButton = (ImageView) findViewById(R.id.next_img);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) completeButton
				.getLayoutParams();
		// Sets a 10 dp right margin, converted to pixels, on the complete button.
		layoutParams.rightMargin = ToolUtil.dp2px(this, 10);
		completeButton.setLayoutParams(layoutParams);
	}

	@Override
	public void onBackPressed() {
		// Back goes through showAlertDialog so unsaved edits are not dropped without a prompt.
		showAlertDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_edit_following_group);
		// initUi must run first: initData uses completeButton and progressBar, and initListener
		// needs the create row views it inflates.
		initUi();
		initData();
		initListener();
	}

	/**
	 * 显示 AlertDialog
	 */
	final void showAlertDialog() {
		// With no edits the page just closes; otherwise the dialog asks whether to save, and
		// ConfirmDialogListener and CancelDialogListener handle the choice.
		if(!isEdit){
			this.finish();
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("修改分组:");
			builder.setMessage("是否保存分组修改？");
			builder.setPositiveButton("确定", new ConfirmDialogListener(this));
			builder.setNegativeButton("取消", new CancelDialogListener(this));
			builder.show();
		}
	}

	/**
	 * 更新列表
	 */
	public void updateFollowGroup(final Context context) {
		if (ToolUtil.isConnectToNetwork(this)) {
			new LoadFollowGroupTask(this,context).myexec();
		} else {
			// Offline, the progress bar is hidden and no rows are built, so the list stays empty.
			progressBar.setVisibility(View.GONE);
			this.showToast("无网络");
		}
	}

	/**
	 * 更新 View
	 * @param followGroupList
	 */
	final void updateView(List<FollowGroup> followGroupList) {
		// Rows are built for every entry in mFollowGroupList after the merge, not only for the
		// list passed in.
		mFollowGroupList.addAll(followGroupList);
		for (FollowGroup group : mFollowGroupList) {
			RelativeLayout mRelativeLayout = (RelativeLayout) LayoutInflater
					.from(this).inflate(R.layout.item_edit_following_group,
							itemContainer, false);
			itemContainer.addView(mRelativeLayout);
			EditText editText = (EditText) mRelativeLayout
					.findViewById(R.id.edittext);
			// 设置EditText 的最大长度
			editText.setFilters(new InputFilter[] { new AdnNameLengthFilter(
					maxLength) });
			editText.setText(group.title);
			TextView hintTextView = (TextView) mRelativeLayout
					.findViewById(R.id.textview);
			// 删除按钮
			mRelativeLayout.findViewById(R.id.imageview).setOnClickListener(
					new GroupDeleteClickListener(this, mRelativeLayout, group));
			// 监听EditText 的 动态变化
			editText.addTextChangedListener(new ExistingGroupNameWatcher(this, group,
					hintTextView));
			editText.setOnFocusChangeListener(new ExistingGroupFocusListener(this,
					hintTextView, group));
		}
		// 创建分组的状态
		((ImageView) createGroupView.findViewById(R.id.imageview))
				.setImageResource(R.drawable.edit_add);
		// The create row becomes a grey, non-focusable label, so taps reach its click listeners
		// instead of opening the keyboard.
		createGroupEditText.setText("创建分组");
		createGroupEditText.setTextColor(Color.parseColor("#C7C7C7"));
		createGroupEditText.setFocusable(false);
		createGroupEditText.setFocusableInTouchMode(false);
		createGroupEditText.setCursorVisible(false);
		itemContainer.addView(createGroupView);
	}
}
