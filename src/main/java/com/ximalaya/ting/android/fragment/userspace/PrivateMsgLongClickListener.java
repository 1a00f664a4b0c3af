/*
 * On a long press, shows a dialog asking whether to delete the whole conversation with that
 * contact. Cancel closes the dialog; confirm starts the deletion for that position.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.R;

class PrivateMsgLongClickListener implements AdapterView.OnItemLongClickListener {

	final PrivateMsgFragment fragment;
	PrivateMsgLongClickListener(PrivateMsgFragment privateMsgFragment) {
		fragment = privateMsgFragment;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Positions 0 and 1 cannot be deleted and return false, leaving the press unconsumed.
		// Every other row returns true.
		if (position == 0 || position == 1) {
			return false;
		}
		new AlertDialog.Builder(fragment.getActivity())
				.setTitle(fragment.getString(R.string.select_need))
				.setMessage("是否需要删除与此人的全部私信?")
				.setNegativeButton("取消", new DialogDismissListener(this))
				.setPositiveButton("确定", new DeleteMsgConfirmListener(this, position))
				.create().show();
		return true;
	}

}
