/*
 * Connects a WaveformView to a RenderThread and turns touches into cutter drags and clicks.
 * WaveformView builds this object and registers it as its surface callback and touch listener.
 * surfaceCreated starts a RenderThread, surfaceChanged records the height and forwards it, and
 * surfaceDestroyed stops and drops it. In edit and play modes, touches move the cutter position
 * held by the render thread and report positions as fractions of its end position. The mode
 * methods push the stored colors and amplitude list into the view before switching its mode.
 */
package com.ximalaya.ting.android.library.view.record;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.ximalaya.ting.android.util.BitmapUtils;

import java.math.BigDecimal;
import java.util.List;

public class WaveformController implements
		SurfaceHolder.Callback, View.OnTouchListener {

	private WaveformView mView;
	private RenderThread mRender;
	/**
	 * Touch margin around the cutter; the constructor replaces it with 5 dp in pixels.
	 */
	private int mDragOffset = 10;
	private volatile boolean mInDrag = false;
	private float mPreX;
	private int mCurrCutterPos;

	private int mRecordingColor;
	private int mBgSoundColor;
	private int mPlayedColor;

	private List<Integer> mAmps;

	private WaveformView.OnCutListener mCutListener;
	private WaveformView.ClickListener mClickListener;

	private Resources mResources;

	private Bitmap mCutter;
	private int mCutterWidth;
	private int mViewHeight;

	private int mBarPadding;
	private int mBarWidth;

	public WaveformController(WaveformView view) {
		mView = view;
		// Bar size is captured once here, and startRecord writes these values back into the view.
		mBarPadding = mView.getBarPadding();
		mBarWidth = mView.getBarWidth();
		mResources = mView.getResources();

		mDragOffset = dp2px(5);
	}

	private int dp2px(float value) {
		final float scale = mResources.getDisplayMetrics().density;
		// Rounded to the nearest pixel: 5 dp at density 1.5 gives 8, at 2.0 gives 10.
		return (int) (value * scale + 0.5f);
	}

	void setOnCutListener(WaveformView.OnCutListener listener) {
		mCutListener = listener;
	}

	void setOnClickListener(WaveformView.ClickListener listener) {
		mClickListener = listener;
	}

	/**
	 * Pause and resume do nothing while no surface, and so no render thread, exists.
	 */
	public void onPause() {
		if (mRender != null) {
			mRender.pauseRender();
		}
	}

	public void onResume() {
		if (mRender != null) {
			mRender.resumeRender();
		}
	}

	public void clearMarkColor() {
		mView.clearMarkColor();
	}

	public void cutFinish() {
		if (mRender != null) {
			mRender.setCutterPos(mRender.getEndPos());
		}
	}

	Bitmap getScaledCutter() {
		// The cached cutter is rebuilt when none exists or when its height differs from the
		// surface height from surfaceChanged. Before the first surfaceChanged that height is 0, so
		// only the first case rebuilds.
		if (mCutter == null
				|| (mViewHeight != 0 && mCutter.getHeight() != mViewHeight)) {
			mCutter = BitmapUtils.extractBitmap(mView.getCutterBitmap(), 0, mViewHeight);
			mCutterWidth = mCutter.getWidth();
		}
		return mCutter;
	}

	int getScaledCutterWidth() {
		// Stays 0 until getScaledCutter has built the bitmap.
		return mCutterWidth;
	}

	boolean isInDrag() {
		return mInDrag;
	}

	private int getMinCutterPos() {
		return mCutterWidth;
	}

	private int getTruePos(int x) {
		int pos;
		if (x > mRender.getEndPos()) {
			pos = mRender.getEndPos();
		} else {
			// Snaps x to the right edge of the nearest bar. With bar width 3 and padding 1, x 21
			// rounds to index 5 and gives 5*3+4*1 = 19; indexes below 3 are raised to 3, and x
			// past the end position returns the end position.
			BigDecimal bd = new BigDecimal((float) x
					/ (mView.getBarWidth() + mView.getBarPadding())).setScale(0,
					BigDecimal.ROUND_HALF_UP);
			int index = bd.intValue();
			if (index <= 3) {
				index = 3;
			}
			pos = index * mView.getBarWidth()
					+ (index - 1) * mView.getBarPadding();
		}
		return pos;
	}

	// -----------------------------------------------------------
	// --------------------------- Touch -------------------------
	// -----------------------------------------------------------
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (mView.getMode()) {
		case WaveformView.MODE_EDIT:
		case WaveformView.MODE_PLAY:
			return handleEditEvent(event);
		}
		// Other modes hand the event to the view's own handler.
		return view.onTouchEvent(event);
	}

	private boolean handleEditEvent(MotionEvent event) {
		boolean ret = false;
		// 防止RenderThread中修改CutterPos值，这里再获取一遍
		mCurrCutterPos = mRender.getCutterPos();
		float x = event.getX();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// The hit area runs from one cutter width left of its position to the margin right of
			// it. A cutter at 200 with width 20 and margin 10 accepts x from 170 to 210.
			if (x <= mCurrCutterPos + mDragOffset
					&& x >= mCurrCutterPos - mCutterWidth - mDragOffset) {
				mPreX = x;
				mInDrag = true;
				if (mCutListener != null) {
					int endPos = mRender != null ? mRender.getEndPos() : 0;
					mCutListener.onStartDrag(endPos != 0 ? x / mRender.getEndPos() : 0);
					// Returning true on DOWN, which needs a listener, keeps the rest of the
					// gesture coming here.
					ret = true;
				}
			} else {
				mInDrag = false;
				if (mClickListener != null) {
					int endPos = mRender != null ? mRender.getEndPos() : 0;
					mClickListener.onClick(endPos != 0 ? x / mRender.getEndPos() : 0);
					ret = true;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// onStopDrag fires on every release, whether or not a drag began.
			mInDrag = false;
			mPreX = 0;
			if (mCutListener != null) {
				float percent = 0;
				try {
					percent = x / mRender.getEndPos();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mCutListener.onStopDrag(percent);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mInDrag) {
				float offset = x - mPreX;
				// Moves up to half a bar pitch are skipped. With width 3 and padding 1, integer
				// division gives 2, so the finger must travel more than 2 px.
				if (Math.abs(offset) > (mView.getBarWidth() + mView
						.getBarPadding()) / 2) {
					mCurrCutterPos = (int) (offset + mCurrCutterPos);
					if (mCurrCutterPos > mRender.getEndPos()) {
						mCurrCutterPos = mRender.getEndPos();
					}
					if (mCurrCutterPos < 0) {
						mCurrCutterPos = 0;
					}
					mRender.setCutterPos(mCurrCutterPos);
					// mPreX takes the clamped cutter position, not the finger x, so the next
					// offset is measured from the cutter.
					mPreX = mCurrCutterPos;
					if (mCutListener != null) {
						float percent = 0;
						try {
							percent = (float) mCurrCutterPos
									/ mRender.getEndPos();
						} catch (Exception e) {
							e.printStackTrace();
						}
						mCutListener.onDragging(percent);
					}
				}
			}
			break;
		}
		return ret;
	}

	// -----------------------------------------------------------
	// --------------------------- SurfaceHolder -----------------
	// -----------------------------------------------------------
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("", "surfaceCreated");
		// A thread starts only once, so a new RenderThread is made unless a live one exists.
		if (mRender == null || !mRender.isAlive()) {
			mRender = new RenderThread(this, mView);
			mRender.start();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.d("", "surfaceChanged");
		mViewHeight = height;
		if (mRender != null) {
			mRender.surfaceChanged(holder, format, width, height);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("", "surfaceDestroyed");
		if (mRender != null) {
			mRender.stopRender();
		}
		// Dropping the reference lets the next surfaceCreated start a fresh thread.
		mRender = null;
	}

	// -----------------------------------------------------------
	// --------------------------- Color -------------------------
	// -----------------------------------------------------------

	public int getRecordingColor() {
		return mRecordingColor;
	}

	public int getBackgroundSoundColor() {
		return mBgSoundColor;
	}

	public int getPlayedColor() {
		return mPlayedColor;
	}

	public void setRecordingColor(int color) {
		mRecordingColor = color;
	}

	public void setBackgroundSoundClolor(int color) {
		mBgSoundColor = color;
	}

	public void setPlayedColor(int color) {
		mPlayedColor = color;
	}

	public void setAmps(List<Integer> amps) {
		mAmps = amps;
	}

	// -----------------------------------------------------------
	// ---------------------------- Mode -------------------------
	// -----------------------------------------------------------

	public void startRecord() {
		mView.setBarPadding(mBarPadding);
		mView.setBarWidth(mBarWidth);
		mView.setAmps(mAmps);
		mView.setMode(WaveformView.MODE_RECORD);
	}

	public void startEdit() {
		int mode = mView.getMode();
		mView.setWaveformColor(mBgSoundColor);
		mView.setAmps(mAmps);
		mView.setMode(WaveformView.MODE_EDIT);
		if (mRender != null) {
			// Coming from play keeps the cutter in place; any other mode moves it to the end
			// position.
			if (mode != WaveformView.MODE_PLAY) {
				mRender.setCutterPos(mRender.getEndPos());
			}
		}
	}

	public void stopRecord() {
		mView.setWaveformColor(mRecordingColor);
		mView.setMode(WaveformView.MODE_STOP);
	}

	public void startPlay() {
		mView.setWaveformColor(mPlayedColor);
		mView.setAmps(mAmps);
		mView.setMode(WaveformView.MODE_PLAY);
	}
}
