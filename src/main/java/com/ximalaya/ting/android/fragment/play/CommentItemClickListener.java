/*
 * Handles a tap on a row of the player's comment list by opening a PlayMoreDiaolog action menu for
 * that comment. It maps the tapped row to an index in fragment.mComments, records the comment id
 * as the fragment's mParentId, and then picks the menu. When the logged-in user wrote the comment,
 * a two-entry menu is handled by DeleteCommentItemClickListener. For anyone else, a four-entry
 * menu is handled by CommentMenuClickListener.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.dialog.PlayMoreDiaolog;
import com.ximalaya.ting.android.model.comment.CommentModel;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.PlayListControl;

import java.util.ArrayList;
import java.util.List;

class CommentItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final PlayerFragment fragment;

    CommentItemClickListener(PlayerFragment playerfragment) {
        fragment = playerfragment;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if (fragment.mComments.size() == 0)
            return;
        List<String> arraylist = new ArrayList<String>();
        PlayMoreDiaolog dialog = new PlayMoreDiaolog(fragment.getActivity(), arraylist);
        // List rows include the header views, so the header count is subtracted: with one header,
        // row 3 maps to comment index 2, and a header tap gives a negative index that is rejected
        // below.
        int position = i - fragment.mListView.getHeaderViewsCount();
        if (position < 0 || position >= fragment.mComments.size())
            return;
        CommentModel comment = (CommentModel) fragment.mComments.get(position);
        // SendCommentClickListener sends mParentId as the parent id when mCommentType is 2.
        fragment.mParentId = comment.id;
        SoundInfo sound = PlayListControl.getPlayListManager().getCurSound();
        LoginInfoModel logininfomodel = UserInfoMannage.getInstance().getUser();
        AdapterView.OnItemClickListener listener;
        // The delete menu appears only when a user is logged in and that user's uid equals the
        // comment's uid.
        if (UserInfoMannage.hasLogined() && logininfomodel != null && logininfomodel.uid == comment.uid) {
            arraylist.add("\u5220\u9664");
            arraylist.add("\u53D6\u6D88");
            listener = new DeleteCommentItemClickListener(this, sound, comment, position, dialog);
        } else {
            arraylist.add("\u67E5\u770B\u8D44\u6599");
            arraylist.add("\u56DE\u590D");
            arraylist.add("\u4E3E\u62A5\u8BC4\u8BBA");
            arraylist.add("\u53D6\u6D88");
            listener = new CommentMenuClickListener(this, comment, sound, dialog);
        }
        dialog.setOnItemClickListener(listener);
        dialog.show();
    }
}
