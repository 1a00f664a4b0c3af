/*
 * Applies a finished followed-users load to the fragment if it is still added. When an adapter
 * exists, it replaces mUserList with the loaded userList.list and refreshes the adapter. It calls
 * onRefreshOk in either case.
 */
package com.ximalaya.ting.android.fragment.userspace;

class MyAttentionLoadedRunnable implements Runnable {

    final MyAttentionFragment.UserListLoadTask loadTask;

    MyAttentionLoadedRunnable(MyAttentionFragment.UserListLoadTask task)
    {
        loadTask = task;
    }

    @Override
    public void run() {
        if(loadTask.myAttentionFragment.isAdded()){
	        if (loadTask.myAttentionFragment.itemAdapter != null) {
	            loadTask.myAttentionFragment.mUserList.clear();
	            loadTask.myAttentionFragment.mUserList.addAll(loadTask.myAttentionFragment.userList.list);
	            loadTask.myAttentionFragment.itemAdapter.notifyDataSetChanged();
	        }
	        loadTask.myAttentionFragment.onRefreshOk();
        }
    }
}
