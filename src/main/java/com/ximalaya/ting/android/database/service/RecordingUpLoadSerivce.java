/*
 * Keeps a local SQLite record of recordings to be uploaded, in table t_recorder, through static
 * helpers on DataBaseHelper. save inserts a row built from a RecordingModel, and the two select
 * methods rebuild models from rows split by the needUpload flag. updateSoundRecord rewrites a
 * row's editable columns by _id, while updateStatus changes only the upload flags and optionally
 * audioId. Every boolean is stored as the string "1" or "0" and read back by parsing it and
 * comparing with 1, so writers and readers must keep that encoding.
 */
package com.ximalaya.ting.android.database.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.ximalaya.ting.android.database.DataBaseHelper;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.BitmapUtils;
import com.ximalaya.ting.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 录音上传记录的本地存取
 */
public class RecordingUpLoadSerivce {
    
    private static final String TAG = "UserInfoSerive";
     
    /**
     * 要上传到服务器的声音本地数据信息 对应的  表名 ：<br/>
     */
    private static final String TABLE_NAME = "t_recorder";
    

    /**
     * Column names are shared by the ContentValues keys in save and the updates and by the raw
     * SELECT text, so renaming one changes both the writes and the reads.
     */
    private static final String ID = "_id";

    private static final String AUDIO_PATH = "audio_path";
    private static final String IMAGE_PATH = "image_path";

    /**
     * Which select method returns a row depends on this flag: selectNeedUploadRecords matches '1'
     * and selectNeedNotUploadRecords matches '0', compared as text.
     */
    private static final String NEEDUPLOAD = "needUpload";
    private static final String FILE_UPLOADED = "file_uploaded";
    private static final String FORM_UPLOADED = "form_uploaded";
    
    private static final String CREATE_AT = "create_at";
    private static final String DURATION = "duration";
    private static final String IMAGE = "image";
    
    private static final String TITLE = "title";
    private static final String TAGS = "tags";
    
    private static final String SOURCE = "source";
    private static final String CATEGORYID = "categoryId";
    
    private static final String INTRO = "intro";
    
    /**
     * save never sets audioId; only updateSoundRecord, and updateStatus when its argument is not
     * -1, write this column.
     */
    private static final String AUDIOID = "audioId";
    
    /**
     * uid is written by save but not by updateSoundRecord, so an update keeps the owner the row
     * was inserted with.
     */
    private static final String UID = "uid";
    private static final String ISPUBLIC = "isPublic";

    /**
     * 根据记录的 _id 删除本地录音记录
     * @param iDeleteSid
     * @return 删除的行数
     * @throws Throwable
     */
    public static final int deleteRecordBySid(Context context, long iDeleteSid) throws Throwable {
        
        // The id becomes a bound string argument for the "_id = ?" clause rather than being
        // spliced into the SQL.
        String[] whereAgrs = { iDeleteSid+"" };
        return DataBaseHelper.dbDelete(context, TABLE_NAME, "_id = ?", whereAgrs);
    }
    
