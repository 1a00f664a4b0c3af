/*
 * Shows the account binding list: row 0 is the phone number, row 1 the email, and any further rows
 * are other platforms. initUI builds one SettingInfo per string in the bindetting_list array and
 * fills the first two rows from the current user in UserInfoMannage. initData starts
 * BindStatusTask and onResume starts UserInfoTask. onActivityResult reloads on platform results
 * and writes a returned phone number straight into row 0 and the cached user.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.adapter.setting.BindListAdapter;
import com.ximalaya.ting.android.model.setting.SettingInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.view.setting.CornerListView;

import java.util.ArrayList;
import java.util.List;

public class BindActivity extends BaseActivity {

    private CornerListView bindListView; //设置列表
    /**
     * Request codes matched in onActivityResult: 3, 4 and 6 are platform results and 5 is the
     * phone result.
     */
    private static final int requestCodeQQ = 3;
    private static final int requestCodeWeibo = 4;
    private static final int requestCodeP = 5;
    private static final int requestCodeRenn =6;
    
    BindListAdapter bindAdapter;
    List<SettingInfo> bindInfos;
    /**
     * Application context set in onCreate before initUI hands it to BindListAdapter.
     */
    Context context;

    private void initData() {
        // Called from onCreate and again after each successful platform result.
        new BindStatusTask(this).myexec();
        
        
    }
    
    private void refreshEmailPhone () {
    	// Runs on every resume, including the first one right after onCreate.
    	new UserInfoTask(this).myexec();
    }

    private void initListener() {
        retButton.setOnClickListener(new BindBackClickListener(this));
        bindListView.setOnItemClickListener(new BindItemClickListener(this));
    }

    private void initUI() {
        retButton = (ImageView) findViewById(R.id.back_img);
        topTextView = (TextView) findViewById(R.id.top_tv);
        nextButton = (ImageView) findViewById(R.id.next_img);
        nextButton.setVisibility(View.INVISIBLE);
        topTextView.setText("绑定社交平台");
        bindListView = (CornerListView) findViewById(R.id.bind_list);
        String[] bindArray = getResources().getStringArray(R.array.bindetting_list);
        bindInfos = new ArrayList<SettingInfo>();
        for (int i = 0; i < bindArray.length; i++) {
            SettingInfo bindInfo = new SettingInfo();
            bindInfo.nameWake = bindArray[i];
            // Row 0 shows a bound phone as its number in parentheses, such as (mPhone); without a
            // user or phone it shows 绑定 and is marked unbound.
            if (i==0) {
            	loginInfoModel= UserInfoMannage.getInstance().getUser();
            	if(loginInfoModel != null && loginInfoModel.mPhone != null){
            		bindInfo.isSetting=true;
                    bindInfo.textWake="(" + loginInfoModel.mPhone + ")";  
            	}else{
            		bindInfo.isSetting=false;
                    bindInfo.textWake="绑定";	
            	}
            }else if (i==1) {
            	// Row 1 shows the email in parentheses and copies isVEmail into isVerified only
            	// when an email exists; otherwise it shows 验证.
            	loginInfoModel=UserInfoMannage.getInstance().getUser();
            	if(loginInfoModel != null && loginInfoModel.email != null){
            		bindInfo.isSetting=true;
                    bindInfo.textWake="(" + loginInfoModel.email + ")";
                    bindInfo.isVerified = loginInfoModel.isVEmail;
            	}else{
            		bindInfo.isSetting=false;
                    bindInfo.textWake="验证";	
            	}
            } else {
                // Every row after the first two starts unbound with the 绑定 label.
                bindInfo.isSetting=false;
                bindInfo.textWake="绑定";
            }
            bindInfos.add(bindInfo);
        }

        bindAdapter = new BindListAdapter(context, bindInfos);
        bindListView.setAdapter(bindAdapter);

	  
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that arrive while the activity is finishing are ignored.
		if (this == null || isFinishing()) {
			return;
		}
		if (requestCode == requestCodeQQ) {
			// For platform codes only resultCode 0 triggers a reload; any other code is ignored.
			if (resultCode == 0) {
				initData();
			}
		} else if (requestCode == requestCodeWeibo) {
			if (resultCode == 0) {
				initData();
			}
		} else if (requestCode == requestCodeRenn) {
			if (resultCode == 0) {
				initData();
			}
		}else if (requestCode == requestCodeP) {
			// The phone result uses resultCode 1 and the tel extra; row 0 is updated in place and
			// redrawn by notifyDataSetChanged without a reload.
			if (resultCode == 1) {
				String  userTelID= data.getStringExtra("tel");
				bindInfos.get(0).textWake="(" + userTelID + ")";
				bindInfos.get(0).isSetting = true;
				// The cached user also gets the new number and isVMobile set, so a later rebuild
				// of row 0 shows it as bound.
				loginInfoModel=UserInfoMannage.getInstance().getUser();
				if(loginInfoModel != null){
					loginInfoModel.mPhone=userTelID;
					loginInfoModel.isVMobile=true;
				}
				bindAdapter.notifyDataSetChanged();
			}
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        refreshEmailPhone();
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        context = getApplicationContext();
        setContentView(R.layout.bind_layout);
        initUI();
        initData();
        initListener();
    }
}
