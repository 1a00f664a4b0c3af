/*
 * Holds a message-list load task and attaches the fragment's private-message adapter to its list
 * view when run.
 */
package com.ximalaya.ting.android.fragment.userspace;

class PrivateMsgAdapterSetter implements Runnable {
	final PrivateMsgFragment.LoadMsgListTask holder;
	PrivateMsgAdapterSetter(PrivateMsgFragment.LoadMsgListTask aThis) {
		holder = aThis;
	}

	public void run() {
		holder.fragment.private_msg.setAdapter(holder.fragment.pma);
	}
}
