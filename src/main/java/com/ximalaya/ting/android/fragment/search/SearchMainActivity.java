package com.ximalaya.ting.android.fragment.search;

/**
 * The search screen as the category pages open it (pushed on the main activity's stack, with the
 * category it was opened from as "categoryName" / "categoryTitle"): search box, scopes, history
 * and results of WordAssociatedFragment.
 */
public class SearchMainActivity extends WordAssociatedFragment {
}
