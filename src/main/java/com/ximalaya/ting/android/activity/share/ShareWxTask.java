/*
 * Fetches share content for a sound or an album from the API and sends it to WeChat as a friend
 * message or a Moments post. The constructor picks the kind, and execute takes the target index: 0
 * for a friend and any other value for Moments. doInBackground requests the content and downloads
 * the thumbnail; onPostExecute dismisses the progress dialog and builds the WeChat request in
 * sendWXShare. The boolean sendWXShare overload sends a fixed invite page with no network call and
 * ignores the constructor's kind.
 */
package com.ximalaya.ting.android.activity.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.share.ShareContentModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.storage.AppKeys;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.HashMap;

/**
 * 分享声音或专辑到微信好友或朋友圈
 */
public class ShareWxTask extends MyAsyncTask<Object, Void, ShareContentModel> {
    Activity mActivity;
    SoundInfo mSoundInfo;
    AlbumModel mAlbumModel;
    private static final int SHARE_TYPE_USER = 3;
    ProgressDialog mProgressDialog;
    /**
     * Thumbnail bytes filled in doInBackground and read in onPostExecute; stays null when the
     * content has no picUrl.
     */
    byte[] thumbData ;
    // 记录此次分享的类型
    private int mShareType = -1;
    private static final int SHARE_TYPE_TRACK = 1;
    private static final int SHARE_TYPE_ALBUM = 2;
    /**
     * 0 发给微信好友 1 朋友圈
     */
    int buttonIndex = 0;
    private String contentStr;
    private LoginInfoModel loginInfoModel;

    /**
     * Sets no sound or album, so a run of this task ends in the 获取信息失败 toast; only the invite
     * overload of sendWXShare works from here.
     */
    public ShareWxTask(Activity ac) {
        this.mActivity = ac;
    }

    public ShareWxTask(Activity ac, SoundInfo m) {
        this.mActivity = ac;
        mSoundInfo = m;
        mAlbumModel = null;
        mShareType  = SHARE_TYPE_TRACK;
    }

    public ShareWxTask(Activity ac, AlbumModel mAlbumModel) {
        this.mActivity = ac;
        this.mAlbumModel = mAlbumModel;
        mSoundInfo = null;
        mShareType  = SHARE_TYPE_ALBUM;
    }

    @Override
    protected void onPreExecute() {
        if (mProgressDialog == null) {
            mProgressDialog = ToolUtil.createProgressDialog(mActivity,
                    0, true, true);
        }
        mProgressDialog.setMessage("正在为您努力分享...");
        mProgressDialog.show();
    }

    @Override
    protected ShareContentModel doInBackground(Object... params) {
        // params[0] must be an Integer; it is kept in buttonIndex so onPostExecute can pick the
        // WeChat scene.
        buttonIndex = (Integer) params[0];
        ShareContentModel content = getWXContent(buttonIndex);
        if(content == null) {
            content = new ShareContentModel();
            content.ret=0;
        }
        // Downloaded here so that sendWXShare receives ready bytes.
        if(content.picUrl != null) {
            thumbData  = ToolUtil.loadByteArrayFromNetwork(content.picUrl);
        }
        return content;
    }