    /**
     * 保存上传录音的本地信息.
     * 
     * @param soundsInfo
     * @return 成功返回新记录的行 id，失败返回 -1
     */
    public static final long save(Context context, RecordingModel soundsInfo) {
        long result = -1;
        
        // A null model is logged and answered with -1 without touching the database, the same
        // value a failed insert gives.
        if (null == soundsInfo) {
            Logger.e(TAG, "soundsInfo 不能为 null", new NullPointerException());
            return result;
        }
        ContentValues values = new ContentValues();
        // These literal keys are the values of AUDIO_PATH and IMAGE_PATH, so the select methods
        // read the paths back from the same columns.
        values.put("audio_path",        soundsInfo.getAudioPath());
        values.put("image_path",        soundsInfo.coverSmall);
        values.put(TITLE,               soundsInfo.title);
        values.put(CATEGORYID,          soundsInfo.categoryId);
        values.put(SOURCE,              soundsInfo.userSource);
        values.put(TAGS,                soundsInfo.tags);
        // A null intro is stored as an empty string, so a saved row never reads back a null intro.
        values.put(INTRO,               (soundsInfo.intro == null)? "" : soundsInfo.intro);
        // Flags are stored as "1" or "0". For example, isPublic true is written as "1" and read
        // back as parseInt("1") == 1, which is true.
        values.put(ISPUBLIC,            (soundsInfo.isPublic)? "1" : "0");
        values.put(NEEDUPLOAD,          (soundsInfo.isNeedUpload)? "1" : "0");
        values.put(FILE_UPLOADED,       (soundsInfo.isAudioUploaded)? "1" : "0");
        values.put(FORM_UPLOADED,       (soundsInfo.isFormUploaded)? "1" : "0");
        values.put(DURATION,            soundsInfo.duration);
        // The cover bitmap is stored as a byte blob, and the select methods turn it back into a
        // bitmap with BitmapUtils.getBitmapFromByte.
        values.put(IMAGE,               BitmapUtils.getBitmapByte(soundsInfo.image));            //录制封面
        values.put(CREATE_AT,           soundsInfo.createdAt);
        values.put(UID,           soundsInfo.uid);
        // Any Throwable from the insert is printed and mapped to -1, so callers only need to check
        // for -1 rather than catch.
        try{
            result = DataBaseHelper.dbInsert(context, TABLE_NAME, values);
        }catch (Throwable ex){
            ex.printStackTrace();
            result = -1;
        }
        return result;
    }
    
    /**
     * 查询出不需要上传的录音本地记录
     * @return
     * @throws Throwable
     */
    public static final List<RecordingModel> selectNeedNotUploadRecords(Context context) throws Throwable {

        List<RecordingModel> list = new ArrayList<RecordingModel>();
        // The logged-in user is read once, before the query, and used only to fill in nickname on
        // matching rows.
        LoginInfoModel user = UserInfoMannage.getInstance().getUser();
        Cursor cursor = null;
        try {

            String sql = "SELECT "
                    + ID + ","
                    + UID + ","
                    + AUDIO_PATH + ","
                    + IMAGE_PATH + ","
                    + TITLE + "," 
                    + CATEGORYID + "," 
                    + SOURCE + "," 
                    + TAGS + ","
                    + INTRO + "," 
                    + ISPUBLIC + "," 
                    + FILE_UPLOADED + "," 
                    + FORM_UPLOADED + "," 
                    + IMAGE + "," 
                    + DURATION + "," 
                    + CREATE_AT + "," 
                    + AUDIOID
                    + " FROM " + TABLE_NAME + " WHERE " + NEEDUPLOAD + " = '0'";
            
            cursor = DataBaseHelper.dbRawQuery(context, sql, null);

            // Rows are walked from the first until getPosition equals getCount, which is where
            // moveToNext leaves the cursor after the last row.
            cursor.moveToFirst();
            while (cursor.getPosition() != cursor.getCount()) {
                // 时长为空时按 0 处理
                double duration = (cursor.getString(cursor.getColumnIndex(DURATION)) == null) ? 0.0
                        : cursor.getDouble(cursor.getColumnIndex(DURATION));
                RecordingModel model = new RecordingModel();
                model._id = cursor.getLong(cursor.getColumnIndex(ID));
                model.uid = cursor.getLong(cursor.getColumnIndex(UID));
                model.setAudioPath(cursor.getString(cursor.getColumnIndex(AUDIO_PATH)));
                model.coverSmall = cursor.getString(cursor.getColumnIndex(IMAGE_PATH));
                model.title = cursor.getString(cursor.getColumnIndex(TITLE));
                // Numeric columns are read as strings and parsed. A null or non-numeric value
                // throws NumberFormatException, which the SQLException catch does not handle, so
                // the exception leaves the method after finally closes the cursor.
                model.categoryId = Long.parseLong(cursor.getString(cursor.getColumnIndex(CATEGORYID)));
                model.userSource = Integer.parseInt(cursor.getString(cursor.getColumnIndex(SOURCE)));
                model.tags = cursor.getString(cursor.getColumnIndex(TAGS));
                model.intro = cursor.getString(cursor.getColumnIndex(INTRO));
                model.isPublic = (Integer.parseInt(cursor.getString(cursor.getColumnIndex(ISPUBLIC))) == 1)? true : false;
                model.image = BitmapUtils.getBitmapFromByte(cursor.getBlob(cursor.getColumnIndex(IMAGE)));
                model.duration = duration;
                model.createdAt = Long.parseLong(cursor.getString(cursor.getColumnIndex(CREATE_AT)));
                model.isAudioUploaded = (Integer.parseInt(cursor.getString(cursor.getColumnIndex(FILE_UPLOADED))) == 1)? true : false;
                model.isFormUploaded = (Integer.parseInt(cursor.getString(cursor.getColumnIndex(FORM_UPLOADED))) == 1)? true : false;
                model.audioId = cursor.getLong(cursor.getColumnIndex(AUDIOID));
                // nickname is filled only for rows whose uid equals the logged-in user's uid.
                // Other rows keep the model's default.
                if(null != user && user.uid == model.uid){
                    model.nickname = user.nickname;
                }
                list.add(model);
                cursor.moveToNext();
            }
        } catch (SQLException e) {
            Logger.log(TAG, e.toString(), true);
        } finally {
            // The cursor is closed on every path, including when a parse exception propagates.
            if (null != cursor)
                cursor.close();
        }
        Logger.log(TAG,"查询我的声音列表(需要上传).......t_recorder...... 返回的条目为：==="
                + list.size(), true);
        return list;
    }
    
