package com.ximalaya.ting.android.library.view.record;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import java.util.List;

/**
 * Draws a WaveformView's surface about every 30 ms until stopped. It shows the latest
 * amplitudes that fit the width as bars scaled to the loudest one, coloured by mode: recording
 * colour (or a marked segment's colour) while recording; in edit and play modes the part before
 * the cutter in the recording colour, the part after it in the background-sound colour, the
 * played part in the played colour, and the cutter picture at its position.
 */
class RenderThread extends Thread {

	private final WaveformController mController;
	private final WaveformView mView;
	private final SurfaceHolder mHolder;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private volatile boolean mStopped = false;
	private volatile boolean mPaused = false;
	private volatile int mWidth;
	private volatile int mHeight;
	private volatile int mEndPos;
	private volatile int mCutterPos = -1;

	RenderThread(WaveformController controller, WaveformView view) {
		super("WaveformRender");
		mController = controller;
		mView = view;
		mHolder = view.getHolder();
		mPaint.setStyle(Paint.Style.FILL);
	}

	void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	/** x where the last drawn bar ends. */
	int getEndPos() {
		return mEndPos;
	}

	int getCutterPos() {
		return mCutterPos < 0 ? mEndPos : mCutterPos;
	}

	void setCutterPos(int pos) {
		mCutterPos = pos;
	}

	void pauseRender() {
		mPaused = true;
	}

	void resumeRender() {
		mPaused = false;
		synchronized (this) {
			notify();
		}
	}

	/** Wakes a paused thread first, so it sees the stop. */
	void stopRender() {
		mStopped = true;
		resumeRender();
	}

	@Override
	public void run() {
		while (!mStopped) {
			if (mPaused) {
				synchronized (this) {
					try {
						while (mPaused && !mStopped) {
							wait();
						}
					} catch (InterruptedException e) {
						return;
					}
				}
				continue;
			}
			Canvas canvas = null;
			try {
				canvas = mHolder.lockCanvas();
				if (canvas != null) {
					drawFrame(canvas);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (canvas != null) {
					mHolder.unlockCanvasAndPost(canvas);
				}
			}
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void drawFrame(Canvas canvas) {
		canvas.drawColor(mView.getBackgroundColor());
		int width = mWidth > 0 ? mWidth : canvas.getWidth();
		int height = mHeight > 0 ? mHeight : canvas.getHeight();
		int barWidth = Math.max(1, mView.getBarWidth());
		int pitch = barWidth + Math.max(0, mView.getBarPadding());
		int mode = mView.getMode();

		List<Integer> amps = mView.getAmps();
		int[] values;
		int start;
		if (amps == null) {
			values = new int[0];
			start = 0;
		} else {
			synchronized (amps) {
				int fit = Math.max(1, width / pitch);
				start = Math.max(0, amps.size() - fit);
				values = new int[amps.size() - start];
				for (int i = 0; i < values.length; i++) {
					Integer v = amps.get(start + i);
					values[i] = v == null ? 0 : v;
				}
			}
		}
		int max = 1;
		for (int v : values) {
			max = Math.max(max, v);
		}
		mEndPos = values.length == 0 ? 0 : values.length * pitch - (pitch - barWidth);

		boolean editing = mode == WaveformView.MODE_EDIT || mode == WaveformView.MODE_PLAY;
		int cutter = getCutterPos();
		float played = mode == WaveformView.MODE_PLAY ? mView.getPlayerProgress() * mEndPos : -1;
		for (int i = 0; i < values.length; i++) {
			int left = i * pitch;
			int color;
			if (!editing) {
				int marked = mView.getMarkedColor(start + i);
				color = marked != 0 ? marked : mController.getRecordingColor();
			} else if (left >= cutter) {
				color = mController.getBackgroundSoundColor();
			} else if (left < played) {
				color = mController.getPlayedColor();
			} else {
				color = mController.getRecordingColor();
			}
			mPaint.setColor(color);
			float barHeight = Math.max(2f, (float) values[i] / max * height);
			float top = (height - barHeight) / 2f;
			canvas.drawRect(left, top, left + barWidth, top + barHeight, mPaint);
		}

		if (editing && mView.getCutterBitmap() != null) {
			Bitmap cutterBitmap = mController.getScaledCutter();
			if (cutterBitmap != null) {
				canvas.drawBitmap(cutterBitmap, cutter - mController.getScaledCutterWidth(), 0, null);
			}
		}
		if (editing && mController.isInDrag()) {
			mPaint.setColor(mController.getRecordingColor());
			canvas.drawRect(cutter - 1, 0, cutter + 1, height, mPaint);
		}
	}
}
