/*
 * Runs the screen for writing a post in a zone: a title, content that can hold emotion text, and
 * up to UploadImgTask.ImgCount pictures. A draft is stored as JSON under "temp_zone_post" whenever
 * instance state is saved, and initData restores it when its uid and zone id match. Pictures from
 * the camera or the picker arrive in onActivityResult, are compressed, and join mPicPathList,
 * which may end with the "add_default" entry that stands for the add button. Submitting uploads
 * pictures that have no server id yet in UploadImgTask, merges the ids into mUploadedImgs, then
 * posts the title, the content and the comma-joined ids.
 */
package com.ximalaya.ting.android.activity.zone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.adapter.zone.PicAddAdapter;
import com.ximalaya.ting.android.fragment.zone.ZoneConstants;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.model.personal_info.UserInfoModel;
import com.ximalaya.ting.android.model.zone.PostEditorData;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.util.BitmapUtils;
import com.ximalaya.ting.android.util.EmotionUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.OneClickHelper;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.emotion.EmotionSelectorPanel;
import com.ximalaya.ting.android.view.multiimgpicker.model.ImgItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostCreateActivity extends BaseFragmentActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Request codes checked in onActivityResult; takePhoto starts the camera with TAKE_PICTURE.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int SELECT_PICTURE = 1;
    private static final int ZOOM_PICTURE = 2;

    EditText mContentEt;
    EditText mTitleEt;
    EmotionSelectorPanel mEmotionSelector;
    GridView mPicGridView;

    ImageView mEmotionBtnIv;
    private ImageView mSoftInputBtnIv;
    ImageView mPicBtnIv;
    /**
     * File the camera is told to write into; takePhoto sets it before launching, and the
     * TAKE_PICTURE result reads it back.
     */
    String mPhotoPath;
    /**
     * Zone from the "zoneId" intent extra, or -1 without it; it is sent with the post and must
     * equal a saved draft's zone for that draft to be restored.
     */
    long mZoneId;

    private TextView mTitleTv;
    private ImageView mBackImg;
    InputMethodManager mMethodManager;
    private FrameLayout mExtraLayout;

    PopupWindows mPopupDialog;
    Dialog mDimBgDialog;

    /**
     * Ordered local picture paths shown by the grid, shared by reference with PicAddAdapter, so
     * every change needs notifyDataSetChanged; at most one "add_default" entry, kept at the end by
     * genAddBtnToList.
     */
    List<String> mPicPathList = new ArrayList<String>();
    /**
     * Maps a local picture path to the id the server returned for it; only paths present here
     * count as uploaded.
     */
    private Map<String, String> mUploadedImgs = new HashMap();
    /**
     * Paths merged into the stored "temp_zone_img" list by saveTempToPref, skipping duplicates.
     */
    List<String> mToDelPics = new ArrayList();

    private PicAddAdapter mPicAdapter;

    /**
     * One progress dialog reused for compressing and submitting; set to null when cancelled, so
     * the next use builds a new one.
     */
    ProgressDialog pd = null;

    private View mMainLayout;

    private View mSubmitTv;
    private UploadImgTask mUploadImgTask;

    /**
     * Draft text read by getTempFromPref and put into the edit boxes by initData.
     */
    private String mContentStr;
    private String mTitleStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_post_create);
        // initView must come first, because initData fills the edit boxes and getTempFromPref
        // refreshes mPicAdapter.
        initView();
        initData();
        initListener();

        ToolUtil.onEvent(this, "zone_post_create");
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mZoneId = intent.getLongExtra("zoneId", -1);
        }
        // 从本地取数据
        getTempFromPref();
        // Restored content goes through convertEmotionText so stored emotion text shows as
        // emotions; a null draft leaves the box empty.
        mContentEt.setText(mContentStr == null ? null : EmotionUtil.getInstance().convertEmotionText(mContentStr));
        mTitleEt.setText(mTitleStr);
        // The title gets focus first, which also turns off the emotion and picture buttons that
        // only act on the content.
        setFocusOnTitle();
        // Runs after the restore, since a saved list may already hold "add_default"; removing and
        // then re-adding keeps one copy at the end.
        genAddBtnToList();
    }

    private void setFocusOnTitle() {
        mTitleEt.requestFocus();
        mMethodManager.showSoftInput(mTitleEt, 0);
        disableWhenEditTitle();
    }

    /**
     * Title-editing mode: emotion and picture buttons are disabled and the extra panel and emotion
     * panel are hidden.
     */
    final void disableWhenEditTitle() {
        mEmotionBtnIv.setEnabled(false);
        mPicBtnIv.setEnabled(false);

        mExtraLayout.setVisibility(View.GONE);
        mEmotionSelector.hideEmotionPanel();
    }

    private void initListener() {
        mSubmitTv.setOnClickListener(this);
        mEmotionBtnIv.setOnClickListener(this);
        mPicBtnIv.setOnClickListener(this);
        mSoftInputBtnIv.setOnClickListener(this);
        mBackImg.setOnClickListener(this);
        mMainLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        mPicGridView.setOnItemClickListener(new PicGridItemClickListener(this));

        mEmotionSelector.setOnEditContentListener(new EmotionEditListener(this));
        mTitleEt.setOnFocusChangeListener(new TitleFocusListener(this));
        mContentEt.setOnClickListener(new ContentClickListener(this));
        mContentEt.setOnFocusChangeListener(new ContentFocusListener(this));
    }

    /**
     * Hides the emotion panel and the picture grid, then the frame that holds both.
     */
    final void hideExtraViews() {
        mEmotionSelector.hideEmotionPanel();
        mEmotionSelector.setVisibility(View.GONE);
        mPicGridView.setVisibility(View.GONE);

        mExtraLayout.setVisibility(View.GONE);
    }

    final void removePicDefault() {
        // List.remove(Object) drops only the first match and does nothing when the entry is
        // absent.
        mPicPathList.remove("add_default");
    }

    private void initView() {
        mTitleTv = (TextView) findViewById(R.id.top_tv);
        mTitleTv.setText("发表帖子");
        mBackImg = (ImageView) findViewById(R.id.back_img);
        mMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mMainLayout = findViewById(R.id.layout_main);

        mSubmitTv = (TextView) findViewById(R.id.submit_post_tv);
        mSubmitTv.setVisibility(View.VISIBLE);

        mTitleEt = (EditText) findViewById(R.id.et_title);
        mContentEt = (EditText) findViewById(R.id.et_content);

        mExtraLayout = (FrameLayout) findViewById(R.id.layout_extra);
        mEmotionBtnIv = (ImageView) findViewById(R.id.btn_select_emotion);
        mSoftInputBtnIv = (ImageView) findViewById(R.id.btn_softinput);
        mPicBtnIv = (ImageView) findViewById(R.id.btn_select_pic);

        mEmotionSelector = (EmotionSelectorPanel) findViewById(R.id.view_emotion);

        mPicGridView = (GridView) findViewById(R.id.gv_pic);
        // A transparent selector, so pressed grid cells show no highlight.
        mPicGridView.setSelector(new ColorDrawable(0));
        mPicAdapter = new PicAddAdapter(this, mPicPathList, mUploadedImgs);
        mPicGridView.setAdapter(mPicAdapter);
    }

    /**
     * Example: with paths [a, b, c] the result is [a, b, c, "add_default"]; with 9 real paths no
     * placeholder is added, so the add cell disappears at the limit.
     */
    private void genAddBtnToList() {
        mPicPathList.remove("add_default");
        if (mPicPathList.size() < UploadImgTask.ImgCount) {
            mPicPathList.add("add_default");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 关闭对话框.
        if (!isFinishing()) {
            if (pd != null) {
                pd.dismiss();
            }

            if (mPopupDialog != null) {
                mPopupDialog.dismiss();
            }
        }

        if (mTitleTv != null) {
            // Posted to the title view, so HideInputRunnable runs later on the UI thread rather
            // than inside onPause.
            mTitleTv.post(new HideInputRunnable(this));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存到本地
        saveTempToPref();
    }

    final void saveTempToPref() {
        UserInfoModel user = UserInfoMannage.getInstance().getUser();
        if (user != null) {
            // Only a non-blank title or content is written; otherwise any draft already stored is
            // left as it was.
            if (isEditting()) {
                PostEditorData postEditorData = new PostEditorData();
                postEditorData.setUid(user.uid);
                postEditorData.setZoneId(mZoneId);
                // Saved paths include the "add_default" entry if it is present, which is why
                // genAddBtnToList removes it before re-adding after a restore.
                postEditorData.setImagePaths(mPicPathList);
                postEditorData.setUploadedImgs(mUploadedImgs);
                postEditorData.setTitle(mTitleEt.getText() == null ? null : mTitleEt.getText().toString());
                postEditorData.setContent(mContentEt.getText() == null ? null : mContentEt.getText().toString());
                SharedPreferencesUtil.getInstance(PostCreateActivity.this).saveString(
                        "temp_zone_post", JSON.toJSONString(postEditorData));
            }
            if (!mToDelPics.isEmpty()) {
                // A missing list is treated as empty; the cast below relies on the stored list
                // being an ArrayList.
                List<String> imgs = SharedPreferencesUtil.getInstance(PostCreateActivity.this).getArrayList("temp_zone_img");
                if (imgs == null) {
                    imgs = new ArrayList<String>();
                }
                for (String img : mToDelPics) {
                    if (imgs.contains(img)) {
                        continue;
                    }
                    imgs.add(img);
                }
                SharedPreferencesUtil.getInstance(PostCreateActivity.this).saveArrayList(
                        "temp_zone_img", (ArrayList<String>) imgs);
            }
        }
    }

    private void getTempFromPref() {
        UserInfoModel user = UserInfoMannage.getInstance().getUser();
        if (user != null) {
            SharedPreferencesUtil spf = SharedPreferencesUtil.getInstance(this);
            String temp = spf.getString("temp_zone_post");
            if (!TextUtils.isEmpty(temp)) {
                PostEditorData postEditorData = null;
                // A draft that fails to parse is logged and stays null, so nothing is restored.
                try {
                    postEditorData = JSON.parseObject(temp, PostEditorData.class);
                } catch (Exception e) {
                    Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
                }

                if (postEditorData != null) {
                    // A draft from another user is deleted; a draft from this user for another
                    // zone is kept untouched, e.g. a zone 10 draft survives opening zone 12.
                    if (postEditorData.getUid() != user.uid) {
                        spf.removeByKey("temp_zone_post");
                    } else if (postEditorData.getZoneId() == mZoneId) {
                        mTitleStr = postEditorData.getTitle();
                        mContentStr = postEditorData.getContent();
                        mToDelPics.clear();
                        mPicPathList.clear();
                        mPicPathList.addAll(postEditorData.getImagePaths());
                        // Replaces the map reference with the restored one rather than copying
                        // into it.
                        mUploadedImgs = postEditorData.getUploadedImgs();
                        mPicAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Clears the draft text in fields and edit boxes and deletes the stored draft.
     */
    final void resetData() {
        mContentStr = null;
        mTitleStr = null;
        mTitleEt.setText(null);
        mContentEt.setText(null);
        SharedPreferencesUtil.getInstance(PostCreateActivity.this).removeByKey("temp_zone_post");
    }

    @Override
    public void onBackPressed() {
        // Back is consumed in order: close the picture popup, close the extra panel, only hide the
        // keyboard while an upload is running, ask before dropping unsent text, and only then
        // leave.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        } else if (mExtraLayout.getVisibility() == View.VISIBLE) {
            hideExtraViews();
        } else if (mUploadImgTask != null && mUploadImgTask.getStatus() != AsyncTask.Status.FINISHED) {
            mMethodManager
                    .hideSoftInputFromWindow(mContentEt.getWindowToken(), 0);
        } else {

            if (isEditting()) {
                // 放弃弹窗
                AlertDialog.Builder builder = new AlertDialog.Builder(PostCreateActivity.this);
                builder.setTitle("提示").setMessage("您还有未发表的内容，确认放弃吗？").setCancelable(true)
                        .setPositiveButton("确定", new DiscardConfirmListener(this))
                        .setNegativeButton("取消", new DiscardCancelListener(this));
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Whitespace-only text does not count, and pictures alone do not make the screen count as
     * being edited.
     */
    private boolean isEditting() {
        return (mContentEt.getText() != null && mContentEt.getText().toString().trim().length() > 0)
                || (mTitleEt.getText() != null && mTitleEt.getText().toString().trim().length() > 0);
    }

    private void doSubmit() {
        // The trimmed title must be 4 to 60 characters inclusive, e.g. "ab  " trims to length 2
        // and is rejected.
        if (mTitleEt.getText() == null || mTitleEt.getText().toString().trim().length() < 4
                || mTitleEt.getText().toString().trim().length() > 60) {
            Toast.makeText(getApplicationContext(), "标题最短4字，最长60字", Toast.LENGTH_SHORT).show();
        } else if (!hasAddPic() && (mContentEt.getText() == null || mContentEt.getText().toString().length() == 0)) {
            showToast("内容不能为空");
        } else if (mContentEt.getText() != null && mContentEt.getText().length() > 10000) {
            Toast.makeText(getApplicationContext(), "内容不超过10000字", Toast.LENGTH_SHORT).show();
        } else {

            if (pd == null) {
                pd = createProgressDialog("提示", "正在发表中...");
            } else {
                pd.setTitle("提示");
                pd.setMessage("正在发表中...");
            }
            pd.show();

            // Without pictures the post goes out at once; with pictures verifyImgAllUploaded
            // either posts or starts an upload first.
            if (!hasAddPic()) {
                doSubmitPost();
            } else {
                verifyImgAllUploaded(true);
            }
        }
    }

    /**
     * Shows the shared progress dialog, then hands the paths to BitmapUtils.compressImages, whose
     * CompressCallback receives whether the picture came from the camera.
     */
    private void compressImages(List<String> srcPath, final boolean fromCamera) {
        if (pd == null) {
            pd = createProgressDialog("添加图片", "加载中...");
        } else {
            pd.setTitle("添加图片");
            pd.setMessage("加载中...");
        }
        pd.show();

        BitmapUtils.compressImages(srcPath, false, new CompressCallback(this, fromCamera));
    }

    /**
     * Closes and drops the progress dialog, puts the add cell back at the end and redraws the
     * grid.
     */
    final void finishAddPic() {
        if (pd != null) {
            pd.cancel();
            pd = null;
        }

        genAddBtnToList();
        mPicAdapter.notifyDataSetChanged();
    }

    /**
     * True when each real path has a server id; an empty list or one holding only "add_default"
     * also returns true.
     */
    private boolean isAllUploaded() {
        for (String path : mPicPathList) {
            if (!path.equals("add_default") && mUploadedImgs.get(path) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * The text is sent as typed, untrimmed; imageIds is added only when at least one id is known.
     */
    private void doSubmitPost() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("zoneId", mZoneId);
        requestParams.put("title", mTitleEt.getText().toString());
        requestParams.put("content", mContentEt.getText().toString());
        if (!mUploadedImgs.isEmpty()) {
            requestParams.put("imageIds", buildImgIdParam());
        }
        RequestManager.getInstance().post(ZoneConstants.URL_POSTS, requestParams, new SubmitPostCallback(this));
    }

    /**
     * Ids follow the order of mPicPathList and paths without an id are skipped, e.g. ids "11" and
     * "12" give "11,12"; the trailing comma is cut, and no ids give "".
     */
    private String buildImgIdParam() {
        StringBuilder builder = new StringBuilder();
        for (String path : mPicPathList) {
            if (path.equals("add_defautl")) {
                continue;
            }
            String id = mUploadedImgs.get(path);
            if (id != null) {
                builder.append(id).append(",");
            }
        }
        return builder.length() > 0 ? builder.substring(0, builder.length() - 1) : builder
                .toString();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDestroy() {
        // removeOnGlobalLayoutListener exists from API 16, so older devices use the earlier
        // removeGlobalOnLayoutListener; unregistering stops onGlobalLayout from reaching a
        // destroyed activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mMainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            mMainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Clicks that OneClickHelper rejects are dropped here.
        if (!OneClickHelper.getInstance().onClick(v)) {
            return;
        }

        switch (v.getId()) {
            // Both buttons go to switchEmotionInput, which decides from the current button state
            // which way to switch.
            case R.id.btn_softinput:
            case R.id.btn_select_emotion:
                switchEmotionInput();
                break;
            case R.id.btn_select_pic:
                // The full case: ImgCount real pictures and no add cell. The keyboard is hidden,
                // then either a limit toast shows if the grid is already open, or the grid opens
                // 250 ms later.
                if (!mPicPathList.contains("add_default") && mPicPathList.size() == UploadImgTask.ImgCount) {
                    mMethodManager.hideSoftInputFromWindow(mContentEt.getWindowToken(), 0);
                    if (mExtraLayout.getVisibility() == View.VISIBLE && mPicGridView.getVisibility() == View.VISIBLE) {
                        showToast("最多选择" + UploadImgTask.ImgCount + "张图片");
                    } else {
                        mContentEt.postDelayed(new OpenPicGridRunnable(this), 250L);
                    }
                    break;
                }

                // The grid is shown after 50 ms when no picture exists yet or it is already open;
                // the gallery opens after 250 ms, once the keyboard hide has been requested.
                if ((!hasAddPic()) || (mExtraLayout.getVisibility() == View.VISIBLE && mPicGridView.getVisibility() == View.VISIBLE)) {
                    mContentEt.postDelayed(new ShowPicGridRunnable(this), 50L);
                }
                mMethodManager.hideSoftInputFromWindow(mContentEt.getWindowToken(), 0);
                mContentEt.postDelayed(new OpenGalleryRunnable(this), 250L);
                break;
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.submit_post_tv:
                doSubmit();
                break;
            default:
                break;
        }
    }

    /**
     * Counts pictures without the add cell: ["add_default"] gives false, [a, "add_default"] gives
     * true.
     */
    private boolean hasAddPic() {
        return mPicPathList.contains("add_default") ? mPicPathList.size() > 1 : mPicPathList
                .size() > 0;
    }

    /**
     * The emotion panel and the picture grid share mExtraLayout, and only one of them is visible
     * at a time.
     */
    final void showEmotionOrPic(boolean isEmotion) {
        mExtraLayout.setVisibility(View.VISIBLE);
        if (isEmotion) {
            mPicGridView.setVisibility(View.GONE);
            mEmotionSelector.setVisibility(View.VISIBLE);
        } else {
            mPicGridView.setVisibility(View.VISIBLE);
            mEmotionSelector.setVisibility(View.GONE);
        }
    }

    private void switchEmotionInput() {
        // Focus moves to the content first, since emotions and the keyboard both act on the
        // content box.
        if (!mContentEt.isFocused()) {
            mContentEt.requestFocus();
        }
        // A visible emotion button means keyboard mode: the keyboard is hidden and the emotion
        // panel shown 250 ms later; otherwise the keyboard is toggled and the extra frame hidden.
        if ((mEmotionBtnIv.getVisibility()) == View.VISIBLE) {
            mMethodManager.hideSoftInputFromWindow(mContentEt.getWindowToken(), 0);
            mContentEt.postDelayed(new ShowEmotionPanelRunnable(this), 250L);
        } else {
            mMethodManager.toggleSoftInputFromWindow(mContentEt.getWindowToken(), 0, 0);
            mExtraLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only one of the emotion and keyboard buttons is visible, and the visible one shows what a
     * tap switches to.
     */
    private void switchEmotionInputBtn(boolean isEmotion) {
        if (isEmotion) {
            mEmotionBtnIv.setVisibility(View.VISIBLE);
            mSoftInputBtnIv.setVisibility(View.GONE);
        } else {
            mEmotionBtnIv.setVisibility(View.GONE);
            mSoftInputBtnIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on every layout pass and infers the keyboard from the gap between the root height and
     * the visible frame. Example: root 1920 and visible frame 1800 give 120, above 100, so the
     * keyboard counts as open and the emotion button shows. The keyboard button shows only with a
     * gap of 100 or less while the extra frame shows the emotion panel rather than the grid.
     */
    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mMainLayout.getWindowVisibleDisplayFrame(r);
        int screenHeight = mMainLayout.getRootView().getHeight();
        int heightDifference = screenHeight - (r.bottom - r.top);
        if (Math.abs(heightDifference) <= 100
                && mExtraLayout.getVisibility() == View.VISIBLE
                && mPicGridView.getVisibility() != View.VISIBLE) {
            switchEmotionInputBtn(false);
        } else {
            switchEmotionInputBtn(true);
        }
    }

    @SuppressLint("InflateParams")
    final void createPopupDialog() {
        mDimBgDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_empty, null);
        LayoutParams lp = mDimBgDialog.getWindow().getAttributes();
        lp.dimAmount = 0.5f;
        mDimBgDialog.getWindow().setAttributes(lp);
        mDimBgDialog.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDimBgDialog.setContentView(dialogView);

        mDimBgDialog.setCanceledOnTouchOutside(true);

        if (mPopupDialog == null) {
            mPopupDialog = new PopupWindows(PostCreateActivity.this, mPicGridView);
        }

        dialogView.setOnClickListener(new DimBgClickListener(this));
        mDimBgDialog.setOnCancelListener(new DimBgCancelListener(this));
        mDimBgDialog.setOnShowListener(new DimBgShowListener(this, dialogView));
    }

    /**
     * The dialog ignores outside touches; key presses go to ProgressKeyListener.
     */
    private ProgressDialog createProgressDialog(String title, String msg) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setOnKeyListener(new ProgressKeyListener(this));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle(title);
        progressDialog.setMessage(msg);
        return progressDialog;
    }

    /**
     * With isFromSubmit true, an upload starts only when none is running, on a copy of the list so
     * later grid changes do not alter the loop. With false, used after an upload ends, it posts if
     * complete, or else cancels the dialog and asks the user to retry, without starting another
     * upload.
     */
    private void verifyImgAllUploaded(boolean isFromSubmit) {
        if (isAllUploaded()) {
            doSubmitPost();
        } else {
            if (isFromSubmit) {
                if (mUploadImgTask == null
                        || mUploadImgTask.getStatus() == AsyncTask.Status.FINISHED) {
                    mUploadImgTask = new UploadImgTask();
                    mUploadImgTask.myexec(new ArrayList<String>(mPicPathList));
                }
            } else {
                if (pd != null) {
                    pd.cancel();
                    pd = null;
                }
                showToast("图片未全部上传成功，请重试");
                mPicAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Uploads the given paths one by one on a background thread and reports on the UI thread.
     */
    class UploadImgTask extends MyAsyncTask {

        BaseModel response;
        /**
         * Highest number of pictures per post, used by the add cell and the picture button.
         */
        static final int ImgCount = 9;
        /**
         * Filled in the background and merged into mUploadedImgs only in onUploadFinished, so the
         * activity map is changed on the UI thread alone.
         */
        Map<String, String> uploadedIds;

        @Override
        protected Void doInBackground(Object... params) {
            return uploadImages(params);
        }

        /**
         * Stops at the first path with no response, for a missing file or failed request, or with
         * a non-zero "ret". The "msg" value is itself a JSON array string, and the id is read from
         * uploadTrack in its first element. A parse error is logged and the loop goes on to the
         * next path.
         */
        protected Void uploadImages(Object... args) {
            List<String> files = (List<String>) args[0];
            if (files != null && !files.isEmpty()) {
                uploadedIds = new HashMap<String, String>();
                for (String file : files) {
                    String result = uploadFile(file);
                    if (result == null) {
                        break;
                    } else {
                        try {
                            JSONObject jobj = JSON.parseObject(result);
                            if (jobj != null) {
                                response = new BaseModel();
                                response.ret = jobj.getInteger("ret");
                                if (response.ret == 0) {
                                    response.msg = jobj.getString("msg");
                                    if (response.msg != null) {
                                        JSONArray arr = JSONObject.parseArray(response.msg);
                                        if (arr.size() > 0) {
                                            JSONObject obj = (JSONObject) arr.get(0);
                                            if (obj.containsKey("uploadTrack")) {
                                                JSONObject uploadTrack = obj
                                                        .getJSONObject("uploadTrack");
                                                if (uploadTrack != null) {
                                                    String uploadedId = uploadTrack
                                                            .getString("id");
                                                    if (!TextUtils.isEmpty(uploadedId)) {
                                                        uploadedIds.put(file, uploadedId);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
                        }
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Object result) {
            // Hands over to onUploadFinished, which merges ids and then checks whether the post
            // can go out.
            onUploadFinished((Void) result);
        }

        protected void onUploadFinished(Void result) {
            // Nothing is merged or shown once the activity is finishing.
            if (!isFinishing()) {
                if (uploadedIds != null) {
                    for (Map.Entry<String, String> entry : uploadedIds.entrySet()) {
                        mUploadedImgs.put(entry.getKey(), entry.getValue());
                    }
                }
                verifyImgAllUploaded(false);
            }
        }
    }

    /**
     * Returns null when the file does not exist, which ends the upload loop. Otherwise it posts
     * the file with its size, uid and token and returns the raw response.
     */
    private String uploadFile(String sourceFile) {
        String json = null;
        File file = new File(sourceFile);
        if (file.exists()) {
            String requestURL = ZoneConstants.URL_UPLOAD_IMG;
            Map<String, String> paramsMap = new HashMap<String, String>();
            // loginInfoModel is read from UserInfoMannage on first use and reused after.
            if (loginInfoModel == null) {
                loginInfoModel = UserInfoMannage.getInstance().getUser();
            }
            paramsMap.put("fileSize", file.length() + "");
            paramsMap.put("uid", loginInfoModel.uid + "");
            paramsMap.put("token", loginInfoModel.token);
            // 创建HttpUtil对象
            HttpUtil mHttpUtil = new HttpUtil(getApplicationContext());
            json = mHttpUtil.executePost(requestURL, paramsMap, file);
        }
        return json;
    }

    /**
     * Full-screen popup that slides in from the bottom with camera, photo and cancel buttons; each
     * listener gets both the popup and the activity.
     */
    public class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext, View parent) {
            super(mContext, null, R.style.PopupWindowFromButtomAnimation);
            View view = View.inflate(mContext, R.layout.item_img_popupwindow, null);
            setOutsideTouchable(true);
            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.MATCH_PARENT);
            setContentView(view);
            setAnimationStyle(R.style.PopupWindowFromButtomAnimation);
            update();

            Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);

            setOnDismissListener(new PopupDismissListener(this, PostCreateActivity.this));

            // 拍照
            bt1.setOnClickListener(new PopupCameraListener(this, PostCreateActivity.this));

            // 选择图片
            bt2.setOnClickListener(new PopupPhotoListener(this, PostCreateActivity.this));
            bt3.setOnClickListener(new PopupCancelListener(this, PostCreateActivity.this));
        }

        /**
         * Builds a time-stamped .jpg path in AppConstants.imageDir, makes its folders when the
         * file is new or deletes an old one, and stores the path before launching the camera,
         * since the result only signals success.
         */
        final void takePhoto() {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File out = new File(AppConstants.imageDir + File.separator
                    + System.currentTimeMillis() + ".jpg");
            if (!out.exists()) {
                out.getParentFile().mkdirs();
            } else if (out.exists()) {
                out.delete();
            }
            mPhotoPath = out.getPath();
            Uri uri = Uri.fromFile(out);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, TAKE_PICTURE);
        }
    }

    /**
     * The camera result adds its path and compresses it; the picker result adds all chosen paths
     * and compresses them; the zoom result replaces the whole list.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(mPhotoPath)) {
                    // The add cell is not moved here; genAddBtnToList, run by finishAddPic, puts
                    // it back at the end.
                    mPicPathList.add(mPhotoPath);
                    compressImages(Arrays.asList(mPhotoPath), true);
                }
                break;

            case SELECT_PICTURE:
                if (resultCode == RESULT_OK) {
                    // 获取挑选了多少张图片
                    List<ImgItem> list = (List<ImgItem>) data
                            .getSerializableExtra("image_list");
                    if (list != null) {
                        List<String> pathList = new ArrayList<String>();
                        for (ImgItem imgItem : list) {
                            pathList.add(imgItem.getPath());
                        }
                        mPicPathList.addAll(pathList);
                        // Removed after adding so the add cell does not sit between pictures;
                        // genAddBtnToList appends it again later.
                        mPicPathList.remove("add_default");
                        compressImages(pathList, false);
                    }
                }
                break;
            case ZOOM_PICTURE:
                if (resultCode == RESULT_OK) {
                    List<String> urls = (List<String>) data
                            .getSerializableExtra("image_list");
                    if (urls != null) {
                        // The returned list is taken as the new full list, and finishAddPic then
                        // restores the add cell and redraws.
                        mPicPathList.clear();
                        mPicPathList.addAll(urls);
                        finishAddPic();
                    }
                }
                break;
        }
    }
}
