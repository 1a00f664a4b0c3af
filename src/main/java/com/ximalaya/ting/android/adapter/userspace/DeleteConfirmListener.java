/*
 * Confirms a recording's deletion: it tells the play list manager first, then, if the adapter has
 * an info model, starts a DeleteSoundTask with the track id and the model's list position as
 * strings.
 */
package com.ximalaya.ting.android.adapter.userspace;

import android.content.DialogInterface;

import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.util.ModelHelper;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final SoundListAdapter adapter;
    final RecordingModel model;

    DeleteConfirmListener(SoundListAdapter soundlistadapter, RecordingModel recordingmodel)
    {
        adapter = soundlistadapter;
        model = recordingmodel;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        PlayListControl.getPlayListManager().doBeforeDelete(ModelHelper.toSoundInfo(model));
        // doBeforeDelete has already run even when this check fails and no delete task starts.
        if (adapter.mInfoModel != null)
        {
            // indexOf gives -1 when the model is no longer in mData; e.g. track 42 at row 3 passes
            // {"42", "3"}, a missing model passes {"42", "-1"}.
            adapter.new DeleteSoundTask().myexec(new String[] {
                (new StringBuilder()).append("").append(model.trackId).toString(), (new StringBuilder()).append("").append(adapter.mData.indexOf(model)).toString()
            });
        }
    }
}
