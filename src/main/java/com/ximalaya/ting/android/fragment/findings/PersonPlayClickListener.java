/*
 * Handles the play button in a person row. If the person's tracks are not loaded yet, it asks the
 * fragment to load them. Otherwise it pauses when the current sound is among those tracks and
 * playing, and resumes when it is among them and paused. In any other case it starts the track
 * list from index 0.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ModelHelper;

class PersonPlayClickListener implements View.OnClickListener {

    private final FocusPersonListFragmentNew.PersonListAdapter fragment;

    PersonPlayClickListener(final FocusPersonListFragmentNew.PersonListAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        Broadcaster broadcaster = (Broadcaster) v.getTag(R.string.app_name);

        if (broadcaster == null)
            return;

        if (broadcaster.tracks == null) {
            // Tracks are not loaded yet, so the fragment fetches them. Once tracks is set, later
            // taps take the play, pause or resume branches below.
            fragment.fragment.loadAlbumSound(broadcaster, true, false);
        } else {
            SoundInfo soundInfo = PlayListControl.getPlayListManager().getCurSound();
            LocalMediaService service = LocalMediaService.getInstance();
            if (soundInfo != null && broadcaster.tracks.contains(fragment.fragment.toSoundInfoNew(soundInfo))
                    && !service.isPaused()) {
                service.pause();
            } else if (broadcaster.tracks.contains(fragment.fragment.toSoundInfoNew(soundInfo))
                    && service.isPaused()) {
                service.start();
            } else {
                PlayTools.gotoPlay(0, ModelHelper.toSoundInfo(broadcaster.tracks), 0, fragment.fragment.mActivity, false);
            }
        }
    }
}
