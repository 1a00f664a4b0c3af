/*
 * Opens the action dialog for a tapped comment row. It builds the titles so that delete appears
 * only for comments that can be deleted, and it reuses one dialog instance kept on the fragment.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.zone.CommentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 点评列表项点击监听器
 */
class PostCommentItemClickListener implements AdapterView.OnItemClickListener {

	final PostFragment fragment;
	
	PostCommentItemClickListener(final PostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// List header rows are subtracted, e.g. with one header, index 1 maps to adapter item 0;
		// header rows and rows past the adapter's count are ignored.
		final int position = index - fragment.mListView.getHeaderViewsCount();
		if (position < 0 || fragment.mAdapter.getCount() < position + 1)
			return;
		final CommentModel commentModel = (CommentModel) fragment.mAdapter
				.getItem(position);
		if (commentModel != null) {
			List<String> titles = new ArrayList<String>();
			titles.add("查看资料");
			titles.add("回复");
			titles.add("举报");
			if (commentModel.isCanBeDeleted()) {
				titles.add("删除");
			}
			if (fragment.mActionDlg == null) {
				fragment.mActionDlg = new PostActionDialog(fragment.getActivity(), titles);
			}
			else {
				fragment.mActionDlg.setTitles(titles);
			}
			// A new listener is set on each tap so the dialog acts on the comment just chosen.
			fragment.mActionDlg.setOnItemClickListener(new PostActionClickListener(this, commentModel));
			fragment.mActionDlg.show();
		}
	}
	
}
