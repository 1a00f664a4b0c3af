/*
 * Click handler for the empty-list prompt's button: it appends an empty string to the fragment's
 * emotion selector when one exists.
 */
package com.ximalaya.ting.android.fragment.comments;

import android.view.View;

class EmptyViewClickListener  implements View.OnClickListener {
  final  CommentListFragment fragment;

  EmptyViewClickListener(CommentListFragment fragment) {
    this.fragment =fragment;
  }

  @Override
  public void onClick(View v) {
    if(fragment.mEmotionSelector != null) {
      fragment.mEmotionSelector.appendText("");
    }
  }
}
