/*
 * Hosts the recording fragment declared in the recording_act layout. An activity id is read from
 * the launching intent and passed to the fragment only when it is 0 or greater, since -1 marks its
 * absence. The fragment's save event is hooked so that saved recordings reach the uploader, and
 * activity results are forwarded to the fragment.
 */
package com.ximalaya.ting.android.activity.recording;

import android.content.Intent;
import android.os.Bundle;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.fragment.tab.NewRecordingFragmentByOld;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.model.upload.UploadThread;

public class RecordingActivity extends BaseFragmentActivity{
    
    /** 活动ID */
    private int mActivityId = -1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getIntent()) {
            // A missing extra leaves -1, and so does a null intent, because the field keeps its
            // initial value.
            mActivityId = getIntent().getIntExtra("activity_id", -1);
        }
        
        // The layout must be set before the fragment lookups below, since the fragment comes from
        // it.
        setContentView(R.layout.recording_act);
        if (mActivityId >= 0) {
            Bundle args = new Bundle();
            args.putInt("activity_id", mActivityId);
            ((NewRecordingFragmentByOld) getSupportFragmentManager().findFragmentById(R.id.recording_fragment)).setActivityId(mActivityId);
        }
        // A saved recording joins the uploader's not-uploaded queue, which my sounds lists.
        ((NewRecordingFragmentByOld) getSupportFragmentManager().findFragmentById(R.id.recording_fragment)).setOnSaveSucessListener(new NewRecordingFragmentByOld.OnSaveSucessListener() {
            @Override
            public void onSaveSucessListener(RecordingModel recordingModel) {
                // The queue belongs to the UploadThread singleton, which is fetched with the
                // application context rather than this activity.
                UploadThread.getInstance(getApplicationContext()).getNoUploadQueue().add(recordingModel);
            }
        });
    }

    /** The recorder fragment starts the save screen through this activity (BaseFragment): its result goes on to it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment is found by its layout id, and it receives the request code, result code
        // and data unchanged.
        getSupportFragmentManager().findFragmentById(R.id.recording_fragment).onActivityResult(requestCode, resultCode, data);
    }
}
