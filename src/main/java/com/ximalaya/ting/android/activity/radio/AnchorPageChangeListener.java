/*
 * Reacts to swipes of the album pager. It records the outgoing anchor's playing track index and
 * time, then switches the shared current anchor to the selected page. The new track title slides
 * in from the side that matches the swipe direction, and the anchor's playback is scheduled 600 ms
 * later. The pending playback is cancelled while the user drags and rescheduled when scrolling
 * settles on a page other than the playing one, so a fast swipe across several pages plays only
 * the last one.
 */
package com.ximalaya.ting.android.activity.radio;

import static com.ximalaya.ting.android.activity.radio.LanRenRadioActivity.mAnchorList;
import static com.ximalaya.ting.android.activity.radio.LanRenRadioActivity.mCurrAnchor;
import static com.ximalaya.ting.android.activity.radio.LanRenRadioActivity.mCurrPosition;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.ToolUtil;

class AnchorPageChangeListener implements ViewPager.OnPageChangeListener {

    final LanRenRadioActivity activity;

    AnchorPageChangeListener(LanRenRadioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int index) {
        // Switches that the activity flags as passive are not logged as active changes.
        if (!activity.mPassiveSwitchAnchor) {
            ToolUtil.onEvent(activity, "LanRenRadio_ChangeAnchor_Active");
        }

        // History is written to the outgoing anchor before mCurrAnchor is replaced below. The name
        // label updates only when both the old and the new anchor have info.
        if (mCurrAnchor.getAnchorInfo() != null) {
            mCurrAnchor.getAnchorInfo().setHistoryPosition(activity.mPlayingSoundIndex);
            mCurrAnchor.getAnchorInfo().setHistoryTime(System.currentTimeMillis());
            if (mAnchorList.get(index).getAnchorInfo() != null) {
                activity.mAnchorName.setText(mAnchorList.get(index).getAnchorInfo().getNickname());
            }
        }

        mCurrAnchor = mAnchorList.get(index);
        // An anchor without info gets no title and no playback scheduling, and mCurrPosition also
        // stays unchanged.
        if (mAnchorList.get(index).getAnchorInfo() == null)
            return;

        String trackTitle = null;
        if (mCurrAnchor.getAnchorInfo().getTrackList() != null) {
            // With a loaded track list, the title comes from the anchor's remembered position;
            // otherwise it comes from its last track, if there is one.
            int position = mCurrAnchor.getAnchorInfo().getValidHistoryPosition();
            trackTitle = mCurrAnchor.getAnchorInfo().getTrackList().get(position).getTitle();
        } else if (mCurrAnchor.getAnchorInfo().getLastTrack() != null) {
            trackTitle = mAnchorList.get(index).getAnchorInfo().getLastTrack().getTitle();
        }

        if (!TextUtils.isEmpty(trackTitle)) {
            // Going from page 3 to 2 slides the title in from the left, and going from 2 to 3
            // slides it in from the right. An equal index leaves the title untouched.
            if (mCurrPosition > index) {
                activity.mSoundTitle.setInAnimation(activity, android.R.anim.slide_in_left);
                activity.mSoundTitle.setOutAnimation(activity, android.R.anim.slide_out_right);
                activity.mSoundTitle.setText(trackTitle);
            } else if (mCurrPosition < index) {
                activity.mSoundTitle.setInAnimation(activity, R.anim.slide_in_right_alpha);
                activity.mSoundTitle.setOutAnimation(activity, R.anim.slide_out_left_alpha);
                activity.mSoundTitle.setText(trackTitle);
            }
        }

        activity.refreshBottomActionBar();
        // Removing any earlier post first keeps only one playback pending.
        activity.mHandler.removeCallbacks(activity.playAnchorSoundRunnable);
        activity.mHandler.postDelayed(activity.playAnchorSoundRunnable, 600);
        // This is updated last because the animation choice above compares the old position with
        // the new index.
        mCurrPosition = index;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Redraws the container on every scroll step so that it follows the pager's offset.
        activity.mClipedViewPagerContainer.invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        switch (arg0) {
            case ViewPager.SCROLL_STATE_IDLE:
                activity.mAnchorPagerAdapter.setSelectItem(activity.mAlbumPager.getCurrentItem());
                // If the settled page is already the playing anchor, nothing is rescheduled.
                if (activity.mPlayingAnchorIndex != mCurrPosition) {
                    activity.mHandler.removeCallbacks(activity.playAnchorSoundRunnable);
                    activity.mHandler.postDelayed(activity.playAnchorSoundRunnable, 600);
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                activity.mHandler.removeCallbacks(activity.playAnchorSoundRunnable);
                break;
            default:
                break;
        }
    }

}
