/*
 * Singleton that maps bracketed emotion tokens to icon resources. Two parallel resource arrays
 * (name string ids and icon drawable ids) are loaded once through init, and lookups resolve a
 * token by comparing it against each name string in order. The conversion methods swap each known
 * token in a text for an img tag that Html.fromHtml renders through mHtmlImageGetter. The EditText
 * helpers insert a token that shows as an ImageSpan, and delete or locate a whole token around the
 * caret. Until init has been called with a context and both array ids, the arrays are empty, so
 * every lookup returns -1, 0 or null.
 */
package com.ximalaya.ting.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.widget.EditText;

import com.ximalaya.ting.android.activity.play.HtmlImageGetter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * 表情工具类
 *
 */
public class EmotionUtil {

    // 单例模式
    private static EmotionUtil sUtil = null;
    /**
     * A zero-length array serves only as the monitor for creating the singleton.
     */
    private static byte[] sLock = new byte[0];

    private Context mAppContext;
    private Resources mResources;

    private HtmlImageGetter mHtmlImageGetter;

    // 表情名称
    private int[] mEmotionNames = null;
    // 表情图标
    private int[] mEmotionIcons = null;

    public static EmotionUtil getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock keeps two racing threads from each creating one.
        if (sUtil == null) {

            synchronized (sLock) {
                if (sUtil == null) {
                    sUtil = new EmotionUtil();
                }
            }

        }
        return sUtil;
    }

    private EmotionUtil() {
        // Calling init without a context sets both arrays to empty rather than null, and leaves
        // mAppContext null so a later real init still loads.
        init(null, 0, 0);
    }

    /**
     * 初始化
     *
     * @param context
     * @param emotionNames
     * @param emotionIcons
     */
    public void init(Context context, int emotionNames, int emotionIcons) {
        // Loading runs only while some field is still null, so once a load has set everything,
        // later calls do nothing, even with different arrays.
        if (mAppContext == null || mResources == null || mEmotionNames == null || mEmotionIcons == null) {
            // A missing context or an id of 0 only resets the arrays to empty; the context fields
            // stay null, so a later call with valid arguments can still load.
            if (context == null || emotionNames == 0 || emotionIcons == 0) {
                mEmotionIcons = new int[0];
                mEmotionNames = new int[0];
                return;
            }
            mAppContext = context.getApplicationContext();
            mResources = mAppContext.getResources();

            mHtmlImageGetter = new HtmlImageGetter(context, 30, 30);

            TypedArray emotionIconsArray = null;
            TypedArray emotionNamesArray = null;

            try {
                emotionIconsArray = mResources.obtainTypedArray(emotionIcons);
                emotionNamesArray = mResources.obtainTypedArray(emotionNames);
                // Taking the shorter length keeps the two arrays index-aligned: 40 icons and 38
                // names give 38 pairs, and the two extra icons are dropped.
                int length = Math.min(emotionIconsArray.length(), emotionNamesArray.length());

                mEmotionIcons = new int[length];
                mEmotionNames = new int[length];

                for (int i = 0; i < length; i++) {
                    // An entry that is not a resource reference yields 0 here.
                    mEmotionIcons[i] = emotionIconsArray.getResourceId(i, 0);
                    mEmotionNames[i] = emotionNamesArray.getResourceId(i, 0);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Both TypedArrays are recycled whether or not loading threw, which TypedArray
                // requires once it is no longer used.
                if (emotionIconsArray != null) {
                    emotionIconsArray.recycle();
                }
                if (emotionNamesArray != null) {
                    emotionNamesArray.recycle();
                }
            }

        }
    }

    /**
     * 删除表情或文字，后者和输入法中的删除键逻辑相同。 需要用户自己在按键响应函数中触发删除逻辑，即调用这个函数。
     * 若在点击删除键后，没有字符被删除，可能是由于当前选中的控件问题， 请检查WindowManager.LayoutParams.softInputMode
     * 是否设置为stateAlwaysVisible或adjustResize
     *
     * @param et
     * @return true if a char or a character was deleted; false if nothing
     * happened
     */
    public boolean deleteEmotion(EditText et) {

        int selection = et.getSelectionStart();
        // Nothing lies before the caret, so nothing can be deleted.
        if (selection == 0) {
            return false;
        }
        String text = et.getEditableText().toString();

        // With text "a[ok]" and the caret at 5, lastPart is "]" and firsetPart is "a[ok". The '['
        // found at 1 gives "[ok]", so indices 1 to 5 are removed if that token is registered, and
        // only the "]" otherwise.
        String firsetPart = text.substring(0, selection - 1);
        String lastPart = text.substring(selection - 1, selection);
        int start = selection - 1;

        if (text.contains("[") && text.contains("]") && "]".equals(lastPart)) {
            start = firsetPart.lastIndexOf("[");
            if (start < 0) {
                start = selection - 1;
            } else {
                String emotion = text.substring(start, selection);
                if (!isEmotionName(emotion)) {
                    start = selection - 1;
                }
            }
        }
        // The end index is exclusive, so the range always ends just before the caret, and the
        // method returns true whenever the caret is past 0.
        et.getEditableText().delete(start, selection);
        return true;

    }

    /**
     * 判断指定位置的字符串是否为表情字符串
     *
     * @param content
     * @param selection
     * @param emotion   [ex, ey]
     * @return
     */
    public boolean isPositionInEmotion(String content, int selection, int[] emotion) {

        if (selection <= 0) {
            return false;
        }
        if (!(content.contains("[") && content.contains("]"))) {
            return false;
        }
        // The array receives the token's start and end indices, both inclusive of the brackets,
        // and may be written even when false is returned.
        if (emotion == null || emotion.length < 2) {
            Log.e("", "Range array size must be 2!");
            return false;
        }

        // 先判断前一个字符是不是 ] 符号
        if (content.charAt(selection - 1) == ']') {
            emotion[1] = selection - 1;
            for (int i = emotion[1] - 1; i >= 0; i--) {
                if (content.charAt(i) == '[') {
                    emotion[0] = i;
                    String str = content.substring(emotion[0], emotion[1] + 1);
                    return isEmotionName(str);
                }
            }
        }

        // 向前查找 [ 符号，找不到则不在表情中
        int left = selection - 1;
        // General case: walk left from the character before the caret to the nearest '['.
        while (left >= 0 && content.charAt(left) != '[') {
            left--;
        }
        if (left < 0) {
            return false;
        }
        emotion[0] = left;

        // Walk right from the caret. Meeting another '[' first means the caret is not inside a
        // single token. For "x[ok]y" with the caret at 3, the left walk finds 1, ']' is found at
        // 4, and "[ok]" is checked.
        for (int i = selection; i < content.length(); i++) {
            if (content.charAt(i) == '[') {
                return false;
            } else if (content.charAt(i) == ']') {
                emotion[1] = i;
                String str = content.substring(emotion[0], emotion[1] + 1);
                return isEmotionName(str);
            }
        }

        return false;
    }

    /**
     * 判断一个字符串是不是一个合法的表情名称
     *
     * @param emotionName
     * @return
     */
    public boolean isEmotionName(String emotionName) {
        int index = getEmotionIndex(emotionName);
        return index != -1;
    }

    /**
     * 获取一个表情名字在表情名称数组中的位置
     *
     * @param emotionName
     * @return -1 if <code>emotionName</code> not exit
     */
    public int getEmotionIndex(String emotionName) {

        // Empty or null names never match.
        if (TextUtils.isEmpty(emotionName)) {
            return -1;
        }

        // Each call resolves every name string anew, so a lookup is linear in the number of
        // emotions, and with duplicate names the first one wins. Matching is exact, so the stored
        // names must include the brackets that the regex-extracted tokens carry.
        for (int i = 0; i < mEmotionNames.length; i++) {
            if (emotionName.equals(mResources.getString(mEmotionNames[i]))) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 根据表情名称获取资源ID
     *
     * @param emotionName
     * @return
     */
    public int getEmotionIconId(String emotionName) {

        int index = getEmotionIndex(emotionName);
        // 0 stands for "no such emotion", since valid resource ids are non-zero.
        return index != -1 ? mEmotionIcons[index] : 0;
    }

    /**
     * 获取指定位置的表情资源ID
     *
     * @param index
     * @return
     */
    public int getEmotionIconIdAt(int index) {
        // Out-of-range indices give 0 instead of throwing.
        return index < 0 || index >= mEmotionIcons.length ? 0 : mEmotionIcons[index];
    }

    public String getEmotionNameAt(int index) {
        if (index < 0 || index >= mEmotionNames.length) {
            return null;
        }
        // Out-of-range indices give null; otherwise the stored name text is returned.
        return mResources.getString(mEmotionNames[index]);
    }

    public Drawable getEmotionIconAt(int index) {
        return index < 0 || index >= mEmotionIcons.length ? null : mResources.getDrawable(mEmotionIcons[index]);
    }

    public CharSequence convertEmotion(String content) {

        // A null content is treated as empty text.
        String text = (content == null) ? "" : content;

        // The pattern matches one bracket pair with no brackets inside, so in "[[ok]" only "[ok]"
        // is found.
        Pattern pattern = Pattern.compile("\\[[^\\[\\]]*\\]");
        Matcher matcher = pattern.matcher(text);

        // The matcher keeps scanning the original string, so reassigning text below does not shift
        // its positions.
        while (matcher.find()) {

            String key = matcher.group();
            if (!isEmotionName(key)) {
                continue;
            }

            int resId = getEmotionIconId(key);

            // The fully qualified resource name becomes the img source, which mHtmlImageGetter
            // receives when Html.fromHtml reaches the tag.
            String hexStr = "<img src = '" + mResources.getResourceName(resId) + "'/>";
            // replace rewrites every occurrence of the token, so later finds of the same token
            // change nothing more.
            text = text.replace(key, hexStr);
        }

        // The whole text is parsed as HTML, so any other tags or entities in the content are
        // interpreted as well.
        Spanned span = Html.fromHtml(text, mHtmlImageGetter, null);

        return span;
    }

    public CharSequence convertEmotionText(CharSequence content) {

        // Same conversion as convertEmotion, but the CharSequence is flattened to a String, so any
        // spans it carried are lost before the HTML is rebuilt.
        String text = content.toString();
        if (text == null) {
            text = "";
        }

        Pattern pattern = Pattern.compile("\\[[^\\[\\]]*\\]");
        Matcher matcher = pattern.matcher(text);

        while (matcher.find()) {

            String key = matcher.group();
            if (!isEmotionName(key)) {
                continue;
            }

            int resId = getEmotionIconId(key);

            String hexStr = "<img src = '" + mResources.getResourceName(resId) + "'/>";
            text = text.replace(key, hexStr);
        }

        Spanned span = Html.fromHtml(text, mHtmlImageGetter, null);

        return span;
    }

    @Deprecated
    public void addEmotion(String emotionName, int emotionId, int emotionNameId) {

    }

    /**
     * 获取表情数量
     *
     * @return
     */
    public int getEmotionCount() {
        if (mEmotionIcons == null || mEmotionNames == null) {
            return 0;
        }
        // After a successful load both arrays have the same length; the minimum guards any other
        // case.
        return Math.min(mEmotionIcons.length, mEmotionNames.length);
    }

    /**
     * 根据表情资源Id获取表情名称
     *
     * @param emotionNameId
     * @return
     */
    @Deprecated
    public String getEmotionNameByResId(int emotionNameId) {

        // 0 is treated as "no resource".
        if (emotionNameId == 0) {
            return null;
        }

        return mResources.getString(emotionNameId);
    }

    /**
     * 根据表情名称获取资源ID
     *
     * @param name
     * @return
     */
    public int getEmotionIconIdByName(String name) {

        // Same lookup as getEmotionIconId: 0 when the name is not registered.
        int index = getEmotionIndex(name);
        if (index != -1) {
            return mEmotionIcons[index];
        }
        return 0;
    }

    /**
     * 插入表情
     *
     * @param et          插入到这个EditText中
     * @param emotionName 表情名字
     * @param icon        表情图标
     */
    public synchronized void insertEmotion(EditText et, String emotionName, Drawable icon) {
        int selection = et.getSelectionStart();
        // The icon is scaled to a square of 30 dp on each side, converted to pixels for this
        // device.
        int iconHeight = ToolUtil.dp2px(mAppContext, 30);
        int iconWidth = ToolUtil.dp2px(mAppContext, 30);
        Bitmap bitmap = BitmapUtils.getBitmap(icon, iconWidth, iconHeight);
        ImageSpan imageSpan = new ImageSpan(mAppContext, bitmap);
        SpannableString spannableString = new SpannableString(emotionName);
        // The span covers the whole name, so the field shows the image while its text keeps the
        // bracketed name that deleteEmotion and isPositionInEmotion parse. EXCLUSIVE_EXCLUSIVE
        // stops text typed at either edge from joining the span.
        spannableString.setSpan(imageSpan, 0, emotionName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        et.requestFocus();
        // The token goes in at the selection start, the caret position read before focus was
        // requested.
        et.getEditableText().insert(selection, spannableString);

    }

}
