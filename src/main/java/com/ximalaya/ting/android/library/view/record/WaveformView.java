/*
 * Holds the state a waveform surface is drawn from and exposes it through getters: mode, bar width
 * and padding, colors, amplitude list, play progress and colored bar segments. Construction reads
 * XML attributes, then builds a WaveformController and registers it as surface callback and touch
 * listener, so surface lifetime and touches go through it. The surface is transparent and placed
 * on top of the window. Colored segments are kept as two parallel lists of start index and color,
 * which getMarkedColor searches from the end.
 */
package com.ximalaya.ting.android.library.view.record;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.ximalaya.ting.android.library.R;
import com.ximalaya.ting.android.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 声音波形表现
 * </p>
 */
public class WaveformView extends SurfaceView {

	/**
	 * mMode starts at 0, the same as MODE_IDLE; the controller handles touches itself only in
	 * MODE_EDIT and MODE_PLAY.
	 */
	public static final int MODE_IDLE = 0;
	public static final int MODE_RECORD = 1;
	public static final int MODE_EDIT = 2;
	public static final int MODE_PLAY = 3;
	public static final int MODE_STOP = 4;

	private int mWaveformColor;
	/**
	 * volatile, so a progress written on one thread is seen by another thread calling
	 * getPlayerProgress.
	 */
	private volatile float mPlayPercent;
	private int mBackgroundColor = Color.WHITE;
	private int mRecordingColor = Color.parseColor("#ff6000"); // 正在录制时waveform的颜色
	private int mPlayedColor = Color.BLUE;
	private int mBackgroundSoundColor = Color.GRAY;
	private int mMark = -1;

	/** 每个波形条宽度 */
	private int mBarWidth;
	/** 每个波形条的间隔 */
	private int mBarPadding;

	private WaveformController mController;

	private Bitmap mCutter;
	private Drawable mCutterDrawable;

	private int mMode = 0;

	/**
	 * mIndexs holds ascending start indexes of colored segments, and mColors holds the color at
	 * the same position.
	 */
	private List<Integer> mIndexs = new ArrayList<Integer>();
	private List<Integer> mColors = new ArrayList<Integer>();

	private List<Integer> mAmps;

	public WaveformView(Context context) {
		this(context, null);
	}

