/*
 * Builds the settings screen from three CornerListViews (alarm, other and about), each filled from
 * a string-array resource and given its own adapter, with clicks handed to listener classes that
 * receive this activity. The "other" list is backed by otherInfos. Its switch states come from
 * SharedPreferences, and its fourth row holds the combined download and cache size read from
 * Session. That size is recomputed by StorageSizeTask on each resume and overwritten when a
 * GO_SPACESIZE result returns. UpgradeTask queries the version endpoint and posts its verdict to
 * uphandler, which also gets a message when updateProgressDialog reaches 100.
 */
package com.ximalaya.ting.android.activity.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.adapter.setting.AboutSettingAdapter;
import com.ximalaya.ting.android.adapter.setting.AlarmAdapter;
import com.ximalaya.ting.android.adapter.setting.OtherSettingAdapter;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.check_version.CheckVersionResult;
import com.ximalaya.ting.android.model.check_version.MsgCarry;
import com.ximalaya.ting.android.model.setting.SettingInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.FreeFlowUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.NetworkUtils;
import com.ximalaya.ting.android.util.Session;
import com.ximalaya.ting.android.view.setting.CornerListView;
import com.ximalaya.ting.android.view.switchbtn.SwitchButton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * retButton, topTextView, nextButton and loginInfoModel are not declared in this class, so they
 * are fields inherited from BaseActivity.
 */
public class SettingActivity extends BaseActivity {

    private AlarmAdapter alarAdapter;
    private AboutSettingAdapter aboutAdapter;
    OtherSettingAdapter otherAdapter;
    private CornerListView alarmListView;
    private Context context;
    private CornerListView aboutListView;
    private CornerListView otherListView;
    private TextView login_clike;

    /**
     * Index 3 is the storage-size row: onActivityResult writes its textWake by position, so the
     * othersetting_list array must keep that row fourth.
     */
    List<SettingInfo> otherInfos;
    /**
     * While this is null, updateProgressDialog ignores every progress value.
     */
    public ProgressDialog m_pDialog;

    public static final String LOGIN_FROM_SETTING = "login_from_setting";
    /**
     * Request code matched in onActivityResult; the returning activity's "curSize" extra becomes
     * the text of the storage row.
     */
    private static final int GO_SPACESIZE = 162;

    /**
     * loginInfoModel must be read before initUI, which hides the login text when it is null, and
     * initListener must follow initUI because it attaches to views that initUI looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        context = getApplicationContext();
        loginInfoModel = UserInfoMannage.getInstance().getUser();
        initUI();
        initData();
        initListener();
    }

    /**
     * Looks up the HTTP switch row and hides it, so that row never appears on this screen.
     */
    private void switchOnlineCode() {
        RelativeLayout httpSwitchLayout = (RelativeLayout) findViewById(R.id.http_switch_layout);
        SwitchButton radioSwitch = (SwitchButton) findViewById(R.id.radio_switch);
        TextView nameWake = (TextView) findViewById(R.id.radio_name);
        httpSwitchLayout.setVisibility(View.GONE);
    }

