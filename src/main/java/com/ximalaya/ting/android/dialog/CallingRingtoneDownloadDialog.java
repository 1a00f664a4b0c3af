/*
 * Shows download progress while it fetches a sound to use as a phone ringtone. onStart asks
 * DownloadLiteManager to save the sound's playUrl64 into the ringtone directory as
 * "<trackId>.mp3", with results posted to a RingtoneDialogHandler. That handler updates the
 * progress bar on what 0. On what 1 it dismisses the dialog and passes the file path to a
 * RingtoneSetThread, on what 2 it reports failure, and on what 3 it reports success.
 * setDownloadInfo must be called before the dialog is shown, because onStart reads mSoundInfo.
 */
package com.ximalaya.ting.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.library.service.DownloadLiteManager;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.StorageUtils;
import com.ximalaya.ting.android.util.ToolUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URI;

public class CallingRingtoneDownloadDialog extends Dialog {
    
    public static final String CONSTANTS_RINGTONE_ALBUM = "喜马拉雅铃声";

    /**
     * This constant equals the what value 3 that RingtoneDialogHandler treats as a successful
     * ringtone setting.
     */
    public static final int MESSAGE_COMPLETE_SETTING = 3;
    SoundInfo mSoundInfo;
    Handler mUiHandler;
    
    
    /**
     * Builds text such as "200K/500K". With percent 40 and size 500 it gives 500*40/100 = 200 in
     * integer arithmetic, and at 100 percent it shows the full size exactly.
     */
    private static String getDownloadedText(int percent, int size){
        int downloadedSizeKb = (int)(percent == 100 ? size : size * percent / 100);
        
        return new StringBuilder().append(downloadedSizeKb).append("K/").append(size).append("K").toString();
    }

    public CallingRingtoneDownloadDialog(Context context) {
        super(context);

    }
    
    /**
     * fullPath must be a URI string, since it goes through URI.create and new File(URI). The cut
     * keeps the absolute path up to "ting/ringtones" without its trailing slash, and the LIKE
     * prefix then removes every MediaStore audio row under that folder.
     */
    private void deleteInfoFromMediaLibrary(String fullPath) {
        File file = new File(URI.create(fullPath));
        Uri filesUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String path = file.getAbsolutePath().substring(0,
                file.getAbsolutePath().lastIndexOf("ting/ringtones/") + 14);
        int result = getContext().getContentResolver().delete(filesUri,
                MediaStore.Audio.Media.DATA + " LIKE ?", new String[]{path + "%"});
        Logger.v("deleteFromMediaLibrary:", String.valueOf(result));
    }
    
    /**
     * Package-private so that helper classes holding this dialog can call it. It deletes the
     * sibling files accepted by RingtoneFileFilter, then clears the media-library rows for the
     * ringtone folder. listFiles returns null when the parent cannot be listed, and that case is
     * skipped.
     */
    final void deleteOldRingtones(String newFilePath) {
        File file = new File(URI.create(newFilePath));
        File parentFile = file.getParentFile();
        File[] oldRingtones = parentFile.listFiles(new RingtoneFileFilter(this));
        if (oldRingtones != null) {
            for (File oldfile : oldRingtones) {
                oldfile.delete();
            }
        }
        deleteInfoFromMediaLibrary(newFilePath);
    }
    
    /**
     * Setting the ringtone runs on its own thread, off the UI thread that delivered the download
     * result.
     */
    private void doSetRingtone(String filePath) {
        new RingtoneSetThread(this, filePath).start();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_calling_ringtone_download);
        Button cancelBtn = (Button)findViewById(R.id.cancel_btn);
        cancelBtn.setText("取消");
        cancelBtn.setOnClickListener(new CancelClickListener(this));
    
        mUiHandler = new RingtoneDialogHandler(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The download starts each time the dialog starts. A null mSoundInfo here throws, which is
        // why setDownloadInfo has to come first.
        DownloadLiteManager.getInstance().download(mSoundInfo.playUrl64, StorageUtils.getRingtoneDir(),
                String.valueOf(mSoundInfo.trackId) + ".mp3", 30, mUiHandler);
    }

    public void setDownloadInfo(SoundInfo soundInfo) {
        mSoundInfo = soundInfo;
    }
    
    private void showErrorMsg() {
        Toast.makeText(getContext(), "设置手机铃声失败，请重新尝试", Toast.LENGTH_SHORT).show();
    }
    
    private void updateProgress(int downloadPercent, int contentLengthInKb) {
        ProgressBar pb = (ProgressBar)findViewById(R.id.progressbar);
        if (pb!= null) {
            pb.setProgress(downloadPercent);
        }
        TextView tv = (TextView)findViewById(R.id.progress_text);
        if (tv != null) {
            tv.setText(getDownloadedText(downloadPercent, contentLengthInKb));
        }
    }

    /**
     * The weak reference lets a dismissed dialog be collected while download messages are still
     * queued. Messages that arrive after that are ignored.
     */
    static class RingtoneDialogHandler extends Handler {
        private WeakReference<CallingRingtoneDownloadDialog> dialogRef;
        
        public RingtoneDialogHandler(CallingRingtoneDownloadDialog dialog) {
            dialogRef = new WeakReference<CallingRingtoneDownloadDialog>(dialog);
        }
        
        @Override
        public void handleMessage(Message msg) {
            CallingRingtoneDownloadDialog dialog = dialogRef.get();
            if (dialog != null) {
                switch (msg.what) {
                    case 0:
                        // arg1 is the percentage and arg2 the total size in KB, both passed
                        // straight to updateProgress.
                        dialog.updateProgress(msg.arg1, msg.arg2);
                        break;
                    case 1:
                        dialog.dismiss();
                        if(msg.getData() != null){
                            // The downloaded file's path arrives in the message bundle under
                            // "msg_data_filepath".
                            dialog.doSetRingtone(msg.getData().getString("msg_data_filepath"));
                        }else{
                            dialog.showErrorMsg();
                        }
                        break;
                    case 2:
                        dialog.dismiss();
                        dialog.showErrorMsg();
                        break;
                    case 3:
                        ToolUtil.onEvent(dialog.getContext(), "Set_Ringtone_Success");
                        Toast.makeText(dialog.getContext(), "已將\""+ dialog.mSoundInfo.title +"\"设为手机铃声", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    }
}
