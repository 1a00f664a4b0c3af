/*
 * Formats seek bar numbers as time text by reading progress as milliseconds and passing seconds to
 * ToolUtil.toTime, so 90500 becomes 90.5. getFormatString always returns 00:00.
 */
package com.ximalaya.ting.android.fragment.play;

import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.seekbar.MySeekBar;

class ProgressFormatter implements MySeekBar.ProgressNubmerFormat {
    final PlayerFragment fragment;

    ProgressFormatter(PlayerFragment playerfragment) {
        fragment = playerfragment;
    }

    public String format(int i, int j) {
        return ToolUtil.toTime((float)i / 1000F);
    }

    public String getFormatString(int i, int j) {
        return "00:00";
    }
}