    /**
     * 查询出需要上传的录音本地记录
     * @return
     * @throws Throwable
     */
    public static final List<RecordingModel> selectNeedUploadRecords(Context context) throws Throwable {

        List<RecordingModel> list = new ArrayList<RecordingModel>();
        LoginInfoModel user = UserInfoMannage.getInstance().getUser();
        Cursor cursor = null;
        try {

            String sql = "SELECT "
                    + ID + ","
                    + UID + ","
                    + AUDIO_PATH + ","
                    + IMAGE_PATH + ","
                    + TITLE + "," 
                    + CATEGORYID + "," 
                    + SOURCE + "," 
                    + TAGS + ","
                    + INTRO + "," 
                    + ISPUBLIC + "," 
                    + FILE_UPLOADED + "," 
                    + FORM_UPLOADED + "," 
                    + IMAGE + "," 
                    + DURATION + "," 
                    + CREATE_AT + "," 
                    + AUDIOID
                    + " FROM " + TABLE_NAME + " WHERE " + NEEDUPLOAD + " = '1'";
            
            cursor = DataBaseHelper.dbRawQuery(context, sql, null);

            // moveToNext from the starting position before the first row visits each row once, and
            // an empty result skips the loop. Unlike the other select, duration is read with
            // getDouble without a null check.
            while (cursor.moveToNext()) {
                double duration = cursor.getDouble(cursor.getColumnIndex(DURATION));
                RecordingModel model = new RecordingModel();
                model._id = cursor.getLong(cursor.getColumnIndex(ID));
                model.uid = cursor.getLong(cursor.getColumnIndex(UID));
                model.setAudioPath(cursor.getString(cursor.getColumnIndex(AUDIO_PATH)));
                model.coverSmall = cursor.getString(cursor.getColumnIndex(IMAGE_PATH));
                model.title = cursor.getString(cursor.getColumnIndex(TITLE));
                model.categoryId = Long.parseLong(cursor.getString(cursor.getColumnIndex(CATEGORYID)));
                model.userSource = Integer.parseInt(cursor.getString(cursor.getColumnIndex(SOURCE)));
                model.tags = cursor.getString(cursor.getColumnIndex(TAGS));
                model.intro = cursor.getString(cursor.getColumnIndex(INTRO));
                model.isPublic = (Integer.parseInt(cursor.getString(cursor.getColumnIndex(ISPUBLIC))) == 1)? true : false;
                model.image = BitmapUtils.getBitmapFromByte(cursor.getBlob(cursor.getColumnIndex(IMAGE)));
                model.duration = duration;
                model.createdAt = Long.parseLong(cursor.getString(cursor.getColumnIndex(CREATE_AT)));
                model.isAudioUploaded = (Integer.parseInt(cursor.getString(cursor.getColumnIndex(FILE_UPLOADED))) == 1)? true : false;
                model.isFormUploaded = (Integer.parseInt(cursor.getString(cursor.getColumnIndex(FORM_UPLOADED))) == 1)? true : false;
                model.audioId = cursor.getLong(cursor.getColumnIndex(AUDIOID));
                if(null != user && user.uid == model.uid){
                    model.nickname = user.nickname;
                }
                list.add(model);
            }
        } catch (SQLException e) {
            Logger.log(TAG, e.toString(), true);
        } finally {
            if (null != cursor)
                cursor.close();
        }
        Logger.log(TAG,"查询我的声音列表(需要上传).......t_recorder...... 返回的条目为：==="
                + list.size(), true);
        return list;
    }
    
