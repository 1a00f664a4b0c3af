/*
 * Closes a TabMenu's popup when the menu or back key reaches its grid, and consumes the key only
 * in that case.
 */
package com.ximalaya.ting.android.view.menu;

import android.view.KeyEvent;
import android.view.View;

    class TabMenuKeyListener implements View.OnKeyListener {

        final TabMenu tabMenu;

        TabMenuKeyListener(TabMenu tabMenu) {
            this.tabMenu = tabMenu;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // After one event has closed the window, isShowing fails, so any later event for that
            // key is not consumed.
            boolean handled = false;
            if (this.tabMenu.mMenuWindow != null
                    && (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)
                    && this.tabMenu.isShowing()) {
                // 菜单键或返回键关闭弹出菜单
                this.tabMenu.mMenuWindow.dismiss();
                handled = true;
            }
            return handled;
        }
    }
