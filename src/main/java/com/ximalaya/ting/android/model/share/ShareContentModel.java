/*
 * Carries the result of a share-content request. The ret and msg fields report status, and the
 * other fields hold the text, links and track details to share.
 */
package com.ximalaya.ting.android.model.share;

public class ShareContentModel {
    public int ret; // 0 表示请求成功，其它表示请求失败。
    public String msg; // 描述错误内容，ret=0 时，该值为空。
    public String url; // 分享内容的拼接网址。
    public String content; // 分享内容主体文字。
    public String trackId;
    public String nickname;
    public String title;
    public String audioUrl;
    public String picUrl;
}
