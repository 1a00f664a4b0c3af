/*
 * Lets the user pick the alarm sound from fixed entries in the layout plus one generated row per
 * built-in ringtone title, saving each choice as an Alarm through Alarms.setAlarm. onCreate builds
 * the built-in rows first and then wires the fixed entries. onResume reads the saved alarm and
 * marks the matching row through changeTextViewCheckStatus, which keeps mCheckedEntry as the one
 * marked row. Built-in and default rows also play their sound in a loop through one shared
 * MediaPlayer, which onPause stops and onStop releases.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.model.alarm.Alarm;
import com.ximalaya.ting.android.model.alarm.Alarms;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.Utilities;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;

public class SelectRingtoneActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Passed to startActivityForResult when the downloaded entry is tapped and matched again in
	 * onActivityResult.
	 */
	public static final int REQUEST_CODE_SELECT_DOWNLOAD_SOUND = 1;

	private TextView mDownloadedSounds, mNewsSounds, mMusicSounds,
			mCrosstalkSounds, mDefaultSound, mCheckedEntry;

	private static final String[] LOCAL_RINGTONS = new String[] {
			"不想起床铃声", "超萌查水表", "零智商-通用版", "十万个冷笑话-大王醉酒", "史上最温柔最甜美起床铃",
			"叶清起床闹铃", "自挂东南枝", "Jarvis起床铃" };
	/**
	 * Holds the built-in rows first, then the five fixed entries; checkTheCorrEntry scans it by
	 * tag.
	 */
	private ArrayList<TextView> mTextViews;

	/**
	 * Created lazily by previewRingtone and set back to null in onStop after release.
	 */
	private MediaPlayer mMp;

	/**
	 * Unmarks the previous row before marking tv; the downloaded entry also gets its arrow and
	 * default label back, because while marked its text shows the chosen sound's title. tv must
	 * not be null.
	 */
	private void changeTextViewCheckStatus(TextView tv) {
		if (mCheckedEntry != null) {
			if (mCheckedEntry == mDownloadedSounds) {
				mCheckedEntry
						.setCompoundDrawablesWithIntrinsicBounds(0, 0,
								R.drawable.arrow_right,
								0);
				mCheckedEntry.setText(R.string.downloaded_sounds);
			} else {
				mCheckedEntry
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}

		mCheckedEntry = tv;
		mCheckedEntry
		.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.radio_on, 0);
	}

	private void checkTheCorrEntry() {	
		Alarm alarm = Alarm.getAlarmFromPref(this);
		switch (alarm.mType) {
		case 1:
			String type = Uri.parse(alarm.mUrl).getQueryParameter("type");
			switch (Integer.valueOf(type)) {
			case 2:
				changeTextViewCheckStatus(mMusicSounds);
				break;
			case 1:
				changeTextViewCheckStatus(mNewsSounds);
				break;
			case 4:
				changeTextViewCheckStatus(mCrosstalkSounds);
				break;

			default:
				break;
			}

			break;
		case 0:
			changeTextViewCheckStatus(mDownloadedSounds);
			mDownloadedSounds.setText(alarm.mTitle);
			break;
		case 2:
			if(TextUtils.isEmpty(alarm.mUrl))
			{
			changeTextViewCheckStatus(mDefaultSound);
			}else
			{
				
				try {
					int locRing = Integer.valueOf(alarm.mUrl.substring("buildin://".length()));
					if(locRing==-1)
					{
						changeTextViewCheckStatus(mDefaultSound);					
					}
					else
					{
						// Only generated rows carry Integer tags, so the fixed entries never
						// match; if no tag matches, the previous mark stays.
						for (TextView tv : mTextViews) {
							if (tv.getTag() != null && tv.getTag() instanceof Integer && ((Integer)tv.getTag()) == locRing) {
								changeTextViewCheckStatus(tv); 
								break;
							}
						}
					}
				} catch (NumberFormatException e) {
					changeTextViewCheckStatus(mDefaultSound);
				}
			}
			break;
		default:
			changeTextViewCheckStatus(mDefaultSound);
			break;
		}
		
	}

	/**
	 * For each title adds a divider and then a 50dp row tagged with its index, which onClick's
	 * default branch reads back.
	 */
	private void loadLocalRingtones() {
		ViewGroup container = (ViewGroup) findViewById(R.id.container);
		if (mTextViews == null) {
			mTextViews = new ArrayList<TextView>();
		}
		LinearLayout.LayoutParams lp = null;
		for (int i = 0; i < LOCAL_RINGTONS.length; i++) {
			TextView rt = new TextView(this);

			View divider = new View(this);
			divider.setBackgroundResource(R.drawable.divider_style_orange);
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			container.addView(divider, lp);

			rt.setText(LOCAL_RINGTONS[i]);
			rt.setBackgroundResource(R.drawable.user_space_item_selector);
			rt.setPadding(Utilities.dip2px(this, 10), 0,
					Utilities.dip2px(this, 10), 0);
			rt.setGravity(Gravity.CENTER_VERTICAL);
			rt.setTextColor(Color.parseColor("#333333"));
			rt.setTextSize(15);
			rt.setTag(i);
			rt.setClickable(true);
			rt.setOnClickListener(this);
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					Utilities.dip2px(this, 50));
			container.addView(rt, lp);

			mTextViews.add(rt);
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_SELECT_DOWNLOAD_SOUND:
			// Result code 11 carries the picked sound's title in the "sound_name" extra, which
			// becomes the entry's label.
			if (resultCode == 11) {
				changeTextViewCheckStatus(mDownloadedSounds);
				mDownloadedSounds.setText(data.getStringExtra("sound_name"));
				mDownloadedSounds
				.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.radio_on, 0);
			}
			break;
		}
	}

	/**
	 * Fixed entries are matched by id; any other view is a generated built-in row. Online entries
	 * save ONLINE_ALARM with "?type=N", adding "&uid=" when a user is logged in, and stop any
	 * preview since they have nothing local to play.
	 */
	public void onClick(android.view.View view) {
		switch (view.getId()) {
		case R.id.downloaded_sound:
			Intent intent = new Intent();
			intent.setClass(this, LocalRingtoneActivity.class);
			startActivityForResult(intent, REQUEST_CODE_SELECT_DOWNLOAD_SOUND);
			stopPreviewRingtone();
			break;
		case R.id.news_sound:
			changeTextViewCheckStatus((TextView) view);
			Alarm alarm = new Alarm();
			alarm.mType = 1;
			alarm.mUrl = Alarm.ONLINE_ALARM + "?type=1";
			if(UserInfoMannage.hasLogined())
			{
				alarm.mUrl+="&uid="+UserInfoMannage.getInstance().getUser().uid;
			}
			alarm.mTitle = getString(R.string.news_sounds);
			alarm.mLocationDir = "";
			Alarms.setAlarm(this, alarm);
			stopPreviewRingtone();
			break;
		case R.id.music_sound:
			changeTextViewCheckStatus((TextView) view);
			Alarm a2 = new Alarm();
			a2.mType = 1;
			a2.mUrl = Alarm.ONLINE_ALARM + "?type=2";
			if(UserInfoMannage.hasLogined())
			{
				a2.mUrl+="&uid="+UserInfoMannage.getInstance().getUser().uid;
			}
			a2.mTitle = getString(R.string.music_sounds);
			a2.mLocationDir = "";
			
			Alarms.setAlarm(this, a2);
			stopPreviewRingtone();
			break;
		case R.id.crosstalk_sound:
			changeTextViewCheckStatus((TextView) view);
			Alarm a3 = new Alarm();
			a3.mType = 1;
			a3.mUrl = Alarm.ONLINE_ALARM + "?type=4";
			if(UserInfoMannage.hasLogined())
			{
				a3.mUrl+="&uid="+UserInfoMannage.getInstance().getUser().uid;
			}
			a3.mTitle = getString(R.string.crosstalk_sounds);
			a3.mLocationDir = "";
			Alarms.setAlarm(this, a3);
			stopPreviewRingtone();
			break;
		case R.id.default_sound:
			changeTextViewCheckStatus((TextView) view);
			Alarm a4 = new Alarm();
			a4.mType = 2;
			// -1 is the value checkTheCorrEntry maps back to the default entry.
			a4.mUrl = "buildin://-1";
			a4.mTitle = getString(R.string.default_sounds);
			a4.mLocationDir = "";
			Alarms.setAlarm(this, a4);
			previewRingtone(R.raw.ring);
			break;
		default:
			changeTextViewCheckStatus((TextView) view);
			Alarm a5 = new Alarm();
			a5.mType = 2;
			a5.mUrl = "buildin://" + view.getTag();
			a5.mTitle = LOCAL_RINGTONS[(Integer) view.getTag()];
			a5.mLocationDir = "";
			Alarms.setAlarm(this, a5);
			previewRingtone(WakeUpSettingActivity.BUILDIN_RINGTONS[(Integer) view
					.getTag()]);
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_select_ringtone);
		initCommon();
		setTitleText(getString(R.string.ringtone));

		// Runs before the fixed entries are added, so mTextViews lists built-in rows first.
		loadLocalRingtones();
		if (mTextViews == null) {
			mTextViews = new ArrayList<TextView>();
		}
		mDownloadedSounds = (TextView) findViewById(R.id.downloaded_sound);
		mTextViews.add(mDownloadedSounds);
		mDownloadedSounds.setOnClickListener(this);
		mNewsSounds = (TextView) findViewById(R.id.news_sound);
		mTextViews.add(mNewsSounds);
		mNewsSounds.setOnClickListener(this);
		mMusicSounds = (TextView) findViewById(R.id.music_sound);
		mTextViews.add(mMusicSounds);
		mMusicSounds.setOnClickListener(this);
		mCrosstalkSounds = (TextView) findViewById(R.id.crosstalk_sound);
		mTextViews.add(mCrosstalkSounds);
		mCrosstalkSounds.setOnClickListener(this);
		mDefaultSound = (TextView) findViewById(R.id.default_sound);
		mTextViews.add(mDefaultSound);
		mDefaultSound.setOnClickListener(this);
	}

	/**
	 * Stops the preview so sound does not continue while the screen is hidden.
	 */
	protected void onPause() {
		super.onPause();
		stopPreviewRingtone();
	}

	/**
	 * Re-marks on every return to the screen so the mark reflects the saved alarm.
	 */
	protected void onResume() {
		super.onResume();
		checkTheCorrEntry();
	}

	/**
	 * Releasing frees the player; nulling it makes the next preview build a fresh one.
	 */
	protected void onStop() {
		super.onStop();
		if (mMp != null) {
			mMp.release();
			mMp = null;
		}
	}

	/**
	 * Reuses one player, resetting it before a new source. Requests transient focus on the alarm
	 * stream, then opens the raw resource as a descriptor with offset and length because it lives
	 * inside the package file. Any failure is printed and swallowed, leaving nothing playing; the
	 * descriptor is closed in finally either way.
	 */
	private void previewRingtone(int resId) {
		if (mMp == null) {
			mMp = new MediaPlayer();
			mMp.setLooping(true);
		} else {
			mMp.reset();
		}

		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		am.requestAudioFocus(null, AudioManager.STREAM_ALARM,
				AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);

		AssetFileDescriptor afd = null;
		try {
			afd = getResources().openRawResourceFd(resId);
			if (afd != null) {
				FileDescriptor fd = afd.getFileDescriptor();
				mMp.setDataSource(fd, afd.getStartOffset(), afd.getLength());
				mMp.prepare();
				mMp.start();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (afd != null) {
				try {
					afd.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Acts only while playing, so focus is given up only when a preview was running; the player is
	 * kept for reuse.
	 */
	private void stopPreviewRingtone() {
		if (mMp != null && mMp.isPlaying()) {
			mMp.stop();
			((AudioManager) getSystemService(Context.AUDIO_SERVICE))
			.abandonAudioFocus(null);
		}
	}
}
