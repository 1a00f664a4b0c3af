/*
 * A Toast with a custom tinted TextView, placed just under the title bar across the full width.
 * Its show(Context) can also play a feed-tip sound. The isSound switch is static, so setIsSound or
 * the two-argument constructor changes it for every instance.
 */
package com.ximalaya.ting.android.dialog;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.ToolUtil;

/**
 * 关注更新提示的 Toast，可在显示时播放提示音
 */
public class FollowUpdateToast extends Toast {

    private static boolean isSound = true;

    MediaPlayer mPlayer;

    public static void setIsSound(boolean isSound) {
        FollowUpdateToast.isSound = isSound;
    }

    public FollowUpdateToast(Context context) {
        super(context);
    }

    public FollowUpdateToast(Context context, boolean feedTipImmediate) {
        super(context);
        // This writes the static flag, so it also changes the sound setting of toasts created
        // earlier.
        FollowUpdateToast.isSound = feedTipImmediate;
    }

    public static FollowUpdateToast makeText(Context context, CharSequence text, int duration) {
        FollowUpdateToast result = new FollowUpdateToast(context);

        TextView textView = new TextView(context);
        textView.setMinHeight((int) context.getResources().getDimension(R.dimen.title_bar_height));
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
        textView.setTextColor(Color.parseColor("#1087a3"));
        textView.setBackgroundColor(Color.parseColor("#f6e4a3"));
        // An alpha of 216 out of 255 makes the background about 85% opaque.
        textView.getBackground().setAlpha(216);
        textView.setGravity(Gravity.CENTER);
        result.setView(textView);

        result.setDuration(duration);
        
        // The y offset is the title bar height minus 3dp, so the toast slightly overlaps the
        // bottom edge of the title bar.
        result.setGravity(
                Gravity.TOP | Gravity.FILL_HORIZONTAL,
                0,
                (int) context.getResources().getDimension(R.dimen.title_bar_height) - ToolUtil.dp2px(context, 3));

        return result;
    }

    public void show(Context context) {
        super.show();
        if (isSound) {
            // Each toast instance creates its player once and reuses it. MediaPlayer.create can
            // return null, and then no sound is played.
            if (mPlayer == null) {
                mPlayer = MediaPlayer.create(context, R.raw.feedtip);
                if (mPlayer != null) {
                    mPlayer.setOnCompletionListener(new FeedTipCompletionListener(this));
                }
            }
            if (mPlayer != null) {
                mPlayer.start();
            }
        }
    }
}
