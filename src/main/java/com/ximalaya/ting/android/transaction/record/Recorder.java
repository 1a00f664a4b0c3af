/*
 * Front end for recording into one CacheFile. setFormat stores the capture settings, start builds
 * a configured RecordThread and runs it, and stopRecording pauses it. open keeps the file's
 * content and writes append, so a stop and a later start continue the same recording. The samples
 * list keeps growing across those runs.
 */
package com.ximalaya.ting.android.transaction.record;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Recorder {
	private List<Integer> samples = new ArrayList<Integer>();
	private String directory;
	private String fileName;
	private RecordThread recordThread;
	private RecordListener listener;
	private Context context;
	private CacheFile cache;
	
	private int sampleRate;
    private int channelConfig;
    private int encoding;
    private int bitDepth;
	
	public Recorder(Context context, CacheFile cache) {
		this.context = context;
		this.cache = cache;
		directory = this.cache.dir;
		fileName = this.cache.fileName;
	}
	
	public List<Integer> getSamples() {
		return samples;
	}
	
	public interface RecordListener{
		public void onStart();
		public void onProgress(long duration);
		public void onStop();
	}
	
	private void startRecordThread() {
	    if(recordThread != null){
	        recordThread.stopRecording();
	    }
	    recordThread = new RecordThread(context, cache, samples);
	    // Arguments go in configure's order, so encoding becomes the record source and
	    // channelConfig holds a channel count, not an AudioFormat mask.
	    recordThread.configure(encoding, sampleRate, channelConfig, bitDepth);
	    recordThread.setListener(listener);
	}
	
	/**
	 * 暂停录音
	 */
	public void stopRecording(){
	    if(recordThread != null){
	        recordThread.stopRecording();
	    }
	}

	public void  setFormat(int sampleRate, int channelCount, int encoding, int bitDepth) {
	    this.sampleRate = sampleRate;
	    this.channelConfig = channelCount;
	    this.encoding = encoding;
	    this.bitDepth = bitDepth;
	}

	/**
	 * 录音回调监听器
	 * @param listener
	 */
	public void setListener(RecordListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 开始录音
	 */
	public void start() {
	    startRecordThread();
	    recordThread.start2();
	}
	
}
