/*
 * An ImageView that draws an extra bitmap over its normal content on every draw. The bitmap comes
 * from a fixed drawable id when one is set, else from the current state of the background
 * selector, else from a default hexagon drawable. Because the view copies its parent's state, the
 * selector follows the parent. Any failure in that chain skips the overlay for that frame.
 */
package com.ximalaya.ting.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ximalaya.ting.android.R;

public class RoundedHexagonImageView extends ImageView {
	/**
	 * -1 means no fixed drawable, so the background selector is used.
	 */
	private int mDrawableId = -1;
	public RoundedHexagonImageView(Context context) {
		super(context);	
		this.setBackgroundResource(R.drawable.hexagon_iv_bg_selector);
		this.setDuplicateParentStateEnabled(true);
	}
	public RoundedHexagonImageView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.setBackgroundResource(R.drawable.hexagon_iv_bg_selector);
		this.setDuplicateParentStateEnabled(true);
	}
	public RoundedHexagonImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs,defStyle);
		this.setBackgroundResource(R.drawable.hexagon_iv_bg_selector);
		this.setDuplicateParentStateEnabled(true);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);	
		drawShade(canvas);
	}
	
	
	/**
	 * The id must name a bitmap drawable, or the cast in drawShade fails and nothing is drawn; it
	 * takes effect at the next draw.
	 */
	public void setFixBackground(int id) {
		mDrawableId = id;
	}
	private void drawShade(Canvas canvas){
		Bitmap mBitmap = null;
		Bitmap b = null;
		try{			
			
			if(mDrawableId != -1) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable)getResources().getDrawable(mDrawableId);
				mBitmap = bitmapDrawable.getBitmap();
			}
			else {
				// Both casts assume a StateListDrawable whose current state is a BitmapDrawable;
				// any other type throws and is caught below.
				if(this.getBackground() != null&&((StateListDrawable)(this.getBackground())).getCurrent() != null) {
					BitmapDrawable bitmapDrawable = (BitmapDrawable)((StateListDrawable)(this.getBackground())).getCurrent();
					mBitmap = bitmapDrawable.getBitmap();
				}
				else {
					BitmapDrawable bitmapDrawable = (BitmapDrawable)getResources().getDrawable(R.drawable.bg_hexagon);
					mBitmap = bitmapDrawable.getBitmap();
				}
			}
			
			Matrix matrix = new Matrix();
	        // Width decides the scale for both axes, keeping aspect ratio: a 100-pixel bitmap in a
	        // 200-pixel-wide view gives 2.0, so a 100x120 bitmap becomes 200x240.
	        float scale  = (float) this.getMeasuredWidth() / (float) mBitmap.getWidth();
	        matrix.postScale(scale, scale);
	        b = Bitmap.createBitmap(mBitmap, 0, 0,mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
	        // Source and destination rectangles are equal, so the scaled bitmap is cropped to the
	        // view bounds from its top-left corner rather than stretched.
	        Rect rect = new Rect(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
			canvas.drawBitmap(b, rect, rect, null);
		}
		catch (Exception e) 
		{
			// createBitmap can return the source bitmap itself, so this check keeps the resource's
			// bitmap from being recycled.
			if (b != mBitmap) {
				recycle(b);
			}
		}
		
	}
	/**
	 * Skips null and already-recycled bitmaps, so it can be called on a bitmap that was never
	 * created.
	 */
	private void recycle(Bitmap b) {
		if(b != null && !b.isRecycled()) {
			b.recycle();
		}
	}
}