    private void initUI() {
        switchOnlineCode();
        retButton = (ImageView) findViewById(R.id.back_img);
        topTextView = (TextView) findViewById(R.id.top_tv);
        nextButton = (ImageView) findViewById(R.id.next_img);
        nextButton.setVisibility(View.INVISIBLE);
        topTextView.setText("设置");
        login_clike = (TextView) findViewById(R.id.login_text);
        if (loginInfoModel == null) {
            login_clike.setVisibility(View.GONE);
        }
        alarmListView = (CornerListView) findViewById(R.id.alarm_list);

        // alarm_list2 is used only when FreeFlowUtil reports a carrier user and its free-flow
        // switch is on; in any other case alarm_list is used.
        String[] alarmItems = FreeFlowUtil.getInstance().isChinaUnicomUser() && FreeFlowUtil.unicomFreeFlowSwitchOn()?
                this.getResources().getStringArray(R.array.alarm_list2):
                this.getResources().getStringArray(R.array.alarm_list);
        alarAdapter = new AlarmAdapter(context, alarmItems);
        alarmListView.setAdapter(alarAdapter);

        String[] otherItems = this.getResources().getStringArray(R.array.othersetting_list);
        SettingInfo settingInfo;
        otherInfos = new ArrayList<SettingInfo>();
        // Position decides the backing preference: 0 reads isRadioAlert (default true), 1
        // historySwitch (default true), 2 is_download_enabled_in_3g (default false); every later
        // row starts off.
        for (int i = 0; i < otherItems.length; i++) {
            if (i == 0) {
                settingInfo = new SettingInfo(otherItems[i], SharedPreferencesUtil.getInstance(this).getBoolean("isRadioAlert",
                        true));
            } else if (i == 1) {
                settingInfo = new SettingInfo(otherItems[i], SharedPreferencesUtil.getInstance(this).getBoolean("historySwitch", true));
            } else if (i == 2) {
                settingInfo = new SettingInfo(otherItems[i], SharedPreferencesUtil.getInstance(this).getBoolean("is_download_enabled_in_3g", false));
            } else if (i == 3) {
                settingInfo = new SettingInfo(otherItems[i], false);
                // A missing Session key counts as zero, and present values must be Long for the
                // cast; for example stored sizes 300 and 50 give spaceOccupySize 350.
                long downloadSize = Session.getSession().containsKey("TOTAL_DOWNLOAD_SIZE") ? (Long) Session.getSession()
                        .get("TOTAL_DOWNLOAD_SIZE") : 0;
                long cacheSize = Session.getSession().containsKey("TOTAL_CACHE_SIZE") ? (Long) Session.getSession().get(
                        "TOTAL_CACHE_SIZE") : 0;
                settingInfo.spaceOccupySize = downloadSize + cacheSize;
            } else {
                settingInfo = new SettingInfo(otherItems[i], false);
            }
            otherInfos.add(settingInfo);
        }
        otherListView = (CornerListView) findViewById(R.id.othersetting_list);
        otherAdapter = new OtherSettingAdapter(context, otherInfos);
        otherListView.setAdapter(otherAdapter);
        String[] aboutOur = this.getResources().getStringArray(R.array.aboutour_list);
        aboutListView = (CornerListView) findViewById(R.id.aboutsetting_list);
        aboutAdapter = new AboutSettingAdapter(context, aboutOur);
        aboutListView.setAdapter(aboutAdapter);

    }

    private void initData() {
    }

