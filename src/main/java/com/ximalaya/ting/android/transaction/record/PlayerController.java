/*
 * Plays a stretch of the recording in CacheFile, chosen as fractions of its size. Each seek
 * replaces the PlayerThread with a new one, because a Thread can be started only once. The
 * listener is handed to each new thread, so setListener must come before seek to take effect.
 */
package com.ximalaya.ting.android.transaction.record;

import android.content.Context;

import java.math.BigDecimal;

public class PlayerController {
	
	private CacheFile cache;
	PlayerListener listener;
	
	protected PlayerThread playerThread;
	private Context context;
    private int sampleRate;
    private int channelCount;
    private int encoding;
    private int bitDepth;
    
	public PlayerController(Context context, CacheFile cache){
		this.context = context;
		this.cache = cache;
		setFormat(3, cache.sampleRate, cache.channels, 1);
	}
	
	public interface PlayerListener{
		public void onStart();
		
        public void onEnd();
		
		public void onProgress(float percent);
		
	}	
	
	public void setListener(PlayerListener listener) {
		this.listener = listener;
	}
	
	public void setFormat(int encoding, int sampleRate, int channelCount, int bitDepth){
		this.sampleRate = sampleRate;
		this.channelCount = channelCount;
		this.encoding = encoding;
		this.bitDepth = bitDepth;
	}
	
    private void recreatePlayerThread() {
		// Joining first keeps the old and new threads from playing at the same time.
		if(playerThread != null){
			playerThread.stopPlayback();
			try {
				playerThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		playerThread = new PlayerThread(context,cache);
		playerThread.setListener(listener);
	}

	public void seek(float startPercent, float endPercent) {
		long cacheSize = cache.getSize();
		// For 44100 Hz mono this is (44100/4)*1*2 = 22050 bytes; with 441000 bytes cached and
		// startPercent 0.5, 220500/22050 = 10, so playback starts at byte 220500.
		int frameSize = ((cache.sampleRate / 4) * cache.channels * 2);
		int startPosition = new BigDecimal(cacheSize * startPercent / frameSize).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() * frameSize;
		int endPosition = new BigDecimal(cacheSize * endPercent / frameSize).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() * frameSize;
		recreatePlayerThread();
        playerThread.play(startPosition, endPosition);
	}

	/**
	 * Only sets a flag checked between chunks, yet onEnd is reported here at once.
	 */
	public void stop() {
		if(playerThread != null){
			playerThread.stopPlayback();
			if(listener != null){
				listener.onEnd();
			}
		}
	}

}
