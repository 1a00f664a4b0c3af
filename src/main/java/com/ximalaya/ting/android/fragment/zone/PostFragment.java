/*
 * Shows one zone post with its paged comment list and runs a bottom editor for commenting on the
 * post or replying to a comment. The editor can hold text, emotions and up to five pictures.
 * Loading goes through loadPost and loadComments, with callbacks passed to RequestManager. Sending
 * first compresses the chosen pictures, then uploads them in ImageUploadTask, then posts the
 * comment or reply with the returned image ids. An unsent draft is saved to SharedPreferences as
 * JSON on pause and restored for the same user and post. Editor state lives in fields shared with
 * the listener and callback classes: the reply target, mPicPathList and mUploadedImgs.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.activity.report.ReportActivity;
import com.ximalaya.ting.android.adapter.zone.CommentAdapter;
import com.ximalaya.ting.android.adapter.zone.PicAddAdapter;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.fragment.play.ImageViewer;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.model.personal_info.UserInfoModel;
import com.ximalaya.ting.android.model.zone.CommentModel;
import com.ximalaya.ting.android.model.zone.PostEditorData;
import com.ximalaya.ting.android.model.zone.PostModel;
import com.ximalaya.ting.android.model.zone.PostReportInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.util.BitmapUtils;
import com.ximalaya.ting.android.util.EmotionUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.OneClickHelper;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.MyGridView;
import com.ximalaya.ting.android.view.emotion.EmotionSelectorPanel;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;
import com.ximalaya.ting.android.view.multiimgpicker.model.ImgItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帖子和评论界面
 * 
 */
public class PostFragment extends BaseListFragment implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener, CommentAdapter.PostActionListner {

    /**
     * Largest number of comments asked for per request, sent as maxSizeOfComments.
     */
    private static final int PAGE_SIZE = 30;

    // 拍照
    private static final int TAKE_PICTURE = 0;
    // 从本地相册选取图片
    private static final int SELECT_PICTURE = 1;
    // 返回调整后的图片列表
    private static final int ZOOM_PICTURE = 2;

    /**
     * The loaded main post. It stays null until PostInfoCallback fills it, so the host filter in
     * loadComments is skipped before then.
     */
    PostModel mMainPost;

    /**
     * Uid of the post's host, read from the arguments and handed to CommentAdapter.
     */
    private long mHostUid;
    private ImageViewer mImageViewer;

    /** 是否按楼主过滤评论 */
    boolean mFilterByHost = false;
    RadioGroup mFilterHeader;
    RadioGroup mFilterHeaderFloat;
    private RelativeLayout mFilterHeaderFloatLayout;
    private RelativeLayout mFilterHeaderLayout;
    private RelativeLayout listviewContainer;
    private ImageView mBackToZoneBtn;
    private ImageView mBackToZoneFloatBtn;

    /** 评论列表 */
    ArrayList<CommentModel> mDataList = new ArrayList<CommentModel>();
    /**
     * Guards that stop a new load while one is running. loadPost checks both flags; loadComments
     * checks only its own.
     */
    boolean mIsLoadingMain;
    boolean mIsLoadingComment;
    boolean mHasMore;
    CommentAdapter mAdapter;
    Dialog mDimBgDialog;
    PopupWindows mPopupDialog;
    ProgressDialog pd = null;

    PostActionDialog mActionDlg;

    /** 数据请求参数 */
    long mZoneId;
    long mPostId;

    /** 回复的内容 */
    private String mContentStr;
    /** 回复对应的评论的id */
    long mReplyCommentId;
    /** 回复对应的楼层Id */
    long mReplyCommentGroupId;
    /** 是直接评论 */
    boolean mIsEditComment = true;
    /** 回复对应的用户名 */
    String mReplyPosterName;
    private PicAddAdapter mPicAdapter;
    /**
     * Local paths of the chosen pictures. The literal "add_default" may sit among them as the
     * add-button placeholder, so every size check has to allow for that entry.
     */
    List<String> mPicPathList = new ArrayList<String>();
    /**
     * Paths that will be merged into the "temp_zone_img" preference list by saveTempToPref.
     */
    List<String> mToDelPics = new ArrayList<String>();

    /** 已上传图片ids，key为图片地址，value为图片id */
    private Map<String, String> mUploadedImgs = new HashMap<String, String>();
    /** 上传图片任务 */
    private ImageUploadTask mUploadImgTask;

    /**
     * mListView is assigned before super.initCommon() so that the base setup finds it already set.
     */
    @Override
    public void initCommon() {
        mListView = (ListView) findViewById(R.id.listview);
        super.initCommon();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentBaseContainerView = inflater.inflate(R.layout.fra_post, container, false);
        return fragmentBaseContainerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initViews must run before initData, because initData restores the draft into mPicAdapter
        // and mContentEt. initListener then wires up the views that both created.
        super.onActivityCreated(savedInstanceState);

        initViews();
        initData();
        initListener();

        ToolUtil.onEvent(mCon, "zone_post_main");
    }

