/*
 * Sends a follow or unfollow request off the main thread with CommonRequest.doSetGroup for the
 * fragment's toUid, showing the progress bar meanwhile. A null result flips the button image and
 * its tag to the opposite of isChecked. Any non-null result is shown as a toast.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.view.View;
import android.widget.ImageView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.MyAsyncTask;

class SetFocusTask extends MyAsyncTask<Void, Void, String> {
	final OtherSpaceFragment fragment;
	final boolean isChecked;
	final View view;
	SetFocusTask(OtherSpaceFragment aThis, boolean checked, View view) {
		fragment = aThis;
		this.isChecked = checked;
		this.view = view;
	}

	protected void onPreExecute() {
		fragment.progressBar.setVisibility(View.VISIBLE);
	}

	protected String doInBackground(Void... arg0) {
		return requestSetGroup(arg0);
	}

	protected void onPostExecute(String result) {
		onSetGroupResult(result);
	}

	protected String requestSetGroup(Void... args) {
		return CommonRequest.doSetGroup(fragment.mCon, "" + fragment.toUid, isChecked);
	}

	protected void onSetGroupResult(String results) {
		// When canGoon() is false, every UI update is skipped, including hiding the progress bar.
		if(fragment.canGoon()){
			fragment.progressBar.setVisibility(View.GONE);
			// With isChecked true, a null result sets the tag to false and shows the focus image;
			// with isChecked false, the tag becomes true and the cancel-focus image is shown.
			if (results == null) {
				boolean checked = !isChecked;
				if (checked) {
					((ImageView) view).setImageResource(R.drawable.bg_cancel_focus_btn_selector);
				} else {
					((ImageView) view).setImageResource(R.drawable.bg_focus_btn_selector);
				}
				view.setTag(checked);
			} else {
				fragment.showToast(results);
			}
		}
	}

}
