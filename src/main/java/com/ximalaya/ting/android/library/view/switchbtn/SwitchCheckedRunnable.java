/*
 * Wraps one setChecked call on a SwitchButton as a Runnable, so the state can be applied later;
 * the target and the checked value are fixed at construction.
 */
package com.ximalaya.ting.android.library.view.switchbtn;

import com.ximalaya.ting.android.view.switchbtn.SwitchButton;

class SwitchCheckedRunnable implements Runnable {
    final SwitchButton switchButton;
    final boolean checked;

    SwitchCheckedRunnable(SwitchButton switchButton, boolean checked) {
        this.switchButton = switchButton;
        this.checked = checked;
    }

    @Override
    public void run() {
        switchButton.setChecked(checked);
    }
}
