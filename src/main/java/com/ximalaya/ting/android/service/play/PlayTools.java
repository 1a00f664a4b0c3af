package com.ximalaya.ting.android.service.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.fragment.play.PlayerFragment;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.util.FreeFlowUtil;
import com.ximalaya.ting.android.util.ToolUtil;

import java.io.File;
import java.util.List;

/**
 * "播放这个"的入口: 把要播的声音或列表交给 LocalMediaService, 需要时打开播放页
 */
public class PlayTools {

    /** 等待播放服务建好的检查间隔(毫秒) */
    private static final int SERVICE_WAIT_INTERVAL = 200;

    /**
     * 播放当前声音并打开播放页
     */
    public static void gotoPlay(Context context) {
        LocalMediaService service = LocalMediaService.getInstance();
        if (service != null && service.isPaused()) {
            service.start();
        }
        startPlayerActivity(context);
    }

    public static void gotoPlay(int listType, SoundInfo sound, Context context) {
        gotoPlay(listType, sound, context, true);
    }

    /**
     * 以只含这一首的列表播放
     */
    public static void gotoPlay(final int listType, final SoundInfo sound, final Context context, final boolean showPlayer) {
        if (sound == null || context == null) {
            return;
        }
        withService(context, new Runnable() {
            @Override
            public void run() {
                // 回调把最后一个值作为列表类型交给 doPlayAndUpdatePlaylist
                FreeFlowUtil.getInstance().informFreeFlow(new SingleSoundFreeFlowCallback(sound, showPlayer, context,
                        LocalMediaService.getInstance(), listType));
            }
        });
    }

    public static void gotoPlay(int listType, List<SoundInfo> list, int index, Context context) {
        gotoPlay(listType, list, index, context, true);
    }

    /**
     * 用 list 替换播放列表并播放其中第 index 首
     */
    public static void gotoPlay(final int listType, final List<SoundInfo> list, final int index, final Context context,
            final boolean showPlayer) {
        if (list == null || list.isEmpty() || index < 0 || index >= list.size() || context == null) {
            return;
        }
        withService(context, new Runnable() {
            @Override
            public void run() {
                // 回调按 (列表类型, 列表, 序号) 的顺序交给 doPlayAndUpdatePlaylist
                FreeFlowUtil.getInstance().informFreeFlow(new PlaylistFreeFlowCallback(showPlayer, context,
                        LocalMediaService.getInstance(), listType, list, index));
            }
        });
    }

    /**
     * 只有声音ID时: 先取声音详情(含播放地址)再播放
     */
    public static void gotoPlayWithoutUrl(int listType, SoundInfo sound, Context context, boolean showPlayer) {
        if (sound == null) {
            return;
        }
        new LoadSoundDetailAndPlay(listType, context, showPlayer).myexec(sound);
    }

    /**
     * 播放已下载的本地声音, 不用经过流量提示
     */
    public static void gotoPlayLocals(final int listType, final List<SoundInfo> list, final int index, final Context context) {
        if (list == null || list.isEmpty() || index < 0 || index >= list.size() || context == null) {
            return;
        }
        withService(context, new Runnable() {
            @Override
            public void run() {
                startPlayerActivity(context);
                LocalMediaService.getInstance().doPlayAndUpdatePlaylist(listType, list, index);
            }
        });
    }

    /**
     * 恢复上次保存的播放列表; autoPlay 时接着播放上次那首
     */
    public static void initPlayList(Context context, boolean autoPlay) {
        if (!PlayListControl.readPlayList(context) || !autoPlay) {
            return;
        }
        LocalMediaService service = LocalMediaService.getInstance();
        PlayListControl playListControl = PlayListControl.getPlayListManager();
        if (service != null && playListControl.getCurSound() != null) {
            // 清掉恢复出来的音源, doPlay 才会重新装载
            playListControl.curPlaySrc = "";
            service.doPlay();
        }
    }

    /**
     * 打开播放页
     */
    public static void startPlayerActivity(Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof MainTabActivity2) {
            ((MainTabActivity2) context).showPlayFragment();
            return;
        }
        Intent intent = new Intent(context, MainTabActivity2.class);
        intent.putExtra(AppConstants.START_FRAGMENT_EXTRA, PlayerFragment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 不是 http 地址的音源即本地文件
     */
    public static boolean isLocalAudioSource(String source) {
        return !TextUtils.isEmpty(source) && !source.contains("http");
    }

    /**
     * 下载目录里按地址 md5 命名的文件(无扩展名)
     */
    public static File getDownloadFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return new File(AppConstants.downloadDir, ToolUtil.md5(url));
    }

    /**
     * 下载目录里带地址扩展名(如 .mp3)的文件
     */
    public static File getDownloadFileWithExpandedName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return new File(AppConstants.downloadDir, ToolUtil.md5(url) + getExpandedName(url));
    }

    public static File getDownloadFileWithoutExpandedName(String url) {
        return getDownloadFile(url);
    }

    /**
     * 地址路径最后一段的扩展名(含点), 没有时为空串
     */
    private static String getExpandedName(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot) : "";
    }

    /**
     * 播放服务已在时立刻执行; 否则启动服务, 建好后在界面线程执行
     */
    private static void withService(Context context, final Runnable action) {
        if (LocalMediaService.getInstance() != null) {
            action.run();
            return;
        }
        LocalMediaService.startLocalMediaService(context.getApplicationContext(), true);
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            int tries = 0;

            @Override
            public void run() {
                if (LocalMediaService.getInstance() != null) {
                    action.run();
                } else if (tries++ < LocalMediaService.MAX_WAIT_TIME_START_SERVICE) {
                    handler.postDelayed(this, SERVICE_WAIT_INTERVAL);
                }
            }
        }, SERVICE_WAIT_INTERVAL);
    }

    /** 只有静态方法 */
    private PlayTools() {
    }
}