    private void initListener() {
        // The list header and the floating copy each have their own back button, so each needs a
        // listener.
        mBackToZoneBtn.setOnClickListener(new BackToZoneClickListener(this));
        mBackToZoneFloatBtn.setOnClickListener(new BackToZoneFloatClickListener(this));
        ((PullToRefreshListView) mListView).setOnScrollListener(new ListScrollListener(this));
        ((PullToRefreshListView) mListView).setOnRefreshListener(new ListRefreshListener(this));
        mFooterViewLoading.setOnClickListener(new FooterRetryListener(this));

        // The inline and floating filter headers get the same kind of listener, so either one can
        // switch the host filter.
        initHeaderListener(mFilterHeader);
        initHeaderListener(mFilterHeaderFloat);

        mListView.setOnItemClickListener(new PostCommentItemClickListener(this));

        mSendBtnIv.setOnClickListener(this);
        mEmotionBtnIv.setOnClickListener(this);

        mPicBtnIv.setOnClickListener(this);
        mSoftInputBtnIv.setOnClickListener(this);

        // 注册对输入法面板弹出的监听
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(this);
        mPicGridView.setOnItemClickListener(new PostImageClickListener(this));

        mEmotionSelector.setOnEditContentListener(new EmotionEditListener2(this));
        mContentEt.setOnClickListener(new OverlayClickListener2(this));

        mContentEt.setOnFocusChangeListener(new PostFocusChangeListener(this));
        findViewById(R.id.overlay).setOnClickListener(new PostClickListener(this));
    }

    /** 删除添加按钮 */
    final void removePicDefault() {
        // Removes only the placeholder entry. The real picture paths stay in place.
        mPicPathList.remove("add_default");
    }

    private void initHeaderListener(RadioGroup header) {
        header.setOnCheckedChangeListener(new FilterCheckedChangeListener(this));
    }

    /**
     * Reads zone, post and host ids from the arguments. Missing arguments leave them at 0.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mZoneId = bundle.getLong("zoneId");
            mPostId = bundle.getLong("postId");
            mHostUid = bundle.getLong("hostUid");
        }

        // The saved draft is restored first. setContentEditor(false) then fills the editor from
        // mContentStr, and genAddBtnToList adds the placeholder if there is room.
        getTempFromPref();
        setContentEditor(false);
        genAddBtnToList();

        mImageViewer = new ImageViewer(mCon);
        mAdapter = new CommentAdapter(this, mImageViewer, mCon, mDataList, mHostUid);
        ((PullToRefreshListView) mListView).setAdapter(mAdapter);

        // If the enter animation has time left, the first refresh waits until it ends; otherwise
        // the list refreshes at once.
        long animationLeftTime = getAnimationLeftTime();
        if (animationLeftTime > 0) {
            fragmentBaseContainerView.postDelayed(new PostRefreshTask(this), animationLeftTime);
        }else
            ((PullToRefreshListView) mListView).toRefreshing();
    }

    @SuppressLint("InflateParams")
    private void initViews() {

        mRoot = findViewById(R.id.root_view);
        // The same filter layout is inflated twice: once as a scrolling list header and once as
        // the floating header that setFloatHeadView pins above the list.
        mFilterHeaderLayout = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.post_filter_radio_group,
                mListView, false);
        mFilterHeader = (RadioGroup) mFilterHeaderLayout.findViewById(R.id.float_view);
        mBackToZoneBtn = (ImageView) mFilterHeaderLayout.findViewById(R.id.back_to_zone_iv);
        ((PullToRefreshListView) mListView).addHeaderView(mFilterHeaderLayout);

        // 初始化头部
        mFilterHeaderFloatLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.post_filter_radio_group, null);
        mFilterHeaderFloat = (RadioGroup) mFilterHeaderFloatLayout.findViewById(R.id.float_view);
        mBackToZoneFloatBtn = (ImageView) mFilterHeaderFloatLayout.findViewById(R.id.back_to_zone_iv);
        listviewContainer = (RelativeLayout) findViewById(R.id.listview_container);
        ((PullToRefreshListView) mListView).setFloatHeadView(mFilterHeaderFloatLayout);
        listviewContainer.addView(mFilterHeaderFloatLayout);

        mMethodManager = (InputMethodManager) mCon.getSystemService(Context.INPUT_METHOD_SERVICE);
        mContentEt = (EditText) findViewById(R.id.et_content);
        mExtraLayout = (FrameLayout) findViewById(R.id.layout_extra);
        mEmotionBtnIv = (ImageView) findViewById(R.id.btn_select_emotion);
        mSendBtnIv = (ImageView) findViewById(R.id.btn_send);
        mSoftInputBtnIv = (ImageView) findViewById(R.id.btn_softinput);
        mPicBtnIv = (ImageView) findViewById(R.id.btn_select_pic);
        mEmotionSelector = (EmotionSelectorPanel) findViewById(R.id.view_emotion);

        mPicGridView = (MyGridView) findViewById(R.id.gv_pic);
        mPicGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter works on the same mPicPathList and mUploadedImgs objects this fragment
        // changes, which is why each change is followed by notifyDataSetChanged.
        mPicAdapter = new PicAddAdapter(mCon, mPicPathList, mUploadedImgs);
        mPicGridView.setAdapter(mPicAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        hidePlayButton();
    }

    @SuppressLint("NewApi")
    @Override
    public void onDestroy() {
        // removeOnGlobalLayoutListener exists only from API 16. Older versions need the older
        // method name.
        if (Build.VERSION.SDK_INT >= 16) {
            mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            mRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        // 注销对输入法面板弹出的监听
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        showPlayButton();
        // Open dialogs are closed only when canGoon() is false. The draft is saved on every pause.
        if (!canGoon()) {
            if (pd != null)
                pd.dismiss();
            if (mPopupDialog != null)
                mPopupDialog.dismiss();
        }

        saveTempToPref();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveTempToPref();
    }

    /** 保存回复 */
    private void saveTempToPref() {
        UserInfoModel loginSuccInfo = UserInfoMannage.getInstance().getUser();
        if (loginSuccInfo != null) {
            // 保存回复内容
            if (mContentEt != null && mContentEt.getText() != null && mContentEt.getText().toString().trim().length() > 0) {
                PostEditorData model = new PostEditorData();
                model.setUid(loginSuccInfo.uid);
                model.setZoneId(mZoneId);
                model.setPostId(mPostId);
                model.setReplyCommentGroupId(mReplyCommentGroupId);
                model.setReplyPosterName(mReplyPosterName);
                model.setReplyCommentId(mReplyCommentId);
                model.setEditComment(mIsEditComment);
                model.setImagePaths(mPicPathList);
                model.setUploadedImgs(mUploadedImgs);
                model.setContent(mContentEt.getText().toString());

                SharedPreferencesUtil.getInstance(mCon).saveString("temp_zone_comment_reply", JSON.toJSONString(model));
            }

            // 保存待删除的图片路径
            if (!mToDelPics.isEmpty()) {
                List<String> oldPaths = SharedPreferencesUtil.getInstance(mCon).getArrayList("temp_zone_img");
                if (oldPaths == null) {
                    oldPaths = new ArrayList<String>();
                }
                for (String path : mToDelPics) {
                    if (!oldPaths.contains(path)) {
                        oldPaths.add(path);
                    }
                }
                SharedPreferencesUtil.getInstance(mCon).saveArrayList("temp_zone_img", (ArrayList<String>) oldPaths);
            }
        }
    }

