/*
 * Holds recorded PCM audio in one file, opened in "rws" mode so each write goes synchronously to
 * storage. RecordThread sets the format fields, and the playback classes and the size math here
 * read them back. Writes always go to the end of the file, while reads take an absolute offset, so
 * callers track position themselves.
 */
package com.ximalaya.ting.android.transaction.record;

import com.ximalaya.ting.android.util.BigFileUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigDecimal;

public class CacheFile {
	protected String dir;
	protected String fileName;
	
	protected int sampleRate;
	protected int bitDepth;
	protected int channels;
	
    protected RandomAccessFile file;
	 
	public CacheFile(String dir, String fileName) {
		this.dir = dir;
		this.fileName = fileName;
	}

	/**
	 * Needed before a new recording, because open keeps existing content and append grows it; this
	 * removes the old file.
	 */
	public void prepare() throws IOException {
		File dirFile = new File(dir);
		if(!dirFile.exists()){
			dirFile.mkdirs();
		}
		
		File cacheFile = new File(dirFile, fileName);
		
		if(cacheFile.exists()){
			cacheFile.delete();
		}
		dir = dirFile.getAbsolutePath();
		if(file != null){
		    file.seek(0);
		}
	}

    public void open() throws IOException {
        if (file != null) {
            close();
        }
        file = new RandomAccessFile(dir + File.separator + fileName, "rws");
    }
    
    public void close() throws IOException{
        if (file != null) {
            file.close();
            file = null;
        }
    }

	public void append(byte[] buffer, int offset, int length)
			throws IOException {
		file.seek(file.length());
		file.write(buffer, offset, length);
	}
	
	public int read(long offset, byte[] buffer, int offset2, int length) throws IOException {
	    file.seek(offset);
		return file.read(buffer, offset2, length);
	}

	public long getDuration() {
	    long size = getSize();
	    if(size == 0){
	        return 0;
	    }
		// Integer math, e.g. 44100 Hz, one channel, 16 bits: 705600/8/1000 = 88 bytes per
		// millisecond, so 88000 bytes gives 1000 milliseconds.
		float bytePerSec = sampleRate * channels * bitDepth / 8 / 1000;
		if(bytePerSec == 0){
			return 0;
		}
		return (long) (size / bytePerSec);
	}

	public long getSize() {
	    try {
	        if(file == null){
	            open();
	            long length = file.length();
	            close();
	            return length;
	        } else {
	            return file.length();
	        }
        } catch (IOException e) {
            e.printStackTrace();
        }
	    return 0;
	}
	
	public void removeRange(long start, long end) throws IOException{
	    if(start == end){
	        return;
	    }
	    String filePath = dir + File.separator + fileName;
	    long length = getSize();
	    if(length == 0){
	        return;
	    }
	    if(start < 0 || start > end){
	        start = 0;
	    }
	    if(end <= start || end > length){
	        end = length;
	    }
	    int frameSize = bitDepth * channels / 2;
	    // Both bounds are rounded half up to a multiple of frameSize. With 16 bits and one channel
	    // frameSize is 8, so start 100 becomes 104, end 1001 becomes 1000, and the length is 896.
	    long startOffset = new BigDecimal(start / (float)frameSize).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() * frameSize;
	    long rangeLength = new BigDecimal(end / (float)frameSize).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() * frameSize - startOffset;
	    
	    // The file is closed while BigFileUtil works on the path and reopened after, so it is left
	    // open even if it was closed before.
	    close();
        BigFileUtil.subFile(filePath, filePath, startOffset, rangeLength);
        open();
	}
}
