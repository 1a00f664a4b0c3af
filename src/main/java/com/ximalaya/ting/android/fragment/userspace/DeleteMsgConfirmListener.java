/*
 * Runs when the user confirms deleting a private-message conversation. It stores the long-pressed
 * position on the fragment and starts a delete task, passing that row's contact uid as a string.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.content.DialogInterface;

class DeleteMsgConfirmListener implements DialogInterface.OnClickListener {
	final PrivateMsgLongClickListener owner;
	final int position;

	DeleteMsgConfirmListener(PrivateMsgLongClickListener owner, int pos) {
		this.owner = owner;
		this.position = pos;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.fragment.curClickPos_byPrivateMsg = position;
		owner.fragment.new DeletePrivateMsgTask().myexec(""
				+ owner.fragment.pma.getItem(position).getLinkmanUid());
	}

}
