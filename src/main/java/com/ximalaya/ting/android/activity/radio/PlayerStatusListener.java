package com.ximalaya.ting.android.activity.radio;

import static com.ximalaya.ting.android.activity.radio.LanRenRadioActivity.mCurrPosition;

import android.view.View;
import android.widget.ImageView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.util.ToolUtil;

/**
 * Follows the player while the radio is shown: the playing sound's cover, title and list row,
 * the progress and times, the play icon, and at the end of an anchor's last sound the move to
 * the next anchor (or the see-you-tomorrow page when none is left).
 */
class PlayerStatusListener implements TingMediaPlayer.OnPlayerStatusUpdateListener {
    final LanRenRadioActivity activity;

    PlayerStatusListener(LanRenRadioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSoundPrepared(int duration) {
        if (activity.isFinishing()) {
            return;
        }
        int index = PlayListControl.getPlayListManager().curIndex;
        activity.mPlayingSoundIndex = index;
        if (activity.mListViewAdapter != null) {
            activity.mListViewAdapter.setSelectedItem(index);
        }
        if (activity.mCurrAnchorTracks != null && index >= 0 && index < activity.mCurrAnchorTracks.size()
                && activity.mPlayingAnchorIndex == mCurrPosition) {
            activity.refreshPlayingSoundCover(activity.mCurrAnchorTracks.get(index));
        }
    }

    @Override
    public void onPlayStarted() {
        setPlayIcon(R.drawable.ic_pause);
    }

    @Override
    public void onPlayPaused() {
        setPlayIcon(R.drawable.ic_play);
    }

    @Override
    public void onPlayCompleted() {
        if (activity.isFinishing()) {
            return;
        }
        PlayListControl control = PlayListControl.getPlayListManager();
        if (control.playlist == null || control.curIndex != control.playlist.size() - 1) {
            return;
        }
        int next = LanRenRadioActivity.getNextAnchorPosition();
        if (next == -1) {
            activity.showTomorrowBackFragment();
            return;
        }
        // The page change plays the next anchor after its usual delay.
        activity.mPassiveSwitchAnchor = true;
        activity.mAlbumPager.setCurrentItem(next, true);
    }

    @Override
    public void onPlayProgressUpdate(int progress, int total) {
        if (activity.isFinishing()) {
            return;
        }
        activity.mProgressBar.setMax(total);
        activity.mProgressBar.setProgress(progress);
        activity.mPlayedTime.setText(ToolUtil.toTime(progress / 1000.0));
        activity.mDuration.setText(ToolUtil.toTime(total / 1000.0));
    }

    @Override
    public void onBufferUpdated(int percent) {
        if (activity.isFinishing()) {
            return;
        }
        activity.mProgressBar.setSecondaryProgress(activity.mProgressBar.getMax() * percent / 100);
    }

    @Override
    public void onPlayerBuffering(boolean isBuffering) {
    }

    @Override
    public void onStartPlayLogo() {
    }

    @Override
    public void onLogoPlayFinished() {
    }

    private void setPlayIcon(int resId) {
        if (activity.isFinishing() || activity.mAlbumPagerAdapter == null) {
            return;
        }
        View page = activity.mAlbumPagerAdapter.getViewAt(activity.mAlbumPager.getCurrentItem());
        if (page != null) {
            View icon = page.findViewById(R.id.play_icon);
            if (icon instanceof ImageView) {
                ((ImageView) icon).setImageResource(resId);
            }
        }
    }
}
