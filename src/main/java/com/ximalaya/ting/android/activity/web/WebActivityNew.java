package com.ximalaya.ting.android.activity.web;

import android.os.Bundle;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.fragment.web.WebFragment;

/**
 * Shows a web page on its own screen: hosts WebFragment with the URL from the extra "ExtraUrl"
 * (and the intent's other extras as its arguments). Back first goes back in the page's history.
 */
public class WebActivityNew extends BaseFragmentActivity {
    private WebFragment mWebFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web);
        mWebFragment = new WebFragment();
        Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        mWebFragment.setArguments(args);
        addFragmentToLayout(R.id.web_fragment_container, mWebFragment);
    }

    @Override
    public void onBackPressed() {
        if (mWebFragment.isAdded() && mWebFragment.onBackPressedFragment()) {
            return;
        }
        super.onBackPressed();
    }
}
