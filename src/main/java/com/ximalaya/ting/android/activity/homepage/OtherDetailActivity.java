/*
 * Shows another user's avatar, nickname, verification title and signature, read from a
 * HomePageModel passed as JSON in the "homepage" extra. The extra is parsed only when the "flag"
 * extra is "other". Otherwise homePage stays null, and initViews wires the close button and then
 * only shows a failure toast. Leaving the page plays a push-down exit animation.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.model.personal_info.HomePageModel;
import com.ximalaya.ting.android.util.ImageManager2;

/**
 *  其他用户的 详细资料页面
 *
 */
public class OtherDetailActivity extends BaseActivity{
	
	/** 显示进入详细资料时 主播的昵称 */
	private TextView nickNameTxt;
	
	/** 显示主播加V信息 */
	private TextView authTxt;
	
	/** 显示介绍信息 */
	private TextView introTxt;
	
	/** 标示符 Me 还是 Other 进来的详情 */
	private String flag;
	
	/** 如果是Other 则这个数据是传过来的数据 */
	private HomePageModel homePage;
	
	/** 有无加V的 标示 Layout */
	private LinearLayout ptitle_lable;
	
	/** 关闭按钮 */
	private ImageView closeImg;
	
	/** 头像 */
	private ImageView headerImg;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent is read before initViews, which depends on homePage.
		getParentInfo();
		setContentView(R.layout.other_detail_new_layout);
		initViews();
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
	
	private void initViews(){
		closeImg = (ImageView) findViewById(R.id.close_anchor_detail);
		// The close button is wired before the null check, so the page can be closed even when the
		// data failed to load.
		closeImg.setOnClickListener(new CloseClickListener(this));
		headerImg = (ImageView) findViewById(R.id.header_img);
		nickNameTxt =(TextView) findViewById(R.id.nickname_edit);
		authTxt = (TextView) findViewById(R.id.ptitle);
		introTxt = (TextView) findViewById(R.id.personalSignature);
		if(homePage == null){
			showToast("获取信息失败");
			return ;
		}else{
			ImageManager2.from(OtherDetailActivity.this).displayImage(headerImg, homePage.mobileLargeLogo, -1, null);
			nickNameTxt.setText(homePage.nickname);
			
			ptitle_lable = (LinearLayout) findViewById(R.id.ptitle_lable);
			// A null or empty title hides the whole verification label instead of showing blank
			// text.
			if(homePage.getPtitle() == null || "".equals(homePage.getPtitle())){
				ptitle_lable.setVisibility(View.GONE);
			}else{
				authTxt.setText(homePage.getPtitle());
			}
			// A signature that is null, empty or the text "null" shows the no_other_intro string.
			if(homePage.getPersonalSignature() == null || "null".equals(homePage.getPersonalSignature()) || "".equals(homePage.getPersonalSignature())){
				introTxt.setText(R.string.no_other_intro);
			}else{
				introTxt.setText(homePage.getPersonalSignature());
			}
		}
	}
	@Override
	public void onPause() {
		// Set in onPause before super: the incoming screen gets no animation and this page leaves
		// with player_push_down_out.
		overridePendingTransition(0, R.anim.player_push_down_out);
		super.onPause();
	}

}
