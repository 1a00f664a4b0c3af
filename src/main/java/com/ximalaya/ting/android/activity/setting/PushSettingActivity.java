/*
 * Edits push notification settings: a master switch that starts, resumes or stops the push
 * service, per-type toggles, and a daily quiet-hours window. onCreate reads the quiet-hours flag
 * and window from preferences and binds the views. It then starts LoadPushSettingTask, whose
 * result becomes pushSettingInfo; only after that does initUI build the toggle list, using server
 * values when ret is 0 and stored preferences otherwise. Toggle changes go through saveSwitched
 * into pushSettingInfo and local preferences. The window is edited in a bottom popup with two
 * wheels, and finish saves it locally and posts the settings back to the server.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.PushManager;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.config.PushConfig;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.adapter.setting.PushSettingAdapter;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.setting.PushSettingInfo;
import com.ximalaya.ting.android.model.setting.SettingInfo;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.setting.CornerListView;
import com.ximalaya.ting.android.view.switchbtn.SwitchButton;
import com.ximalaya.ting.android.view.wheel.NumericWheelAdapter;
import com.ximalaya.ting.android.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PushSettingActivity extends BaseActivity{

	private CornerListView cornerListView;
	private SwitchButton pushSwitch;
	private RelativeLayout pushStopTime;
	private SwitchButton pushStopSlipSwitch;
	private LinearLayout all_set_ll;
	
	Context mCt;
	
	private PushSettingAdapter pushSettingAdapter;
	boolean isPush = false;
	
	TextView pushtime;
	
	private View timeView;
	PopupWindow timeWindow;
	int[] durtion = new int[2];//data for window,durtion[0]:start time,durtion[1]:time duration;
	WheelView startTime;
	TextView pushDurtionTime;
	WheelView durtionTime;
	private ImageButton doneButton;
	/**
	 * Null until loading ends. A ret of 0 marks values from the server, and -1 marks a local
	 * placeholder that SavePushSettingTask does not send.
	 */
	private PushSettingInfo pushSettingInfo = null;
	
	private List<SettingInfo> list;//数据域
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushsetting_layout);
		initData();
		findViews();
		initViews();
		// The toggle list, pushtime and cornerListView are set only once this task delivers its
		// result.
		new LoadPushSettingTask().myexec();
	}

	private void initUI(){
		pushStopTime = (RelativeLayout) findViewById(R.id.pushtimestop);
		pushStopTime.setOnClickListener(new PushStopTimeClickListener(this));

		pushtime = (TextView) findViewById(R.id.pushtime);
		// The label is filled only when the quiet-hours flag is on; otherwise it keeps its layout
		// text.
		if(isPush){
			pushtime.setText(getTimeViewText(durtion[0], durtion[1]));
		}
		pushStopSlipSwitch.setChecked(isPush);
		pushStopSlipSwitch.setOnCheckedChangeListener(new PushStopChangeListener(this));
		pushSwitch.setOnCheckedChangeListener(new PushSwitchChangeListener(this));
				
		cornerListView = (CornerListView) findViewById(R.id.push_list);
		
		String[] push_list_data_source = getResources().getStringArray(R.array.setting_push_list);
		boolean array_setting[] = isSetting();
		list = new ArrayList<SettingInfo>(); // 构造数据域
		
		// The row count is 5 when zone is enabled and 4 otherwise, so the string array needs at
		// least that many entries; only the first label gets an "@" prefix.
		for(int i = 0; i < array_setting.length; i++){
			if(i == 0){
				push_list_data_source[i] = "@" + push_list_data_source[i];
			}
			SettingInfo settingInfo = new SettingInfo(push_list_data_source[i],array_setting[i]);
			list.add(settingInfo);
		}
		
		pushSettingAdapter = new PushSettingAdapter(this, list);
		
		cornerListView.setAdapter(pushSettingAdapter);
	}
	
	/**
	 * The second argument is added to the start hour, and a sum of 24 or more wraps to the next
	 * day. For example, 22 and 8 give "每日 22:00-次日 06:00", while 1 and 6 give "每日 01:00-07:00".
	 */
	final String getTimeViewText(int startTime, int durtion) {
		String timeText = "每日 ";
		if(startTime + durtion < 24) {
			timeText = timeText + String.format("%02d", startTime) + ":00-"
					+ String.format("%02d", startTime + durtion) +":00";
		} else {
			timeText = timeText + String.format("%02d", startTime) + ":00-"
					+ "次日 "
					+ String.format("%02d", startTime + durtion -24) + ":00";
		}
		
		return timeText;
	}
	
	/**
	 * mCt must be set first, because isPush and getPushDurtion read preferences through it.
	 */
	private void initData(){
		mCt=getApplicationContext();
		isPush=isPush();
		durtion=getPushDurtion();
	}
	
	private void findViews(){
		all_set_ll = (LinearLayout) findViewById(R.id.all_set_ll);
		pushSwitch=(SwitchButton) findViewById(R.id.push_switch);
		pushStopSlipSwitch = (SwitchButton) findViewById(R.id.push_isstop);
		retButton = ((ImageView) findViewById(R.id.back_img));
		topTextView = ((TextView) findViewById(R.id.top_tv));
		nextButton = ((ImageView) findViewById(R.id.next_img));
	
	}
	private void initViews(){
		topTextView.setText(getString(R.string.setting_push));
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(getApplicationContext());
		// The master switch reads "is_push_all", a different key from the "isPush" field that
		// drives the quiet-hours switch.
		boolean isPush = sp.getBoolean("is_push_all", true);
		pushSwitch.setChecked(isPush);
		if(isPush){
			pushAllOn();
		}else{
			pushAllOff();
		}
		nextButton.setImageResource(R.drawable.bg_done_btn_selector);
		// The cast requires nextButton to sit inside a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)nextButton.getLayoutParams();
		params.rightMargin = ToolUtil.dp2px(this, 10);
		nextButton.setLayoutParams(params);
		
		nextButton.setOnClickListener(new DoneClickListener(this));
		retButton.setOnClickListener(new PushBackListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	public void finish() {
		// The window is saved locally on every close. The server save runs only when settings were
		// loaded; the task skips a null or not loaded settingInfo.
		savePushDurtion(durtion[0],durtion[1]);
		new SavePushSettingTask().myexec(pushSettingInfo);
		super.finish();
	}
	/**
	 * 获取 推送开关
	 * */
	private boolean isPush() {
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(mCt);
		return sp.getBoolean("isPush",true);
	}
	

	/**
	 * 设置推送类型开关是否打开
	 */
	private boolean[] isSetting() {
		// When the server result has ret 0, each toggle is taken from it and also written to its
		// preference key. Otherwise each key is read, and a missing key counts as true.
		boolean[] array = new boolean[AppConstants.zoneEnabled?5:4];
		if(pushSettingInfo!=null&&pushSettingInfo.ret==0){
			array[0] = pushSettingInfo.isPushNewQuan();
			saveIsPush(pushSettingInfo.isPushNewQuan(), "noticeMe");
			array[1] = pushSettingInfo.isPushNewFollower();
			saveIsPush(pushSettingInfo.isPushNewFollower(), "newFans");
			array[2] = pushSettingInfo.isPushNewComment();
			saveIsPush(pushSettingInfo.isPushNewComment(), "newComment");
			array[3] = pushSettingInfo.isPushNewMessage();
			saveIsPush(pushSettingInfo.isPushNewMessage(), "newTr");
			if(AppConstants.zoneEnabled){
				array[4] = pushSettingInfo.isPushZoneComment();
				saveIsPush(pushSettingInfo.isPushZoneComment(), "newZoneComment");
			}
		}else{
			SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(mCt);
			array[0] = sp.getBoolean("noticeMe",true);
			array[1] = sp.getBoolean("newFans",true);
			array[2] = sp.getBoolean("newComment",true);
			array[3] = sp.getBoolean("newTr",true);
			if(AppConstants.zoneEnabled){
			array[4] = sp.getBoolean("newZoneComment",true);
			}
		}
		return array;
	}
	
	/**
	 * Each call starts its own SavePreferenceThread, so the write happens off the calling thread.
	 */
	final void saveIsPush(final boolean isRefesh,final String KEY) {
			new SavePreferenceThread(this, KEY,isRefesh).start();
	}
	
	final void pushAllOff() {
		all_set_ll.setVisibility(View.GONE);
		PushManager.stopWork(getApplicationContext());
	}
	
	final void pushAllOn() {
		all_set_ll.setVisibility(View.VISIBLE);
		// The service is started with the API key only when it is not yet enabled; otherwise it is
		// resumed.
		if(!PushManager.isPushEnabled(getApplicationContext())){
			PushManager.startWork(getApplicationContext(),
                    0,PushConfig.apiKey);
		}else{
			PushManager.resumeWork(getApplicationContext());
		}
	}
	/**
	 * @return 返回开始和结束时间数组
	 * */
	final int[] returnStartAndEnd() {
		
		// The start wheel index equals the hour (0 to 23), and the duration wheel index plus 1
		// gives hours 1 to 24; for example, items 22 and 7 return {22, 8}.
		int start = startTime.getCurrentItem();
		int end = durtionTime.getCurrentItem() + 1;
		return new int[]{start,end};
	}
	
	
	/**
	 * 保存免打扰时段
	 * @param start,end
	 */
	final void savePushDurtion(int start, int end) {
		// The in-memory pair is updated too, so the popup opens on the saved values.
		durtion[0] = start;
		durtion[1] = end;
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(mCt);
		sp.saveInt("start", start);
		sp.saveInt("end", end);
	}
	
	final int[] getPushDurtion() {
		int result[] = new int[2];

		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(mCt);
		result[0] = sp.getInt("start", 0);
		result[1] = sp.getInt("end", 0);

		// A stored pair of 0 and 0 counts as never set and is replaced by 22 and 8, so that pair
		// can never be kept.
		if (result[0] == 0 && result[1] == 0) {
			sp.saveInt("start", 22);
			sp.saveInt("end", 8);
			result[0] = 22;
			result[1] = 8;
		}

		return result;
	}
	
	final void showTimeWindow() {

		// The view, the wheels and the listeners are built once; later calls only reset the
		// positions.
		if (timeView == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

			timeView = inflater.inflate(R.layout.pushstoptimewindow_layout,
					(ViewGroup) findViewById(R.id.main_layout), false);
			
			startTime = (WheelView) timeView.findViewById(R.id.hour);
			NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(0, 23, "00:00");
			startTime.setAdapter(numericWheelAdapter1);

			durtionTime = (WheelView) timeView.findViewById(R.id.durtion_time);
			NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1,
					24, "hour");
			durtionTime.setAdapter(numericWheelAdapter2);
			
			addChangingListener(startTime, 0);
			addChangingListener(durtionTime, 1);
			
			pushDurtionTime = (TextView) timeView.findViewById(R.id.durtion_time_lable);
			
			doneButton = (ImageButton) timeView.findViewById(R.id.setting_done);
			doneButton.setOnClickListener(new PushTimeConfirmListener(this));
		}
		
		startTime.setCurrentItem(durtion[0]);
		// The wheel index is the duration minus 1, because that adapter starts at 1.
		durtionTime.setCurrentItem(durtion[1] - 1);
		pushDurtionTime.setText(pushtime.getText());
		
		if (timeWindow == null) {
			timeWindow = new PopupWindow(timeView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			timeWindow.setAnimationStyle(R.style.PopupWindowFromButtomAnimation);
			// A background drawable is set so that an outside touch or the back key dismisses the
			// popup.
			timeWindow.setBackgroundDrawable(new BitmapDrawable());
			timeWindow.setFocusable(true);
			timeWindow.setOutsideTouchable(true);
		}
		
		timeWindow.showAtLocation(timeView, Gravity.BOTTOM, 0, 0);
	}
	
	private void addChangingListener(final WheelView wheel,final int arrayIndex) {
		wheel.addChangingListener(new WheelChangeListener(this, arrayIndex));
	}

	/**
	 * Returns null when the reply parses but ret is not 0. It returns a placeholder with ret -1
	 * when there is no network, no reply, or a parse error.
	 */
	class LoadPushSettingTask extends MyAsyncTask<Void, Void, PushSettingInfo>{
		
		@Override
		protected PushSettingInfo doInBackground(Void... params) {
			PushSettingInfo pushSettingModel = null;
			if(ToolUtil.isConnectToNetwork(mCt)){
				String xmlstring = null;
				String url=ApiUtil.getApiHost()+"mobile/apn/get";
				
				HashMap<String,String> tmpPars=new HashMap<String,String>();
				xmlstring=(new HttpUtil(mCt)).executeGet(url, tmpPars);
				if (xmlstring != null) {
					try {
						JSONObject jsonObject=JSON.parseObject(xmlstring);
						// A missing "ret" fails on unboxing and falls into the catch, which yields
						// the ret -1 placeholder.
						int errorCode = jsonObject.getInteger("ret");
						if(errorCode == 0){
							pushSettingModel = JSON.parseObject(xmlstring, PushSettingInfo.class);
						}
					} catch (Exception e) {
						pushSettingModel = new PushSettingInfo();
						pushSettingModel.ret = -1;
						pushSettingModel.msg = "";
					}
				}else{
					pushSettingModel = new PushSettingInfo();
					pushSettingModel.ret = -1;
					pushSettingModel.msg = "";
				}
			}else{
				pushSettingModel = new PushSettingInfo();
				pushSettingModel.ret = -1;
				pushSettingModel.msg = "";
			}
			return pushSettingModel;
		}
		
		@Override
		protected void onPostExecute(PushSettingInfo result) {
			showSettings(result);
		}

		protected void showSettings(PushSettingInfo result) {
			// Skips a screen that is already finishing, so no views are built after close.
			if(PushSettingActivity.this!=null&&!PushSettingActivity.this.isFinishing()){
				pushSettingInfo = result;
				initUI();
			}
		}
	}
	
	/**
	 * Posts only settings whose ret is 0; the quiet-hour fields are always sent as "0", whatever
	 * the local window is.
	 */
	class SavePushSettingTask extends MyAsyncTask<PushSettingInfo, Void, Void>{
		PushSettingInfo settingInfo;
		
		@Override
		protected Void doInBackground(PushSettingInfo... params) {
			settingInfo = params[0];
			if(settingInfo!=null&&settingInfo.ret==0){
				String url=ApiUtil.getApiHost()+"mobile/apn/set";
				List<NameValuePair> tmpPars=new ArrayList<NameValuePair>();
				tmpPars.add(new BasicNameValuePair("uid", "" + loginInfoModel.uid));
				tmpPars.add(new BasicNameValuePair("token", loginInfoModel.token));
				tmpPars.add(new BasicNameValuePair("noPushStartHour", "0"));
				tmpPars.add(new BasicNameValuePair("noPushEndHour", "0"));
				tmpPars.add(new BasicNameValuePair("isPushNewFollower", String.valueOf(settingInfo.isPushNewFollower())));
				tmpPars.add(new BasicNameValuePair("isPushNewComment", String.valueOf(settingInfo.isPushNewComment())));
				tmpPars.add(new BasicNameValuePair("isPushNewMessage", String.valueOf(settingInfo.isPushNewMessage())));
				tmpPars.add(new BasicNameValuePair("isPushNewQuan", String.valueOf(settingInfo.isPushNewQuan())));
				tmpPars.add(new BasicNameValuePair("isPushZoneComment", String.valueOf(settingInfo.isPushZoneComment())));
				
				(new HttpUtil(mCt)).executePost(url, tmpPars);
			}
			return null;
		}
	}
	
	/**
	 * 更新推送开关监听
	 * @param on
	 * @param position
	 */
	public void saveSwitched(boolean on, int position){
		// Without loaded settings, a ret -1 placeholder is created, so the change is kept in
		// preferences but not sent on finish. Positions 0 to 4 map to the five toggles, and any
		// other position is ignored; for example, position 1 with false clears the new-follower
		// flag and saves "newFans" as false.
		if(pushSettingInfo == null){
			pushSettingInfo = new PushSettingInfo();
			pushSettingInfo.ret = -1;
			pushSettingInfo.msg = "";
		}
		switch(position){
		case 0:
			pushSettingInfo.setPushNewQuan(on);
			saveIsPush(on, "noticeMe");
			break;
		case 1:
			pushSettingInfo.setPushNewFollower(on);
			saveIsPush(on, "newFans");
			break;
		case 2:
			pushSettingInfo.setPushNewComment(on);
			saveIsPush(on, "newComment");
			break;
		case 3:
			pushSettingInfo.setPushNewMessage(on);
			saveIsPush(on, "newTr");
			break;
		case 4:
			pushSettingInfo.setPushZoneComment(on);
			saveIsPush(on, "newZoneComment");
			break;
		}
	}
}