    /**
     * update sqlITe where local recording
     * 
     * @param soundsInfo
     * @throws Throwable 
     */
    public static final void updateSoundRecord(Context context, RecordingModel soundsInfo) throws Throwable {
        // _id selects the row to update. Every column set below is overwritten from the model, but
        // uid is not written.
        String[] as = { soundsInfo._id + "" };
        
        ContentValues values = new ContentValues();
        values.put("audio_path", soundsInfo.getAudioPath());
        values.put("image_path", soundsInfo.coverSmall);
        values.put(TITLE, soundsInfo.title);
        values.put(CATEGORYID, soundsInfo.categoryId);
        values.put(SOURCE, soundsInfo.userSource);
        values.put(TAGS, soundsInfo.tags);
        values.put(INTRO,               (soundsInfo.intro == null)? "" : soundsInfo.intro);
        values.put(ISPUBLIC, (soundsInfo.isPublic) ? "1" : "0");
        values.put(NEEDUPLOAD, (soundsInfo.isNeedUpload) ? "1" : "0");
        values.put(FILE_UPLOADED, (soundsInfo.isAudioUploaded) ? "1" : "0");
        
        values.put(FORM_UPLOADED, (soundsInfo.isFormUploaded) ? "1" : "0");
        values.put(DURATION, soundsInfo.duration);
        values.put(IMAGE, BitmapUtils.getBitmapByte(soundsInfo.image)); // 录制封面
        values.put(CREATE_AT, soundsInfo.createdAt);
        // Unlike save, this writes audioId, so a model must carry its current audioId or the
        // stored one is replaced.
        values.put(AUDIOID, soundsInfo.audioId);
                
        // The count of updated rows is discarded, so an _id matching no row passes silently.
        DataBaseHelper.dbUpdate(context, TABLE_NAME, values, "_id = ?", as);
    }
    
    /** 
     * 根据记录 _id 更新上传状态，audioId 为 -1 时不更新 audioId
     * @param id
     * @param isNeedUpload
     * @param isAudioUploaded
     * @param isFormUploaded
     * @param audioId
     * @return 更新的行数
     * @throws Throwable 
     */
    public static final int updateStatus(Context context, long id, boolean isNeedUpload, boolean isAudioUploaded, boolean isFormUploaded, long audioId) throws Throwable {
        ContentValues values = new ContentValues();
        String[] as = { id+"" };
        
        values.put(NEEDUPLOAD, (isNeedUpload) ? "1" : "0");
        values.put(FILE_UPLOADED, (isAudioUploaded) ? "1" : "0");
        values.put(FORM_UPLOADED, (isFormUploaded) ? "1" : "0");
        // -1 means keep the stored audioId. For example, updateStatus(ctx, 5, false, true, true,
        // -1) changes only the three flags of row 5.
        if(audioId != -1)
            values.put(AUDIOID, audioId);
        
        return DataBaseHelper.dbUpdate(context, TABLE_NAME, values, "_id = ?", as);
    }

}