	public WaveformView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WaveformView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		parseAttr(context, attrs, defStyleAttr);
		init();
	}

	private void parseAttr(Context context, AttributeSet attrs, int defStyleAttr) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.WaveformView);

			// Without attributes, width and padding stay 0; with them, absent values default to 3
			// and 1 pixels.
			mBarWidth = a.getDimensionPixelSize(0, 3);
			mBarPadding = a.getDimensionPixelSize(1, 1);
			mRecordingColor = a.getColor(2, mRecordingColor);
			mBackgroundSoundColor = a.getColor(3, mBackgroundSoundColor);
			mPlayedColor = a.getColor(4, mPlayedColor);

			mBackgroundColor = a.getColor(5, mBackgroundColor);
			mCutterDrawable = a.getDrawable(6);

			a.recycle();
		}
	}

	private void init() {
		// The controller copies bar width and padding in its constructor, so it must be built
		// after parseAttr.
		mController = new WaveformController(this);
		mController.setRecordingColor(mRecordingColor);
		mController.setBackgroundSoundClolor(mBackgroundSoundColor);
		mController.setPlayedColor(mPlayedColor);

		setKeepScreenOn(true);
		setFocusableInTouchMode(true);
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		getHolder().addCallback(mController);
		setOnTouchListener(mController);

	}

	public void setWaveBarWidth(int width) {
		mBarWidth = width;
	}

	public void setWaveBarPadding(int padding) {
		mBarPadding = padding;
	}

	public WaveformController getController() {
		return mController;
	}

	public void setCutterResId(int resId) {
		// The cached bitmap is cleared before getCutterBitmap so it is rebuilt from the new
		// drawable; a non-positive id clears both.
		if (resId > 0) {
			mCutter = null;
			mCutterDrawable = getResources().getDrawable(resId);
			mCutter = getCutterBitmap();
		} else {
			mCutter = null;
			mCutterDrawable = null;
		}
	}

	public void setCutterDrawable(Drawable drawable) {
		if (drawable != null) {
			mCutter = null;
			mCutterDrawable = drawable;
			mCutter = getCutterBitmap();
		} else {
			mCutter = null;
			mCutterDrawable = null;
		}
	}

	public Bitmap getCutterBitmap() {
		// Converted lazily and cached until a new cutter is set.
		if (mCutter == null) {
			mCutter = BitmapUtils.drawable2bitmap(mCutterDrawable);
		}
		return mCutter;
	}

	public void updatePlayerProgress(float percent) {
		mPlayPercent = percent;
	}

	float getPlayerProgress() {
		return mPlayPercent;
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public int getMode() {
		return mMode;
	}

	int getWaveformColor() {
		return mWaveformColor;
	}

	void setWaveformColor(int color) {
		mWaveformColor = color;
	}

	int getMarkedIndex() {
		return mMark;
	}

	void clearMarkColor() {
		mIndexs.clear();
		mColors.clear();
	}

	@Deprecated
	void setMarkedIndex(int index) {
		mMark = index;
	}

	int getMarkedColor(int index) {
		int ret = 0;
		// Searches from the newest segment for the first start not after index. With starts [0,
		// 40] and colors [A, B], index 50 gives B and 10 gives A; an index before every start, or
		// an empty list, gives 0.
		for (int i = mIndexs.size() - 1; i >= 0; i--) {
			if (index >= mIndexs.get(i)) {
				ret = mColors.get(i);
				break;
			}
		}
		return ret;
	}

	void setMarkedWaveformColor(int startIndex, int color) {
		synchronized (mIndexs) {
			// A start below the last one discards all segments, keeping starts ascending for
			// getMarkedColor; an equal start is appended.
			if (mIndexs.size() > 0
					&& startIndex < mIndexs.get(mIndexs.size() - 1)) {
				mIndexs.clear();
				mColors.clear();
			}
			mIndexs.add(startIndex);
			mColors.add(color);
		}
	}

	void setMarkedColor(int color) {
		// The segment starts at the current amplitude count, so it colors bars added from now on;
		// with no amplitude list nothing is recorded.
		int startIndex = -1;
		if (this.mAmps != null) {
			synchronized (mAmps) {
				startIndex = mAmps.size();
			}
		}
		if (startIndex > -1) {
			setMarkedWaveformColor(startIndex, color);
		}
	}

	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
		// A copy is kept so getBackgroundColor can return it.
		mBackgroundColor = color;
	}

	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	public int getBarWidth() {
		return mBarWidth;
	}

	public int getBarPadding() {
		return mBarPadding;
	}

	public void setBarWidth(int barWidth) {
		mBarWidth = barWidth;
	}

	public void setBarPadding(int barPadding) {
		mBarPadding = barPadding;
	}

	public List<Integer> getAmps() {
		return mAmps;
	}

	public void onPause() {
		if (mController != null) {
			mController.onPause();
		}
	}

	public void onResume() {
		if (mController != null) {
			mController.onResume();
		}
	}

	public void setAmps(List<Integer> amps) {
		mAmps = amps;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	// -----------------------------------------------------------
	// -------------------------- Listener -----------------------
	// -----------------------------------------------------------

	public void setOnCutListener(OnCutListener l) {
		// Listeners are stored on the controller, which calls them with positions divided by the
		// render thread's end position.
		if (mController != null) {
			mController.setOnCutListener(l);
		}
	}

	public void setClickListener(ClickListener l) {
		if (mController != null) {
			mController.setOnClickListener(l);
		}
	}

	public static interface OnCutListener {

		public void onStartDrag(float percent);

		public void onStopDrag(float percent);

		public void onDragging(float percent);

	}

	public static interface ClickListener {

		void onClick(float percent);
	}

}
