package com.ximalaya.ting.android.model.upload;

import com.ximalaya.ting.android.model.sound.RecordingModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.mime.content.AbstractContentBody;

/**
 * Multipart file body that streams a file and reports upload progress into the given
 * RecordingModel and, about every 5% of its audioFileLen, to a GenericRunnable.
 */
public class ExFileBody extends AbstractContentBody {

	public interface percentChangedCallback {
		public void execute(String recordAudioFilePath, int percent);
	}

	private final File file;
	private final String filename;
	private final String charset;

	private long bytesSendOut;
	private RecordingModel mSoundsInfo;

	private GenericRunnable runInUIThread;

	/**
	 * FileBody constructor.
	 * <p>
	 * The default mime type "application/octet-stream" will be used.
	 * </p>
	 * 
	 * @param file
	 *            the <tt>File</tt> to upload.
	 */
	public ExFileBody(RecordingModel soundsInfo, File file) {
		this(soundsInfo, file, "application/octet-stream");
	}

	/**
	 * FileBody constructor.
	 * <p>
	 * The content type to be used in the <code>Content-Type</code> header may
	 * be specified.
	 * </p>
	 * 
	 * @param file
	 *            the <tt>File</tt> to upload.
	 * @param mimeType
	 *            the mime type.
	 */
	public ExFileBody(RecordingModel soundsInfo, File file, String mimeType) {
		this(soundsInfo, file, mimeType, null);
	}

	/**
	 * FileBody constructor.
	 * <p>
	 * The content type to be used in the <code>Content-Type</code> header may
	 * be specified. Also the charset may be specified.
	 * </p>
	 * 
	 * @param file
	 *            the <tt>File</tt> to upload.
	 * @param mimeType
	 *            the mime type.
	 * @param charset
	 *            the charset.
	 */
	public ExFileBody(RecordingModel soundsInfo, File file, String mimeType,
			String charset) {
		this(soundsInfo, file, null, mimeType, charset);
	}

	/**
	 * A null filename falls back to file.getName(); a null file is rejected here, so every other
	 * method may assume file is set.
	 */
	public ExFileBody(RecordingModel soundsInfo, File file, String filename,
			String mimeType, String charset) {
		super(mimeType);
		if (file == null) {
			throw new IllegalArgumentException("File may not be null");
		}
		this.file = file;
		if (filename != null) {
			this.filename = filename;
		} else {
			this.filename = file.getName();
		}
		this.charset = charset;

		bytesSendOut = 0;

		this.mSoundsInfo = soundsInfo;
		this.runInUIThread = null;
	}

	public long getBytesSendOut() {
		return bytesSendOut;
	}

	@Override
	public String getCharset() {
		return this.charset;
	}

	/**
	 * Reads the file size on each call, so a file that changes after construction changes the
	 * reported length.
	 */
	@Override
	public long getContentLength() {
		return this.file.length();
	}

	public File getFile() {
		return this.file;
	}

	@Override
	public String getFilename() {
		return this.filename;
	}

	public InputStream getInputStream() throws IOException {
		return new FileInputStream(this.file);
	}

	@Override
	public String getTransferEncoding() {
		return "binary";
	}

	public void setPercentChangedCallback(GenericRunnable callback) {
		runInUIThread = callback;
	}

	/**
	 * The soundsInfo passed to the constructor must not be null, since every chunk writes
	 * uploadedBytes into it.
	 */
	@Override
	public void writeTo(OutputStream out) throws IOException {
		if (out == null) {
			throw new IllegalArgumentException("Output stream may not be null");
		}
		InputStream in = new FileInputStream(this.file);
		try {
			byte[] tmp = new byte[4096];
			int l;
			// sum counts bytes since the last progress notice; bytesSendOut keeps the running
			// total, including earlier calls to writeTo.
			int sum = 0;
			while ((l = in.read(tmp)) != -1) {
				out.write(tmp, 0, l);

				bytesSendOut += l;
				sum += l;

				mSoundsInfo.uploadedBytes = bytesSendOut;

				// Fires once sum reaches a twentieth of audioFileLen. For example, with
				// audioFileLen 100000 it fires after about 5000 bytes, which is two 4096-byte
				// reads. If audioFileLen is 0, it fires on every read.
				if ((sum * 20) >= mSoundsInfo.audioFileLen) {
					if (runInUIThread != null) {
						runInUIThread
								.setAudioPath(mSoundsInfo.getAudioPath());
						runInUIThread.setPercentage(mSoundsInfo
								.getUploadPercent());
						runInUIThread.rm = mSoundsInfo;
						// Each notice starts a new thread on the same runnable, and its fields are
						// overwritten before the next start, so a running thread may see later
						// values.
						new Thread(runInUIThread).start();
					}
					sum = 0;
				}
			}
			out.flush();
		} finally {
			in.close();
		}
	}

}
