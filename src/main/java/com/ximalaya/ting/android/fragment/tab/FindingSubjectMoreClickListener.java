/*
 * Handles the "more subjects" tap. It logs the CLICK_FIND_SUBJECT_MORE event, sets play_subjects
 * as the play path, then opens the subject list.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.fragment.subject.SubjectListFragment;
import com.ximalaya.ting.android.util.ToolUtil;

class FindingSubjectMoreClickListener implements View.OnClickListener {
	final FindingHotFragmentNew fragment;

	FindingSubjectMoreClickListener(FindingHotFragmentNew f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		ToolUtil.onEvent(fragment.mCon, "CLICK_FIND_SUBJECT_MORE");

		fragment.setPlayPath("play_subjects");
		// An empty bundle rather than null is passed to the subject list.
		Bundle bundle = new Bundle();
		fragment.startFragment(SubjectListFragment.class, bundle);
	}
}
