package com.ximalaya.ting.android.fragment.play;

import android.view.View;

import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.MyAsyncTask;

/**
 * Follows or unfollows the uploader (the opposite of isFollowed); on success the follow button
 * and its state tag show the new state, otherwise the reason is shown.
 */
class FollowRequestTask extends MyAsyncTask<Void, Void, String> {
	final PlayerFragment fragment;
	final long uid;
	final boolean isFollowed;
	final View followBtn;

	FollowRequestTask(PlayerFragment fragment, long uid, boolean isFollowed, View followBtn) {
		this.fragment = fragment;
		this.uid = uid;
		this.isFollowed = isFollowed;
		this.followBtn = followBtn;
	}

	@Override
	protected void onPreExecute() {
		// No second request while this one runs.
		followBtn.setEnabled(false);
	}

	@Override
	protected String doInBackground(Void... params) {
		return CommonRequest.doSetGroup(fragment.mAppContext, String.valueOf(uid), isFollowed);
	}

	@Override
	protected void onPostExecute(String error) {
		followBtn.setEnabled(true);
		if (!fragment.isAdded()) {
			return;
		}
		if (error == null) {
			boolean followed = !isFollowed;
			followBtn.setTag(followed);
			fragment.setConcernBtnStatus(followed);
			if (fragment.mSoundInfoDetail != null && fragment.mSoundInfoDetail.userInfo != null
					&& fragment.mSoundInfoDetail.userInfo.uid == uid) {
				fragment.mSoundInfoDetail.userInfo.isFollowed = followed;
			}
			fragment.showToast(followed ? "关注成功" : "已取消关注");
		} else {
			fragment.showToast(error);
		}
	}
}
