package com.ximalaya.ting.android.activity.ting;

import android.os.Bundle;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.fragment.ting.FeedSoundDownloadFragment;

/**
 * Picks sounds of a followed album to download: hosts FeedSoundDownloadFragment with the extras
 * "albumId", "albumUid" and "updateCount" as its arguments.
 */
public class FeedSoundDownloadActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feed_sound_download);
        if (savedInstanceState == null) {
            FeedSoundDownloadFragment fragment = new FeedSoundDownloadFragment();
            fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras()));
            addFragmentToLayout(R.id.feed_download_container, fragment);
        }
    }
}
