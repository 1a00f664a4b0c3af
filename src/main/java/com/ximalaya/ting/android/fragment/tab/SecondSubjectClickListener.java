package com.ximalaya.ting.android.fragment.tab;

import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.fragment.subject.SubjectFragment;
import com.ximalaya.ting.android.model.subject.SubjectModel;

/**
 * Second recommended subject: opens it.
 */
class SecondSubjectClickListener implements View.OnClickListener {
	final FindingHotFragmentNew fragment;

	SecondSubjectClickListener(FindingHotFragmentNew f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		if (fragment.mSubjects.size() <= 1) {
			return;
		}
		SubjectModel model = fragment.mSubjects.get(1);
		fragment.setPlayPath("play_subjects");
		Bundle bundle = new Bundle();
		bundle.putLong("subjectId", model.specialId);
		bundle.putInt("contentType", model.contentType);
		fragment.startFragment(SubjectFragment.class, bundle);
	}
}
