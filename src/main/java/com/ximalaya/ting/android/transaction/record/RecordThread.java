/*
 * Captures microphone PCM into a CacheFile on its own thread. configure must run before start2,
 * since it chooses the AudioRecord settings and writes the format into the cache for the playback
 * classes. Each read is appended to the file, reduced to waveform points in the shared samples
 * list, and turned into a duration for throttled progress callbacks. stopRecording clears a flag
 * checked between reads; the loop then stops the recorder, closes the file and calls onStop.
 */
package com.ximalaya.ting.android.transaction.record;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;

import java.util.List;

/**
 * 录音服务线程
 *
 */
public class RecordThread extends Thread {

	private AudioRecord recorder;
	
	private boolean recording = true;
	private int sampleRate;
	private int channelConfig;
	private int audioFormat;
	private int bufferSize;
	private List<Integer> samples;
	private int audioSource;
	private Context context;
	private Recorder.RecordListener listener;
	private CacheFile cache;
	
	public RecordThread(Context context, CacheFile cache, List<Integer> samples) {
		this.context = context;
		this.samples = samples;
		this.cache = cache;
	}
	
	private void setCacheFormat(int sampleRate, int channelCount, int bitDepth){
	    cache.sampleRate = sampleRate;
	    cache.channels = channelCount;
	    cache.bitDepth = bitDepth;
	}
	
	public void configure(int audioEncoder, int sampleRate, int channelCount, int sampleSizeInBits){
		// The first argument is used as the AudioRecord input source.
		audioSource = audioEncoder;
		this.sampleRate = sampleRate;
		if(channelCount == 2){
			channelConfig = AudioFormat.CHANNEL_IN_STEREO;
		} else {
			channelConfig = AudioFormat.CHANNEL_IN_MONO;
		}
		if(sampleSizeInBits == 16){
			audioFormat = AudioFormat.ENCODING_PCM_16BIT;
		} else {
			audioFormat = AudioFormat.ENCODING_PCM_8BIT;
		}
		// 设置录音缓存格式
		setCacheFormat(sampleRate, channelCount, sampleSizeInBits);
		
	}
	
	@Override
	public void run() {
		try {
			bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
			
			recorder = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
			recorder.startRecording();
			
			if(listener != null){
				listener.onStart();
			}
			
			byte[] buffer = new byte[bufferSize];
			// Each read is cut into slices a third of the buffer long, one waveform point per
			// slice; a 3840-byte buffer gives per 1280, so a full read adds 3 points.
			int per = bufferSize / 3;
            cache.open();
			long lastTime = 0;
			while(recording){
				int size = recorder.read(buffer, 0, buffer.length);
				if(size > 0){

                    cache.append(buffer, 0, size);
					
					// 获取波形显示数据
					int subs = Math.round(size / per);
					for(int j = 0; j < subs; j++){
						double average = 0;
						// Each point averages the per bytes of its own slice.
						for(int i = j * per; i < (j + 1) * per && i < size; i++){
							average += buffer[i];
						}
						average = average / per;
						// The list is also exposed by Recorder.getSamples, so readers on other
						// threads should lock on the same list.
						synchronized (samples) {
							samples.add((int)average);
						}
					}
					
					// 获取时长
					float bytePerSec = cache.sampleRate * cache.channels * cache.bitDepth / 8.0F;
					// Milliseconds from the whole file size; 88200 bytes at 44100 Hz, mono, 16
					// bits gives 1000.
					long duration = (long) (1000L * cache.getSize() / bytePerSec);
					
					// 根据设定的时间间隔调用一次进度监听器
					if(lastTime != 0 && duration - lastTime < 1000){
						continue;
					}
					lastTime = duration;
					if(listener != null){
						listener.onProgress(lastTime);
					}
				}
			}
			
			recorder.stop();
			cache.close();
			
			// 停止录音
			if(listener != null){
				listener.onStop();
			}
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			try{
			    if(recorder != null){
			        recorder.release();
			    }
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	void setListener(Recorder.RecordListener listener) {
		this.listener = listener;
	}

	public void start2() {
		recording = true;
		start();
	}

	public void stopRecording() {
		recording = false;
	}

	
}
