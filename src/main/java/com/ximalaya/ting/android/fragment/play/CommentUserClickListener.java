package com.ximalaya.ting.android.fragment.play;

import android.view.View;

import com.ximalaya.ting.android.model.comment.CommentModel;

/**
 * Avatar of a comment in the player: opens the commenter's home page.
 */
class CommentUserClickListener implements View.OnClickListener {
	final PlayerFragment fragment;
	final CommentModel model;

	CommentUserClickListener(PlayerFragment fragment, CommentModel model) {
		this.fragment = fragment;
		this.model = model;
	}

	public void onClick(View view) {
		fragment.gotoHomePage(model.uid);
	}
}
