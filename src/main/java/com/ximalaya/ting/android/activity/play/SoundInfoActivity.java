package com.ximalaya.ting.android.activity.play;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;

/**
 * The sound's details from the player: album, creator, tags, introduction and lyrics, as the
 * extras "AlbumTitle", "Creator", "AlbumTags", "AlbumIntro" and "Lrc" give them; an empty part is
 * left out.
 */
public class SoundInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sound_info);
        initCommon();
        setTitleText("声音详情");
        showPart(R.id.album_title_layout, R.id.album_title_tv, getIntent().getStringExtra("AlbumTitle"));
        showPart(R.id.creator_layout, R.id.creator_tv, getIntent().getStringExtra("Creator"));
        showPart(R.id.tags_layout, R.id.tags_tv, getIntent().getStringExtra("AlbumTags"));
        showPart(R.id.intro_layout, R.id.intro_tv, getIntent().getStringExtra("AlbumIntro"));
        showPart(R.id.lrc_layout, R.id.lrc_tv, getIntent().getStringExtra("Lrc"));
    }

    private void showPart(int layoutId, int textId, String text) {
        if (TextUtils.isEmpty(text) || "null".equals(text)) {
            findViewById(layoutId).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(textId)).setText(text);
        }
    }
}
