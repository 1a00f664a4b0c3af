/*
 * A SeekBar that draws a text label over its track, showing the progress either through an
 * optional ProgressNubmerFormat callback or as a percentage with one decimal. On each draw,
 * updateText builds the string, sets up the paint and default padding on first use, and computes
 * where the label goes, and only then is the text drawn. The label moves horizontally with
 * progress inside a range that allows for the view padding, the thumb offset and the thumb size
 * captured in setThumb. Touches always ask the parent not to intercept, and when seeking is turned
 * off they are consumed without reaching the SeekBar logic.
 */
package com.ximalaya.ting.android.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.ToolUtil;

import java.text.DecimalFormat;

public class MySeekBar extends SeekBar {
	private String mText;
	private TextPaint mTextPaint;
	private float mTextStartX;
	private float mTextStartY;
	private float mTextPaddingLeft;
	private float mTextPaddingRight;
	private float mTextPaddingTop;
	private float mTextPaddingBottom;
	private ProgressNubmerFormat mNubmerFormat;
	private float mThumbWidth;
	private float mThumbHeight;
	/**
	 * When false, onTouchEvent swallows every touch so the user cannot drag, while setProgress
	 * still moves the bar from code.
	 */
	private boolean isCanSeek = true;
	
	public boolean isCanSeek() {
		return isCanSeek;
	}

	public void setCanSeek(boolean isCanSeek) {
		this.isCanSeek = isCanSeek;
	}

	public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySeekBar(Context context) {
		super(context);
	}

	private void initTextPaint() {
		// Defaults apply only when all four paddings are zero, so calling setTextPadding(0, 0, 0,
		// 0) still ends up with the dp defaults.
		if (mTextPaddingLeft == 0f && mTextPaddingTop == 0f && mTextPaddingRight == 0f && mTextPaddingBottom == 0f) {
			mTextPaddingLeft = ToolUtil.dp2px(getContext(), 10);
			mTextPaddingTop = ToolUtil.dp2px(getContext(), 2);
			mTextPaddingRight = ToolUtil.dp2px(getContext(), 3);
			mTextPaddingBottom = ToolUtil.dp2px(getContext(), 2);
		}
		// 初始化文本画笔
		if (mTextPaint == null) {
			mTextPaint = new TextPaint();
			
			mTextPaint.setColor(getResources().getColor(R.color.tab_text_color));
			mTextPaint.setAntiAlias(true);
		}

		// Longer labels get a smaller font, for example "100.0%" has 6 characters and gets 7dp,
		// while "50.0%" has 5 and gets 10dp; mText must already be set, which updateText
		// guarantees.
		if (mText.length() > 5)
			mTextPaint.setTextSize(ToolUtil.dp2px(getContext(), 7));
		else
			mTextPaint.setTextSize(ToolUtil.dp2px(getContext(), 10));
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// This must run before drawText, because it sets mText, the paint and the start position
		// that the draw call reads.
		updateText();

		canvas.save();
		// Below API 8 the label is drawn 20dp further left than the computed position.
		if (Build.VERSION.SDK_INT >= 8)
			canvas.drawText(mText, mTextStartX, mTextStartY, mTextPaint);
		else
			canvas.drawText(mText, mTextStartX - ToolUtil.dp2px(getContext(),20), mTextStartY, mTextPaint);

		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This runs even when seeking is disabled, so a scrolling parent cannot take over the
		// gesture either way.
		getParent().requestDisallowInterceptTouchEvent(true);
		if (isCanSeek)
			return super.onTouchEvent(event);
		return true;
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
	}

	public void setProgressNumberFormat(ProgressNubmerFormat nubmerFormat) {
		this.mNubmerFormat = nubmerFormat;
	}

	/**
	 * 设置文本内边距
	 * 
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setTextPadding(float left, float top, float right, float bottom) {
		mTextPaddingLeft = left;
		mTextPaddingTop = top;
		mTextPaddingRight = right;
		mTextPaddingBottom = bottom;
	}

	@Override
	public void setThumb(Drawable thumb) {
		super.setThumb(thumb);
		if (thumb != null) {
			mThumbWidth = thumb.getIntrinsicWidth();
			mThumbHeight = thumb.getIntrinsicHeight();
		}

	}

	private void updateText() {
		final int progress = getProgress();
		// The max is passed to the formatter as the "indeterminate" argument, meaning the total.
		final int indeterminate = getMax();

		if (mNubmerFormat != null)
			mText = mNubmerFormat.format(progress, indeterminate);
		else {
			// Progress 37 with max 200 gives 3700 / 200 = 18.5, shown as "18.5%".
			float percent = (float) (progress * 100) / indeterminate;
			mText = new DecimalFormat("0.0").format(percent) + "%";
		}

		initTextPaint();

		float minX = mTextPaddingLeft;
		// This is the usable track width plus the thumb offset on both sides, minus the thumb
		// width, shifted by minX; for example width 300, paddings 20 + 20, offset 10, thumb 30 and
		// minX 10 give 10 + 300 - 40 + 20 - 30 = 260.
		float maxX = minX + getWidth() - getPaddingLeft() - getPaddingRight() + getThumbOffset() * 2 - mThumbWidth;

		float percent = 0f;
		if (getMax() != 0)
			percent = (float) getProgress() / getMax();

		// Linear interpolation: with progress 50 of 100 and the range above, x = 10 + 250 * 0.5 =
		// 135.
		mTextStartX = minX + (maxX - minX) * percent;
		// The baseline sits the top padding plus half the thumb height below the top of the view.
		mTextStartY = mTextPaddingTop + mThumbHeight / 2f;
	}

	/**
	 * Callers supply the label text; only format is called here, receiving the current progress
	 * and the max.
	 */
	public interface ProgressNubmerFormat {
		String getFormatString(int progress, int indeterminate);

		String format(int progress, int indeterminate);
	}
}
