package com.ximalaya.ting.android.fragment.download;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener for the clear-all progress dialog.
 */
class ClearAllKeyListener implements DialogInterface.OnKeyListener
        {
        	final ClearAllTask owner;
            // swallows every key so the progress dialog cannot be dismissed while clearing
            public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
            {
                // Returning true consumes Back too, so the dialog closes only when the task
                // finishes.
                return true;
            }

            ClearAllKeyListener(ClearAllTask clearalltask)
            {
                super();
            	owner = clearalltask;
            }
        }
