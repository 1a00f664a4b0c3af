package com.ximalaya.ting.android.activity.share;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.personal_info.HomePageModel;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.share.ShareContentModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.model.subject.SubjectModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.storage.AppKeys;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.HashMap;

/**
 * The share picker the screens open: a sound, an album, a user's page, a subject, or a campaign
 * (a campaign, a vote for a sound in it, or a sound in it). Rows, in the order
 * ShareItemClickListener handles them: WeChat Moments, Qzone, Sina Weibo, WeChat friend, QQ,
 * Tencent Weibo, Renren, SMS. The text to share comes from the server; WeChat and QQ are handed
 * to their SDKs, SMS to the messaging app, the others to PlayShareActivity. Rows that still earn
 * points today are marked.
 */
public class BaseShareDialog extends Dialog {
    /** What is shared, as PlayShareActivity's SHARE_WHAT: 11 sound, 12 album, 13 user, 14-16 campaign, 18 subject. */
    private static final int SHARE_TRACK = 11;
    private static final int SHARE_ALBUM = 12;
    private static final int SHARE_USER = 13;
    private static final int SHARE_ACTIVITY = 14;
    private static final int SHARE_ACTIVITY_VOTE = 15;
    private static final int SHARE_ACTIVITY_SOUND = 16;
    private static final int SHARE_SUBJECT = 18;

    private static final String[] SHARE_NAMES = new String[] { "微信朋友圈", "QQ空间", "新浪微博", "微信好友", "QQ好友",
            "腾讯微博", "人人网", "短信" };
    private static final int[] SHARE_ICONS = new int[] { R.drawable.playshare_weixingroup, R.drawable.playshare_qzone,
            R.drawable.playshare_weibo, R.drawable.playshare_weixin, R.drawable.playshare_qq,
            R.drawable.playshare_tqq, R.drawable.playshare_renn, R.drawable.playshare_duanxin };

    Activity mActivity;
    boolean mHasLogined;
    ShareListAdapter mShareListAdapter;
    private final int mShareWhat;
    private SoundInfo mSoundInfo;
    private AlbumModel mAlbum;
    private HomePageModel mHomeModel;
    private SubjectModel mSubject;
    private long mActivityId;
    private long mSoundId;
    /** The JSON of the last share content; PlayShareActivity reads it. */
    private String mContentStr;

    public BaseShareDialog(Activity activity, SoundInfo soundInfo) {
        this(SHARE_TRACK, activity);
        mSoundInfo = soundInfo;
    }

    public BaseShareDialog(Activity activity, AlbumModel album) {
        this(SHARE_ALBUM, activity);
        mAlbum = album;
    }

    public BaseShareDialog(Activity activity, HomePageModel homeModel) {
        this(SHARE_USER, activity);
        mHomeModel = homeModel;
    }

    public BaseShareDialog(Activity activity, SubjectModel subject) {
        this(SHARE_SUBJECT, activity);
        mSubject = subject;
    }

    public BaseShareDialog(Activity activity, int activityId) {
        this(SHARE_ACTIVITY, activity);
        mActivityId = activityId;
    }

    /**
     * type 1 shares a vote for a sound of the campaign, 2 the sound itself.
     */
    public BaseShareDialog(Activity activity, int activityId, long soundId, int type) {
        this(type == 1 ? SHARE_ACTIVITY_VOTE : SHARE_ACTIVITY_SOUND, activity);
        mActivityId = activityId;
        mSoundId = soundId;
    }

