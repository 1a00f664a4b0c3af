/*
 * Turns a tap on a comment row into an action dialog for that comment, reusing one dialog held by
 * the fragment and binding a new item listener on each tap.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.zone.CommentModel;

import java.util.ArrayList;
import java.util.List;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final CommentListFragment fragment;

    CommentItemClickListener(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Row positions include list header views, so they are subtracted to get an adapter index;
        // with one header, position 3 becomes index 2, and a tap on the header gives -1 and is
        // ignored.
        position = position - fragment.mListView.getHeaderViewsCount();
        if (position >= 0 && fragment.mAdapter.getCount() >= position + 1) {
            CommentModel data = (CommentModel) fragment.mAdapter.getItem(position);
            if (data != null) {
                List<String> titles = new ArrayList<>();
                titles.add("查看资料");
                titles.add("回复");
                titles.add("举报");
                // The fourth entry is added only for comments that can be deleted, so the dialog
                // shows three or four items.
                if (data.isCanBeDeleted()) {
                    titles.add("删除");
                }
                if (fragment.mActionDlg == null) {
                    fragment.mActionDlg = new PostActionDialog(fragment.getActivity(), titles);
                } else {
                    fragment.mActionDlg.setTitles(titles);
                }
                // A new listener is bound on each tap so the dialog's actions apply to the comment
                // just tapped.
                fragment.mActionDlg.setOnItemClickListener(fragment.new PostActionItemListener(data));
                fragment.mActionDlg.show();
            }
        }
    }
}
