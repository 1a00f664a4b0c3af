/*
 * Lets the user finish a recording before upload: enter a title, attach at most one cropped square
 * picture, and choose which bound third-party accounts the sound is shared to. The RecordingModel
 * arrives through Session under "uploadSoundInfo", and onSaveInstanceState writes it back there.
 * Share choices first come from settings cached in SharedPreferences, and ShareSettingTask then
 * refreshes them from the server. Pressing next validates the title, fills the model and runs
 * CheckCodeTask. The reply then does one of three things: it hands the model to UploadThread and
 * returns to MainTabActivity2, it asks for a verification code and checks again, or it sends the
 * user to bind a phone and then repeats the next step.
 */
package com.ximalaya.ting.android.activity.recording;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.activity.login.AuthorizeActivity;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.personal_setting.ThirdPartyUserInfo;
import com.ximalaya.ting.android.model.setting.ShareSettingModel;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.model.upload.UploadThread;
import com.ximalaya.ting.android.model.verification_code.VerificationCodeModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.Session;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.MyVerificationCodeDialogFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecordingUpLoadActivity extends BaseFragmentActivity{
    public static final String TAG = "RecordingUpLoadActivity";
    /**
     * Request codes that let onActivityResult tell gallery, camera and crop results apart; the
     * literals 12, 13 and 14 passed to goBind share the same space, so new codes must not reuse
     * any of these values.
     */
    private static final int RESULT_LOAD_IMAGE = 0;
    private static final int RESULT_LOAD_CAMERA = 1;
    public static final int PHOTOZOOM = 2; 
    public static final int PHOTORESOULT = 3;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private Context mCt;
    RecordingModel soundsInfo;
    /**
     * Chosen pictures followed by the add-picture placeholder, which getImageResource adds first
     * and updateImgList keeps last; size() > 1 therefore means a picture was chosen, and that
     * picture sits at index 0.
     */
    private ArrayList<Bitmap> imgList = new ArrayList<Bitmap>();
    private EditText titleEditText;
    private LinearLayout hsView;
    /**
     * 1 when the account has a non-expired binding (see getParentInfo) or a bind request just
     * returned result 0; the share buttons toggle sharing only while bound, and otherwise offer to
     * bind.
     */
    int isBindSina = 0;
    int isBindQQ = 0;
    /**
     * On/off state of each share button; refreshShareSetting sets it from webTrack, the click
     * listeners flip it, and getShareList reads it together with the bind flags.
     */
    boolean isShareSinaWeibo = false;
    boolean isShareQQWeibo = false;
    boolean isShareQzone = false;
    boolean isShareRenn = false;
    int isBindRenn = 0;
    /**
     * Next id for a picture view in hsView; the placeholder is added first and gets 0, which
     * ActionClickListener treats as the add button, while every later view gets a higher id and
     * opens the reset dialog.
     */
    int key = 0;
    int id = 0;
    private int type;

    private Button shareWeiBoButton;
    private Button shareQQButton;
    private Button shareQzoneButton;
    private Button shareRennButton;

    /**
     * Per-account share settings parsed from a sync reply or built as a default; the click
     * listeners change webTrack, webAlbum and webComment on these objects in place.
     */
    private List<ShareSettingModel> shareSettingList;
    /**
     * Taken from the "activity_id" extra, -1 when absent, and passed to UploadThread just before
     * the recording is handed over.
     */
    private int mActivityId = -1;
    
    // 绑定手机dialog fragment
    public static final int RESULT_BIND_PHONE = 4;
    public static final int REQUEST_BIND_PHONE = 5;
    /**
     * Created on the first ret 211 reply and reused on later ones; each show passes the newest
     * code image URL.
     */
    private MyVerificationCodeDialogFragment dialogFra;
    /**
     * Opens AuthorizeActivity with lgflag REQUEST_BIND_PHONE; its answer returns through
     * onActivityResult.
     */
    private class BindPhoneDialogListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface arg0, int arg1) {
            Intent intent = new Intent(RecordingUpLoadActivity.this, AuthorizeActivity.class);
            intent.putExtra("lgflag", REQUEST_BIND_PHONE);
            startActivityForResult(intent,
                    REQUEST_BIND_PHONE);
        }
    }
    
    /**
     * Declining the phone-bind prompt leaves the form and goes to the main screen.
     */
    private class ToMainDialogListener  implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface arg0, int arg1) {
            turnToMain2();
        }
    }
    /**
     * Keeps the typed code on soundsInfo next to the checkUUID saved from the 211 reply and runs
     * CheckCodeTask again; a ret 0 answer then passes that model to the upload.
     */
    private class VerificationCodeListener implements MyVerificationCodeDialogFragment.VerificationCodeListener{
        @Override
        public void VCodeCallback(String vCodeStr) {
            // 提交验证码
            soundsInfo.checkCode = vCodeStr;
            new CheckCodeTask().myexec();

        }
    }
    // 返回时确认是否放弃上传
    private class UploadCancelClickListener implements OnClickListener{

        @Override
        public void onClick(View arg0) {
            // Only the positive button finishes the activity; setCancelable(false) keeps back
            // presses and outside touches from closing the dialog, so the user must pick one of
            // the two buttons.
            new AlertDialog.Builder(RecordingUpLoadActivity.this)
            .setTitle("放弃上传将重新录制，确定要放弃上传吗？")
            .setNegativeButton("继续上传", new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
               
                }
            })
            .setPositiveButton("放弃上传", new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setCancelable(false).create().show();
        }
        
    }

    private ProgressDialog mProgressDialog;
    /**
     * An IllegalArgumentException from dismiss, which can occur once the dialog's window is gone,
     * is ignored so the result handling after it still runs.
     */
    private void dismissProgressDialog(){
        try {
            mProgressDialog.dismiss();
        } catch (IllegalArgumentException e) {
        
        }
    }
    
    /**
     * Builds the non-cancelable dialog once and shows the same instance on each later check; it
     * stays up until dismissProgressDialog.
     */
    private ProgressDialog showProgressDialog() {
        
        if (mProgressDialog == null){
            mProgressDialog = new ProgressDialog(RecordingUpLoadActivity.this);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage("正在验证数据，请稍后...");
        }
        
        mProgressDialog.show();
        return mProgressDialog;
    }
    /**
     * Asks the server whether a sound upload may proceed for the logged-in user; onPostExecute
     * picks the next step from ret.
     */
    class CheckCodeTask extends MyAsyncTask<Void, Void, VerificationCodeModel>{
        final RecordingUpLoadActivity activity = RecordingUpLoadActivity.this;

        @Override
        protected VerificationCodeModel doInBackground(Void... params) {
            String mod = "from_sound";
            // Reads uid and token from loginInfoModel, so a logged-in user is expected;
            // onPreExecute shows the dialog only when loginInfoModel is set.
            return CommonRequest.getCheckCode(getApplicationContext(), 
                    mod, loginInfoModel.uid, loginInfoModel.token);
        }

        @Override
        protected void onPreExecute() {
            if (loginInfoModel != null){
                showProgressDialog();
            }
        }

        @Override
        protected void onPostExecute(VerificationCodeModel model) {
            dismissProgressDialog();
            // After the dismiss, all UI work is skipped once the activity is finishing, since
            // dialogs and fragments cannot be shown then.
            if (!RecordingUpLoadActivity.this.isFinishing()){
                if(model == null){
                    Toast.makeText(getApplicationContext(), "获取验证码错误，请重试", Toast.LENGTH_SHORT).show();
                }else if(model.ret == 0 ){
                    uploadSoundMethod();
                }else if(model.ret == 211){
                    soundsInfo.checkUUID = model.checkUUID;
                    if (dialogFra == null){
                        dialogFra = new MyVerificationCodeDialogFragment(
                                "from_sound", model.checkCodeUrl, new VerificationCodeListener());
                    }
                    dialogFra.show(getSupportFragmentManager(), 
                            "from_sound", model.checkCodeUrl);
                }else if(model.ret == 4){
                    // 去绑定
                    new AlertDialog.Builder(RecordingUpLoadActivity.this)
                        .setTitle("提示")
                        .setMessage("只有先绑定手机号才能上传声音哦")
                        .setNegativeButton("取消上传", new ToMainDialogListener())
                        .setPositiveButton("去绑定", new BindPhoneDialogListener()).create().show();
                }else{
                    // Any other ret shows the server's msg and leaves the user on this screen with
                    // the form intact.
                    Toast.makeText(getApplicationContext(), model.msg, Toast.LENGTH_SHORT).show();
                }
            }
            
            
        }
    }
    
    
    /**
     * Returns one file per recording, <dir>/<createdAt>.jpg, in the external image directory when
     * storage is mounted, or in the app cache otherwise. The camera writes to it, the crop reads
     * and overwrites it, and onActivityResult decodes it, so every step must resolve the same
     * path. An IOException while creating the file is only printed, and the File is returned
     * anyway.
     */
    final File getTempHeadFile(){
        File dirf;
        // 如果有sdcard
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            dirf = new File(Environment.getExternalStorageDirectory(), 
                    AppConstants.imageDir);
        }else{
            dirf = mCt.getCacheDir();
        }
        if(!dirf.exists()){
            dirf.mkdirs();
        }else{
            // 一个文件
            if(dirf.isFile()){
                dirf.deleteOnExit();
                dirf.mkdirs();
            }
        }
        File headFile = new File(dirf, soundsInfo.createdAt+".jpg");
        if(!headFile.exists()){
            try {
                headFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return headFile;
    }
    
    /**
     * A byte count that differs from the char count means the title has multi-byte characters, and
     * the limit is then 40 bytes; otherwise it is 40 chars. With Android's UTF-8 default, 13
     * Chinese characters are 39 bytes and pass, while 14 are 42 bytes and fail. On failure the
     * method shows a toast and returns false.
     */
    private boolean judgeTitle(String title){
        if(title.length() != title.getBytes().length){
            // 含汉字
            if(title.getBytes().length>40){
                Toast.makeText(RecordingUpLoadActivity.this, 
                        "声音标题不能超过20个汉字", Toast.LENGTH_LONG).show();
                return false;
            }
        }else{
            // 没有汉字
            if(title.length()>40){
                Toast.makeText(RecordingUpLoadActivity.this, 
                        "声音标题不能超过40个字母", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }
    
    private class ActionClickListener implements OnClickListener{
        @Override
        public void onClick(View v) {
            // Id 0 belongs to the placeholder, the first view added by uploadImage; every other id
            // is a chosen picture.
            switch (v.getId()) {
            case 0:
                action(0);
                break;
            default:
                action(1);
                break;
            }
        }
        
    }
    
    /**
     * flag 0 offers gallery or camera, unless hsView already holds two views (the placeholder and
     * one picture); so at most one picture can be attached. Any other flag offers to reset or keep
     * the picture.
     */
    final void action(int flag){
        if(flag == 0){
            if (hsView.getChildCount() >= 2) {
                Toast.makeText(RecordingUpLoadActivity.this, "您上传的图片已经达到最大数", Toast.LENGTH_LONG).show();
            } else {
                new AlertDialog.Builder(RecordingUpLoadActivity.this).setTitle("选择图片").setItems
                        (new String[] {"相册选择", "相机拍摄"}, 
                                new PickImageDialogListener()).create().show();
            }
        }else{
            new AlertDialog.Builder(RecordingUpLoadActivity.this).setTitle("选择图片").setItems
            (new String[] {"重置", "取消   "}, 
                    new UploadImageDialogListener()).create().show();
        }
    }
    // 选择上传图片alertDialog的处理监听
    private class UploadImageDialogListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
            case 0:
                // Reset drops the picture at index 0 of imgList and its view, which uploadImage
                // also placed at index 0 of hsView, leaving only the placeholder.
                imgList.remove(0);
                uploadImage(1);
                break;
            case 1:
                dialog.dismiss();
                break;
            }
        }
    }
    private class PickImageDialogListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
            case 0:
                // The picked image comes back as RESULT_LOAD_IMAGE, with its Uri in the result
                // intent's data.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType(IMAGE_UNSPECIFIED);
                startActivityForResult(intent, RESULT_LOAD_IMAGE);
                break;
            case 1:
                // EXTRA_OUTPUT makes the camera write the full photo to the temp file instead of
                // returning a thumbnail; onActivityResult then crops that same file.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定调用相机拍照后照片的储存路径
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempHeadFile()));
                startActivityForResult(cameraIntent, RESULT_LOAD_CAMERA);
                break;
            }
            
        }
        
    }
    
    private void findViews(){
        initCommon();
        hsView = (LinearLayout) findViewById(R.id.hsview);
        topTextView = (TextView) findViewById(R.id.top_tv);
        titleEditText = (EditText) findViewById(R.id.recodingname);
        retButton = (ImageView) findViewById(R.id.back_img);
        shareWeiBoButton = (Button) findViewById(R.id.share_weibo_btn);
        shareQQButton = (Button) findViewById(R.id.share_qq_btn);
        shareQzoneButton = (Button) findViewById(R.id.share_qzone_btn);
        shareRennButton = (Button) findViewById(R.id.share_renn_btn);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recodingup_layout);
        Intent intent = getIntent();
        if (intent != null){
            mActivityId = getIntent().getIntExtra("activity_id",-1);
        }
        Logger.d(TAG,"onCreateonCreateonCreate");
        // Runs before initUI so the recording's title can fill the edit text, and before any
        // picture step, which needs soundsInfo.
        getParentInfo();
        // mCt must be set before loadDefaultShareSetting and ShareSettingTask, which use it for
        // SharedPreferences and HttpUtil.
        mCt = getApplicationContext();
        
        initData();
        findViews();
        initViews();
        initUI();
        // Cached settings set the share icons at once; the task then replaces them with the server
        // copy, or falls back to the cache again.
        loadDefaultShareSetting();
        new ShareSettingTask().myexec();
    }
    //从缓存加载默认的分享设置
    private void loadDefaultShareSetting() {
        // When nothing is cached this is null, and parseData builds the default list.
        String cacheSetting = SharedPreferencesUtil.getInstance(mCt).getString("share_setting");
        parseData(cacheSetting);
        refreshShareSetting();
    }

    /**
     * Replaces shareSettingList with the "data" array of a sync reply; a parse error is swallowed
     * and keeps the old list. For null it builds a one-entry default whose thirdpartyId comes from
     * type. Nothing in this class assigns type, so the id is 0, no case in refreshShareSetting
     * matches it, and no click listener finds it.
     */
    private void parseData(String data) {
        if (data != null) {
            try {
                JSONObject jo = JSON.parseObject(data);
                shareSettingList = JSON.parseArray(jo.get("data").toString(),
                        ShareSettingModel.class);

            } catch (Exception e) {
            }
        } else {
            shareSettingList = new ArrayList<ShareSettingModel>();
            ShareSettingModel weibo = new ShareSettingModel();
            weibo.thirdpartyId = type;
            weibo.relay = true;
            weibo.webAlbum = true;
            weibo.webComment = true;
            weibo.webTrack = true;
            shareSettingList.add(weibo);
        }

    }

    private void initData(){
        // loginInfoModel is null when no user is logged in; CheckCodeTask then skips its progress
        // dialog.
        loginInfoModel = UserInfoMannage.getInstance().getUser();
    }
    
    private void initViews(){
        // Moves the back image 10 dp from the left edge and removes the top bar background.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)retButton.getLayoutParams();
        rlp.leftMargin=Utilities.dip2px(getApplicationContext(), 10);
        top_bar.setBackgroundDrawable(null);
    }
    
    private void getParentInfo(){
        Session session = Session.getSession();
        if(session.containsKey("uploadSoundInfo")){
            // remove() takes the model out of Session; onSaveInstanceState puts it back so a
            // recreated activity finds it again here.
            soundsInfo =(RecordingModel) session.remove("uploadSoundInfo");
        }
        LoginInfoModel userInfo = UserInfoMannage.getInstance().getUser();
        // Only non-expired entries count; ids "1", "2" and "3" set the Sina, QQ and Renn flags,
        // and the QQ flag serves both the QQ weibo and Qzone buttons.
        if (userInfo != null && userInfo.bindStatus != null) {
            List<ThirdPartyUserInfo> list = userInfo.bindStatus;
            for (ThirdPartyUserInfo item : list) {
                if (item != null) {
                    if (item.thirdpartyId.equals("1") && !item.isExpired()) {
                        isBindSina = 1;
                    } else if (item.thirdpartyId.equals("2") && !item.isExpired()) {
                        isBindQQ = 1;
                    } else if (item.thirdpartyId.equals("3") && !item.isExpired()) {
                        isBindRenn = 1;
                    }
                }
            }
        }
    }
    
    private void initUI() {
        retButton.setOnClickListener(new UploadCancelClickListener());
        topTextView.setText(getString(R.string.recoding_up_title));
        if (soundsInfo != null && soundsInfo.title != null)
            titleEditText.setText(soundsInfo.title);
        shareWeiBoButton.setOnClickListener(new SinaShareClickListener());
        shareQQButton.setOnClickListener(new QQWeiboShareClickListener());
        shareQzoneButton.setOnClickListener(new QzoneShareClickListener());
        shareRennButton.setOnClickListener(new RennShareClickListener());

        // The placeholder must be in imgList before uploadImage(0), which uses it both as the
        // image shown and as the width reference.
        getImageResource();
        uploadImage(0);
    }

    //从网络获取最新分享设置
    private class ShareSettingTask extends MyAsyncTask<Void, Void, String> {
        /**
         * Each run gets its own dialog, separate from mProgressDialog; outside touches do not
         * close it.
         */
        ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(RecordingUpLoadActivity.this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("正在加载数据，请等待...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // Sync endpoint, requested with an empty parameter map.
            String shareSettingApi = ApiUtil.getApiHost() + "mobile/sync/get";
            String data = null;
            String status = null;

            HttpUtil mHttpUtil = new HttpUtil(mCt);
            HashMap<String, String> m = new HashMap<String, String>();

            // A non-null reply that is not JSON with an integer "ret" gives the parse error text.
            data = mHttpUtil.executeGet(shareSettingApi, m);
            if (data != null) {
                JSONObject jo;
                int ret;
                try {
                    jo = JSON.parseObject(data);
                    ret = jo.getInteger("ret");
                } catch (Exception e) {
                    return "解析数据异常";
                }
                // On ret 0, status becomes "0" only after the reply has been parsed into
                // shareSettingList and saved as the cache that loadDefaultShareSetting reads on
                // the next start.
                if (ret == 0) {
                    status = "解析数据异常";
                    try {
                        parseData(data);
                        // 缓存同步数据
                        SharedPreferencesUtil spU = SharedPreferencesUtil.getInstance(mCt);
                        spU.saveString("share_setting", data);
                        status = "0";
                    } catch (Exception e) {

                    }
                } else {
                    // A non-zero ret returns the server's msg; to onPostExecute any value other
                    // than "0" just means fall back to the cache.
                    status = jo.getString("msg");
                }
            } else {
                status = "网络访问异常";
            }
            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is closed before the finishing check so it never stays on screen after
            // the task ends.
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }
            if (RecordingUpLoadActivity.this == null || RecordingUpLoadActivity.this.isFinishing()) {
                return;
            }

            // Any result other than "0" reloads the cached settings, so a failed request keeps the
            // last good ones, or the default list when nothing was cached.
            if (!"0".equals(result)) {// 失败则加载缓存数据
                SharedPreferencesUtil spU = SharedPreferencesUtil.getInstance(mCt);
                String mShareSettingJson = spU.getString("share_setting");

                parseData(mShareSettingJson);
            }

            // Icons are refreshed in both cases from whatever shareSettingList now holds.
            refreshShareSetting();
        }

    }

    /**
     * Applies each setting's webTrack to one button: id 1 to Sina and id 3 to Renn, while id 2 is
     * split by thirdpartyName into the QQ weibo ("tQQ") and Qzone ("qzone") buttons. A later entry
     * for the same button wins, and a null or empty list changes nothing.
     */
    private void refreshShareSetting() {
        if (shareSettingList != null && shareSettingList.size() > 0) {
            for (ShareSettingModel item : shareSettingList) {
                switch (item.thirdpartyId) {
                case 1:
                    refreshSinaShareIcon(item.webTrack);
                    break;
                case 2:
                    if (item.thirdpartyName.equals("tQQ")) {
                        refreshQQWeiboShareIcon(item.webTrack);
                    }
                    if (item.thirdpartyName.equals("qzone")) {
                        refreshQzoneShareIcon(item.webTrack);
                    }
                    break;
                case 3:
                    refreshRennShareIcon(item.webTrack);
                    break;
                }
            }

        }
    }

    /**
     * Keeps the share flag and the button background in step; the four refresh methods differ only
     * in which button and drawables they use.
     */
    final void refreshSinaShareIcon(boolean isOpen) {
        if (isOpen) {
            isShareSinaWeibo = true;
            shareWeiBoButton.setBackgroundResource(R.drawable.share_weibo_btn_selector);
        } else {
            isShareSinaWeibo = false;
            shareWeiBoButton.setBackgroundResource(R.drawable.share_nobind_weibo_btn_selector);
        }
    }

    final void refreshQQWeiboShareIcon(boolean isOpen) {
        if (isOpen) {
            isShareQQWeibo = true;
            shareQQButton.setBackgroundResource(R.drawable.share_qq_btn_selector);
        } else {
            isShareQQWeibo = false;
            shareQQButton.setBackgroundResource(R.drawable.share_nobind_qq_btn_selector);
        }
    }
    
    final void refreshQzoneShareIcon(boolean isOpen) {
        if (isOpen) {
            isShareQzone = true;
            shareQzoneButton.setBackgroundResource(R.drawable.share_qzone_btn_selector);
        } else {
            isShareQzone = false;
            shareQzoneButton.setBackgroundResource(R.drawable.share_nobind_qzone_btn_selector);
        }
    }
    final void refreshRennShareIcon(boolean isOpen) {
        if (isOpen) {
            isShareRenn = true;
            shareRennButton.setBackgroundResource(R.drawable.share_renn_btn_selector);
        } else {
            isShareRenn = false;
            shareRennButton.setBackgroundResource(R.drawable.share_nobind_renn_btn_selector);
        }
    }

    /**
     * flag 0 adds a view for imgList[0] at the front of hsView, scaled to a square as wide as the
     * last list item, the placeholder. For example, with a 120 px placeholder, a 640x640 crop is
     * shown at 120x120. Each new view takes the next key as its id. Any other flag removes the
     * front view.
     */
    final void uploadImage(int flag){
        if(flag == 0){
            //添加图片视图
            ImageView iv = new ImageView(this); 
            int length = imgList.get(imgList.size()-1).getWidth();
            Bitmap toReal = Bitmap.createScaledBitmap(imgList.get(0),length,length,true);
            iv.setImageBitmap(toReal);
            iv.setId(key); 
            key++; 
            iv.setOnClickListener(new ActionClickListener()); 
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( 
                    LinearLayout.LayoutParams.WRAP_CONTENT,  
                    LinearLayout.LayoutParams.WRAP_CONTENT); 
            lp.setMargins(5, 0, 0, 0); 
            hsView.addView(iv,0,lp);
        }else{
            //移除图片视图
            hsView.removeViewAt(0);
        }
    }
    
    private void getImageResource(){
        // Loaded once in initUI; it becomes the only and last item of imgList.
        Bitmap toUpload = BitmapFactory.decodeResource(getResources(), R.drawable.recoding_add_picture);
        imgList.add(toUpload);
    }
    
    /**
     * When index is the placeholder's position, the new bitmap goes in front of the placeholder,
     * so [placeholder] becomes [bitmap, placeholder]. Any other index removes that entry. Either
     * way, uploadImage(0) then adds a view for imgList[0].
     */
    public void updateImgList(Bitmap bitmap,int index){
        if(index != -1 && index == imgList.size()-1){
            //新增
            Bitmap toAdd = imgList.get(imgList.size()-1);
            imgList.remove(imgList.size()-1);
            imgList.add(0,bitmap);
            imgList.add(toAdd);
        }else{
            //移除
            imgList.remove(index);
        }
        uploadImage(0);
    }
    
    /**
     * lgflag serves both as the AuthorizeActivity extra and as the request code, so the cases 12,
     * 13 and 14 in onActivityResult match the values the share listeners pass.
     */
    final void goBind(int lgflag){
        Intent intent = new Intent(RecordingUpLoadActivity.this, AuthorizeActivity.class);
        intent.putExtra("lgflag", lgflag);
        startActivityForResult(intent, lgflag);
    }
    
    /**
     * When bound, flips sharing: every id-1 setting gets webTrack, webAlbum and webComment set to
     * the new state, and the icon and flag follow. When not bound, offers a bind through
     * goBind(12); the cancel button just closes the dialog.
     */
    private class SinaShareClickListener implements OnClickListener{

        @Override
        public void onClick(View v) {
           
            if(isBindSina > 0){
                if(!isShareSinaWeibo){
                    int id = 1;
                    for (ShareSettingModel item : shareSettingList) {
                        if(item.thirdpartyId==id){
                            item.webTrack = true;
                            item.webAlbum = true;
                            item.webComment = true;
                        }
                    }
                    shareWeiBoButton.setBackgroundResource(R.drawable.share_weibo_btn_selector);
                    isShareSinaWeibo = true;
                    Logger.d("share","isShareSinaWeibo" + isShareSinaWeibo);
                }else{
                    int id = 1;
                    for (ShareSettingModel item : shareSettingList) {
                        if(item.thirdpartyId==id){
                            item.webTrack = false;
                            item.webAlbum = false;
                            item.webComment = false;
                        }
                    }
                    shareWeiBoButton.setBackgroundResource(R.drawable.share_nobind_weibo_btn_selector);
                    isShareSinaWeibo = false;
                    Logger.d("share","isShareSinaWeibo" + isShareSinaWeibo);
                }
            }else{
                new AlertDialog.Builder(RecordingUpLoadActivity.this).setTitle("绑定新浪微博")
                .setPositiveButton("绑定", new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goBind(12);
                    }
                }).setNegativeButton("取消", null).create().show();
                
            }
        }
        
    }
    
    /**
     * Same toggle as the Sina button, limited to id-2 settings named "tQQ"; binding uses request
     * code 13.
     */
    private class QQWeiboShareClickListener implements OnClickListener{

        @Override
        public void onClick(View v) {
            if(isBindQQ > 0){
                if(!isShareQQWeibo){
                    int id = 2;
                    for (ShareSettingModel item : shareSettingList) {
                        if(item.thirdpartyId==id && item.thirdpartyName.equals("tQQ") ){
                            item.webTrack = true;
                            item.webAlbum = true;
                            item.webComment = true;
                        }
                    }
                    shareQQButton.setBackgroundResource(R.drawable.share_qq_btn_selector);
                    isShareQQWeibo = true;
                    Logger.d("share","isShareQQWeibo" + isShareQQWeibo);
                }else{
                    int id = 2;
                    for (ShareSettingModel item : shareSettingList) {
                        if(item.thirdpartyId==id && item.thirdpartyName.equals("tQQ") ){
                            item.webTrack = false;
                            item.webAlbum = false;
                            item.webComment = false;
                        }
                    }
                    shareQQButton.setBackgroundResource(R.drawable.share_nobind_qq_btn_selector);
                    isShareQQWeibo = false;
                    Logger.d("share","isShareQQWeibo" + isShareQQWeibo);
                }
            }else{
                new AlertDialog.Builder(RecordingUpLoadActivity.this).setTitle("绑定腾讯微博")
                .setPositiveButton("绑定", new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goBind(13);
                    }
                }).setNegativeButton("取消", null).create().show();
            }
        }
        
    }
    
    /**
     * Same toggle for id-2 settings named "qzone". It checks isBindQQ and binds through code 13,
     * the same as the QQ weibo button, so one bind enables both buttons.
     */
    private class QzoneShareClickListener implements OnClickListener{

        @Override
        public void onClick(View v) {
            if(isBindQQ > 0){
                if(!isShareQzone){
                    int id = 2;
                    for (ShareSettingModel item : shareSettingList) {
                        if(item.thirdpartyId==id && item.thirdpartyName.equals("qzone")){
                            item.webTrack = true;
                            item.webAlbum = true;
                            item.webComment = true;
                        }
                    }
                    shareQzoneButton.setBackgroundResource(R.drawable.share_qzone_btn_selector);
                    isShareQzone = true;
                    Logger.d("share","QzoneShareClickListener" + isShareQzone);
                }else{
                    int id = 2;
                    for (ShareSettingModel item : shareSettingList) {
                        if(item.thirdpartyId==id && item.thirdpartyName.equals("qzone") ){
                            item.webTrack = false;
                            item.webAlbum = false;
                            item.webComment = false;
                        }
                    }
                    shareQzoneButton.setBackgroundResource(R.drawable.share_nobind_qzone_btn_selector);
                    isShareQzone = false;
                    Logger.d("share","isShareQzone" + isShareQzone);
                }
            }else{
                new AlertDialog.Builder(RecordingUpLoadActivity.this).setTitle("绑定QQ账号")
                .setPositiveButton("绑定", new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goBind(13);
                    }
                }).setNegativeButton("取消", null).create().show();
            }
        }
        
    }
    
    /**
     * Same toggle for id-3 settings; binding uses request code 14.
     */
    private class RennShareClickListener implements OnClickListener{

        @Override
        public void onClick(View v) {
            if(isBindRenn > 0){
                if(!isShareRenn){
                    int id = 3;
                    for (ShareSettingModel item : shareSettingList) {
                        if(item.thirdpartyId==id){
                            item.webTrack = true;
                            item.webAlbum = true;
                            item.webComment = true;
                        }
                    }
                    shareRennButton.setBackgroundResource(R.drawable.share_renn_btn_selector);
                    isShareRenn = true;
                    Logger.d("share","isShareRenn" + isShareRenn);
                }else{
                    int id = 3;
                    for (ShareSettingModel item : shareSettingList) {
                        if(item.thirdpartyId==id){
                            item.webTrack = false;
                            item.webAlbum = false;
                            item.webComment = false;
                        }
                    }
                    shareRennButton.setBackgroundResource(R.drawable.share_nobind_renn_btn_selector);
                    isShareRenn = false;
                    Logger.d("share","isShareRenn" + isShareRenn);
                }
            }else{
                new AlertDialog.Builder(RecordingUpLoadActivity.this).setTitle("绑定人人账号")
                .setPositiveButton("绑定", new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goBind(14);
                    }
                }).setNegativeButton("取消", null).create().show();
            }
        }
        
    }
    
    private class NextButtonClickListener implements OnClickListener{

        @Override
        public void onClick(View v) {
                toDoNextButton();
        }
        
    }
    
    /**
     * Checks the trimmed title first: empty, then judgeTitle. Title, picture and share list are
     * written to soundsInfo before the network check, so the code retry and the rerun after a
     * phone bind both work with the current form.
     */
    final void toDoNextButton(){
        if("".equals(titleEditText.getText().toString().trim())){
            Toast.makeText(this, "声音标题不能为空", Toast.LENGTH_LONG).show();
        }else if(judgeTitle(titleEditText.getText().toString().trim())){
            soundsInfo.title = titleEditText.getText().toString().trim();
            // imgList holds more than the placeholder only after a picture was chosen; that
            // picture is at index 0.
            if(imgList.size()>1)
                soundsInfo.image = imgList.get(0);
            
            String shareList = getShareList();
            // An empty share list leaves any earlier value of shareList on the model.
            if(Utilities.isNotBlank(shareList))
                soundsInfo.shareList = shareList;
            
            // Without a network the check is not started, and only a toast is shown.
            if (ToolUtil.isConnectToNetwork(getApplicationContext())){
                new CheckCodeTask().myexec();
            } else {
                Toast.makeText(mCt,
                        getString(R.string.networkexeption_toast), Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * Joins the selected accounts in the fixed order tSina, tQQ, qzone, renren, keeping only those
     * that are both bound and switched on; Sina plus Qzone gives "tSina,qzone", and nothing
     * selected gives the empty string.
     */
    private String getShareList() {
        List<Boolean> isSelectedList = new ArrayList<Boolean>();
        isSelectedList.add(false);
        isSelectedList.add(false);
        isSelectedList.add(false);
        isSelectedList.add(false);
        if (isBindSina > 0 && isShareSinaWeibo) {
            isSelectedList.set(0, true);
        }
        if (isBindQQ > 0) {
            if (isShareQQWeibo) {
                isSelectedList.set(1, true);
            }
            if (isShareQzone) {
                isSelectedList.set(2, true);
            }
        }
        if (isBindRenn > 0 && isShareRenn) {
            isSelectedList.set(3, true);
        }
        List<String> thirdNameList = new ArrayList<String>();
        thirdNameList.add("tSina");
        thirdNameList.add("tQQ");
        thirdNameList.add("qzone");
        thirdNameList.add("renren");

        String shareList = "";
        for (int i = 0; i < isSelectedList.size(); i++) {
            if (isSelectedList.get(i)) {
                if (Utilities.isBlank(shareList))
                    shareList = thirdNameList.get(i);
                else
                    shareList += "," + thirdNameList.get(i);
            }
        }
        return shareList;
    }

    private boolean setUploadSound() throws Throwable{
            // The activity id is set on the shared UploadThread before enableUpload, whose boolean
            // decides whether uploadSoundMethod leaves the screen.
            UploadThread upThread = UploadThread.getInstance(mCt);
            upThread.setActivityId(mActivityId);
            return upThread.enableUpload(soundsInfo);
    }

    /**
     * If setUploadSound refuses the recording or throws, the user stays here with a message;
     * otherwise the user returns to the main screen.
     */
    public void uploadSoundMethod() {
        boolean started = false;
        try {
            started = setUploadSound();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (!started) {
            Toast.makeText(getApplicationContext(), "上传失败，请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        turnToMain2();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG,"onActivityResultonActivityResultonActivityResult");
        // The gallery result is cropped from its Uri, while the camera result is cropped from the
        // temp file that EXTRA_OUTPUT named.
        if(requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data){
            Uri selectedImage = data.getData();
            startPhotoZoom(selectedImage);
        }else if(requestCode == RESULT_LOAD_CAMERA && resultCode == RESULT_OK){
            startPhotoZoom(Uri.fromFile(getTempHeadFile()));
        }else if(requestCode == PHOTORESOULT && resultCode == RESULT_OK){
            Logger.d(TAG,"处理结果处理结果处理结果处理结果处理结果");
            // The crop wrote its output to the temp file; passing the placeholder's index puts the
            // decoded bitmap in front of it as the picture.
            Bitmap bitmap = BitmapFactory.decodeFile(getTempHeadFile().getPath());
            updateImgList(bitmap, imgList.size()-1);
        }else if (requestCode == REQUEST_BIND_PHONE && resultCode == RESULT_BIND_PHONE) {
            // 绑定完手机号，继续原先的操作
            toDoNextButton();
        } else {
            // Bind results: the request code comes from goBind, and result 0 counts as a bind, so
            // the flag is set and the settings are reloaded to update the icons.
            switch (requestCode) {
                case 12:
                    if (resultCode == 0) {
                        isBindSina = 1;
                        new ShareSettingTask().myexec();
                    }
                    break;
                case 13:
                    if (resultCode == 0) {
                        isBindQQ = 1;
                        new ShareSettingTask().myexec();
                    }
                    break;
                case 14:
                    if (resultCode == 0) {
                        isBindRenn = 1;
                        new ShareSettingTask().myexec();
                    }
                    break;
            }
        }
    }
    
    @Override  
    protected void onSaveInstanceState(Bundle outState) {  
        super.onSaveInstanceState(outState);  
        Session session = Session.getSession();
        // getParentInfo removed the model from Session, so it is stored again for a recreated
        // activity to read.
        session.put("uploadSoundInfo", soundsInfo);
        Logger.d(TAG,"onSaveInstanceStateonSaveInstanceStateonSaveInstanceState");
    }  
    
    /**
     * Asks a crop activity for a square 640x640 JPEG written to the temp file rather than returned
     * in the intent, so the PHOTORESOULT branch reads it from disk. If starting the crop throws,
     * the exception is caught and no picture is added.
     */
    public void startPhotoZoom(Uri uri) { 
        Intent intent = new Intent("com.android.camera.action.CROP"); 
        intent.setDataAndType(uri, "image/*"); 
        // crop为true是设置在开启的intent中设置显示的view可以剪裁 
        intent.putExtra("crop", "true");
        
        // aspectX aspectY 是宽高的比例 
        intent.putExtra("aspectX", 1); 
        intent.putExtra("aspectY", 1); 
        
        // outputX outputY 是裁剪图片宽高 
        intent.putExtra("outputX", 640); 
        intent.putExtra("outputY", 640);
        intent.putExtra("scale", true);
        
        intent.putExtra("output", Uri.fromFile(getTempHeadFile()));
        intent.putExtra("return-data", false); 
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection 
        try{
        startActivityForResult(intent, PHOTORESOULT); 
        }catch(Exception e){
            
        }
    } 

    /**
     * CLEAR_TOP finishes the activities above an existing MainTabActivity2, which includes this
     * one; the "recording" extra is passed along to it.
     */
    final void turnToMain2(){
        Intent intent = new Intent(getApplicationContext(), MainTabActivity2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("recording", "recording");
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The next button's visibility, margin and listener are set again on every resume.
        nextButton.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)nextButton.getLayoutParams();
        rlp.rightMargin=Utilities.dip2px(getApplicationContext(), 10);
        nextButton.setOnClickListener(new NextButtonClickListener());
    };
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // A hardware back press leaves at once with result 0, without the confirmation the back
        // image shows.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            this.setResult(0);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
