/*
 * Screen for writing a comment on a track, or a relay of it when the intent's flag extra is not 1,
 * with toggles for which linked accounts also receive it. onCreate reads the intent and the
 * logged-in user's unexpired bindings, binds the views and applies the cached share settings. It
 * then runs SyncShareSettingsTask to fetch fresh settings, cache them and refresh the toggles
 * again. PostCommentTask sends the text, the ids and the selected share targets; on success it
 * sets isAction, so finish reports result 1. The isShare* flags are shared state: the doShare*
 * methods write them and getCommentShareList reads them when posting.
 */
package com.ximalaya.ting.android.activity.comments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.model.personal_setting.ThirdPartyUserInfo;
import com.ximalaya.ting.android.model.setting.ShareSettingModel;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.Session;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Send_CommentAct extends BaseActivity {

    /**
     * Current share toggles. Only doShareSina, doShareQQ, doShareRenn and doShareQzone set them,
     * which keeps each flag in step with its icon.
     */
    boolean isShareSina = false;
    boolean isShareQQ = false;
    boolean isShareRenn = false;
    boolean isShareQzone = false;

    /**
     * Set to 1 when initData finds an unexpired binding for that identity, or when the bind screen
     * returns result 0; 0 otherwise.
     */
    int isBindSina = 0;
    int isBindQQ = 0;
    int isBindRenn = 0;
    private final int GOBINDWEIBO_REQUESTCODE = 1114;
    /**
     * Limit for the remaining-characters label, which shows 140 minus the EditText's length in
     * chars.
     */
    private final int totalLength = 140;
    private ImageView img_sina;
    private ImageView img_QQ;
    private ImageView img_renn;
    private ImageView img_qzone;
    private ImageView isShareToSina;
    private ImageView isShareToQQ;
    private ImageView isShareToRenn;
    private ImageView isShareToQzone;
    private View img_show_care_peoples;
    private ImageView btn_cancel;
    private TextView top_view;
    private int type;
    private List<ShareSettingModel> shareSettingList;
    /**
     * Chooses which bind flag onActivityResult sets after the bind screen returns; the starting
     * value -1 matches none of its cases.
     */
    int lastBindWeibo = -1;

    Context mCt;
    private String trackId;
    private String parentId;
    private String nickName;
    private String second;
    private int position;
    EditText et;
    TextView txt_canInputeHowMuchWord;
    ImageView btn_complete;

    private final int GOSELECTCAREPERSON_REQUESTCODE = 175;

    /**
     * Set only after the server accepts the post. It decides finish's result code and whether the
     * session's matching RecordingModel is dropped.
     */
    private boolean isAction = false;// 是否做了操作

    /**
     * A value of 1 posts to mobile/comment/create, titles the screen 发表评论 and reads webComment
     * settings. Any other value posts to mobile/track/relay, reads relay settings and adds
     * position to the result.
     */
    int commentType = 1;

    @Override
    public void finish() {
        Intent intent = new Intent();
        // Long.valueOf needs trackId to be a decimal string; a null or non-numeric trackId throws
        // NumberFormatException here.
        intent.putExtra("trackId", Long.valueOf(trackId));
        // Result 1 means the post succeeded and 0 means the user left without posting. Relay
        // results also carry position, which is -1 when the intent had none.
        if (commentType == 1) {
            if (isAction) {
                setResult(1, intent);
            } else {
                setResult(0, intent);
            }
        } else {
            intent.putExtra("position", position);
            if (isAction) {
                setResult(1, intent);
            } else {
                setResult(0, intent);
            }
        }
        // Without a successful post, the session's RECORDINGMODEL list loses the entry whose
        // trackId matches, with the ids compared as strings.
        if (!isAction) {
            if (Session.getSession().get("RECORDINGMODEL") != null) {
                List<RecordingModel> demoList = (List<RecordingModel>) Session
                        .getSession().get("RECORDINGMODEL");
                for (RecordingModel demo : demoList) {
                    if (trackId.equals(demo.trackId + "")) {
                        demoList.remove(demo);
                        // Breaking right after remove stops the for-each before its iterator
                        // touches the changed list, which would throw
                        // ConcurrentModificationException. As a result only the first match is
                        // removed.
                        break;
                    }
                }
            }
        }
        super.finish();
    }

    /**
     * Keeps the flag, the icon's bound or unbound image and the check mark together; the three
     * methods below do the same for their targets. INVISIBLE, unlike GONE, keeps the mark's space
     * so the row does not shift.
     */
    final void doShareSina(boolean isShare) {
        if (isShare) {
            isShareSina = true;
            img_sina.setImageResource(R.drawable.sina_weibo_bind);
            isShareToSina.setVisibility(View.VISIBLE);
        } else {
            isShareSina = false;
            img_sina.setImageResource(R.drawable.sina_weibo_unbind);
            isShareToSina.setVisibility(View.INVISIBLE);
        }
    }

    final void doShareQQ(boolean isShare) {
        if (isShare) {
            isShareQQ = true;
            img_QQ.setImageResource(R.drawable.tencent_weibo_bind);
            isShareToQQ.setVisibility(View.VISIBLE);
        } else {
            isShareQQ = false;
            img_QQ.setImageResource(R.drawable.tencent_weibo_unbind);
            isShareToQQ.setVisibility(View.INVISIBLE);
        }
    }

    final void doShareRenn(boolean isShare) {
        if (isShare) {
            isShareRenn = true;
            img_renn.setImageResource(R.drawable.renn_weibo_bind);
            isShareToRenn.setVisibility(View.VISIBLE);
        } else {
            isShareRenn = false;
            img_renn.setImageResource(R.drawable.renn_weibo_unbind);
            isShareToRenn.setVisibility(View.INVISIBLE);
        }
    }

    final void doShareQzone(boolean isShare) {
        if (isShare) {
            isShareQzone = true;
            img_qzone.setImageResource(R.drawable.qzone_bind);
            isShareToQzone.setVisibility(View.VISIBLE);
        } else {
            isShareQzone = false;
            img_qzone.setImageResource(R.drawable.qzone_unbind);
            isShareToQzone.setVisibility(View.INVISIBLE);
        }
    }

    private void findViews() {
        img_show_care_peoples = findViewById(R.id.img_show_care_peoples);
        txt_canInputeHowMuchWord = (TextView) findViewById(R.id.txt_canInputeHowMuchWord);
        et = (EditText) findViewById(R.id.et_send_comment);
        img_sina = ((ImageView) findViewById(R.id.img_isBind_sina));
        img_QQ = ((ImageView) findViewById(R.id.img_isBind_tencent));
        img_renn = ((ImageView) findViewById(R.id.img_isBind_renn));
        img_qzone = ((ImageView) findViewById(R.id.img_isBind_qzone));

        isShareToSina = ((ImageView) findViewById(R.id.is_sina_share));
        isShareToQQ = ((ImageView) findViewById(R.id.is_tencent_share));
        isShareToRenn = ((ImageView) findViewById(R.id.is_renn_share));
        isShareToQzone = ((ImageView) findViewById(R.id.is_qzone_share));

        btn_cancel = (ImageView) findViewById(R.id.back_img);
        btn_complete = (ImageView) findViewById(R.id.next_img);
        top_view = (TextView) findViewById(R.id.top_tv);
        // Both header buttons get a 10dp outer margin, converted to pixels for this screen's
        // density. The casts require the buttons' parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btn_cancel
                .getLayoutParams();
        layoutParams.leftMargin = ToolUtil.dp2px(this, 10f);
        btn_cancel.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) btn_complete
                .getLayoutParams();
        layoutParams2.rightMargin = ToolUtil.dp2px(this, 10f);
        btn_complete.setLayoutParams(layoutParams2);
    }

    /**
     * Joins the selected targets in a fixed order: tSina, tQQ, qzone, renren. For example, with
     * isShareSina and isShareQzone on it returns "tSina,qzone"; with none on it returns an empty
     * string, and postComment then omits shareList.
     */
    private final String getCommentShareList() {// 获取要分享到哪些地方去
        String shareList = "";
        List<Boolean> isShareList = new ArrayList<Boolean>();
        isShareList.add(false);
        isShareList.add(false);
        isShareList.add(false);
        isShareList.add(false);
        if (isShareSina) {
            isShareList.set(0, true);
        }
        if (isShareQQ) {
            isShareList.set(1, true);
        }
        if (isShareQzone) {
            isShareList.set(2, true);
        }
        if (isShareRenn) {
            isShareList.set(3, true);
        }
        List<String> sharenamelist = new ArrayList<String>();
        sharenamelist.add("tSina");
        sharenamelist.add("tQQ");
        sharenamelist.add("qzone");
        sharenamelist.add("renren");
        for (int i = 0; i < isShareList.size(); i++) {
            if (isShareList.get(i)) {
                // The first selected name starts the string and each later one is preceded by a
                // comma, so the result never has a leading or trailing comma.
                if (Utilities.isBlank(shareList)) {
                    shareList = sharenamelist.get(i);
                } else {

                    shareList += ",";

                    shareList += sharenamelist.get(i);
                }
            }
        }
        return shareList;
    }

    private void initData() {
        trackId = getIntent().getStringExtra("trackId");
        parentId = getIntent().getStringExtra("parentId");
        nickName = getIntent().getStringExtra("nickName");
        second = getIntent().getStringExtra("second");
        // The flag extra defaults to 1, the comment mode, and position defaults to -1 when it is
        // absent.
        commentType = getIntent().getIntExtra("flag", 1);
        position = getIntent().getIntExtra("position", -1);
        loginInfoModel = UserInfoMannage.getInstance().getUser();
        // Expired bindings are skipped. Identities "1", "2" and "3" set isBindSina, isBindQQ and
        // isBindRenn; any other identity is ignored.
        if (loginInfoModel != null && loginInfoModel.bindStatus != null) {
            for (ThirdPartyUserInfo info : loginInfoModel.bindStatus) {
                if (info.isExpired() == true) {
                    continue;
                }
                if (info.getIdentity().equals("1")) {
                    isBindSina = 1;
                } else if (info.getIdentity().equals("2")) {
                    isBindQQ = 1;
                } else if (info.getIdentity().equals("3")) {
                    isBindRenn = 1;
                }
            }
        }
    }

    private void initViews() {
        img_show_care_peoples.setOnClickListener(new ShowCarePersonsListener(this));

        // The literal text "null" counts as a missing name, so no reply prefix is added. With
        // nickName "abc" the field becomes 回复@abc: and the cursor moves to its end.
        if (nickName != null && !"null".equals(nickName)) {
            et.setText("回复@" + nickName + ":");
            et.setSelection(et.getText().length());
        }
        // The counter is set once here from the prefilled text, for example 140 - 7 = 133 after
        // the "abc" prefix; later edits are handled by CommentTextWatcher.
        txt_canInputeHowMuchWord.setText("剩余" + (totalLength - et.getText().length())
                + "字");
        et.addTextChangedListener(new CommentTextWatcher(this));

        img_sina.setOnClickListener(new SinaShareListener(this));
        img_QQ.setOnClickListener(new QQShareListener(this));
        img_qzone.setOnClickListener(new QzoneShareListener(this));
        img_renn.setOnClickListener(new RennShareListener(this));
        if (commentType == 1) {
            top_view.setText("发表评论");
        } else {
            top_view.setText("转采评论");
        }
        btn_cancel.setImageResource(R.drawable.cal_btn_selector);
        btn_cancel.setOnClickListener(new CancelCommentListener(this));
        btn_complete.setVisibility(View.VISIBLE);
        btn_complete.setImageResource(R.drawable.bg_done_btn_selector);
        btn_complete.setOnClickListener(new CompleteCommentListener(this));
    }

    // 得到本地的默认的分享设置
    private void loadDefaultShareSetting() {
        // Shows the last cached server settings, or the built-in default when nothing is cached,
        // before the network sync completes.
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil
                .getInstance(mCt);
        String data = sharedPreferencesUtil.getString("share_setting");
        parseData(data);
        refreshShareSetting();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GOBINDWEIBO_REQUESTCODE) {
            // Result 0 from the bind request marks the account chosen by lastBindWeibo (12, 13 or
            // 14) as bound and then re-syncs the share settings from the server.
            if (resultCode == 0) {

                if (lastBindWeibo == 12) {
                    isBindSina = 1;
                } else if (lastBindWeibo == 13) {
                    isBindQQ = 1;
                } else if (lastBindWeibo == 14) {
                    isBindRenn = 1;
                }
                new SyncShareSettingsTask().myexec(new Void[0]);
            }
        } else if (requestCode == GOSELECTCAREPERSON_REQUESTCODE) {
            // 86 is the code CarePersonItemClickListener sets when a person is picked. The name
            // extra is appended as an @mention followed by a space, and the cursor moves to the
            // end.
            if (resultCode == 86) {
                et.setText(et.getText() + "@" + data.getStringExtra("name") + " ");
                et.setSelection(et.getText().length());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_comment);
        // mCt is the application context that HttpUtil and SharedPreferencesUtil use in the tasks
        // and in loadDefaultShareSetting, so it must be set before anything below.
        mCt = getApplicationContext();

        // initData must come before initViews, which reads nickName and commentType. findViews
        // must come before loadDefaultShareSetting, whose doShare* calls change the icons it
        // binds.
        initData();
        findViews();
        initViews();
        loadDefaultShareSetting();
        // The sync starts after the cached settings are on screen and refreshes the toggles again
        // when it finishes.
        new SyncShareSettingsTask().myexec(new Void[0]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posts the text passed as the first parameter. A progress dialog stays up from onPreExecute
     * until onCommentPosted closes it.
     */
    class PostCommentTask extends MyAsyncTask {

        ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(Object... params) {
            return postComment(java.util.Arrays.copyOf(params, params.length, String[].class));
        }

        @Override
        protected void onPostExecute(Object result) {
            onCommentPosted((BaseModel) result);
        }

        protected BaseModel postComment(String... params) {
            // With no logged-in user nothing is sent, and the null result leads to the failure
            // toast.
            if (loginInfoModel == null)
                return null;
            String content = params[0];
            String url = ApiUtil.getApiHost();
            if (commentType == 1) {
                url += "mobile/comment/create";
            } else {
                url += "mobile/track/relay";
            }
            HttpUtil mHttpUtil =  new HttpUtil(mCt);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("trackId", trackId);
            // trackId is always included. content is sent only when nonempty, and parentId, second
            // and shareList only when not blank.
            if (!"".equals(content)) {
                map.put("content", content);
            }
            if (Utilities.isNotBlank(parentId)) {
                map.put("parentId", parentId);
            }
            if (Utilities.isNotBlank(second)) {
                map.put("second", second);
            }
            String shareList = getCommentShareList();
            if (Utilities.isNotBlank(shareList)) {
                map.put("shareList", shareList);
            }

            // model stays null when the body is blank or cannot be parsed, and either case leads
            // to the failure toast.
            BaseModel model = null;
            String resultJson = mHttpUtil.executePost(url, map);
            Logger.d("resultJson:", resultJson);
            try {
                if (Utilities.isNotBlank(resultJson)) {
                    model = JSON.parseObject(resultJson, BaseModel.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return model;
        }

        protected void onCommentPosted(BaseModel model) {
            // The UI update is skipped when the activity is already finishing.
            if (Send_CommentAct.this == null || Send_CommentAct.this.isFinishing()) {
                return;
            }

            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }
            if (model == null) {
                Toast.makeText(getApplicationContext(), "回复失败", Toast.LENGTH_LONG)
                        .show();
                return;
            } else {
                // ret 0 means success: isAction is set before finish, so finish reports result 1
                // and keeps the session's recording entry. Any other ret shows the server's msg
                // and leaves the screen open.
                if (model.ret == 0) {
                    isAction = true;
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), model.msg,
                            Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Send_CommentAct.this);
            progressDialog.setTitle("提示");
            progressDialog.setMessage("正在帮您努力回复中...");
            progressDialog.show();
        }
    }

    /**
     * Non-null data must be a JSON object whose data field is an array of ShareSettingModel. If
     * parsing fails, the exception is swallowed and shareSettingList keeps its earlier value. Null
     * data builds a single default entry with every share flag true and thirdpartyId taken from
     * type.
     */
    private void parseData(String data) {
        if (data != null) {
            try {
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(data);
                shareSettingList = JSON.parseArray(object.get("data").toString(),
                        ShareSettingModel.class);
            } catch (Exception e) {

            }
        } else {
            shareSettingList = new ArrayList<ShareSettingModel>();
            ShareSettingModel dataItem = new ShareSettingModel();
            dataItem.thirdpartyId = type;
            dataItem.relay = true;
            dataItem.webAlbum = true;
            dataItem.webComment = true;
            dataItem.webTrack = true;
            shareSettingList.add(dataItem);
        }
    }

    // 根据分享设置更新UI界面
    private void refreshShareSetting() {
        // Each entry sets only the toggle for its own thirdpartyId, so targets without an entry
        // keep their current state. Comments read webComment and relays read relay.
        if (shareSettingList != null && shareSettingList.size() > 0) {
            for (ShareSettingModel shareSettingModel : shareSettingList) {
                boolean isSelect;
                switch (commentType) {
                    case 1:
                        isSelect = shareSettingModel.webComment;
                        break;
                    default:
                        isSelect = shareSettingModel.relay;
                        break;
                }
                // thirdpartyId 2 covers two targets, told apart by thirdpartyName "tQQ" or
                // "qzone". Ids other than 1, 2 and 3 are ignored.
                switch (shareSettingModel.thirdpartyId) {
                    case 1:
                        doShareSina(isSelect);
                        break;
                    case 2:
                        if (shareSettingModel.thirdpartyName.equals("tQQ"))
                            doShareQQ(isSelect);
                        if (shareSettingModel.thirdpartyName.equals("qzone"))
                            doShareQzone(isSelect);
                        break;
                    case 3:
                        doShareRenn(isSelect);
                        break;
                }
            }
        }
    }

    /**
     * Fetches share settings from the server and caches the raw response under share_setting; on
     * any failure the toggles fall back to the cached copy.
     */
    class SyncShareSettingsTask extends MyAsyncTask {

        ProgressDialog progressDialog = null;

        @Override
        protected Object doInBackground(Object... p) {
            return syncShareSettings();
        }

        @Override
        protected void onPostExecute(Object result) {
            onSyncFinished((String) result);
        }

        // 同步分享设置
        protected String syncShareSettings(Void... p) {
            // Returns "0" on success. Otherwise it returns a message: 网络访问异常 when there is no
            // response, 解析数据异常 when the body or its ret cannot be read, or the server's msg for a
            // nonzero ret.
            String url = ApiUtil.getApiHost() + "mobile/sync/get";
            HashMap<String, String> map = new HashMap<String, String>();
            HttpUtil mHttpUtil =  new HttpUtil(mCt);
            String response = mHttpUtil.executeGet(url, map);
            String result = "网络访问异常";
            if (response != null) {
                JSONObject mRootObj;
                int ret;
                try {
                    mRootObj = JSON.parseObject(response);
                    // getInteger gives null when ret is missing; unboxing that into an int throws,
                    // and the catch treats it as a parse failure.
                    ret = mRootObj.getInteger("ret");
                } catch (Exception e) {
                    return "解析数据异常";
                }
                if (ret == 0) {
                    try {
                        // parseData swallows its own parse errors, so the response is cached here
                        // even when shareSettingList was left unchanged.
                        parseData(response);
                        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil
                                .getInstance(mCt);
                        sharedPreferencesUtil.saveString("share_setting", response);
                        result = "0";
                    } catch (Exception e) {
                        result = "解析数据异常";
                    }
                } else {
                    result = mRootObj.getString("msg");
                }
            }
            return result;
        }

        protected void onSyncFinished(String result) {
            // The dialog is closed before the finishing check, so it is dismissed even when the
            // activity is closing.
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }
            if (Send_CommentAct.this == null || Send_CommentAct.this.isFinishing()) {
                return;
            }
            // Any result other than "0" reloads the cached settings into shareSettingList before
            // the toggles are refreshed.
            if (!"0".equals(result)) {
                SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil
                        .getInstance(mCt);
                String data = sharedPreferencesUtil.getString("share_setting");
                parseData(data);
            }
            refreshShareSetting();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before doInBackground starts; onSyncFinished closes it.
            progressDialog = new ProgressDialog(Send_CommentAct.this);
            progressDialog.setMessage("正在加载数据，请等待...");
            progressDialog.show();
        }
    }

}
