/*
 * Streams a byte range of the cached PCM file to an AudioTrack on its own thread. play stores the
 * range and starts the thread. run reads buffer-sized chunks at absolute offsets, writes them to
 * the track and reports progress as the played fraction of the range. stopPlayback only clears a
 * flag checked between chunks.
 */
package com.ximalaya.ting.android.transaction.record;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.util.Log;

public class PlayerThread extends Thread {
	
	private CacheFile cache;
	
	private boolean playing = true;
	private PlayerController.PlayerListener listener;
	private int streamType;
	private int sampleRate;
	private int channelConfig;
	private int format;
	private int sessionId;
	private int bufferSize;
	private AudioTrack track;
	private Context context;
	
	private long startPosition;
	private long endPosition;
		
	public PlayerThread(Context context, CacheFile cache) {
		this.context = context;
		this.cache = cache;
		configure(3, this.cache.sampleRate, this.cache.channels, this.cache.bitDepth, 1);
	}

	public void configure(int streamType, int sampleRate, int channelCount,
			int bitDepth, int sessionId) {
		this.streamType = streamType;
		this.sampleRate = sampleRate;
		this.sessionId = sessionId;
		// Any channel count but 2 maps to mono, and any bit depth but 16 maps to 8-bit.
		if(channelCount == 2){
			channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
		} else {
			channelConfig = AudioFormat.CHANNEL_OUT_MONO;
		}
		if(bitDepth == 16){
			format = AudioFormat.ENCODING_PCM_16BIT;
		} else {
			format = AudioFormat.ENCODING_PCM_8BIT;
		}
	}
	
	@Override
	public void run() {
		
		bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, format);
		
		// Returns before any listener callback, so onStart and onEnd are both skipped.
		if(bufferSize == AudioTrack.ERROR_BAD_VALUE){
			Log.e("","Xm Can not create AudioTrack due to bad parameters!");
			return;
		}

		try{
			track = new AudioTrack(streamType, sampleRate, channelConfig, format, bufferSize, sessionId);
			
			int fillBytes = 0;
			
			track.play();
			
			if(listener != null){
				listener.onStart();
			}
			
			byte[] buffer = new byte[bufferSize];
			int index = (int) startPosition;
			// An end of 0 means play to the end of the file.
			if(endPosition == 0){
			    endPosition = cache.getSize();
			}
			cache.open();
			while(playing){
				int size = cache.read(index, buffer, 0, buffer.length);
				// read returns -1 at end of file, so a range past the file ends here with onEnd.
				if(size <= 0){
					//到达末尾，停止播放
					if(listener != null){
						listener.onEnd();
					}
					break;
				}
				fillBytes += size;
				index += size;
				// Trims the last chunk: with a 1000-byte range and 400-byte reads, the third read
				// brings fillBytes to 1200, so only 400 - 200 = 200 bytes are written before
				// onEnd.
				if(fillBytes > endPosition - startPosition){
					int last = (int) (size - (fillBytes  - (endPosition - startPosition)));
					track.write(buffer, 0, last);
					if(listener != null){
						listener.onProgress((float) fillBytes / (endPosition - startPosition));
						listener.onEnd();
					}
					break;
				} else {
					track.write(buffer, 0, size);
				}
				if(listener != null){
					listener.onProgress((float) fillBytes / (endPosition - startPosition));
				}
			}
			track.stop();
			cache.close();
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			// Runs on every path, including after an exception, so the track never outlives the
			// thread.
			if(track != null){
				try {
					track.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	void setListener(PlayerController.PlayerListener listener) {
		this.listener = listener;
	}
	
	public void play(long startPosition, long endPosition) {
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        playing = true;
        start();
	}
	
	public void stopPlayback() {
		this.playing = false;
	}
	
}
