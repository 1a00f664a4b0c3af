package com.ximalaya.ting.android.activity.setting;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.broadcast.AlarmReceiver;
import com.ximalaya.ting.android.library.service.DownloadLiteManager;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.alarm.Alarm;
import com.ximalaya.ting.android.model.setting.DaysOfWeek;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MD5;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.setting.CornerListView;
import com.ximalaya.ting.android.view.switchbtn.SwitchButton;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

/**
 * The wake-up alarm. Rows: 0 the alarm switch, 1 repeat days (RepeatSettingActivity), 2 the time
 * (a time picker), 3 the ringtone (SelectRingtoneActivity); a help link for phones whose
 * security apps may stop the alarm. The alarm is a broadcast to AlarmReceiver at the next chosen
 * time, which opens this screen again with the alarm action: it then rings (a built-in tone, a
 * downloaded sound's copy, or online sounds through the player) and offers "稍后再响" and "关闭".
 */
public class WakeUpSettingActivity extends BaseActivity implements TimePickerDialog.OnTimeSetListener {
    /** The built-in ringtones, in the order SelectRingtoneActivity lists their names. */
    public static final int[] BUILDIN_RINGTONS = new int[] {
            R.raw.alarm_ring_1, R.raw.alarm_ring_2, R.raw.alarm_ring_3, R.raw.alarm_ring_4,
            R.raw.alarm_ring_5, R.raw.alarm_ring_6, R.raw.alarm_ring_7, R.raw.alarm_ring_8 };
    static final String ACTION_ALARM = "com.ximalaya.ting.android.action.ALARM";
    static final String ACTION_ALARM_LATER = "com.ximalaya.ting.android.action.ALARM_LATER";
    private static final String[] ROW_NAMES = new String[] { "闹钟", "重复", "时间", "铃声" };
    private static final String[] DAY_NAMES = new String[] { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

    /** A downloaded sound picked as ringtone, waiting for its copy in the ringtone folder. */
    static Alarm sAlarm;
    /** Set while that copy is being fetched. */
    static DownloadLiteManager sDownloadLiteManager;

    Context mContext;
    CornerListView wakeListView;
    WakeUpAdapter wakeAdapter;
    int alarmHour;
    int alarmMinute;
    /** The local ringing sound; null while the alarm plays online sounds or is silent. */
    MediaPlayer mp;
    AlarmManager malarm;
    /** Last page of online alarm sounds fetched; -1 when no more pages are left. */
    int mOnlineSoundsPage;
    TingMediaPlayer.MediaPlayerErrorHandler mMediaPlayerErrorHandler = new AlarmPlayerErrorHandler(this);
    TingMediaPlayer.MediaPlayerCompleteHandler mMediaPlayerCompleteHandler = new AlarmPlayerCompleteHandler(this);
    private AlertDialog mRingDialog;
    private String mRingtoneTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wakeup_setting);
        mContext = getApplicationContext();
        malarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        initCommon();
        setTitleText("叫醒闹钟");
        retButton.setOnClickListener(new BackClickListener(this));
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(mContext);
        if (sp.contains("alarm_hour") && sp.contains("alarm_minute")) {
            alarmHour = sp.getInt("alarm_hour", 0);
            alarmMinute = sp.getInt("alarm_minute", 0);
        } else {
            Calendar calendar = Calendar.getInstance();
            alarmHour = calendar.get(Calendar.HOUR_OF_DAY);
            alarmMinute = calendar.get(Calendar.MINUTE);
        }
        wakeListView = (CornerListView) findViewById(R.id.wake_list);
        wakeAdapter = new WakeUpAdapter();
        wakeListView.setAdapter(wakeAdapter);
        wakeListView.setOnItemClickListener(new WakeUpItemClickListener(this));
        int installedApps = getInstalledSecurityApps();
        View help = findViewById(R.id.alarm_help);
        if (installedApps != 0) {
            help.setVisibility(View.VISIBLE);
            help.setOnClickListener(new AlarmHelpClickListener(this, installedApps));
        }
        updateRingtonTitle();
        handleAlarmIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleAlarmIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(mContext);
        if (sp.getBoolean("is_repeat_modified", false)) {
            sp.saveBoolean("is_repeat_modified", false);
            scheduleAlarm();
        }
        if (sAlarm != null && sDownloadLiteManager == null) {
            downloadRingtone();
        }
        updateRingtonTitle();
    }

    @Override
    protected void onDestroy() {
        if (mp != null) {
            stopAlarm();
        }
        super.onDestroy();
    }

    /** The time picker's answer: keeps the time and moves the alarm to it. */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        alarmHour = hourOfDay;
        alarmMinute = minute;
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(mContext);
        sp.saveInt("alarm_hour", hourOfDay);
        sp.saveInt("alarm_minute", minute);
        scheduleAlarm();
        wakeAdapter.notifyDataSetChanged();
    }

    /** Shows the saved ringtone's title in the ringtone row. */
    final void updateRingtonTitle() {
        Alarm alarm = Alarm.getAlarmFromPref(mContext);
        mRingtoneTitle = TextUtils.isEmpty(alarm.mTitle) ? getString(R.string.default_sounds) : alarm.mTitle;
        wakeAdapter.notifyDataSetChanged();
    }

    /**
     * A player for a raw resource on the given audio stream, prepared; when the resource can't
     * be read the player is left unprepared and reports an error when started.
     */
    final MediaPlayer getAlarmMediaPlayer(Context context, int streamType, int resId) {
        MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(streamType);
        AssetFileDescriptor afd = null;
        try {
            afd = context.getResources().openRawResourceFd(resId);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.prepare();
        } catch (Exception e) {
            Logger.log("dl_alarm", "alarm sound: " + e.getMessage());
        } finally {
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                }
            }
        }
        return player;
    }

    /** Plays the next page of the online alarm sounds through the player. */
    final void playOnlineSoundList(String url) {
        new OnlineSoundsLoadTask(this, url).myexec();
    }

    /** Stops and releases the local ringing sound and closes the ringing dialog. */
    final void stopAlarm() {
        if (mp != null) {
            try {
                mp.stop();
            } catch (IllegalStateException e) {
            }
            mp.release();
            mp = null;
        }
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
        ToolUtil.cancelNotification(mContext, ToolUtil.NOTIFICATION_ID_ALARM);
        if (mRingDialog != null && mRingDialog.isShowing()) {
            mRingDialog.dismiss();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** The broadcast that rings the alarm, sent to AlarmReceiver. */
    final Intent getAlarmIntent() {
        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.setAction(ACTION_ALARM);
        return intent;
    }

    private boolean isAlarmOn() {
        return SharedPreferencesUtil.getInstance(mContext).getBoolean("alarm_on", false);
    }

    /** Sets the alarm to the next chosen day and time, or cancels it while the switch is off. */
    final void scheduleAlarm() {
        int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, getAlarmIntent(), flags);
        malarm.cancel(pi);
        if (!isAlarmOn()) {
            return;
        }
        int days = SharedPreferencesUtil.getInstance(mContext).getInt("repeat_week_days", 0);
        long when = getNextAlarmTime(alarmHour, alarmMinute, days);
        if (Build.VERSION.SDK_INT >= 19) {
            malarm.setExact(AlarmManager.RTC_WAKEUP, when, pi);
        } else {
            malarm.set(AlarmManager.RTC_WAKEUP, when, pi);
        }
        Logger.log("dl_alarm", "alarm set at " + ToolUtil.formatTime(when));
    }

    /**
     * The next time at hour:minute, later than now, on one of the repeat days (bit 0 Monday); with
     * no repeat day, the next such time on any day.
     */
    static long getNextAlarmTime(int hour, int minute, int days) {
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if (!cal.after(now)) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (days != 0) {
            for (int i = 0; i < 7; i++) {
                int day = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
                if (DaysOfWeek.isSet(days, day)) {
                    break;
                }
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        return cal.getTimeInMillis();
    }

    /** An alarm broadcast opened the screen: rings, and moves a repeating alarm to its next day. */
    private void handleAlarmIntent(Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (!ACTION_ALARM.equals(action) && !ACTION_ALARM_LATER.equals(action)) {
            return;
        }
        // The same intent must not ring again when the screen is recreated.
        intent.setAction(null);
        if (ACTION_ALARM.equals(action)) {
            if (SharedPreferencesUtil.getInstance(mContext).getInt("repeat_week_days", 0) == 0) {
                SharedPreferencesUtil.getInstance(mContext).saveBoolean("alarm_on", false);
                wakeAdapter.notifyDataSetChanged();
            } else {
                scheduleAlarm();
            }
        }
        ring();
    }

    private void ring() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mp != null) {
            stopAlarm();
        }
        ToolUtil.cancelNotification(mContext, ToolUtil.NOTIFICATION_ID_ALARM);
        Alarm alarm = Alarm.getAlarmFromPref(mContext);
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(null,
                AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (alarm.mType == Alarm.TYPE_ONLINE && !TextUtils.isEmpty(alarm.mUrl)) {
            mOnlineSoundsPage = 0;
            playOnlineSoundList(alarm.mUrl);
        } else {
            File file = alarm.mType == Alarm.TYPE_DOWNLOADED ? getRingtoneFile(alarm) : null;
            if (file != null && file.exists()) {
                mp = new MediaPlayer();
                mp.setAudioStreamType(AudioManager.STREAM_ALARM);
                try {
                    mp.setDataSource(file.getPath());
                    mp.prepare();
                } catch (IOException e) {
                    mp.release();
                    mp = getAlarmMediaPlayer(mContext, AudioManager.STREAM_ALARM, R.raw.ring);
                }
            } else {
                mp = getAlarmMediaPlayer(mContext, AudioManager.STREAM_ALARM, getBuildinRingtone(alarm));
            }
            mp.setLooping(true);
            mp.start();
        }
        mRingDialog = new AlertDialog.Builder(this)
                .setTitle("闹钟")
                .setMessage(String.format("%02d:%02d  %s", alarmHour, alarmMinute, mRingtoneTitle))
                .setPositiveButton("关闭", new StopAlarmClickListener(this))
                .setNegativeButton("稍后再响", new SnoozeClickListener(this))
                .setCancelable(false)
                .create();
        mRingDialog.show();
    }

    /** The raw resource of a built-in alarm ("buildin://i"); the default ring otherwise. */
    private static int getBuildinRingtone(Alarm alarm) {
        if (alarm.mType == Alarm.TYPE_BUILDIN && alarm.mUrl != null && alarm.mUrl.startsWith("buildin://")) {
            try {
                int index = Integer.parseInt(alarm.mUrl.substring("buildin://".length()));
                if (index >= 0 && index < BUILDIN_RINGTONS.length) {
                    return BUILDIN_RINGTONS[index];
                }
            } catch (NumberFormatException e) {
            }
        }
        return R.raw.ring;
    }

    /** Where the copy of a downloaded ringtone is kept. */
    private static File getRingtoneFile(Alarm alarm) {
        if (TextUtils.isEmpty(alarm.mUrl) || TextUtils.isEmpty(alarm.mLocationDir)) {
            return null;
        }
        return new File(alarm.mLocationDir, getRingtoneFileName(alarm.mUrl));
    }

    private static String getRingtoneFileName(String url) {
        return MD5.md5(url) + ".mp3";
    }

    /** Fetches the picked downloaded sound into the ringtone folder, with progress in row 3. */
    private void downloadRingtone() {
        if (TextUtils.isEmpty(sAlarm.mUrl) || TextUtils.isEmpty(sAlarm.mLocationDir)) {
            new AlarmDownloadCallback(this).onError(sAlarm.mUrl);
            return;
        }
        sDownloadLiteManager = DownloadLiteManager.getInstance();
        sDownloadLiteManager.download(sAlarm.mUrl, sAlarm.mLocationDir, getRingtoneFileName(sAlarm.mUrl),
                new DownloadRelay(new AlarmDownloadCallback(this), new AlarmDownloadHandler(this, getMainLooper())));
    }

    /**
     * Bit set of the installed security apps that may stop the alarm (the bits of
     * AlarmHelpingActivity).
     */
    private int getInstalledSecurityApps() {
        int apps = 0;
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            apps |= AlarmHelpingActivity.MIUI;
        }
        if (isInstalled("com.qihoo360.mobilesafe")) {
            apps |= AlarmHelpingActivity._360;
        }
        if (isInstalled("com.tencent.qqpimsecure")) {
            apps |= AlarmHelpingActivity.TENCENT;
        }
        if (isInstalled("com.lbe.security")) {
            apps |= AlarmHelpingActivity.LBE;
        }
        if (isInstalled("cn.opda.a.phonoalbumshoushou")) {
            apps |= AlarmHelpingActivity.BAIDU;
        }
        if (isInstalled("com.cleanmaster.security")) {
            apps |= AlarmHelpingActivity.LIEBAO;
        }
        return apps;
    }

    private boolean isInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private String getRepeatText() {
        int days = SharedPreferencesUtil.getInstance(mContext).getInt("repeat_week_days", 0);
        if (days == 0) {
            return "仅一次";
        }
        if (days == 0x7f) {
            return "每天";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < DAY_NAMES.length; i++) {
            if (DaysOfWeek.isSet(days, i)) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(DAY_NAMES[i]);
            }
        }
        return sb.toString();
    }

    /** Hands the copy's outcome to the callback that keeps it and to the handler that shows it. */
    private static class DownloadRelay implements DownloadLiteManager.DownloadCallback {
        private final AlarmDownloadCallback callback;
        private final AlarmDownloadHandler handler;

        DownloadRelay(AlarmDownloadCallback callback, AlarmDownloadHandler handler) {
            this.callback = callback;
            this.handler = handler;
        }

        @Override
        public void onError(String url) {
            callback.onError(url);
            handler.sendEmptyMessage(DownloadLiteManager.MSG_FAILED);
        }

        @Override
        public void onSuccess(String url) {
            callback.onSuccess(url);
            handler.sendEmptyMessage(DownloadLiteManager.MSG_SUCCESS);
        }

        @Override
        public void onProgressUpdate(String url, int progress) {
            callback.onProgressUpdate(url, progress);
            handler.obtainMessage(DownloadLiteManager.MSG_PROGRESS, progress, 0).sendToTarget();
        }
    }

    /** The alarm switch of row 0: keeps the choice and sets or cancels the alarm. */
    private class AlarmSwitchListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(mContext);
            if (sp.getBoolean("alarm_on", false) == isChecked) {
                return;
            }
            sp.saveBoolean("alarm_on", isChecked);
            if (isChecked && (!sp.contains("alarm_hour") || !sp.contains("alarm_minute"))) {
                sp.saveInt("alarm_hour", alarmHour);
                sp.saveInt("alarm_minute", alarmMinute);
            }
            scheduleAlarm();
        }
    }

    /** The four rows; row 0 holds the switch, row 3 the ringtone copy's progress. */
    class WakeUpAdapter extends BaseAdapter {
        private final AlarmSwitchListener switchListener = new AlarmSwitchListener();

        @Override
        public int getCount() {
            return ROW_NAMES.length;
        }

        @Override
        public Object getItem(int position) {
            return ROW_NAMES[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(WakeUpSettingActivity.this).inflate(R.layout.wakeup_setting_item,
                        parent, false);
            }
            ((TextView) convertView.findViewById(R.id.wake_name)).setText(ROW_NAMES[position]);
            TextView value = (TextView) convertView.findViewById(R.id.wake_value);
            SwitchButton switchButton = (SwitchButton) convertView.findViewById(R.id.wake_switch);
            switchButton.setOnCheckedChangeListener(null);
            if (position == 0) {
                value.setVisibility(View.GONE);
                switchButton.setVisibility(View.VISIBLE);
                switchButton.setChecked(isAlarmOn());
                switchButton.setOnCheckedChangeListener(switchListener);
            } else {
                switchButton.setVisibility(View.GONE);
                value.setVisibility(View.VISIBLE);
                if (position == 1) {
                    value.setText(getRepeatText());
                } else if (position == 2) {
                    value.setText(String.format("%02d:%02d", alarmHour, alarmMinute));
                } else {
                    value.setText(mRingtoneTitle);
                }
            }
            return convertView;
        }
    }
}
