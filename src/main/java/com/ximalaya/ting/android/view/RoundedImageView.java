package com.ximalaya.ting.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ximalaya.ting.android.R;

/**
 * ImageView whose image is cut to a rounded rectangle, or to an oval (a circle for a square
 * view) while no corner radius is set. It can cut its background as well, and darken itself
 * while pressed.
 */
public class RoundedImageView extends ImageView {

	private static final int SHADE_COLOR = 0x33000000;

	/** -1: oval */
	private float mCornerRadius = -1;
	private boolean mRoundBackground;
	private boolean mHasPressDownShade;

	private final Paint mShadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mShapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mImagePaint = new Paint();
	private final RectF mRect = new RectF();

	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
			mCornerRadius = a.getDimension(R.styleable.RoundedImageView_roundCornerRadius, mCornerRadius);
			mRoundBackground = a.getBoolean(R.styleable.RoundedImageView_roundBackground, false);
			mHasPressDownShade = a.getBoolean(R.styleable.RoundedImageView_pressDownShade, false);
			a.recycle();
		}
		mShadePaint.setColor(SHADE_COLOR);
		mImagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	}

	/** Radius of the corners in pixels; 0 gives square corners. */
	public void setCornerRadius(float radius) {
		mCornerRadius = radius;
		invalidate();
	}

	/** Whether the background is cut to the same shape as the image. */
	public void setRoundBackground(boolean roundBackground) {
		mRoundBackground = roundBackground;
		invalidate();
	}

	/** Whether the view darkens while pressed. */
	public void setHasPressDownShade(boolean hasShade) {
		mHasPressDownShade = hasShade;
		invalidate();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (mHasPressDownShade) {
			invalidate();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (!mRoundBackground || getWidth() == 0 || getHeight() == 0) {
			super.draw(canvas);
			return;
		}
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
		drawShape(canvas, mShapePaint);
		canvas.saveLayer(0, 0, getWidth(), getHeight(), mImagePaint, Canvas.ALL_SAVE_FLAG);
		super.draw(canvas);
		canvas.restoreToCount(layer);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
		} else if (mRoundBackground) {
			// draw() cuts image and background together.
			super.onDraw(canvas);
		} else {
			int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
			drawShape(canvas, mShapePaint);
			canvas.saveLayer(0, 0, getWidth(), getHeight(), mImagePaint, Canvas.ALL_SAVE_FLAG);
			super.onDraw(canvas);
			canvas.restoreToCount(layer);
		}
		if (mHasPressDownShade && isPressed()) {
			drawShape(canvas, mShadePaint);
		}
	}

	private void drawShape(Canvas canvas, Paint paint) {
		mRect.set(0, 0, getWidth(), getHeight());
		if (mCornerRadius < 0) {
			canvas.drawOval(mRect, paint);
		} else if (mCornerRadius == 0) {
			canvas.drawRect(mRect, paint);
		} else {
			canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, paint);
		}
	}
}
