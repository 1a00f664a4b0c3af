/*
 * Maps telephony broadcasts onto the player. An outgoing call and the ringing and off-hook states
 * all call callStateRinging(), and the idle state calls callStateIdle().
 */
package com.ximalaya.ting.android.service.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * 处理来电和去电：根据通话状态通知播放器
 */
class PhoneCallReceiver extends BroadcastReceiver {
    final TingMediaPlayer player;

    PhoneCallReceiver(TingMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Outgoing calls are handled from the action alone. Any other action is answered from
        // TelephonyManager's current call state, and states not listed do nothing.
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            player.callStateRinging();
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            switch (tm.getCallState()) {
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
}
