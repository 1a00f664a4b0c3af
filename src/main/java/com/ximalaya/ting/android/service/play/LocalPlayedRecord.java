/*
 * Keeps listening-progress records in an app-private text file and sends them to a server in a
 * binary form. writeLocal appends one batch of key:value lines per call, each batch preceded by a
 * blank line, after a version header that is written only when the file is new. readLocalRecords
 * parses the file back into one map per batch and stores the header's version in sVersion, which
 * upload sends, so upload calls it first. upload encodes every non-empty batch into a
 * length-prefixed little-endian payload, posts it, and deletes the file once the server replies
 * with ret "0".
 */
package com.ximalaya.ting.android.service.play;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.storage.ApiUrls;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.RawDataUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LocalPlayedRecord {

    private static final int VERSION = 1;
    private static final String STORAGE_FILE = "played_record";
    private static final String HEADER_PREFIX = "version:";
    private static final String SEPARATOR = ":";
    /**
     * Version taken from the file header by readLocalRecords; it stays 0 until a file with a
     * header has been read.
     */
    private static int sVersion;

    /**
     * Keys are cast to String and values are written in their toString form; when read back, each
     * line is split on ":", so only the text between the first and second colon survives as the
     * value.
     */
    public static void writeLocal(Context context, Map<String, ?> map){
        BufferedWriter bufWriter = null;
        BufferedReader bufReader = null;
        try {
            // The append-mode writer is opened first, which creates the file if it is absent, so
            // the reader below can open it; an empty first line therefore means a brand-new file.
            bufWriter = new BufferedWriter(new OutputStreamWriter(context.openFileOutput(STORAGE_FILE, Context.MODE_APPEND)));
            bufReader = new BufferedReader(new InputStreamReader(context.openFileInput(STORAGE_FILE)));
            String line = bufReader.readLine();
            // Only a new file gets the "version:1" header; an existing file keeps whatever header
            // it already has.
            if (line == null) {
                bufWriter.write(HEADER_PREFIX + VERSION);
                bufWriter.newLine();
            } else if (line.trim().startsWith(HEADER_PREFIX)){
                //header
            }
            // The leading blank line marks the start of a record, because readLocalRecords opens a
            // new map at each blank line; an empty map writes nothing, so it adds no empty record.
            if (!map.entrySet().isEmpty()) {
                bufWriter.newLine();
                Iterator<?> iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    bufWriter.write((String)entry.getKey() + SEPARATOR + entry.getValue());
                    bufWriter.newLine();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufWriter != null) {
                try {
                    bufWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Returns at once when readLocalRecords finds no file, an empty first line, or fails before it
     * parses the header.
     */
    public static void upload(Context context){
        ArrayList<HashMap<String, String>> mapList = readLocalRecords(context);
        if (mapList == null) {
            return;
        }
        ByteArrayOutputStream bytesOutput = new ByteArrayOutputStream();
        try {
            // The payload header is the four ASCII bytes "xmly", the int 2, then the file version,
            // each int little-endian.
            bytesOutput.write("xmly".getBytes("UTF-8"));
            bytesOutput.write(RawDataUtils.intToByteArray(2, ByteOrder.LITTLE_ENDIAN));
            bytesOutput.write(RawDataUtils.intToByteArray(sVersion, ByteOrder.LITTLE_ENDIAN));
            // The uid is 0 when no user is logged in; uid and token are computed once and repeated
            // in every record.
            byte[] uidBytes = RawDataUtils.longToByteArray(UserInfoMannage.hasLogined() ? UserInfoMannage.getInstance().getUser().uid : 0, ByteOrder.LITTLE_ENDIAN);
            byte[] tokenBytes = null;
            String token = UserInfoMannage.hasLogined() ? UserInfoMannage.getInstance().getUser().token : null;
            if (!TextUtils.isEmpty(token)) {
                tokenBytes = token.getBytes("UTF-8");
            }
            HashMap<String, String> recordMap;
            // Each record writes, in order: uid length and bytes, token length and bytes (or
            // length 0), lastTrackId as a long, lastRk as UTF-8 text, listenedTime and
            // listenedPosistion as floats, and currentTrackId as a long, each with its own int
            // length prefix.
            for (int i=0; i<mapList.size(); i++) {
                recordMap = mapList.get(i);
                if (recordMap.isEmpty()) {
                    continue;
                }
                bytesOutput.write(RawDataUtils.intToByteArray(uidBytes.length, ByteOrder.LITTLE_ENDIAN));
                bytesOutput.write(uidBytes);
                if (tokenBytes == null) {
                    bytesOutput.write(RawDataUtils.intToByteArray(0, ByteOrder.LITTLE_ENDIAN));
                } else {
                    bytesOutput.write(RawDataUtils.intToByteArray(tokenBytes.length, ByteOrder.LITTLE_ENDIAN));
                    bytesOutput.write(tokenBytes);
                }
                str2LongAndWrite(bytesOutput, recordMap.get("lastTrackId"));
                writeStr(bytesOutput, recordMap.get("lastRk"));
                str2FloatAndWrite(bytesOutput, recordMap.get("listenedTime"));
                str2FloatAndWrite(bytesOutput, recordMap.get("listenedPosistion"));
                str2LongAndWrite(bytesOutput, recordMap.get("currentTrackId"));
            }
            HttpUtil httpUtil = new HttpUtil(context);
            String result = httpUtil.executePost(ApiUrls.UPLOAD_PLAYED_RECORD, bytesOutput.toByteArray());
            // The file is deleted only on ret "0"; any other reply, an empty result or an
            // exception leaves it in place, so the same records go out again on the next upload
            // along with any added later.
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = JSON.parseObject(result);
                if ("0".equals(jsonObject.getString("ret"))) {
                    File file = new File(context.getFilesDir(), STORAGE_FILE);
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bytesOutput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Writes an int length prefix followed by the long's little-endian bytes; a missing, empty or
     * non-numeric string writes only a zero length. For example, "42" gives the encoded length and
     * then the bytes, while "abc" gives just int 0, so one bad field does not abort the upload.
     */
    private static void str2LongAndWrite(ByteArrayOutputStream bytesOutput, String numStr) throws IOException {
        if (!TextUtils.isEmpty(numStr)) {
            try {
                byte[] bytes = RawDataUtils.longToByteArray(Long.parseLong(numStr), ByteOrder.LITTLE_ENDIAN);
                bytesOutput.write(RawDataUtils.intToByteArray(bytes.length, ByteOrder.LITTLE_ENDIAN));
                bytesOutput.write(bytes);
            } catch (NumberFormatException e) {
                bytesOutput.write(RawDataUtils.intToByteArray(0, ByteOrder.LITTLE_ENDIAN));
                e.printStackTrace();
            }
        } else {
            bytesOutput.write(RawDataUtils.intToByteArray(0, ByteOrder.LITTLE_ENDIAN));
        }
    }

    /**
     * Uses the same length-prefix scheme as str2LongAndWrite, but parses and encodes a float.
     */
    private static void str2FloatAndWrite(ByteArrayOutputStream bytesOutput, String numStr) throws IOException {
        if (!TextUtils.isEmpty(numStr)) {
            try {
                byte[] bytes = RawDataUtils.floatToByteArray(Float.parseFloat(numStr), ByteOrder.LITTLE_ENDIAN);
                bytesOutput.write(RawDataUtils.intToByteArray(bytes.length, ByteOrder.LITTLE_ENDIAN));
                bytesOutput.write(bytes);
            } catch (NumberFormatException e) {
                bytesOutput.write(RawDataUtils.intToByteArray(0, ByteOrder.LITTLE_ENDIAN));
                e.printStackTrace();
            }
        } else {
            bytesOutput.write(RawDataUtils.intToByteArray(0, ByteOrder.LITTLE_ENDIAN));
        }
    }
    
    /**
     * The prefix counts UTF-8 bytes, not characters, so multi-byte text gets a larger length than
     * its character count.
     */
    private static void writeStr(ByteArrayOutputStream bytesOutput, String str) throws IOException {
        if (!TextUtils.isEmpty(str)) {
            byte[] bytes = str.getBytes("UTF-8");
            bytesOutput.write(RawDataUtils.intToByteArray(bytes.length, ByteOrder.LITTLE_ENDIAN));
            bytesOutput.write(bytes);
        } else {
            bytesOutput.write(RawDataUtils.intToByteArray(0, ByteOrder.LITTLE_ENDIAN));
        }
    }
    
    /**
     * Example: a file with the lines "version:1", "", "lastTrackId:42", "lastRk:" yields sVersion
     * 1 and one map {lastTrackId=42, lastRk=""}.
     */
    public static ArrayList<HashMap<String, String>> readLocalRecords(Context context){
        File file = new File(context.getFilesDir(), STORAGE_FILE);
        if (!file.exists()){
            return null;
        }
        BufferedReader bufReader = null;
        ArrayList<HashMap<String, String>> mapList = null;
        try {
            bufReader = new BufferedReader(new InputStreamReader(context.openFileInput(STORAGE_FILE)));
            String line = bufReader.readLine();
            if (TextUtils.isEmpty(line)) {
                return null;
            }
            if (line != null && line.trim().contains(HEADER_PREFIX)) {
                // Parses the text after the first colon as the version number.
                sVersion = Integer.valueOf(line.split(SEPARATOR)[1]);
            }
            mapList = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> recordMap = null;
            while ((line = bufReader.readLine()) != null) {
                // A blank line starts a new map, and the lines that follow belong to it until the
                // next blank line.
                if ("".equals(line.trim())) {
                    recordMap = new HashMap<String, String>();
                    mapList.add(recordMap);
                    continue;
                }
                // A limit of -1 keeps a trailing empty value, so "lastRk:" gives two parts with
                // the second empty, which the upload writers then encode as length 0.
                String[] strSplit = line.split(SEPARATOR, -1);
                recordMap.put(strSplit[0], strSplit[1]);
            }
            return mapList;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        // Reached only after an exception; mapList then holds the maps parsed so far, or is null
        // if the failure came before the header was read.
        return mapList;
    }
}
