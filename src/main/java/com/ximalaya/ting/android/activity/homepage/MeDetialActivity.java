/*
 * Shows profile details for the signed-in user or, when the intent's "flag" extra is "other", for
 * another user whose HomePageModel arrives as JSON in the "homepage" extra. Self mode uses a
 * layout with an editable nickname and intro plus email and phone rows, and shows a loading
 * dialog. onResume always starts a background profile load. ProfileLoadRunnable and
 * NicknameIntroSaveRunnable write shared fields such as mProfile and report through mHandler with
 * codes 0 (loaded), 1 (saving), 2 (request failed) and 3 (save result).
 */
package com.ximalaya.ting.android.activity.homepage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.model.personal_info.HomePageModel;
import com.ximalaya.ting.android.model.personal_info.UserInfoModel;
import com.ximalaya.ting.android.util.Utilities;

/**
 * 我 或 其他用户的 详细资料页面
 *
 */
public class MeDetialActivity extends BaseActivity {
	
	/** 加载Dialog */
	ProgressDialog loadDialog;

	/** 昵称Edittext */
	EditText nicknameEdit;

	/**
	 * 个人简介Edittext
	 */
	EditText briefEdit;

	/** 邮箱TextView */
	TextView emailEdit;

	/** 手机绑定TextView */
	TextView telEdit;

	/** 当前用户信息对象 */
	UserInfoModel mProfile;

	/** 昵称 */
	String mNickname;

	/** 简介 */
	String mBriefIntro;

	/** 邮箱 */
	String mEmail;

	/** 电话 */
	String mTelNumber;

	/** true 代表绑定 */
	boolean mEmailVerified = false;

	/** true 代表绑定 */
	boolean mPhoneVerified = false;

	/** 绑定成功 rsStr */
	String modifyEmailTelSuccessful;

	/** 昵称简介 保存成功Str */
	String modifyNicknameIntroSuccessful;

	/** 主线程 handler */
	Handler mHandler = new ProfileHandler(this);
	
	/** * 邮箱的RelativeLayout */
	private RelativeLayout emailLayout;
	
	/** 手机 RelativeLayout ***/
	private RelativeLayout telLayout;
	
	/** 显示进入详细资料时 主播的昵称 */
	private TextView nickName;
	/** 显示主播加V信息 */
	private TextView ptitle;
	/** 显示介绍信息 */
	private TextView personalSignature;
	
	/** 标示符 Me 还是 Other 进来的详情 */
	private String flag;
	/** 如果是Other 则这个数据是传过来的数据 */
	private HomePageModel homePage;
	/** 有无加V的 标示 Layout */
	private LinearLayout ptitle_lable;
	Context mContext;
	
	/**
	 * 调用onCreate初始化操作. 进行Activity的初始绘制操作和初始化数据.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//根据flag来进入不同的详细资料参数
		getParentInfo();
		// flag has to be read before setContentView because it picks the layout; any value other
		// than "other", including a missing extra, means self mode.
		if("other".equals(flag)){
			setContentView(R.layout.otherdetial_layout);
			mContext = this;
		}else{
			setContentView(R.layout.medetial_layout);
			// The loading dialog is created only in self mode; in other mode loadDialog stays
			// null.
			loadDialog = new ProgressDialog(this);
			loadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadDialog.setMessage("Loading ...");
			loadDialog.show();
			mContext = this;
		}
		initCommon();
		// mProfile starts null, so ProfileLoadRunnable's success check depends on a response it
		// has parsed itself.
		mProfile = null;
		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The profile is reloaded on every resume, not only on first creation.
		loadData();
		
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if(!"other".equals(flag)){
			// Only in self mode does the top-right button become a done button; it saves the
			// nickname and intro through NicknameSaveClickListener, which receives the
			// InputMethodManager.
			nextButton.setVisibility(View.VISIBLE);
			nextButton.setImageResource(R.drawable.bg_done_btn_selector);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nextButton
					.getLayoutParams();
			layoutParams.rightMargin = Utilities.dip2px(
					getApplicationContext(), 10);
			nextButton.setOnClickListener(new NicknameSaveClickListener(this, imm));
		}
	}
	/**
	 * 获取被传递过来的主播信息
	 */
	private void getParentInfo() {
		Intent mIntent = getIntent();
		flag = mIntent.getStringExtra("flag");
		if("other".equals(flag)){//根据不同的标识返回不同的信息类型
			homePage = JSON.parseObject(mIntent.getStringExtra("homepage"),HomePageModel.class); 
		}
	}
	