    /**
     * 恢复未发表的回复内容
     * 
     */
    private void getTempFromPref() {
        UserInfoModel loginSuccInfo = UserInfoMannage.getInstance().getUser();
        if (loginSuccInfo == null)
            return;

        SharedPreferencesUtil spf = SharedPreferencesUtil.getInstance(mCon);
        // 如果有未发表的回复内容，恢复
        String jsonObj = spf.getString("temp_zone_comment_reply");
        if (!TextUtils.isEmpty(jsonObj)) {
            PostEditorData data = null;
            try {
                data = JSON.parseObject(jsonObj, PostEditorData.class);
            } catch (Exception e) {
                Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
            }

            if (data != null) {
                if (data.getUid() != loginSuccInfo.uid)
                    spf.removeByKey("temp_zone_comment_reply");
                else {
                    if (data.getZoneId() != mZoneId || data.getPostId() != mPostId) {
                        return;
                    }
                    mReplyPosterName = data.getReplyPosterName();
                    mReplyCommentId = data.getReplyCommentId();
                    mReplyCommentGroupId = data.getReplyCommentGroupId();
                    mContentStr = data.getContent();
                    mIsEditComment = data.isEditComment();

                    mToDelPics.clear();
                    mPicPathList.clear();
                    // Restores the picture paths exactly as saved, including any placeholder. The
                    // uploaded-id map is replaced by the saved one.
                    mPicPathList.addAll(data.getImagePaths());
                    mUploadedImgs = data.getUploadedImgs();

                    mPicAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * 发送请求获取帖子信息
     * 
     */
    final void loadPost() {
        // Also refuses to start while comments are loading, so the post and its comments are never
        // fetched at the same time.
        if (mIsLoadingMain || mIsLoadingComment)
            return;

        mIsLoadingMain = true;
        String url = ZoneConstants.URL_POSTS + "/" + mPostId;
        RequestParams params = new RequestParams();
        params.put("zoneId", mZoneId);
        RequestManager.getInstance().get(url, params, new PostInfoCallback(this));
    }

    /**
     * 加载评论或回复(append为true时加载更多)
     * 
     * @param append
     *            是否是加载更多
     */
    final void loadComments(boolean append) {
        // The timeline is 0 for the first page or a refresh. For load-more it is the last loaded
        // comment's timeline. Example: append with three comments loaded sends the third comment's
        // timeline.
        if (mIsLoadingComment)
            return;

        if (append)
            showFooterView(FooterView.LOADING);

        mIsLoadingComment = true;
        RequestParams params = new RequestParams();
        params.put("zoneId", mZoneId); // 圈子ID
        params.put("direction", "0");
        params.put("postId", mPostId);
        if (mDataList.isEmpty() || !append)
            params.put("timeline", 0);
        else
            params.put("timeline", mDataList.get(mDataList.size() - 1).getTimeline());
        params.put("timelineType", "0");
        params.put("maxSizeOfComments", PAGE_SIZE);
        params.put("order", 0);
        // The host filter adds posterUid only once the main post has loaded.
        if (mFilterByHost && mMainPost != null)
            params.put("posterUid", mMainPost.getPoster().getUid());

        RequestManager.getInstance().get(ZoneConstants.URL_COMMENTS, params, new CommentListCallback(this));
    }

    /**
     * For each comment in commentList, looks through fullList for the entry whose id equals its
     * parentCommentId and sets that entry as its parent. This takes fullSize × size comparisons.
     * With duplicate ids the last match wins. A comment with no match keeps its current parent.
     */
    final void setCommentParent(List<CommentModel> commentList, List<CommentModel> fullList) {
        int fullSize = fullList.size();
        int size = commentList.size();
        for (int i = 0; i != fullSize; i++) {
            for (int j = 0; j != size; j++) {
                if (fullList.get(i).getId() == commentList.get(j).getParentCommentId()) {
                    commentList.get(j).setParentComment(fullList.get(i));
                }
            }
        }
    }

    /**
     * Returns null for an empty response or for JSON that fails to parse, so callers must check
     * for null.
     */
    final JSONObject parseJSON(String resp) {
        JSONObject json = null;
        if (!TextUtils.isEmpty(resp)) {
            try {
                json = JSON.parseObject(resp);
            } catch (Exception e) {
                Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
            }
        }
        return json;
    }

    /*************** 回复 *****************/

    private boolean hasAddPic() {
        // True only if a real picture is present. Example: ["x","add_default"] has size 2, which
        // is more than 1, so true; ["add_default"] alone gives false.
        if (mPicPathList.contains("add_default"))
            return mPicPathList.size() > 1;
        return mPicPathList.size() > 0;
    }

    /*************** 回复 ***************/

    /** 显示表情或图片选择器 */
    final void showEmotionOrPic(boolean emotion) {
        // Shows the extra area with exactly one of its two panels: the emotion grid or the picture
        // grid.
        mExtraLayout.setVisibility(View.VISIBLE);
        if (emotion) {
            mPicGridView.setVisibility(View.GONE);
            mEmotionSelector.setVisibility(View.VISIBLE);
        } else {
            mPicGridView.setVisibility(View.VISIBLE);
            mEmotionSelector.setVisibility(View.GONE);
        }
    }

    private void switchEmotionInput() {
        // Focus is taken first so that the keyboard calls below act on the editor's window.
        if (!mContentEt.isFocused())
            mContentEt.requestFocus();

        // A visible emotion button means keyboard mode. The keyboard is then hidden, and
        // SoftInputDelayTask is posted 100 ms later so the keyboard has time to close. Otherwise
        // the keyboard is toggled.
        if (mEmotionBtnIv.getVisibility() == View.VISIBLE) {
            mMethodManager.hideSoftInputFromWindow(mContentEt.getWindowToken(), 0);
            // 显示
            fragmentBaseContainerView.postDelayed(new SoftInputDelayTask(this), 100);
        } else {
            mMethodManager.toggleSoftInputFromWindow(mContentEt.getWindowToken(), 0, 0);
        }
    }

    final void hideExtraViews() {
        mEmotionSelector.hideEmotionPanel();
        mEmotionSelector.setVisibility(View.GONE);
        mPicGridView.setVisibility(View.GONE);
        mExtraLayout.setVisibility(View.GONE);
    }

    /** 切换输入法按钮 */
    private void switchEmotionInputBtn(boolean hideSoftInput) {
        // Only one of the two buttons is visible at a time. true shows the emotion button; false
        // shows the keyboard button.
        if (hideSoftInput) {
            mEmotionBtnIv.setVisibility(View.VISIBLE);
            mSoftInputBtnIv.setVisibility(View.GONE);
        } else {
            mEmotionBtnIv.setVisibility(View.GONE);
            mSoftInputBtnIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void reply(String poster, long commentId, long commentGroupId) {
        mContentEt.requestFocus();
        confirmAbaddonEditing(false, poster, commentId, commentGroupId);
    }

    @Override
    public void comment() {
        mContentEt.requestFocus();
        // -1 for both ids is the same "no target" value that resetData sets.
        confirmAbaddonEditing(true, null, -1, -1);
    }

    /** 发表评论对话框 */
    private void confirmAbaddonEditing(final boolean isComment, final String replyPoster, final long replyId,
            final long groupId) {
        // 放弃之前发表的内容
        if (mContentEt.getText() != null && mContentEt.getText().toString().trim().length() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("提示").setMessage("您还有未发表的内容，确认放弃吗？").setCancelable(true)
                    .setPositiveButton("确定", new DiscardConfirmListener(this, isComment, replyId, replyPoster, groupId))
                    .setNegativeButton("取消", new DiscardCancelListener(this));
            builder.create().show();
        } else {
            resetData();
            mIsEditComment = isComment;
            mReplyCommentId = replyId;
            mReplyPosterName = replyPoster;
            mReplyCommentGroupId = groupId;
            // The overlay is shown together with the editor. Its click listener is set in
            // initListener.
            findViewById(R.id.overlay).setVisibility(View.VISIBLE);
            setContentEditor(true);
        }
    }

    /** 设置回复框提示文字 */
    final void setContentEditor(boolean isShow) {
        // 显示 回复内容
        mContentEt.setText(mContentStr == null ? null : EmotionUtil.getInstance().convertEmotionText(mContentStr));

        if (mIsEditComment) {
            mContentEt.setHint("回复：");
        } else {
            mContentEt.setHint("回复" + (TextUtils.isEmpty(mReplyPosterName) ? "" : "@" + mReplyPosterName) + ":");
        }
        if (isShow) {
            // Focus is requested from a posted task, after the current layout pass. The emotion
            // grid then opens with it.
            fragmentBaseContainerView.post(new ContentFocusPostTask(this));
            showEmotionOrPic(true);
            mEmotionSelector.showEmotionGrid();
        } else {
            mMethodManager.hideSoftInputFromWindow(mContentEt.getWindowToken(), 0);
            mEmotionSelector.hideEmotionPanel();
            mExtraLayout.setVisibility(View.GONE);
            mPicGridView.setVisibility(View.GONE);
            mEmotionSelector.setVisibility(View.GONE);
        }
    }

    /** 重置保存的回复数据 */
    final void resetData() {
        // 重置数据
        mIsEditComment = true;
        mReplyCommentId = -1;
        mReplyCommentGroupId = -1;
        mReplyPosterName = null;
        mContentStr = null;
        mUploadedImgs.clear();
        mPicPathList.clear();
        mPicPathList.add("add_default");
        mPicAdapter.notifyDataSetChanged();
        // 重置文件
        SharedPreferencesUtil.getInstance(mCon).removeByKey("temp_zone_comment_reply");
    }

    private void genAddBtnToList() {
        // Removes the placeholder, then adds it back at the end only if fewer than five real
        // pictures remain. Example: 3 pictures give 4 entries; 5 pictures give 5 entries and no
        // add button.
        mPicPathList.remove("add_default");
        if (mPicPathList.size() < 5)
            mPicPathList.add("add_default");
    }

    /** 创建半透明背景对话框及图片来源选择窗口 */
    @SuppressLint("InflateParams")
    final void createPopupDialog() {
        // A translucent dialog with a 0.5 dim amount serves as the backdrop for the picture-source
        // popup. The popup itself is created once and reused.
        mDimBgDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        View view = LayoutInflater.from(mCon).inflate(R.layout.dialog_empty, null);
        WindowManager.LayoutParams attributes = mDimBgDialog.getWindow().getAttributes();
        attributes.dimAmount = 0.5F;
        mDimBgDialog.getWindow().setAttributes(attributes);
        mDimBgDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDimBgDialog.setContentView(view);
        mDimBgDialog.setCanceledOnTouchOutside(true);
        if (mPopupDialog == null) {
            mPopupDialog = new PopupWindows(mCon, mPicGridView);
        }
        view.setOnClickListener(new DimBgClickListener(this));
        mDimBgDialog.setOnCancelListener(new DimBgCancelListener(this));
        mDimBgDialog.setOnShowListener(new DimBgShowListener(this, view));
    }

    /*************** 对帖子进行操作 ***************/

    final void delete(CommentModel currentPost) {
        if (currentPost == null)
            return;

        // The confirm text names what is being deleted: the main post, a reply (it has a parent
        // comment), or otherwise a comment.
        String toDel = "";
        if (currentPost.isMainPost())
            toDel = "帖子";
        else if (currentPost.getParentComment() != null)
            toDel = "回复";
        else
            toDel = "评论";
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示").setMessage("确认要删除该" + toDel + "吗？").setCancelable(true)
                .setPositiveButton("确定", new DeleteConfirmListener(this, currentPost))
                .setNegativeButton("取消", new DeleteCancelListener(this));
        builder.create().show();
    }

    final void doDeletePost(CommentModel mProcessingParent) {
        // Deleting the main post targets the post URL by mPostId. Comments and replies use their
        // own id under the comments or replies URL.
        String url = ZoneConstants.URL_POSTS + "/" + mPostId;

        RequestParams params = new RequestParams();
        params.put("zoneId", mZoneId);

        RequestManager.getInstance().delete(url, params, new DeletePostCallback(this));
    }

    final void doDeleteComment(CommentModel mProcessingParent) {
        RequestParams params = new RequestParams();
        params.put("zoneId", mZoneId);
        params.put("postId", mPostId);
        String url = ZoneConstants.URL_COMMENTS + "/" + mProcessingParent.getId();

        RequestManager.getInstance().delete(url, params, new DeleteCommentCallback(this));
    }

    final void doDeleteReply(CommentModel mProcessingParent) {
        RequestParams params = new RequestParams();
        params.put("zoneId", mZoneId);
        params.put("postId", mPostId);
        String url = ZoneConstants.URL_REPLIES + "/" + mProcessingParent.getId();

        RequestManager.getInstance().delete(url, params, new DeleteReplyCallback(this));
    }

    /** 举报评论 */
    @Override
    public void report(PostReportInfo reportInfo) {
        Intent intent = new Intent(mCon, ReportActivity.class);
        // The report screen receives a type value and the report info, with the zone id filled in
        // here first.
        intent.putExtra("report_type", 3);
        reportInfo.setZoneId(mZoneId);
        intent.putExtra("post_data", reportInfo);
        startActivity(intent);
    }

    /*************** 对帖子进行操作 ***************/

    /*************** 发表回复与图片选择 ***************/

    /** 提交评论 */
    private void doSubmitComment() {
        RequestParams params = new RequestParams();
        params.put("zoneId", mZoneId);
        params.put("postId", mPostId);
        params.put("content", mContentEt.getText().toString());
        // imageIds is sent only when at least one picture has an uploaded id.
        if (!mUploadedImgs.isEmpty()) {
            params.put("imageIds", buildImgIdParam());
        }

        RequestManager.getInstance().post(ZoneConstants.URL_COMMENTS, params, new CommentSubmitCallback2(this));
    }

    /**
     * Builds a comma-separated list of uploaded ids in the order of mPicPathList. Paths without an
     * id are skipped, and the trailing comma is cut off. Example: paths [a,b] with ids "11","12"
     * give "11,12"; with no ids the result is "".
     */
    private String buildImgIdParam() {
        StringBuilder builder = new StringBuilder();
        for (String path : mPicPathList) {
            if (path.equals("add_defautl"))
                continue;

            String id = mUploadedImgs.get(path);
            if (id != null) {
                builder.append(id).append(",");
            }
        }
        return builder.length() > 0 ? builder.substring(0, builder.length() - 1) : builder.toString();
    }

    /** 提交回复 */
    private void doSubmitReply() {
        // Unlike a comment, a reply also carries the target comment id and its group id, both set
        // by reply().
        RequestParams params = new RequestParams();
        params.put("zoneId", mZoneId); // 圈子ID
        params.put("postId", mPostId); // 回复的帖子id
        params.put("commentId", mReplyCommentId); // 回复的评论Id
        params.put("groupId", mReplyCommentGroupId); // 回复的楼层Id
        params.put("content", mContentEt.getText().toString());
        if (!mUploadedImgs.isEmpty()) {
            params.put("imageIds", buildImgIdParam());
        }

        RequestManager.getInstance().post(ZoneConstants.URL_REPLIES, params, new ReplySubmitCallback2(this));
    }

    final ProgressDialog createProgressDialog(String title, String msg) {
        // The dialog cannot be closed by an outside touch. Key presses go to ProgressKeyListener.
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setOnKeyListener(new ProgressKeyListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(title);
        dialog.setMessage(msg);

        return dialog;
    }

    final void finishAddPic() {
        // Closes the compress progress dialog and then restores the add-button placeholder,
        // because the picture list may have changed.
        if (pd != null) {
            pd.cancel();
            pd = null;
        }

        genAddBtnToList();
        mPicAdapter.notifyDataSetChanged();
    }

    /**
     * Absolute path of the photo file passed to the camera. onActivityResult reads it when
     * TAKE_PICTURE returns.
     */
    String mPhotoPath;

    private void compressImages(List<String> sources, final boolean append) {
        // The one pd is reused across compressing and sending, with only its title and message
        // replaced.
        if (pd == null)
            pd = createProgressDialog("添加图片", "加载中...");
        else {
            pd.setTitle("添加图片");
            pd.setMessage("加载中...");
        }
        pd.show();
        BitmapUtils.compressImages(sources, false, new CompressCallback(this, append));
    }

    /**
     * Blocking HTTP upload that is called from the background task. It returns null when the file
     * does not exist; otherwise it returns executePost's response string. The uid and token come
     * from the logged-in user, which is looked up once and cached.
     */
    private String uploadFile(String path) {
        File f = new File(path);
        if (!f.exists()) {
            return null;
        }
        String httpUrl = ZoneConstants.URL_UPLOAD_IMG;

        HashMap<String, String> map = new HashMap<String, String>();

        if (loginInfoModel == null)
            loginInfoModel = UserInfoMannage.getInstance().getUser();

        map.put("fileSize", "" + f.length());
        map.put("uid", "" + loginInfoModel.uid);
        map.put("token", loginInfoModel.token);

        HttpUtil mHttpUtil = new HttpUtil(mCon);
        return mHttpUtil.executePost(httpUrl, map, f);
    }

    /**
     * 是否所有图片都上传成功
     * 
     */
    private boolean isAllUploaded() {
        // Ignores the placeholder. An empty list or a list holding only the placeholder counts as
        // fully uploaded.
        for (String path : mPicPathList) {
            if (!path.equals("add_default") && mUploadedImgs.get(path) == null)
                return false;
        }
        return true;
    }

    /**
     * 验证图片是否全部上传成功
     * 
     * @param uploadIfNeed
     *            需要上传时是否自动启动上传
     */
    private void verifyImgAllUploaded(boolean uploadIfNeed) {
        // doSubmit calls this with true, and the upload task's end calls it with false. So each
        // send uploads at most once; if pictures are still missing after that, the progress dialog
        // closes and a toast asks the user to retry.
        if (isAllUploaded()) {
            if (mIsEditComment)
                doSubmitComment();
            else
                doSubmitReply();
        } else {
            if (uploadIfNeed) {
                // A new task starts only when none is running. It gets a copy of the path list so
                // the background loop is not affected by later edits.
                if (mUploadImgTask == null || mUploadImgTask.getStatus() == AsyncTask.Status.FINISHED) {
                    mUploadImgTask = new ImageUploadTask();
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

    private void doSubmit() {
        // The empty check uses the raw text length, not trimmed text, and text may be empty when a
        // picture is attached. Text longer than 10000 characters is refused.
        if (!hasAddPic() && (mContentEt.getText() == null || mContentEt.getText().toString().length() == 0)) {
            showToast("内容不能为空");
            return;
        }

        if (mContentEt.getText() != null && mContentEt.getText().length() > 10000) {
            showToast("内容不能超过10000字");
            return;
        }

        if (pd == null) {
            pd = createProgressDialog("提示", "正在发表中...");
        } else {
            pd.setTitle("提示");
            pd.setMessage("正在发表中...");
        }
        pd.show();

        // Text-only posts are sent at once. With pictures, sending waits until every picture has
        // an uploaded id.
        if (!hasAddPic()) {
            if (mIsEditComment)
                doSubmitComment();
            else
                doSubmitReply();
        } else {
            verifyImgAllUploaded(true);
        }
    }

    MyGridView mPicGridView;

    /** 发表按钮 */
    private ImageView mSendBtnIv;
    /** 添加图片按钮 */
    ImageView mPicBtnIv;
    /** 表情按钮 */
    ImageView mEmotionBtnIv;
    private ImageView mSoftInputBtnIv;
    /** 系统输入法管理 */
    InputMethodManager mMethodManager;
    /** 回复表情 */
    EmotionSelectorPanel mEmotionSelector;
    FrameLayout mExtraLayout;

    /** 回复内容 */
    EditText mContentEt;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case TAKE_PICTURE:
            // The captured photo is added to the list first. It is then compressed with append set
            // to true.
            if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(mPhotoPath)) {
                mPicPathList.add(mPhotoPath);
                compressImages(Arrays.asList(mPhotoPath), true);
            }
            break;

        case SELECT_PICTURE:
            if (resultCode == Activity.RESULT_OK) {
                // Paths picked from the gallery are appended and the placeholder is dropped.
                // Compression is called with append false, and finishAddPic can add the
                // placeholder back later.
                List<ImgItem> list = (List<ImgItem>) data.getSerializableExtra("image_list");
                if (list != null) {
                    List<String> paths = new ArrayList<String>();
                    for (ImgItem item : list) {
                        paths.add(item.getPath());
                    }
                    mPicPathList.addAll(paths);
                    removePicDefault();
                    compressImages(paths, false);
                }
            }
            break;

        case ZOOM_PICTURE:
            if (resultCode == Activity.RESULT_OK) {
                // The edited list from the zoom screen replaces the current paths. finishAddPic
                // then adds the placeholder back if there is room.
                List<String> list = (List<String>) data.getSerializableExtra("image_list");
                if (list != null) {
                    mPicPathList.clear();
                    mPicPathList.addAll(list);
                    finishAddPic();
                }
            }
            break;
        }

    }

    /*************** 键盘显示隐藏 ***************/

    /** 根节点View */
    private View mRoot;

    @Override
    public void onGlobalLayout() {
        // 获取当前根视图在屏幕上显示的大小
        Rect r = new Rect();
        // A visible frame almost as tall as the root view means the keyboard is closed. Example:
        // root height 1920, frame top 75, bottom 1920 gives a difference of 75, which is within
        // 100, so it counts as closed. With a keyboard of about 800 px the difference goes well
        // past 100.
        mRoot.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom - r.top;
        int totalHeight = mRoot.getRootView().getHeight();
        int heightDiffernece = totalHeight - visibleHeight;
        // With the keyboard closed and the emotion panel (not the picture grid) open, the keyboard
        // button is shown. In all other states the emotion button is shown.
        if (Math.abs(heightDiffernece) <= 100 && mExtraLayout.getVisibility() == View.VISIBLE
                && mPicGridView.getVisibility() != View.VISIBLE) {
            switchEmotionInputBtn(false);
        } else {
            switchEmotionInputBtn(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are handled only when OneClickHelper returns true for this view.
        if (OneClickHelper.getInstance().onClick(v)) {
            switch (v.getId()) {
            case R.id.btn_select_emotion:
                findViewById(R.id.overlay).setVisibility(View.VISIBLE);
                switchEmotionInput();
                break;

            case R.id.btn_select_pic:
                // No placeholder and five entries means the picture limit is reached. If the
                // picture grid is already open, a toast says so; otherwise the grid is opened
                // after a delay.
                if (!mPicPathList.contains("add_default") && mPicPathList.size() == 5) {
                    // The editor's window token is used, since no view may hold focus here.
                    mMethodManager.hideSoftInputFromWindow(mContentEt.getWindowToken(), 0);
                    if (mExtraLayout.getVisibility() == View.VISIBLE && mPicGridView.getVisibility() == View.VISIBLE) {
                        showToast("最多选择5张图片");
                    } else {
                        mContentEt.postDelayed(new PicAddDelayTask(this), 250);
                    }
                } else {
                    // The keyboard is hidden first. The picker task is posted 250 ms later so the
                    // keyboard has time to close.
                    if (!hasAddPic() || (mExtraLayout.getVisibility() == View.VISIBLE && mPicGridView.getVisibility() == View.VISIBLE))
                        // 隐藏软键盘，显示图片选择器
                        mContentEt.postDelayed(new PicSoftInputHideTask(this), 50);

                    mMethodManager.hideSoftInputFromWindow(mContentEt.getWindowToken(), 0);
                    mContentEt.postDelayed(new PicPickerDelayTask(this), 250);
                }
                break;

            case R.id.btn_softinput:
                findViewById(R.id.overlay).setVisibility(View.VISIBLE);
                switchEmotionInput();
                break;

            case R.id.btn_send: // 发表
                // Users who are not logged in are sent to the login screen, and nothing is
                // submitted.
                if (!UserInfoMannage.hasLogined()) {
                    startActivity(new Intent(mCon, LoginActivity.class));
                } else {
                    doSubmit();
                }
                break;
            }
        }
    }

    class ImageUploadTask extends MyAsyncTask {

        /**
         * Ids collected by this run, keyed by local path. They are merged into mUploadedImgs on
         * the UI thread.
         */
        Map<String, String> uploadedImgs;
        BaseModel result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Object... params) {
            @SuppressWarnings("unchecked")
            List<String> pathList = (List<String>) params[0];
            if (pathList == null || pathList.isEmpty()) {
                return null;
            }

            uploadedImgs = new HashMap<String, String>();
            for (String path : pathList) {
                String uploadResult = uploadFile(path);
                if (uploadResult == null)
                    return null;

                try {
                    JSONObject respObj = JSON.parseObject(uploadResult);
                    // An empty parse result skips only this picture. Exceptions are logged and
                    // also skip just this picture.
                    if (respObj == null)
                        continue;

                    result = new BaseModel();
                    result.ret = respObj.getInteger("ret");
                    if (result.ret != 0)
                        return null;

                    result.msg = respObj.getString("msg");
                    if (result.msg != null) {
                        JSONArray uploadList = JSONObject.parseArray(result.msg);
                        if (uploadList.size() > 0) {
                            JSONObject uploadObj = (JSONObject) uploadList.get(0);
                            if (uploadObj.containsKey("uploadTrack")) {
                                uploadObj = uploadObj.getJSONObject("uploadTrack");
                                if (uploadObj != null) {
                                    String id = uploadObj.getString("id");
                                    if (!TextUtils.isEmpty(id)) {
                                        uploadedImgs.put(path, id);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            onUploadFinished((Void) result);
        }

        protected void onUploadFinished(Void result) {
            // Results are used only if canGoon() is true. The check then runs with uploadIfNeed
            // false, so a failed upload ends in the retry toast and not in a loop.
            if (canGoon()) {
                if (uploadedImgs != null) {
                    for (Map.Entry<String, String> entry : uploadedImgs.entrySet()) {
                        mUploadedImgs.put(entry.getKey(), entry.getValue());
                    }
                }
                verifyImgAllUploaded(false);
            }
        }
    }

    public class PopupWindows extends PopupWindow {
        final PostFragment fragment = PostFragment.this;

        /**
         * A full-screen popup that slides up from the bottom, with camera, gallery and cancel
         * buttons. Each button's listener gets this popup and the fragment.
         */
        public PopupWindows(Context mContext, View parent) {
            super(mContext, null, R.style.PopupWindowFromButtomAnimation);
            View view = View.inflate(mContext, R.layout.item_img_popupwindow, null);
            setOutsideTouchable(true);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setContentView(view);
            setAnimationStyle(R.style.PopupWindowFromButtomAnimation);
            update();

            Button takePhotoBtn = (Button) view.findViewById(R.id.item_popupwindows_camera);
            Button pickPhotoBtn = (Button) view.findViewById(R.id.item_popupwindows_Photo);
            Button cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);

            PopupWindows.this.setOnDismissListener(new PopupDismissListener2(this, PostFragment.this));
            // 拍照
            takePhotoBtn.setOnClickListener(new TakePhotoClickListener2(this, PostFragment.this));
            // 相册选择照片
            pickPhotoBtn.setOnClickListener(new PickImageClickListener(this, PostFragment.this, mContext));
            // 取消按钮
            cancel.setOnClickListener(new CancelPopupClickListener(this, PostFragment.this));
        }

        final void takePhoto() {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A file named by the current time is created under the app image directory. Missing
            // parent directories are made first, and an existing file with the same name is
            // deleted. Its path is kept in mPhotoPath for onActivityResult.
            File file = new File(AppConstants.imageDir + File.separator + System.currentTimeMillis() + ".jpg");
            if (!file.exists()) {
                // 文件不存在时先创建其所在的目录
                file.getParentFile().mkdirs();
            } else if (file.exists()) {
                file.delete();
            }
            mPhotoPath = file.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(intent, TAKE_PICTURE);
        }

    }

    @Override
    public boolean onBackPressed() {
        // 隐藏图片来源选择窗口
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        // 隐藏图片查看器
        else if (mImageViewer != null && mImageViewer.isShowing()) {
            mImageViewer.dismiss();
        }
        // 隐藏表情或图片面板
        else if (mExtraLayout.getVisibility() == View.VISIBLE) {
            hideExtraViews();
        } else {
            // While an upload is still running, the keyboard is hidden and false is returned, so
            // no discard prompt is shown.
            if (mUploadImgTask != null && mUploadImgTask.getStatus() != AsyncTask.Status.FINISHED) {
                mMethodManager.hideSoftInputFromWindow(mContentEt.getWindowToken(), 0);
                return false;
            }

            // 放弃之前发表的内容
            if (mContentEt.getText() != null && mContentEt.getText().toString().trim().length() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示").setMessage("您还有未发表的内容，确认放弃吗？").setCancelable(true)
                        .setPositiveButton("确定", new BackPressConfirmListener(this))
                        .setNegativeButton("取消", new BackPressCancelListener(this));
                builder.create().show();
                return true;
            }

            return false;
        }

        return true;
    }
}
