package com.ximalaya.ting.android.fragment.tab;

import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.fragment.subject.SubjectFragment;
import com.ximalaya.ting.android.model.subject.SubjectModel;

/**
 * First recommended subject: opens it.
 */
class FirstSubjectClickListener implements View.OnClickListener {
	final FindingHotFragmentNew fragment;

	FirstSubjectClickListener(FindingHotFragmentNew f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		if (fragment.mSubjects.size() <= 0) {
			return;
		}
		SubjectModel model = fragment.mSubjects.get(0);
		fragment.setPlayPath("play_subjects");
		Bundle bundle = new Bundle();
		bundle.putLong("subjectId", model.specialId);
		bundle.putInt("contentType", model.contentType);
		fragment.startFragment(SubjectFragment.class, bundle);
	}
}
