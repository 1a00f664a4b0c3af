package com.ximalaya.ting.android.view.switchbtn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

/**
 * On/off switch drawn in code: a rounded track and a round thumb. A tap or a drag moves the
 * thumb; the new state is set once the thumb has arrived, which tells the listener.
 */
public class SwitchButton extends CompoundButton {

	private static final int COLOR_ON = Color.parseColor("#f86442");
	private static final int COLOR_OFF = Color.parseColor("#d9d9d9");
	/** 每帧滑块移动的比例 */
	private static final float STEP = 0.15f;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	/** 滑块位置, 0 为关, 1 为开 */
	private float mThumbPos;
	private float mTargetPos;
	private float mDownX;
	private float mDownPos;
	private boolean mDragging;
	private int mTouchSlop;
	private OnCheckedChangeListener mListener;

	private final Runnable mMover = new ThumbMover();

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setClickable(true);
	}

	@Override
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mListener = listener;
		super.setOnCheckedChangeListener(listener);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		mThumbPos = checked ? 1f : 0f;
		invalidate();
	}

	/**
	 * Shows the given state without telling the listener, e.g. when a recycled row is bound.
	 */
	public void initCheckedState(boolean checked) {
		removeCallbacks(mMover);
		super.setOnCheckedChangeListener(null);
		setChecked(checked);
		super.setOnCheckedChangeListener(mListener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float radius = h / 2;
		mRect.set(0, 0, w, h);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(blend(COLOR_OFF, COLOR_ON, mThumbPos));
		canvas.drawRoundRect(mRect, radius, radius, mPaint);
		float inset = h / 15;
		float cx = radius + (w - h) * mThumbPos;
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(cx, radius, radius - inset, mPaint);
	}

	private static int blend(int from, int to, float ratio) {
		int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * ratio);
		int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * ratio);
		int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * ratio);
		return Color.rgb(r, g, b);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			removeCallbacks(mMover);
			mDownX = x;
			mDownPos = mThumbPos;
			mDragging = false;
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging && getWidth() > getHeight()) {
				float pos = mDownPos + (x - mDownX) / (getWidth() - getHeight());
				mThumbPos = Math.max(0f, Math.min(1f, pos));
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			boolean on = mDragging ? mThumbPos > 0.5f : !isChecked();
			if (!mDragging) {
				playSoundEffect(SoundEffectConstants.CLICK);
			}
			moveThumbTo(on);
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_CANCEL:
			moveThumbTo(isChecked());
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		return true;
	}

	private void moveThumbTo(boolean on) {
		mTargetPos = on ? 1f : 0f;
		removeCallbacks(mMover);
		post(mMover);
	}

	/** Moves the thumb one step per frame; on arrival the new state is set. */
	private class ThumbMover implements Runnable {
		@Override
		public void run() {
			if (Math.abs(mTargetPos - mThumbPos) <= STEP) {
				mThumbPos = mTargetPos;
				invalidate();
				post(new SetCheckedTask(SwitchButton.this, mTargetPos == 1f));
				return;
			}
			mThumbPos += mTargetPos > mThumbPos ? STEP : -STEP;
			invalidate();
			postDelayed(this, 16);
		}
	}
}