    protected void onPostExecute(ShareContentModel result) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (result != null)
            sendWXShare(buttonIndex, result,thumbData);
    }

    /**
     * Type 0 targets a friend and any other value targets Moments. Tracks go out as a music object
     * carrying the result's page and audio URLs. Albums go out as a web page that keeps the fixed
     * home URL when result.url is null. For a friend, the item title leads and the server text is
     * the description; for Moments the two swap.
     */
    public void sendWXShare(int type, ShareContentModel result,byte[] thumbData) {
        // Checked before ret, so a task with neither sound nor album stops here whatever the
        // server returned.
        if(mAlbumModel == null && mSoundInfo ==null) {
            showToast("获取信息失败");
            return;
        }
        // Any non-zero ret, whether an API error, a parse failure or no network, ends in the same
        // generic toast; the msg text is not shown.
        if (result.ret == 0) {
            WXMediaMessage msg = new WXMediaMessage();
            switch (mShareType) {
                case SHARE_TYPE_TRACK:
                    WXMusicObject music = new WXMusicObject();
                    if(result.url != null) {
                        music.musicUrl = result.url;
                    }
                    if (result.audioUrl != null) {
                        music.musicDataUrl = result.audioUrl;
                    }
                    msg.mediaObject = music;

                    if(type==0) {
                        msg.title = mSoundInfo.title;
                        msg.description = result.content;
                    } else {
                        msg.title = result.content;
                        msg.description = mSoundInfo.title;
                    }
                    break;
                case SHARE_TYPE_ALBUM:
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = "http://www.soundwave.example/";
                    if(result.url != null) {
                        webpage.webpageUrl = result.url;
                    }
                    msg.mediaObject = webpage;

                    if(type==0) {
                        msg.title = mAlbumModel.title;
                        msg.description = result.content;
                    } else {
                        msg.title = result.content;
                        msg.description = mAlbumModel.title;
                    }
                    break;
                case SHARE_TYPE_USER:
                    break;
                default:
                    break;
            }

            // Thumbnails over 32768 bytes (32 × 1024) go through ToolUtil.imageZoom32, and smaller
            // ones are sent as downloaded. For example, 50,000 bytes are reduced and 20,000 are
            // sent unchanged. With no download, the bundled album cover is scaled instead.
            if (thumbData!=null) {
                if (thumbData.length > 32768)
                    msg.thumbData = ToolUtil
                            .imageZoom32(thumbData);
                else
                    msg.thumbData = thumbData;
            } else {
                msg.thumbData = ToolUtil.imageZoom32(BitmapFactory
                        .decodeResource(mActivity.getResources(),
                                R.drawable.album_cover_bg));
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            if (type == 0) {
                req.scene = SendMessageToWX.Req.WXSceneSession; // 朋友
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline; // 朋友圈
            }

            // The API object is created and registered for every send; a false sendReq is reported
            // as WeChat not being installed.
            IWXAPI api = WXAPIFactory.createWXAPI(mActivity.getApplicationContext(),
                    AppKeys.wxAppId, false);
            api.registerApp(AppKeys.wxAppId);

            if (!api.sendReq(req)) {
                showToast("分享失败，请先安装微信");
            }
        } else {
            showToast("获取数据失败");
        }
    }

    /**
     * 做网络请求
     */
    private ShareContentModel getWXContent(int type) {
        // The user is read on every call and must be non-null, because its uid and token are read
        // whenever a sound or album is set.
        loginInfoModel = UserInfoMannage.getInstance().getUser();
        ShareContentModel model = new ShareContentModel();
        // Without a sound or album no request is made, and the model gets ret -1 with the same
        // text as a real connection failure.
        if (mSoundInfo != null || mAlbumModel != null) {

            String urlString = null;
            HashMap<String, String> params = new HashMap<String, String>();
            switch (mShareType) {
                case SHARE_TYPE_TRACK:
                    urlString = ApiUtil.getApiHost() + "mobile/track/share/content";
                    params.put("trackId", "" + mSoundInfo.trackId);
                    break;
                case SHARE_TYPE_ALBUM:
                    urlString = ApiUtil.getApiHost() + "mobile/album/share/content";
                    params.put("albumId", "" + mAlbumModel.albumId);
                    break;
                case SHARE_TYPE_USER:
                    break;
                default:
                    break;
            }
            params.put("uid", "" + loginInfoModel.uid);
            params.put("token", loginInfoModel.token);
            // tpName is weixin for index 0 and weixinGroup for any other index.
            if (type == 0) {
                params.put("tpName", "weixin");
            } else {
                params.put("tpName", "weixinGroup");
            }
            // executeGet returns the body directly, so this method belongs off the UI thread, as
            // it runs from doInBackground; a null body counts as a connection failure.
            String json = new HttpUtil(mActivity).executeGet(urlString, params);
            if (json != null) {
                try {
                    JSONObject jsonObject = JSON.parseObject(json);
                    int ret = jsonObject.getIntValue("ret");
                    // On ret 0 the whole reply is mapped onto ShareContentModel and the raw JSON
                    // is kept in contentStr; otherwise only ret and msg are copied into the empty
                    // model.
                    if (ret == 0) {
                        model = JSON.parseObject(json,
                                ShareContentModel.class);
                        contentStr = json;
                    } else {
                        model.ret = ret;
                        model.msg = jsonObject.getString("msg");
                    }
                } catch (Exception e) {
                    model.ret = -1;
                    model.msg = "解析数据异常";
                }
            } else {
                model.ret = -1;
                model.msg = "网络连接异常，请检查网络是否连接";
            }
        } else {
            model.ret = -1;
            model.msg = "网络连接异常，请检查网络是否连接";
        }
        return model;
    }

    public void showToast(String ms) {
        if (mActivity != null) {
            Toast.makeText(mActivity, ms, Toast.LENGTH_SHORT).show();
        }
    }

    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * 发送微信分享的请求
     *
     * @param shareScene 分享类型：true 朋友圈；false微信好友
     */
    public void sendWXShare(boolean shareScene) {
        // 初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        WXMediaMessage msg = new WXMediaMessage();
        // Before sending, the application's pendingCount is set to 4 for Moments and 2 for a
        // friend, and each target gets its own invite link; getApplication must return a
        // MyApplication for this cast.
        if (shareScene) {
            ((MyApplication) mActivity.getApplication()).pendingCount = 4;
            webpage.webpageUrl = "http://m.soundwave.example/?src=myscore_invite_weixingroup";
        } else {
            ((MyApplication) mActivity.getApplication()).pendingCount = 2;
            webpage.webpageUrl = "http://m.soundwave.example/?src=myscore_invite_weixin";
        }
        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        msg.title = "声浪电台";
        msg.description = "这是个打发无聊的神器，我最近天天用，真8错，你试试看";

        // The thumbnail is always the bundled app image scaled by imageZoom32; nothing is
        // downloaded on this path.
        msg.thumbData = ToolUtil.imageZoom32(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ting));

        msg.mediaObject = webpage;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // The polarity is the reverse of the int overload: true means Moments here, while 0 (a
        // friend) is the special value there.
        if (shareScene) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;// 朋友圈
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;// 好友
        }

        IWXAPI api = WXAPIFactory.createWXAPI(mActivity.getApplicationContext(),
                AppKeys.wxAppId, false);
        api.registerApp(AppKeys.wxAppId);

        // 调用api接口发送数据到微信
        if (!api.sendReq(req)) {
            showToast("分享失败，请先安装微信");
        }
    }
}
