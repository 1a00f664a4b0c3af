/*
 * Handles messages for FocusSoundListFragment. The only case it handles opens the login screen
 * from the fragment's context; it ignores other message codes.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ximalaya.ting.android.activity.login.LoginActivity;

class SoundListHandler extends Handler {

    private final FocusSoundListFragment fragment;

    /**
     * The no-argument Handler constructor binds this handler to the looper of the thread that
     * creates it.
     */
    SoundListHandler(final FocusSoundListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // login required
            case 2147418114:
                Intent intent = new Intent(fragment.mCon, LoginActivity.class);
                fragment.startActivity(intent);
                break;
        }

    }

}
