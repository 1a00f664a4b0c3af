/*
 * Shows share-sync switches for one third-party account chosen by the "SettingFlag" extra: types 1
 * and 3 use the plain title bar, and type 2 uses a tab bar with two radio buttons. On create,
 * SyncFetchTask fetches the sync settings, caches the raw JSON under "share_setting" and parses
 * its data array into shareList. If the fetch fails, the cached copy is parsed instead.
 * refreshData picks the ShareSettingModel for the current type and makeAdapterData turns its four
 * flags into SettingInfo rows in list, which PushSettingAdapter2 renders as switches.
 * UploadSettingTask posts one switch change and, on success, re-caches and re-parses the response.
 */
package com.ximalaya.ting.android.activity.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.setting.SettingInfo;
import com.ximalaya.ting.android.model.setting.ShareSettingModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.view.setting.CornerListView;
import com.ximalaya.ting.android.view.switchbtn.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ShareSettingNextActivity extends BaseActivity {
    private ImageView retButton;
    public TextView topTextView;
    private ImageView nextImg;
    private ImageView retButton4;
    private LinearLayout titleBar4;
    private RelativeLayout titleBar;
    private RadioGroup radioGroup4;
    RadioButton qqWeiboBtn;
    RadioButton qzoneBtn;
    private CornerListView cornerListView;
    /**
     * The rows PushSettingAdapter2 renders; refreshData clears and rebuilds it, and the adapter
     * reads it directly.
     */
    List<SettingInfo> list;
    private PushSettingAdapter2 pushSettingAdapter;
    Context mCt;
    /**
     * Set from the "SettingFlag" extra; besides choosing the title bar and model, it becomes a
     * path segment of the upload URL.
     */
    private int type = 0;

    /**
     * UploadSettingTask maps 1 to tQQ and 2 to qzone; any other value sends no thirdpartyName for
     * type 2.
     */
    int subType = 0;
    /**
     * Row labels from setting_share_list: its length sets the row count, and only the first four
     * rows get a flag from the model.
     */
    private String[] str;
    /**
     * Stays null until some parseData call succeeds; refreshData does nothing while it is null or
     * empty.
     */
    private List<ShareSettingModel> shareList = null;

    private void findViews() {
        titleBar = (RelativeLayout) findViewById(R.id.rl_top_bar);
        retButton = (ImageView) findViewById(R.id.back_img);
        nextImg = (ImageView) findViewById(R.id.next_img);
        topTextView = (TextView) findViewById(R.id.top_tv);
        titleBar4 = (LinearLayout) findViewById(R.id.top_bar4);
        retButton4 = (ImageView) findViewById(R.id.back_ImageView);
        radioGroup4 = (RadioGroup) findViewById(R.id.tab_radiogroup);
        qqWeiboBtn = (RadioButton) findViewById(R.id.qq_weibo_btn);
        qzoneBtn = (RadioButton) findViewById(R.id.qzone_btn);
        cornerListView = (CornerListView) findViewById(R.id.share_list);
    }

    /**
     * Must run after findViews because it toggles those views. Because initListeners has already
     * run, checking qqWeiboBtn here notifies the ShareTypeCheckListener on radioGroup4.
     */
    private void getParentInfo() {
        loginInfoModel = UserInfoMannage.getInstance().getUser();
        type = getIntent().getIntExtra("SettingFlag", 0);
        str = getResources().getStringArray(R.array.setting_share_list);
        switch (type) {
        case 1:
            titleBar.setVisibility(View.VISIBLE);
            nextImg.setVisibility(View.INVISIBLE);
            topTextView.setText("新浪微博分享设置");
            titleBar4.setVisibility(View.GONE);
            break;
        case 2:
            subType = 1;
            qqWeiboBtn.setChecked(true);
            titleBar4.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
            break;
        case 3:
            titleBar.setVisibility(View.VISIBLE);
            nextImg.setVisibility(View.INVISIBLE);
            topTextView.setText("人人网分享设置");
            titleBar4.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    /**
     * The adapter is attached while list is still empty, so no rows show until refreshData fills
     * it.
     */
    private void initData() {
        pushSettingAdapter = new PushSettingAdapter2(this);
        cornerListView.setAdapter(pushSettingAdapter);
    }

    private void initListeners() {
        if (retButton != null) {
            retButton.setOnClickListener(new ShareSettingBackListener(this));
        }
        if (retButton4 != null) {
            retButton4.setOnClickListener(new ShareSettingCloseListener(this));
        }
        if (radioGroup4 != null) {
            radioGroup4.setOnCheckedChangeListener(new ShareTypeCheckListener(this));
        }

    }

    /**
     * list is created before initData because the adapter reads its size, and the fetch starts
     * last so type and str are set before onPostExecute uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharesettingnext_layout);
        mCt = this.getApplicationContext();
        list = new ArrayList<SettingInfo>();
        findViews();
        initListeners();
        initData();
        getParentInfo();
        SyncFetchTask syncFetchTask = new SyncFetchTask();
        syncFetchTask.myexec();
    }

    /**
     * Returns "0" on success, otherwise a message string; onPostExecute uses that to choose
     * between fresh and cached data.
     */
    class SyncFetchTask extends MyAsyncTask<Void, Void, String> {
        ProgressDialog progressDialog = null;

        @Override
        protected String doInBackground(Void... params) {
            String url = ApiUtil.getApiHost() + "mobile/sync/get";
            HashMap<String, String> map = new HashMap<String, String>();
            HttpUtil mHttpUtil = new HttpUtil(mCt);
            String result = mHttpUtil.executeGet(url, map);
            // Kept when the response is null.
            String ret = "网络访问异常";
            if (result != null) {
                JSONObject obj = null;
                Integer retCode = null;
                try {
                    obj = JSON.parseObject(result);
                    retCode = obj.getInteger("ret");
                } catch (Exception e) {
                }
                // A null retCode covers both a parse failure and a response without "ret".
                if (retCode == null) {
                    ret = "解析数据异常";
                } else if (retCode.intValue() == 0) {
                    // Preset to the parse-error text so an exception in parseData or saveString
                    // leaves it in place instead of "0".
                    ret = "解析数据异常";
                    try {
                        parseData(result);
                        SharedPreferencesUtil.getInstance(mCt).saveString("share_setting", result);
                        ret = "0";
                    } catch (Exception e) {
                    }
                } else {
                    // A nonzero ret returns the server's own "msg" text.
                    ret = obj.getString("msg");
                }
            }
            return ret;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before the finishing check so it never outlives the task.
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }
            // Nothing is refreshed once the activity is finishing.
            if (this == null || isFinishing()) {
                return;
            }
            // Any result other than "0" falls back to the cache. If nothing was cached, parseData
            // leaves shareList as it was, null on the first run.
            if (!"0".equals(result)) {
                // fall back to the cached settings
                String json = SharedPreferencesUtil.getInstance(mCt).getString("share_setting");
                parseData(json);
            }
            // Runs in both cases; with shareList still null it changes nothing and the list stays
            // empty.
            refreshData(type);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ShareSettingNextActivity.this);
            progressDialog.setMessage("正在加载数据，请等待...");
            progressDialog.show();
        }

    }

    /**
     * Back finishes and consumes the event; every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean back = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            back = true;
        } else {
            back = super.onKeyDown(keyCode, event);
        }
        return back;
    }

    /**
     * Reads the "data" field as an array of ShareSettingModel. On null input, a missing field or
     * any parse error, shareList keeps its previous value because the exception is swallowed.
     */
    private void parseData(String json) {
        if (json != null) {
            try {
                JSONObject obj = JSON.parseObject(json);
                shareList = JSON.parseArray(obj.get("data").toString(), ShareSettingModel.class);
            } catch (Exception e) {
            }
        }
    }

    /**
     * For type 2 the model is chosen by thirdpartyName to match the checked tab. Types 1 and 3
     * match tSina and renren; unknown types take the first entry. With no data, the list is left
     * untouched.
     */
    final void refreshData(int type) {
        ShareSettingModel shareSettingModel = null;
        if (shareList != null && shareList.size() > 0) {
            list.clear();
            if (type == 2) {
                for (ShareSettingModel model : shareList) {
                    // Only one tab is checked at a time, so this takes the first model whose name
                    // matches the checked tab; with neither tab checked no model is chosen.
                    if (model.thirdpartyName.equals("qzone") && radioGroup4.getCheckedRadioButtonId() == R.id.qzone_btn) {
                        shareSettingModel = model;
                        break;
                    } else if (model.thirdpartyName.equals("tQQ") && radioGroup4.getCheckedRadioButtonId() == R.id.qq_weibo_btn) {
                        shareSettingModel = model;
                        break;
                    }
                }
            } else {
                String name = type == 1 ? "tSina" : (type == 3 ? "renren" : null);
                for (ShareSettingModel model : shareList) {
                    if (name == null || name.equals(model.thirdpartyName)) {
                        shareSettingModel = model;
                        break;
                    }
                }
            }
            // When no model matches, list stays cleared and the adapter shows no rows.
            if (shareSettingModel != null) {
                makeAdapterData(shareSettingModel);
            }
            pushSettingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends rows, relying on refreshData to clear list first. Index 0 takes webTrack, 1
     * webFavorite, 2 webComment and 3 relay; for example a fifth label would add a row whose
     * setting stays at SettingInfo's default.
     */
    private void makeAdapterData(ShareSettingModel model) {
        SettingInfo settingInfo;
        for (int i = 0; i < str.length; i++) {
            settingInfo = new SettingInfo();
            settingInfo.setNameWake(str[i]);
            switch (i) {
            case 0:
                settingInfo.setSetting(model.webTrack);
                break;
            case 1:
                settingInfo.setSetting(model.webFavorite);
                break;
            case 2:
                settingInfo.setSetting(model.webComment);
                break;
            case 3:
                settingInfo.setSetting(model.relay);
                break;
            default:
                break;
            }
            list.add(settingInfo);
        }
    }

    /**
     * Reads the outer list directly, so any change to list must be followed by
     * notifyDataSetChanged.
     */
    class PushSettingAdapter2 extends BaseAdapter {
        final ShareSettingNextActivity activity = ShareSettingNextActivity.this;
        private LayoutInflater inflater;

        public PushSettingAdapter2(Activity context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder = null;
            // Standard view-holder reuse: the row layout is inflated once per recycled view and
            // its children are cached in the tag.
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = inflater.inflate(R.layout.pushsetting_list, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.pushname);
                holder.pushSwitch = (SwitchButton) convertView.findViewById(R.id.ispush);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            SettingInfo item = (SettingInfo) getItem(position);
            // A row with no name is not rebound, so a recycled view keeps the content of the row
            // it showed before.
            if (item.getNameWake() != null) {
                holder.nameText.setText(item.getNameWake());
                holder.pushSwitch.initCheckedState(item.isSetting());
                // The listener is replaced on every bind so it carries this row's position, not
                // the one the recycled view was first built for.
                holder.pushSwitch.setOnCheckedChangeListener(new ShareSettingToggleListener(this, position));
            }

            return convertView;
        }

        class ItemHolder {
            TextView nameText;
            SwitchButton pushSwitch;
        }
    }

    /**
     * Expects params[0] to be the row's type name String and params[1] a Boolean; other types fail
     * with a ClassCastException.
     */
    class UploadSettingTask extends MyAsyncTask<Object, Void, String> {

        String typeName;
        boolean checked;

        @Override
        protected String doInBackground(Object... params) {
            typeName = (String) params[0];
            checked = (Boolean) params[1];
            // The account type is part of the path, so type 2 posts to "mobile/sync/2/set".
            String url = ApiUtil.getApiHost() + "mobile/sync/" + type + "/set";
            List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
            postParams.add(new BasicNameValuePair("type", typeName));
            postParams.add(new BasicNameValuePair("isChecked", String.valueOf(checked)));
            // For example type 2 with subType 2 sends thirdpartyName "qzone"; a type outside 1 to
            // 3 sends no thirdpartyName.
            switch (type) {
            case 1:
                postParams.add(new BasicNameValuePair("thirdpartyName", "tSina"));
                break;
            case 2:
                switch (subType) {
                case 1:
                    postParams.add(new BasicNameValuePair("thirdpartyName", "tQQ"));

                    break;
                case 2:
                    postParams.add(new BasicNameValuePair("thirdpartyName", "qzone"));
                    break;

                default:
                    break;
                }
                break;
            case 3:
                postParams.add(new BasicNameValuePair("thirdpartyName", "renren"));
                break;
            }

            HttpUtil httpUtil = new HttpUtil(mCt);
            String resultJson = httpUtil.executePost(url, postParams);

            Logger.d("resultJson:", resultJson);
            String ret = "网络访问异常";
            if (resultJson != null) {
                JSONObject obj = null;
                Integer retCode = null;
                try {
                    obj = JSON.parseObject(resultJson);
                    retCode = obj.getInteger("ret");
                } catch (Exception e) {
                }
                // Same ret handling as SyncFetchTask: a missing code gives the parse-error text
                // and a nonzero code gives the server's "msg".
                if (retCode == null) {
                    ret = "解析数据异常";
                } else if (retCode.intValue() == 0) {
                    ret = "解析数据异常";
                    try {
                        // Here the cache is written before parsing, so the stored JSON is replaced
                        // even when its data array fails to parse, since parseData swallows that
                        // failure.
                        SharedPreferencesUtil.getInstance(mCt).saveString("share_setting", resultJson);
                        parseData(resultJson);
                        ret = "0";
                    } catch (Exception e) {

                    }
                } else {
                    ret = obj.getString("msg");
                }
            }
            return ret;
        }
    }
}
