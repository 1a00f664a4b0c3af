/*
 * Holds a SwitchButton and a checked value and applies that value whenever the task is run, so the
 * state change can happen later on whatever runs it.
 */
package com.ximalaya.ting.android.view.switchbtn;

class SetCheckedTask implements Runnable {
 final SwitchButton button;
 final boolean checked;

 SetCheckedTask(SwitchButton button, boolean checked) {
  this.button = button;
  this.checked = checked;
 }

 @Override
 public void run() {
  button.setChecked(checked);
 }
}
