/*
 * Login prompt screen: inflates a scroll view with a tips text and five image buttons (Sina, QQ,
 * Renren, mobile registration and login). onCreateView gives each view its own click listener
 * right after finding it, and onDetach sets all six listeners back to null.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseLoginFragment;

public class NoLoginFragmentNew extends BaseLoginFragment
{
    private ScrollView mContent;
    private TextView mTipsTv;
    private ImageButton mSinaLoginBtn,mQQLoginBtn,mRennLoginBtn,mMobileRegisteBtn,mLoginBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_* attributes from the XML are not applied
        // against the container.
        mContent = (ScrollView) inflater.inflate(R.layout.fra_nologin_new, null);
        mTipsTv = (TextView) mContent.findViewById(R.id.tips);
        mSinaLoginBtn = (ImageButton) mContent.findViewById(R.id.sina_login);
        mQQLoginBtn = (ImageButton) mContent.findViewById(R.id.QQ_login);
        mRennLoginBtn = (ImageButton) mContent.findViewById(R.id.renren_login);
        mMobileRegisteBtn = (ImageButton) mContent.findViewById(R.id.mobile_registe);
        mLoginBtn = (ImageButton) mContent.findViewById(R.id.login);
        registeListener();
        return mContent;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops all six click listeners, each of which holds a reference to this fragment, once
        // the fragment is detached.
        unRegisteListener();
    }

    private void registeListener() {
        mTipsTv.setOnClickListener(new NoLoginToastClickListener(this));
        mSinaLoginBtn.setOnClickListener(new NoLoginSinaClickListener(this));
        mQQLoginBtn.setOnClickListener(new NoLoginQQClickListener(this));
        mRennLoginBtn.setOnClickListener(new NoLoginRenrenClickListener(this));
        mMobileRegisteBtn.setOnClickListener(new NoLoginRegisterClickListener(this));
        mLoginBtn.setOnClickListener(new NoLoginLoginClickListener(this));
    }

    private void unRegisteListener() {
        mTipsTv.setOnClickListener(null);
        mSinaLoginBtn.setOnClickListener(null);
        mQQLoginBtn.setOnClickListener(null);
        mRennLoginBtn.setOnClickListener(null);
        mMobileRegisteBtn.setOnClickListener(null);
        mLoginBtn.setOnClickListener(null);
    }
}
