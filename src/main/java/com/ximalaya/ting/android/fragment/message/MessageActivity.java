package com.ximalaya.ting.android.fragment.message;

import com.ximalaya.ting.android.fragment.search.SearchMainActivity;

/**
 * The search screen as the album list's search button opens it (with "categoryName" and
 * "categoryTitle" of that list).
 */
public class MessageActivity extends SearchMainActivity {
}
