/*
 * Lets the user choose the weekdays an alarm repeats on, stored as one int under
 * "repeat_week_days". initUI marks each row with DaysOfWeek.isSet. Until "alarm_once_set_repeat"
 * is saved, it also marks today's row. finish turns the rows back into the int with
 * DaysOfWeek.getRepeatDays, saves it, and returns result 0.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.adapter.setting.RepeatSettingAdapter;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.setting.DaysOfWeek;
import com.ximalaya.ting.android.model.setting.WeekDay;
import com.ximalaya.ting.android.util.TimeHelper;
import com.ximalaya.ting.android.view.setting.CornerListView;

import java.util.ArrayList;
import java.util.List;

public class RepeatSettingActivity extends BaseActivity {
	private List<WeekDay> list = null;
	private CornerListView repeatListView;
	private RepeatSettingAdapter repeatSettingAdapter;
	private Context mCt;

	@Override
	public void finish() {
		SharedPreferencesUtil sp=SharedPreferencesUtil.getInstance(mCt);
		int old_days = sp.getInt("repeat_week_days", 0);
		int new_days = DaysOfWeek.getRepeatDays(list);
		
		// Only a changed value is saved and raises "is_repeat_modified"; an unchanged one leaves
		// that flag as it was.
		if(new_days != old_days){
			sp.saveInt("repeat_week_days", new_days);
			sp.saveBoolean("is_repeat_modified", true);
		}
		
		// Set on every close, so today's default selection applies only until the screen has been
		// closed once.
		sp.saveBoolean("alarm_once_set_repeat", true);
		
		setResult(0);
		super.finish();
	}

	private void initUI() {
		retButton = (ImageView) findViewById(R.id.back_img);
		retButton.setOnClickListener(new RepeatBackListener(this));
		topTextView = (TextView) findViewById(R.id.top_tv);
		topTextView.setText(getString(R.string.repeat_setting_title));
		nextButton = (ImageView) findViewById(R.id.next_img);
		nextButton.setVisibility(View.INVISIBLE);
		
		list = new ArrayList<WeekDay>();

		String data_source[] = getResources().getStringArray(R.array.repeat_list);			
		SharedPreferencesUtil sp = SharedPreferencesUtil
				.getInstance(mCt);
		int days = sp.getInt("repeat_week_days", 0);
		boolean alarm_once_set_repeat = sp.getBoolean("alarm_once_set_repeat", false);
		boolean day_selected = false;
		int today_num = TimeHelper.weekOfToday();
		for(int i = 0; i < data_source.length; i++){
			WeekDay weekDay = new WeekDay();
			weekDay.setName(data_source[i]);
			day_selected = DaysOfWeek.isSet(days, i);
			weekDay.setSelected(day_selected);
			
			if(!alarm_once_set_repeat && i==today_num){
				//如果从来没有设置过闹铃重复日，默认选中今天.
				weekDay.setSelected(true);
			}
			
			list.add(weekDay);
		}
		
		repeatListView = (CornerListView) findViewById(R.id.repeat_setting_list);
		repeatSettingAdapter = new RepeatSettingAdapter(this, list);				
		repeatListView.setAdapter(repeatSettingAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repeatsetting_layout);
		// Must be set before initUI and finish, because both read preferences through it.
		mCt = getApplicationContext();
		initUI();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the overridden finish so the selection is saved, and the key is still
		// passed to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
