/*
 * Caches server data as JSON strings in shared preferences, one key per kind of data. savaObject,
 * getObject and getObjectArray do the fastjson conversion, and a failure to serialize or parse
 * deletes the key so a bad entry isn't read again. The sound like list, comments and detail each
 * use one fixed key, so each keeps only the most recently saved object. The album play list
 * carries a 30-day expiry stamped into the object and is returned only when its first sound
 * belongs to the requested album. Every method is static and synchronized on the class.
 */
package com.ximalaya.ting.android.modelmanage;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.comment.CommentModelList;
import com.ximalaya.ting.android.model.sound.SoundInfoDetail;
import com.ximalaya.ting.android.model.sound.SoundInfoList;
import com.ximalaya.ting.android.model.sound.SoundLikeListModel;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.Utilities;

import java.util.List;

/**
 * 保存json数据管理
 *
 */
public class CacheManager {

    public static final String CACHED_SOUND_LIKE_LIST = "sound_like_list";//声音喜欢列表缓存的key
    public static final String CACHED_SOUND_COMMENTS = "sound_comments";//声音评论列表缓存的key
    public static final String CACHED_SOUND_DETAIL = "sound_detail";

    /**
     * 保存json数据
     *
     * @param context  上下文对象
     * @param cacheKey 保存json的key
     * @param obj      保存的对象
     */
    public static synchronized void savaObject(Context context, String cacheKey, Object obj) {
        // A null object is ignored, leaving any earlier value under the key.
        if (obj != null) {
            // 将对象转换成json字符串
            String strJson = null;
            try {
                strJson = JSON.toJSONString(obj);
            } catch (Exception e) {
                // On a serialization failure the key is removed, so the older cached value doesn't
                // survive either.
                Logger.e("解析json异常", "CacheManager.class , Method : savaObject");
                removeByKey(context, cacheKey);
            }

            if (Utilities.isBlank(strJson) == false) {
                saveString(context, cacheKey, strJson);
            }
        }
    }

    /**
     * 获得对象数组
     * 需要传递List对象
     *
     * @param context  上下文
     * @param cacheKey json缓存的key
     * @param tClass   保存在集合中的对象泛型
     * @return List
     */
    public static synchronized <T> List<T> getObjectArray(Context context, String cacheKey, Class<T> tClass) {
        // Returns null when nothing is cached; on a parse failure the key is also removed.
        List<T> listObject = null;
        try {
            String strJson = getString(context, cacheKey);
            if (Utilities.isBlank(strJson) == false) {
                listObject = (List<T>) JSON.parseArray(strJson, tClass);
            }
        } catch (Exception e) {
            Logger.e("解析json异常", "CacheManager.class , Method : getObjectArray");
            removeByKey(context, cacheKey);
        }
        return listObject;
    }

    /**
     * 解析单个对象
     *
     * @param context  上下文对象
     * @param cacheKey 保存json的key
     * @param tClass   保存在集合中的对象泛型
     * @return T 泛型
     */
    public static synchronized <T> T getObject(Context context, String cacheKey, Class<T> tClass) {
        T o = null;
        try {
            String strJson = getString(context, cacheKey);
            if (Utilities.isBlank(strJson) == false) {
                o = JSON.parseObject(strJson, tClass);
            }
        } catch (Exception e) {
            Logger.e("解析json异常", "CacheManager.class , Method : getObject");
            removeByKey(context, cacheKey);
        }
        return o;
    }

    /**
     * If saving throws, the key is removed rather than left with an old value.
     */
    private static synchronized void saveString(Context context, String cacheKey, String value) {
        SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil.getInstance(context);
        try {
            preferencesUtil.saveString(cacheKey, value);
        } catch (Exception e) {
            Logger.e("解析json异常", "CacheManager.class , Method : saveString");
            preferencesUtil.removeByKey(cacheKey);
        }
    }

    private static synchronized void removeByKey(Context context, String cacheKey) {
        SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil.getInstance(context);
        preferencesUtil.removeByKey(cacheKey);
    }

    private static synchronized String getString(Context context, String cacheKey) {
        SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil.getInstance(context);
        return preferencesUtil.getString(cacheKey);
    }

    //声音喜欢列表缓存操作

    public static synchronized void saveSoundLikeList(Context context, SoundLikeListModel listModel) {
        savaObject(context, CACHED_SOUND_LIKE_LIST, listModel);
    }

    public static synchronized SoundLikeListModel getSoundLikeList(Context context) {
        return getObject(context, CACHED_SOUND_LIKE_LIST, SoundLikeListModel.class);
    }

    //声音评论缓存操作

    public static synchronized void saveSoundComments(Context context, CommentModelList commentModelList) {
        savaObject(context, CACHED_SOUND_COMMENTS, commentModelList);
    }

    public static synchronized CommentModelList getSoundComments(Context context) {
        return getObject(context, CACHED_SOUND_COMMENTS, CommentModelList.class);
    }

    public static synchronized void saveSoundDetail(Context context, SoundInfoDetail result) {
        savaObject(context, CACHED_SOUND_DETAIL, result);
    }

    public static synchronized SoundInfoDetail getSoundDetail(Context context) {
        return getObject(context, CACHED_SOUND_DETAIL, SoundInfoDetail.class);
    }


    /**
     * 30 * 24 * 60 * 60 * 1000 = 2,592,000,000 ms, which is more than an int can hold; the 30L
     * keeps the product in long arithmetic.
     */
    private static final long max_saveTime = 30L * 24 * 60 * 60 * 1000;//缓存过期时间
    public static synchronized void saveAlbumPlayList(Context context, SoundInfoList listResult){
        if(listResult!=null){
            SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil.getInstance(context);
            try {
                // Stamps the caller's object with the current time before it is serialized.
                listResult.updateAt = System.currentTimeMillis();
                preferencesUtil.saveString("play_list_album", JSON.toJSONString(listResult));
            } catch (Exception e) {
                Logger.e("解析json异常", "CacheManager.class , Method : saveAlbumPlayList");
            }
        }
    }

    public static synchronized SoundInfoList getAlbumPlayList(Context context,long album_id){
        SoundInfoList list = null;
        SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil.getInstance(context);
        String content = preferencesUtil.getString("play_list_album");

        try {

            // Any exception here, including when no entry is stored, clears the key and returns
            // null.
            list = JSON.parseObject(content,SoundInfoList.class);
            long curTime= System.currentTimeMillis();
            // Example: saved 31 days ago gives 2,678,400,000 ms, which is at least max_saveTime,
            // so the entry is dropped.
            if(curTime-list.updateAt>=max_saveTime){
                preferencesUtil.removeByKey("play_list_album");
                return null;
            }

        } catch (Exception e) {
            preferencesUtil.removeByKey("play_list_album");
            Logger.e("解析json异常", "CacheManager.class , Method : getAlbumPlayList");
            return null;
        }
        // Only one album's list is kept, so an empty list or one whose first sound has another
        // albumId is discarded.
        if(list==null||list.data.size()==0||list.data.get(0).albumId!=album_id){
            list=null;
            preferencesUtil.removeByKey("play_list_album");
        }

        return list;
    }
}
