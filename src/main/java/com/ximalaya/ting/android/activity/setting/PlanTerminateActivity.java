/*
 * Lets the user pick a sleep delay after which playback stops, and keeps the chosen row index, an
 * on flag and the absolute stop time in shared preferences. Row 0 of the list holds the on/off
 * switch and the remaining seconds, and the rows from 1 up are the delay choices. setAlarmTask
 * stores the stop time and schedules an AlarmManager broadcast to AlarmReceiver. Between onResume
 * and onPause, a one-second Timer lets getTimeLeft and updateTimeLeftView count row 0 down.
 * cancelAlarmTask stops the timer and cancels the same PendingIntent.
 */
package com.ximalaya.ting.android.activity.setting;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.adapter.setting.PlanTerminateAdapter;
import com.ximalaya.ting.android.broadcast.AlarmReceiver;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.setting.WeekDay;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.setting.CornerListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

public class PlanTerminateActivity extends BaseActivity{
	private CornerListView mListView;
	List<WeekDay> list;
	PlanTerminateAdapter mAdapter;
	
	/**
	 * Null while no countdown runs; startTimer replaces it and stopTimer cancels it and sets it
	 * back to null.
	 */
	Timer mTimer = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repeatsetting_layout);
		initUI();
		
		initData();
	}

	private void initUI(){
		retButton = (ImageView)findViewById(R.id.back_img);
		topTextView = (TextView)findViewById(R.id.top_tv);
		nextButton = ((ImageView) findViewById(R.id.next_img));
		
		topTextView.setText("定时停止播放");
		retButton.setOnClickListener(new ReturnButtonListener(this));
		list = new ArrayList<WeekDay>();

		String data_source[] = getResources().getStringArray(R.array.sleep_delay_list);			
		SharedPreferencesUtil sp = SharedPreferencesUtil
				.getInstance(PlanTerminateActivity.this);
		// A value of -1 means no delay row has been chosen.
		int indexInt = sp.getInt("delay_minutes_index", -1);
		boolean on = false;
		// The switch stays off unless a flag was actually stored.
		if(sp.contains("isOnForPlan")){
			on = sp.getBoolean("isOnForPlan",true);
		}
		
		for(int i = 0; i < data_source.length; i++){
			WeekDay weekDay = new WeekDay();
			// Only the first row carries the switch state and the remaining time, and only when a
			// delay was saved.
			if(i == 0 && indexInt != -1){
				weekDay.setSwitchOn(on);
				weekDay.timeLeft = getTimeLeft();
			}
			weekDay.setName(data_source[i]);
			
			// Every row learns the selected index, but only the row at that index is marked
			// selected.
			weekDay.setIndexSelected(indexInt);
			weekDay.setSelected(indexInt == i);
			list.add(weekDay);
		}
		
		mListView = (CornerListView) findViewById(R.id.repeat_setting_list);
		mAdapter = new PlanTerminateAdapter(this, list);				
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new ItemClickListener(this));
	}
	
	private void initData(){
		initAlarmPendingIntent();
	}
	
	/**
	 * An index of 1 or more turns the switch on for all rows, selects only that row and persists
	 * both values; for example, index 3 stores "delay_minutes_index" = 3. Any index of 0 or below
	 * clears every row, including timeLeft, and stores off and -1.
	 */
	public final void updateSelected(int index){
		SharedPreferencesUtil  sp = SharedPreferencesUtil.getInstance(this);
		if(index >=1){
			for(int i=0; i< list.size(); i++){
				WeekDay wd = list.get(i);
				wd.setSwitchOn(true);
				wd.isSelected = (i==index);
				wd.indexSelected = index;
			}
			
			sp.saveBoolean("isOnForPlan", true);
			sp.saveInt("delay_minutes_index", index);
		}else{
			for(int i=0; i< list.size(); i++){
				WeekDay wd = list.get(i);
				wd.setSwitchOn(false);
				wd.isSelected = false;
				wd.indexSelected = -1;
				wd.timeLeft = 0L;
			}
			sp.saveBoolean("isOnForPlan", false);
			sp.saveInt("delay_minutes_index", -1);
		}
	}
	
	private void startTimer() {
		stopTimer();	// stop and restart
		mTimer = new Timer();
		// The first tick runs at once and then every 1000 ms on the Timer's own thread, so view
		// updates must be posted to the UI thread.
		mTimer.scheduleAtFixedRate(new PlanTerminateTimerTask(this), 0, 1000);
	}
	
	final void stopTimer() {
		if(mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	@Override
	protected void onResume() {
		// The countdown restarts on every resume from the stored stop time, and onPause stops it
		// so nothing ticks while the screen is hidden.
		startTimer();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		stopTimer();
	}
	
	/**
	 * Returns whole seconds until the stored stop time, truncated; for example, 95,500 ms ahead
	 * gives 95. It returns 0 when no time is stored or the time has passed.
	 */
	final long getTimeLeft() {
		long leftSecond = 0;
		
		SharedPreferencesUtil  sp = SharedPreferencesUtil.getInstance(this);
		long alarmTrigger = sp.getLong("plan_play_stop_time");
		long now = System.currentTimeMillis();
		Logger.log("dl_alarm", "getTimeLeft:" + ToolUtil.formatTime(alarmTrigger) + ", now is " + ToolUtil.formatTime(now));
		if(sp.contains("plan_play_stop_time") && alarmTrigger > now) {
			leftSecond = (alarmTrigger - now)/1000;
		}
		
		return leftSecond;
	}
	
	/**
	 * Returns true only while row 0 still has seconds left; it also returns false when the list is
	 * empty or the adapter is not yet built.
	 */
	final boolean updateTimeLeftView(long leftSecond) {
		boolean needTimer = false;
		if (list != null && list.size() > 0 && mAdapter != null) {
			list.get(0).timeLeft = leftSecond;
			needTimer = list.get(0).timeLeft > 0;
			runOnUiThread(new PlanTerminateRefreshRunnable(this));
		}
		
		return needTimer;
	}
	
	/**
	 * Built with request code 0 and a fixed action, so each lookup yields a PendingIntent matching
	 * the one that was scheduled, which cancel needs.
	 */
	private PendingIntent alarmIntent = null;
	public final void initAlarmPendingIntent() {
		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.setAction("com.ximalaya.ting.android.action.SCHEDULE_PAUSE_PLAYER");
		alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
	}
	
	public final PendingIntent getAlarmPendingIntent() {
		if(alarmIntent == null) {
			initAlarmPendingIntent();
		}
		
		return alarmIntent;
	}
	
	/**
	 * Minutes of 0 or below do nothing. Otherwise the stop time is now plus the minutes; for
	 * example, 30 at 22:10 stores and schedules 22:40.
	 */
	public final void setAlarmTask(int minutes) {
		if(minutes > 0) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			cal.add(Calendar.MINUTE, minutes);
			
			SharedPreferencesUtil  sp = SharedPreferencesUtil.getInstance(this);
			sp.saveLong("plan_play_stop_time", cal.getTimeInMillis());
			Logger.log("dl_alarm", "setAlarmTask:" + ToolUtil.formatTime(cal.getTimeInMillis()));
			
			AlarmManager alarmManager = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
			// From API 19 on, set() may defer the alarm, so setExact is used to fire on time.
			if (Build.VERSION.SDK_INT >= 19) {
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
						               getAlarmPendingIntent());
			} else {
				alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
						               getAlarmPendingIntent());
			}
			
			startTimer();
		}
	}
	
	public final void cancelAlarmTask() {
		stopTimer();
		AlarmManager alarmManager = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
		alarmManager.cancel(getAlarmPendingIntent());
	}
	
	/**
	 * Positions 1 to 4 map to 10, 20, 30 and 60 minutes; any other position, including 0, gives
	 * 90.
	 */
	final int getDelayMinutes(int position) {
		int delayMinutes = 90;

		switch (position) {
		case 1:
			delayMinutes = 10;
			break;

		case 2:
			delayMinutes = 20;
			break;

		case 3:
			delayMinutes = 30;
			break;

		case 4:
			delayMinutes = 60;
			break;

		default:
			delayMinutes = 90;
		}
		return delayMinutes;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back always finishes the screen and consumes the key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