	/**
	 * 初始化界面UI
	 */
	private void initUI() {
		//根据不同的标识 初始化不同的UI
		if("other".equals(flag)){
			topTextView.setText("详细资料");
			nickName =(TextView) findViewById(R.id.nickname_edit);
			// A missing or unparsable "homepage" extra leaves homePage null; the toast is shown
			// and the remaining views keep their layout defaults.
			if(homePage == null){
				showToast("获取信息失败");
				return ;
			}
			nickName.setText(homePage.nickname);
			ptitle = (TextView) findViewById(R.id.ptitle);
			//初始化默认加V信息
			ptitle_lable = (LinearLayout) findViewById(R.id.ptitle_lable);
			if(homePage.getPtitle() == null || "".equals(homePage.getPtitle())){
				ptitle_lable.setVisibility(View.GONE);
			}else{
				ptitle.setText(homePage.getPtitle());
			}
			personalSignature = (TextView) findViewById(R.id.personalSignature);
			// A signature that is null, the literal text "null" or empty falls back to the
			// no_other_intro string.
			if(homePage.getPersonalSignature() == null || "null".equals(homePage.getPersonalSignature()) || "".equals(homePage.getPersonalSignature())){
				personalSignature.setText(R.string.no_other_intro);
			}else{
				personalSignature.setText(homePage.getPersonalSignature());
			}
			// The "详细资料" title set above is replaced by the user's nickname once the model is
			// known.
			topTextView.setText(homePage.getNickname());
		}else{
			topTextView.setText(R.string.personal_info_title);
			nicknameEdit = (EditText) findViewById(R.id.nickname_edit);
			briefEdit = (EditText) findViewById(R.id.brief_edit);
			emailEdit = (TextView) findViewById(R.id.email_edit);
			emailLayout = (RelativeLayout) findViewById(R.id.email_edit_layout);
			telEdit = (TextView) findViewById(R.id.tel_edit);
			telLayout = (RelativeLayout) findViewById(R.id.tel_edit_layout);
			modifyNicknameIntroSuccessful = this.getResources().getString(
					R.string.modify_nickname_intro_successful);
			modifyEmailTelSuccessful = this.getResources().getString(
					R.string.modify_email_tel_successful);
			mNickname = null;
			mBriefIntro = null;
			mEmail = null;
			mTelNumber = null;
			emailLayout.setOnClickListener(new EmailVerifyClickListener2(this));
			telLayout.setOnClickListener(new PhoneVerifyClickListener(this));
		}
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// The network call runs on its own thread, since Android does not allow network access on
		// the main thread; the runnable reports back through mHandler.
		new Thread(new ProfileLoadRunnable(this))
				.start();
	}

	/**
	 * 修改昵称和简介
	 */
	final void doModifyNicknameAndIntro(String nickname, String desc) {
		new Thread(new NicknameIntroSaveRunnable(this,
				nickname, desc)).start();
	}

	/**
	 * 超过38个字符时 在@之前用省略号缩短显示
	 */
	final String getEllipsize(final String s) {

		String result = "";
		// Null or empty input gives an empty string.
		if (TextUtils.isEmpty(s)) {
			return result;
		}

		result = s;
		int len = result.length();
		int pos = result.lastIndexOf("@");
		// Only strings over 38 characters are cut, and the part from "@" is kept whole. Example:
		// 45 characters with "@" at index 30 keep the 15-character suffix, the first 38 - 15 - 1 =
		// 22 characters and "…", 38 characters in all.
		if (result.length() > 38) {
			result = result.substring(0, (38 - (len - pos)) - 1) + "…"
					+ result.substring(pos, len);
		}

		return result;
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode是绑定手机号 绑定邮箱的一个标识符
        if(requestCode==0){
            if(resultCode==1){
                String phoneNum = data.getStringExtra("tel");
                telEdit.setText(phoneNum+"(已绑定)");
            }
        }else if(requestCode==1){
            if(resultCode==1){
                String email = data.getStringExtra("email");
                emailEdit.setText(email+"(未绑定)");
            }
        }
	}
}
