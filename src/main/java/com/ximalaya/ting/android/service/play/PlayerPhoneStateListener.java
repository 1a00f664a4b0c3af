/*
 * Applies the same mapping as PhoneCallReceiver, but from PhoneStateListener callbacks. Ringing
 * and off-hook call callStateRinging(), idle calls callStateIdle(), and the incoming number is
 * only passed to the superclass.
 */
package com.ximalaya.ting.android.service.play;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PlayerPhoneStateListener extends PhoneStateListener{
    final TingMediaPlayer player;

    PlayerPhoneStateListener(TingMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                player.callStateRinging();
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                player.callStateRinging();
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                player.callStateIdle();
                break;
        }
    }
}
