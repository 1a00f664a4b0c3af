package com.ximalaya.ting.android.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.transaction.record.CacheFile;
import com.ximalaya.ting.android.transaction.record.Recorder;
import com.ximalaya.ting.android.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 录音服务: 用 transaction.record 的 PCM 录音线程录成 WAV 文件(单声道 16 位), 录音时把最近的波形
 * 和已录秒数交给监听者; 录好后可用 MediaPlayer 回放
 */
public class LocalRecorderService extends Service {
    private static final String TAG = "LocalRecorderService";
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNELS = 1;
    private static final int BIT_DEPTH = 16;
    private static final int WAV_HEADER_SIZE = 44;
    /** 录音时刷新波形的间隔(毫秒) */
    private static final int WAVE_INTERVAL = 100;
    private static final int PLAY_PROGRESS_INTERVAL = 500;

    /** 0 未在录音, 1 录音中 */
    public static volatile int status = 0;

    private static LocalRecorderService instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Recorder recorder;
    private File recordingFile;
    private CountDownLatch stopLatch;
    private MediaPlayer mediaPlayer;
    private OnRecordingListener listener;
    /** 波形区的宽度, 即最多显示的采样个数 */
    private int width;

    /**
     * 录音和回放的进度回调, 都在界面线程
     */
    public interface OnRecordingListener {
        /** 录音中: 最近的波形采样(不多于 setWith 给的宽度)和已录秒数 */
        void onRecording(List<Integer> samples, long seconds);

        /** 回放中: 当前位置和总长(秒) */
        void onPlayProgress(int position, int duration);

        /** 回放结束 */
        void onPlayCompleted();
    }

    public static LocalRecorderService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (status == 1) {
            stopre();
        }
        stop();
        handler.removeCallbacksAndMessages(null);
        listener = null;
        instance = null;
        super.onDestroy();
    }

    public void setOnRecordingListener(OnRecordingListener listener) {
        this.listener = listener;
    }

    public void setWith(int width) {
        this.width = width;
    }

    public boolean isRecorder() {
        return status == 1;
    }

    /**
     * 开始录一段新的录音, 存到录音目录下的新文件
     */
    public void startre() throws IOException {
        stop();
        File dir = new File(AppConstants.rootDir, "record");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String fileName = "record_" + System.currentTimeMillis() + ".wav";
        CacheFile cache = new CacheFile(dir.getAbsolutePath(), fileName);
        cache.prepare();
        // 先占好 WAV 头的位置, 录音数据接在后面, 停止时再填入长度
        cache.open();
        cache.append(wavHeader(0), 0, WAV_HEADER_SIZE);
        cache.close();
        recordingFile = new File(dir, fileName);

        stopLatch = new CountDownLatch(1);
        recorder = new Recorder(getApplicationContext(), cache);
        recorder.setFormat(SAMPLE_RATE, CHANNELS, MediaRecorder.AudioSource.MIC, BIT_DEPTH);
        recorder.setListener(new RecordStopListener(stopLatch));
        recorder.start();
        status = 1;
        handler.post(waveTask);
    }

    /**
     * 停止录音, 返回录音时长(秒)
     */
    public long stopre() {
        handler.removeCallbacks(waveTask);
        if (recorder == null) {
            status = 0;
            return 0;
        }
        recorder.stopRecording();
        try {
            // 等录音线程写完最后一块数据
            stopLatch.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
        }
        status = 0;
        long dataLength = Math.max(0, recordingFile.length() - WAV_HEADER_SIZE);
        try {
            RandomAccessFile file = new RandomAccessFile(recordingFile, "rw");
            try {
                file.seek(0);
                file.write(wavHeader(dataLength));
            } finally {
                file.close();
            }
        } catch (IOException e) {
            Logger.e(TAG, "写录音文件头失败", e);
        }
        return dataLength / bytesPerSecond();
    }

    /**
     * 最近一次录音的文件
     */
    public File getRecordingFile() {
        return recordingFile;
    }

    /**
     * 从头回放最近一次录音
     */
    public void createMediaPlayer() {
        stop();
        if (recordingFile == null || !recordingFile.exists()) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(recordingFile.getAbsolutePath());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                    if (listener != null) {
                        listener.onPlayCompleted();
                    }
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
            handler.post(playProgressTask);
        } catch (IOException e) {
            Logger.e(TAG, "录音回放失败", e);
            stop();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * 暂停回放
     */
    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(playProgressTask);
        }
    }

    /**
     * 继续回放
     */
    public void start() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            handler.post(playProgressTask);
        }
    }

    /**
     * 停止回放并释放播放器
     */
    public void stop() {
        handler.removeCallbacks(playProgressTask);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private int bytesPerSecond() {
        return SAMPLE_RATE * CHANNELS * BIT_DEPTH / 8;
    }

    /**
     * PCM 数据长度为 dataLength 的 WAV 文件头
     */
    private byte[] wavHeader(long dataLength) {
        byte[] header = new byte[WAV_HEADER_SIZE];
        writeString(header, 0, "RIFF");
        writeInt(header, 4, dataLength + WAV_HEADER_SIZE - 8);
        writeString(header, 8, "WAVE");
        writeString(header, 12, "fmt ");
        writeInt(header, 16, 16);
        writeShort(header, 20, 1);
        writeShort(header, 22, CHANNELS);
        writeInt(header, 24, SAMPLE_RATE);
        writeInt(header, 28, bytesPerSecond());
        writeShort(header, 32, CHANNELS * BIT_DEPTH / 8);
        writeShort(header, 34, BIT_DEPTH);
        writeString(header, 36, "data");
        writeInt(header, 40, dataLength);
        return header;
    }

    private static void writeString(byte[] dst, int offset, String s) {
        for (int i = 0; i < s.length(); i++) {
            dst[offset + i] = (byte) s.charAt(i);
        }
    }

    private static void writeInt(byte[] dst, int offset, long value) {
        dst[offset] = (byte) value;
        dst[offset + 1] = (byte) (value >> 8);
        dst[offset + 2] = (byte) (value >> 16);
        dst[offset + 3] = (byte) (value >> 24);
    }

    private static void writeShort(byte[] dst, int offset, int value) {
        dst[offset] = (byte) value;
        dst[offset + 1] = (byte) (value >> 8);
    }

    /** 录音中定时把波形和时长交给监听者 */
    private final Runnable waveTask = new Runnable() {
        @Override
        public void run() {
            if (status != 1 || recorder == null) {
                return;
            }
            if (listener != null) {
                List<Integer> all = recorder.getSamples();
                List<Integer> shown;
                synchronized (all) {
                    int from = width > 0 ? Math.max(0, all.size() - width) : 0;
                    shown = new ArrayList<Integer>(all.subList(from, all.size()));
                }
                long seconds = Math.max(0, recordingFile.length() - WAV_HEADER_SIZE) / bytesPerSecond();
                listener.onRecording(shown, seconds);
            }
            handler.postDelayed(this, WAVE_INTERVAL);
        }
    };

    /** 回放中定时报告进度 */
    private final Runnable playProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                return;
            }
            if (listener != null) {
                listener.onPlayProgress(mediaPlayer.getCurrentPosition() / 1000, mediaPlayer.getDuration() / 1000);
            }
            handler.postDelayed(this, PLAY_PROGRESS_INTERVAL);
        }
    };

    /**
     * 录音线程结束时放行 stopre
     */
    static class RecordStopListener implements Recorder.RecordListener {
        final CountDownLatch latch;

        RecordStopListener(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(long duration) {
        }

        @Override
        public void onStop() {
            latch.countDown();
        }
    }
}