    private void initListener() {
        // Each listener gets the activity so its callbacks can reach onCanceled, logout,
        // askVersionUpdate and the other package-visible members.
        retButton.setOnClickListener(new SettingBackListener(this));
        login_clike.setOnClickListener(new ClearAccountClickListener(this));

        alarmListView.setOnItemClickListener(new SettingItemClickListener(this));
        otherListView.setOnItemClickListener(new SettingNavClickListener(this));
        aboutListView.setOnItemClickListener(new SettingMenuClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the storage row is recomputed after the user returns from
        // another screen.
        refreshDownloadAndCacheSize();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive while the activity is finishing are dropped.
        if (this == null || isFinishing())
            return;
        // Only result code 1 logs out; any other result for request 1 leaves the account signed
        // in.
        if (requestCode == 1) {
            if (resultCode == 1) {
                logout();
            }
        } else if (requestCode == GO_SPACESIZE) {
            if (data != null) {
                float curSize = data.getFloatExtra("curSize", 0);
                // Rounds half-up to one decimal: a curSize of 7.96 gives 8.0 and the text "8.0M",
                // and 12.34 gives "12.3M".
                BigDecimal bigDecimal = new BigDecimal(curSize);
                float scale1 = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                otherInfos.get(3).textWake = scale1 + "M";
                otherAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 9527) {
            // returning from free-flow activation
            Logger.log("requestCode = "+ requestCode + ", resultCode = " + resultCode);
            // Free flow is switched on only when activation returned RESULT_OK and
            // NetworkUtils.getNetType reports 0; any other network type skips it.
            if(resultCode == RESULT_OK && NetworkUtils.getNetType(this) == 0){
                FreeFlowUtil.getInstance().useFreeFlow();
            }
        }
    }

    /**
     * Only shows a confirmation dialog: the logout itself happens in LogoutDialogListener, and the
     * negative button is wired to NoOpDialogListener.
     */
    final void onCanceled() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("注销");
        dialogBuilder.setMessage("确定要注销账号吗?")
                .setPositiveButton("确定", new LogoutDialogListener(this))
                .setNegativeButton(R.string.cancle, new NoOpDialogListener(this));
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * The APK name is derived from the new version, then passed with the download URL to
     * UpdateConfirmListener on the positive button.
     */
    final void askVersionUpdate(String newVersion, String versionURL) {

        final String apkName = getApkName(newVersion);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("软件升级")
                .setMessage("声悦" + newVersion + "版已经发布,快去体验新功能吧.")
                .setPositiveButton("升级新版", new UpdateConfirmListener(this, apkName, versionURL))
                .setNegativeButton("下次再说", new DismissDialogListener(this));
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    /**
     * The version is appended directly to the prefix resource with no separator or extension, so
     * version 5.2 yields the prefix followed by "5.2".
     */
    private String getApkName(String version) {
        return getResources().getString(R.string.apk_name_prefix) + version;

    }

    /**
     * Values outside 0 to 100 are ignored. Each call with exactly 100 sends message 3 again, so
     * repeated 100s post it repeatedly.
     */
    final void updateProgressDialog(int per) {
        if (m_pDialog != null) {
            if (per < 0 || per > 100) {
                return;
            }
            m_pDialog.setProgress(per);
            if (100 == per) {
                // download finished
                uphandler.sendEmptyMessage(3);
            }
        }
    }

    /**
     * Account teardown is delegated to MyApplication before this screen closes.
     */
    final void logout() {
        ((MyApplication) getApplication()).logout(SettingActivity.this);
        SettingActivity.this.finish();
    }

    private void refreshDownloadAndCacheSize() {
        // A new task is started on each call; it holds the activity reference to report its
        // result.
        StorageSizeTask storageSizeTask = new StorageSizeTask(this);
        storageSizeTask.myexec();
    }

    /**
     * The handler is created with the activity, so the messages from UpgradeTask and
     * updateProgressDialog are handled on the thread that built it; UpgradeMessageHandler
     * interprets the codes.
     */
    final Handler uphandler = new UpgradeMessageHandler(this);

    /**
     * Declared as an inner class so it can reach the application context and uphandler of the
     * enclosing activity.
     */
    public class UpgradeTask extends MyAsyncTask<Void, Void, CheckVersionResult> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected CheckVersionResult doInBackground(Void... params) {
            // A plain GET with an empty parameter map.
            String url = ApiUtil.getApiHost() + "mobile/version";
            HashMap<String, String> map = new HashMap<String, String>();
            HttpUtil mHttpUtil = new HttpUtil(SettingActivity.this.getApplicationContext());
            String result = mHttpUtil.executeGet(url, map);
            CheckVersionResult cvr = null;
            // Only a parsed result with ret 0 is returned. A null response, a parse error, or a
            // nonzero ret all yield null, because any exception is swallowed.
            if (result != null) {
                try {
                    cvr = JSON.parseObject(result, CheckVersionResult.class);
                    if (cvr.ret == 0) {
                        return cvr;
                    }
                } catch (Exception e) {

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(CheckVersionResult result) {
            if (this == null || (SettingActivity.this).isFinishing()) {
                return;
            }
            Message msg = new Message();
            // An update is offered only for a non-null, non-empty version; a null result or blank
            // version falls through to message 163.
            if (result != null && result.version != null && !"".equalsIgnoreCase(result.version)) {
                // 1: forced update, 0: optional update
                if (result.forceUpdate) {
                    msg.what = 1;
                } else {
                    msg.what = 0;
                }
                // MsgCarry bundles the new version and its download URL, with a third argument of
                // 0, for the handler.
                msg.obj = new MsgCarry(result.version, result.download, 0);
            } else {
                // already the latest version
                msg.what = 163;
            }
            uphandler.sendMessage(msg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets RESULT_CANCELED and finishes. Every key, Back included, returns false without
        // calling super.
        boolean back = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
            back = false;
        }
        return back;
    }
}