    private BaseShareDialog(int shareWhat, Activity activity) {
        super(activity, R.style.shareDialog);
        mActivity = activity;
        mShareWhat = shareWhat;
        mHasLogined = UserInfoMannage.hasLogined();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.playshare_dialog);
        ListView listView = (ListView) findViewById(R.id.playshare_list);
        mShareListAdapter = new ShareListAdapter();
        listView.setAdapter(mShareListAdapter);
        listView.setOnItemClickListener(new ShareItemClickListener(this));
        if (mHasLogined) {
            RequestManager.getInstance().get("mobile/api1/point/query/earn/rest", null, new ShareResponseListener(this));
        }
    }

    public void showToast(String msg) {
        if (mActivity != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** Shares to WeChat Moments. */
    final void share2WeixinGroup() {
        new WeixinShareTask().myexec(1);
    }

    /** The title of what is shared, for the WeChat and QQ messages. */
    private String getShareTitle(ShareContentModel content) {
        switch (mShareWhat) {
        case SHARE_TRACK:
            return mSoundInfo == null ? content.title : mSoundInfo.title;
        case SHARE_ALBUM:
            return mAlbum == null ? content.title : mAlbum.title;
        case SHARE_USER:
            return mHomeModel == null ? content.title : mHomeModel.nickname;
        case SHARE_SUBJECT:
            return mSubject == null ? content.title : mSubject.title;
        default:
            return content.title;
        }
    }

    /**
     * Asks the server for the text to share on one platform (tpName); null when nothing is there
     * to share or nobody is logged in.
     */
    private ShareContentModel loadShareContent(String tpName) {
        LoginInfoModel user = UserInfoMannage.getInstance().getUser();
        HashMap<String, String> params = new HashMap<String, String>();
        String path;
        switch (mShareWhat) {
        case SHARE_TRACK:
            if (mSoundInfo == null) {
                return null;
            }
            path = "mobile/track/share/content";
            params.put("trackId", String.valueOf(mSoundInfo.trackId));
            break;
        case SHARE_ALBUM:
            if (mAlbum == null) {
                return null;
            }
            path = "mobile/album/share/content";
            params.put("albumId", String.valueOf(mAlbum.albumId));
            break;
        case SHARE_USER:
            if (mHomeModel == null) {
                return null;
            }
            path = "mobile/user/share/content";
            params.put("shareUid", String.valueOf(mHomeModel.uid));
            break;
        case SHARE_SUBJECT:
            if (mSubject == null) {
                return null;
            }
            path = "mobile/special/share/content";
            params.put("specialId", String.valueOf(mSubject.specialId));
            break;
        default:
            path = "mobile/activity/share/content";
            params.put("activityId", String.valueOf(mActivityId));
            if (mShareWhat != SHARE_ACTIVITY) {
                params.put("trackId", String.valueOf(mSoundId));
                params.put("type", mShareWhat == SHARE_ACTIVITY_VOTE ? "vote" : "sound");
            }
            break;
        }
        if (user != null) {
            params.put("uid", String.valueOf(user.uid));
            params.put("token", user.token);
        }
        params.put("tpName", tpName);
        ShareContentModel content = new ShareContentModel();
        String json = new HttpUtil(mActivity).executeGet(ApiUtil.getApiHost() + path, params);
        if (json == null) {
            content.ret = -1;
            content.msg = "网络连接异常，请检查网络是否连接";
            return content;
        }
        try {
            JSONObject obj = JSON.parseObject(json);
            if (obj.getIntValue("ret") == 0) {
                content = JSON.parseObject(json, ShareContentModel.class);
                mContentStr = json;
            } else {
                content.ret = obj.getIntValue("ret");
                content.msg = obj.getString("msg");
            }
        } catch (Exception e) {
            content.ret = -1;
            content.msg = "解析数据异常";
        }
        return content;
    }

    /** Opens the edit-and-post screen for Sina Weibo, Tencent Weibo, Renren or Qzone. */
    private void toPlayShareActivity(String tpName) {
        Intent intent = new Intent(mActivity, PlayShareActivity.class);
        intent.putExtra("content", mContentStr);
        intent.putExtra("thirdpartyNames", tpName);
        intent.putExtra(PlayShareActivity.SHARE_WHAT, mShareWhat);
        switch (mShareWhat) {
        case SHARE_TRACK:
            intent.putExtra(PlayShareActivity.BUNDLE_TRACK_ID, mSoundInfo.trackId);
            break;
        case SHARE_ALBUM:
            intent.putExtra(PlayShareActivity.BUNDLE_ALBUM_ID, mAlbum.albumId);
            break;
        case SHARE_USER:
            intent.putExtra(PlayShareActivity.BUNDLE_BLOGGER_ID, mHomeModel.uid);
            break;
        case SHARE_SUBJECT:
            intent.putExtra(PlayShareActivity.BUNDLE_SPECIAL_ID, mSubject.specialId);
            break;
        default:
            intent.putExtra(PlayShareActivity.BUNDLE_ACTIVITY_ID, mActivityId);
            intent.putExtra(PlayShareActivity.BUNDLE_TRACK_ID, mSoundId);
            break;
        }
        mActivity.startActivity(intent);
    }

    /** Opens the messaging app with the text, which is also put on the clipboard. */
    private void sendMessage(String text) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"));
            intent.putExtra("sms_body", text);
            ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(text);
            Toast.makeText(mActivity, "消息已复制到系统剪贴板", Toast.LENGTH_LONG).show();
            mActivity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(mActivity, "您的设备不支持短信功能", Toast.LENGTH_LONG).show();
        }
    }

    private void shareToQQ(ShareContentModel content) {
        Bundle params = new Bundle();
        String title = getShareTitle(content);
        params.putString("title", title + "");
        params.putString("imageUrl", content.picUrl + "");
        params.putString("targetUrl", content.url + "");
        params.putString("summary", TextUtils.isEmpty(content.content) ? title + "" : content.content);
        params.putString("appName", mActivity.getString(R.string.app_name));
        Tencent.createInstance(AppKeys.qqAppId, mActivity).shareToQQ(mActivity, params, new QQShareListener());
    }

    /** Outcome of a QQ share; without QQ installed the SDK reports an error. */
    private class QQShareListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            ToolUtil.onEvent(mActivity, "SHARE_QQ_FRIEND_SUCCESS");
        }

        @Override
        public void onError(UiError error) {
            showToast(error.errorMessage);
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Fetches the text for one platform (params[0], the server's tpName) and shares it: "qq"
     * through the QQ SDK, "message" by SMS, the others on PlayShareActivity.
     */
    class ThirdPartyShareTask extends MyAsyncTask<String, Void, ShareContentModel> {
        private String tpName;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(mActivity);
            progressDialog.setMessage("正在帮您获取分享内容中...");
            progressDialog.show();
        }

        @Override
        protected ShareContentModel doInBackground(String... params) {
            tpName = params[0];
            return loadShareContent(tpName);
        }

        @Override
        protected void onPostExecute(ShareContentModel content) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (mActivity.isFinishing()) {
                return;
            }
            if (content == null) {
                showToast("找不到分享的内容");
            } else if (content.ret != 0) {
                showToast(content.msg);
            } else if ("qq".equals(tpName)) {
                shareToQQ(content);
            } else if ("message".equals(tpName)) {
                sendMessage(content.content);
            } else {
                toPlayShareActivity(tpName);
            }
        }
    }

    /**
     * Fetches the WeChat text and picture and hands them to WeChat: params[0] 0 for a friend, 1
     * for Moments.
     */
    class WeixinShareTask extends MyAsyncTask<Integer, Void, ShareContentModel> {
        private int scene;
        private byte[] thumbData;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = ToolUtil.createProgressDialog(mActivity, ProgressDialog.STYLE_SPINNER, true, true);
            progressDialog.setMessage("正在为您努力分享...");
            progressDialog.show();
        }

        @Override
        protected ShareContentModel doInBackground(Integer... params) {
            scene = params[0];
            ((MyApplication) mActivity.getApplication()).weixinShareType = scene;
            ShareContentModel content = loadShareContent(scene == 0 ? "weixin" : "weixinGroup");
            if (content != null && content.ret == 0 && content.picUrl != null) {
                thumbData = ToolUtil.loadByteArrayFromNetwork(content.picUrl);
            }
            return content;
        }

        @Override
        protected void onPostExecute(ShareContentModel content) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (mActivity.isFinishing()) {
                return;
            }
            if (content == null) {
                showToast("找不到分享的内容");
                return;
            }
            if (content.ret != 0) {
                showToast("获取数据失败");
                return;
            }
            WXMediaMessage msg = new WXMediaMessage();
            if (mShareWhat == SHARE_TRACK && content.audioUrl != null) {
                WXMusicObject music = new WXMusicObject();
                music.musicUrl = content.url;
                music.musicDataUrl = content.audioUrl;
                msg.mediaObject = music;
            } else {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = content.url;
                msg.mediaObject = webpage;
            }
            String title = getShareTitle(content);
            if (scene == 0) {
                msg.title = title;
                msg.description = content.content;
            } else {
                msg.title = content.content;
                msg.description = title;
            }
            if (thumbData != null) {
                msg.thumbData = thumbData.length > 32768 ? ToolUtil.imageZoom32(thumbData) : thumbData;
            } else {
                msg.thumbData = ToolUtil.imageZoom32(BitmapFactory.decodeResource(mActivity.getResources(),
                        R.drawable.album_cover_bg));
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            IWXAPI api = WXAPIFactory.createWXAPI(mActivity.getApplicationContext(), AppKeys.wxAppId, false);
            api.registerApp(AppKeys.wxAppId);
            if (!api.sendReq(req)) {
                showToast("分享失败，请先安装微信");
            }
        }
    }

    /** The share rows; a row whose flag is set still earns points today. */
    class ShareListAdapter extends BaseAdapter {
        private boolean[] bindFlags = new boolean[SHARE_NAMES.length];

        void setBindFlags(boolean[] flags) {
            bindFlags = flags;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return SHARE_NAMES.length;
        }

        @Override
        public Object getItem(int position) {
            return SHARE_NAMES[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.playshare_list_item, parent, false);
            }
            ((ImageView) convertView.findViewById(R.id.item_image)).setImageResource(SHARE_ICONS[position]);
            ((TextView) convertView.findViewById(R.id.item_name)).setText(SHARE_NAMES[position]);
            boolean flag = bindFlags != null && position < bindFlags.length && bindFlags[position];
            convertView.findViewById(R.id.item_flag).setVisibility(flag ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
