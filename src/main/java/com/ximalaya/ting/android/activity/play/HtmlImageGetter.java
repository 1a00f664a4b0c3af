package com.ximalaya.ting.android.activity.play;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Turns the src of an html img, a full resource name such as "pkg:drawable/name", into that
 * drawable, drawn width x height dp large; an unknown name gives no image.
 */
public class HtmlImageGetter implements Html.ImageGetter {
    private final Context mContext;
    private final int mWidth;
    private final int mHeight;

    public HtmlImageGetter(Context context, int width, int height) {
        mContext = context;
        float density = context.getResources().getDisplayMetrics().density;
        mWidth = (int) (width * density + 0.5f);
        mHeight = (int) (height * density + 0.5f);
    }

    @Override
    public Drawable getDrawable(String source) {
        if (source == null) {
            return null;
        }
        int resId = mContext.getResources().getIdentifier(source.trim(), null, null);
        if (resId == 0) {
            return null;
        }
        Drawable drawable = mContext.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, mWidth, mHeight);
        return drawable;
    }
}
