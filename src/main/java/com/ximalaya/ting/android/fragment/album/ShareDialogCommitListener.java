/*
 * When a share commit finishes, shows the share dialog for the fragment's album and refreshes the
 * sound list; nothing runs once the fragment is detached or has no fragment manager.
 */
package com.ximalaya.ting.android.fragment.album;

import android.support.v4.app.FragmentTransaction;

import com.ximalaya.ting.android.activity.share.ShareToWeixinDialogFragment;
import com.ximalaya.ting.android.communication.DownLoadTools;

class ShareDialogCommitListener implements DownLoadTools.OnFinishCommitTask{
	
	final AlbumFragment fragment;
	ShareDialogCommitListener(AlbumFragment tF) {
		fragment = tF;
	}
	
	
	public void onFinishCommit() {
		if(!fragment.isAdded()||fragment.getFragmentManager() == null)
			return;
		if(fragment.album!=null){
			ShareToWeixinDialogFragment dialog = ShareToWeixinDialogFragment.getInstance(fragment.album);
			FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
			ft.add(dialog, "dialog");
			// commitAllowingStateLoss avoids the exception a plain commit throws after the
			// activity has saved its state.
			ft.commitAllowingStateLoss();
		}
		if(fragment.mSoundsAdapter!=null){
			fragment.mSoundsAdapter.notifyDataSetChanged();
		}
	}

}
