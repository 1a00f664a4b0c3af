package com.ximalaya.ting.android.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.homepage.BindIPhoneActivity;
import com.ximalaya.ting.android.activity.homepage.TalkViewAct;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.activity.recording.RecordingActivity;
import com.ximalaya.ting.android.activity.web.WebActivityNew;
import com.ximalaya.ting.android.dialog.PreinstallDialog;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.fragment.ManageFragment;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;
import com.ximalaya.ting.android.fragment.play.PlayerFragment;
import com.ximalaya.ting.android.fragment.setting.FindFriendSettingFragment;
import com.ximalaya.ting.android.fragment.tab.AppTabBFragment;
import com.ximalaya.ting.android.fragment.tab.FindingFragment;
import com.ximalaya.ting.android.fragment.tab.MySpaceFragmentNew;
import com.ximalaya.ting.android.fragment.ting.FeedFragment;
import com.ximalaya.ting.android.fragment.ting.FeedNoLoginRecommendFragment;
import com.ximalaya.ting.android.fragment.userspace.CommentNoticeFragment;
import com.ximalaya.ting.android.fragment.userspace.MyAttentionFragment;
import com.ximalaya.ting.android.fragment.userspace.NewThingFragment;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.fragment.userspace.PrivateMsgFragment;
import com.ximalaya.ting.android.fragment.userspace.SoundListFragment;
import com.ximalaya.ting.android.fragment.web.WebFragment;
import com.ximalaya.ting.android.fragment.zone.ZoneFragment;
import com.ximalaya.ting.android.fragment.zone.ZoneMessageFragment;
import com.ximalaya.ting.android.library.model.AppAd;
import com.ximalaya.ting.android.library.service.DownloadService;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.NoReadModel;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.check_version.MsgCarry;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.HistoryManage;
import com.ximalaya.ting.android.modelmanage.MsgManager;
import com.ximalaya.ting.android.modelmanage.NoReadManage;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.service.push.MsgCount;
import com.ximalaya.ting.android.service.push.PushModel;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.FreeFlowUtil;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.NetworkUtils;
import com.ximalaya.ting.android.util.PackageUtil;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.UpgradeFileUtil;
import com.ximalaya.ting.android.view.RoundedImageView;
import com.ximalaya.ting.android.view.menu.TabMenu;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainTabActivity2 extends BaseFragmentActivity
    implements NoReadManage.NoReadUpdateListener, DownloadHandler.DownloadSoundsListener
{

    RoundedImageView mAnimView;
    AppAd mAppAd;
    String mCurrentTab;
    boolean mIsEverPlayed;
    private ManageFragment mManageFragment;
    private MsgManager mMsgManager;
    private LocalMediaService.OnPlayServiceUpdateListener mOnPlayServiceUpdateListener;
    private TingMediaPlayer.OnPlayerStatusUpdateListener mOnPlayerStatusUpdateListener;
    private PlayerFragment mPlayerFragment;
    View mSmartBarTabs[];
    public HashMap<String, Fragment> mStacks;
    public TabHost mTabHost;
    TabMenu mTabMenu;
    private ProgressDialog m_pDialog;
    FrameLayout playButtonLayout;
    ImageView playIconImg;
    private Animation rotateAm;
    private LoginInfoModel userInfoModel;

    public MainTabActivity2()
    {
        mSmartBarTabs = null;
        mCurrentTab = null;
        mStacks = null;
        mMenuTitle = Arrays.asList(new String[] {
            "\u64AD\u653E\u5386\u53F2", "\u5B9A\u65F6\u5173\u95ED", "\u6E05\u7406\u7A7A\u95F4", "\u7279\u8272\u95F9\u94C3", "\u68C0\u67E5\u66F4\u65B0", "\u9000\u51FA"
        });
        mMenuIcon = Arrays.asList(new Integer[] {
            R.drawable.menu_history_selector, R.drawable.menu_timer_selector, R.drawable.menu_delete_selector, R.drawable.menu_wakeup_selector, R.drawable.menu_update_selector, R.drawable.menu_exit_selector
        });
        mIsEverPlayed = false;
        isAddPlayFragment = false;
        listener = new TabChangeListener(this);
        mPlayingRadioDuration = 0L;
        mPlayingRadioStartTime = 0L;
        uphandler = new UpgradeHandler(this);
    }

    public static boolean isMainTabActivityAvaliable()
    {
        return mainTabActivity != null && !mainTabActivity.isFinishing();
    }

    final void selectSmartTab(int selectedIndex)
    {
        for (int index = 0; index < mSmartBarTabs.length; index++)
        {
            View view = mSmartBarTabs[index];
            if (view != null)
            {
                boolean selected;
                if (selectedIndex == index)
                {
                    selected = true;
                } else
                {
                    selected = false;
                }
                view.setSelected(selected);
            }
        }

    }

    private void addTab(String tag, int iconRes, String title)
    {
        android.widget.TabHost.TabSpec tabspec = mTabHost.newTabSpec(tag);
        tabspec.setContent(new MainTabContentFactory(this));
        tabspec.setIndicator(createTabView(iconRes, title, tag));
        mTabHost.addTab(tabspec);
    }

    public void clearAllFramentFromManageFragment()
    {
        if (mManageFragment != null)
        {
            mManageFragment.clearAllFragmentFromStacks();
        }
        BaseFragment basefragment = (BaseFragment)mStacks.get(mCurrentTab);
        if (basefragment != null)
        {
            basefragment.onViewResume();
        }
    }

    private View createTabView(int iconRes, String title, String tag)
    {
        View view;
        if ("tab_c".equals(tag))
        {
            view = new View(this);
        } else
        {
            view = LayoutInflater.from(this).inflate(R.layout.tab_main_nav, null);
            ((TextView)view.findViewById(R.id.tvTitle)).setText(title);
            ((ImageView)view.findViewById(R.id.ivIcon)).setImageResource(iconRes);
            return view;
        }
        return view;
    }

    private void doFollow()
    {
        long userId = ((MyApplication)getApplication()).getFollowUserId();
        if (userId != -1L && UserInfoMannage.hasLogined())
        {
            Logger.v("MainTabActivity2", "\u5173\u6CE8Feed\u9875\u5DF2\u9009\u63A8\u8350\u4E3B\u64AD");
            RequestParams requestparams = new RequestParams();
            requestparams.put("toUid", (new StringBuilder()).append("").append(userId).toString());
            requestparams.put("isFollow", "true");
            RequestManager.getInstance().post("mobile/follow", requestparams, new FollowResponseCallback(this));
        }
    }

    final void doSomethingByIntent(Intent intent)
    {
        if (intent.hasExtra(AppConstants.START_FRAGMENT_EXTRA))
        {
            Bundle fragmentBundle = intent.getBundleExtra(AppConstants.FRAGMENT_BUNDLE_EXTRA);
            Class fragmentClass = (Class)intent.getSerializableExtra(AppConstants.START_FRAGMENT_EXTRA);
            if (fragmentClass.equals(PlayerFragment.class))
            {
                showPlayFragment();
                return;
            } else
            {
                startFragment(fragmentClass, fragmentBundle);
                return;
            }
        }
        Uri uri = intent.getData();
        PushModel pushmodel = null;
        boolean fromNotification = false;
        if (uri != null)
        {
            String msgType = uri.getQueryParameter("msg_type");
            String uid = uri.getQueryParameter("uid");
            String albumId = uri.getQueryParameter("album_id");
            String trackId = uri.getQueryParameter("track_id");
            String actId = uri.getQueryParameter("act_id");
            String zoneId = uri.getQueryParameter("zone_id");
            pushmodel = new PushModel();
            pushmodel.url = uri.getQueryParameter("url");
            pushmodel.title = uri.getQueryParameter("title");
            pushmodel.activityName = uri.getQueryParameter("act_name");
            if (!TextUtils.isEmpty(msgType))
            {
                pushmodel.messageType = Integer.parseInt(msgType);
            }
            if (!TextUtils.isEmpty(uid))
            {
                pushmodel.uid = Long.parseLong(uid);
            }
            if (!TextUtils.isEmpty(albumId))
            {
                pushmodel.albumId = Long.parseLong(albumId);
            }
            if (!TextUtils.isEmpty(trackId))
            {
                pushmodel.trackId = Long.parseLong(trackId);
            }
            if (!TextUtils.isEmpty(actId))
            {
                pushmodel.activityId = Long.parseLong(actId);
            }
            if (!TextUtils.isEmpty(zoneId))
            {
                pushmodel.zoneId = Long.parseLong(zoneId);
            }
        } else
        if (intent.hasExtra("NOTIFICATION") && intent.getBooleanExtra("NOTIFICATION", false) && intent.hasExtra("push_message"))
        {
            pushmodel = JSON.parseObject(intent.getStringExtra("push_message"), PushModel.class);
            fromNotification = true;
        }
        if (pushmodel != null)
        {
            if (pushmodel.nType == 1)
            {
                MobclickAgent.onEvent(this, "push_open", (new StringBuilder()).append("message type:").append(pushmodel.messageType).toString());
            } else
            {
                MobclickAgent.onEvent(this, "push_open_other", (new StringBuilder()).append("message type:").append(pushmodel.messageType).toString());
            }
            if (mMsgManager == null)
            {
                mMsgManager = MsgManager.getInstance(this);
            }
            mMsgManager.sendCallBackMsg(this, pushmodel);
            switch (pushmodel.messageType)
            {
            default:
                return;

            case 10:
                if (UserInfoMannage.hasLogined())
                {
                    MsgCount.sCount_Letter = 0;
                    mTabHost.setCurrentTab(4);
                    startFragment(PrivateMsgFragment.class, null);
                    return;
                }
                break;

            case 11:
                SoundInfo soundinfo = new SoundInfo();
                soundinfo.trackId = pushmodel.trackId;
                int playSource = 13;
                if (fromNotification)
                {
                    playSource = 25;
                } else
                if (!TextUtils.isEmpty(uri.getQueryParameter("act_id")))
                {
                    playSource = 24;
                }
                PlayTools.gotoPlayWithoutUrl(playSource, soundinfo, this, true);
                SoundInfo curSound = PlayListControl.getPlayListManager().getCurSound();
                if (curSound != null && curSound.trackId != soundinfo.trackId)
                {
                    startPlayAnimation();
                    return;
                }
                break;

            case 12:
                Bundle spaceBundle = new Bundle();
                spaceBundle.putLong("toUid", pushmodel.uid);
                startFragment(OtherSpaceFragment.class, spaceBundle);
                return;

            case 13:
                Bundle albumBundle = new Bundle();
                AlbumModel albummodel = new AlbumModel();
                albummodel.albumId = pushmodel.albumId;
                albummodel.uid = pushmodel.uid;
                albumBundle.putString("album", JSON.toJSONString(albummodel));
                startFragment(AlbumFragment.class, albumBundle);
                return;

            case 14:
                Intent webIntent = new Intent(this, WebActivityNew.class);
                webIntent.putExtra("ExtraUrl", pushmodel.url);
                startActivity(webIntent);
                return;

            case 15:
                if (UserInfoMannage.hasLogined())
                {
                    MsgCount.sCount_Comments = 0;
                    mTabHost.setCurrentTab(4);
                    startFragment(CommentNoticeFragment.class, null);
                    return;
                }
                break;

            case 16:
                if (UserInfoMannage.hasLogined())
                {
                    MsgCount.sCount_Fans = 0;
                    mTabHost.setCurrentTab(4);
                    Bundle attentionBundle = new Bundle();
                    attentionBundle.putInt("flag", 1);
                    startFragment(MyAttentionFragment.class, attentionBundle);
                    return;
                }
                break;

            case 17:
                if (UserInfoMannage.hasLogined())
                {
                    ((MainTabActivity2)MyApplication.getCurrentActivity()).startFragment(NewThingFragment.class, new Bundle());
                    return;
                }
                break;

            case 18:
                if (UserInfoMannage.hasLogined())
                {
                    MsgCount.sCount_Friends = 0;
                    mTabHost.setCurrentTab(0);
                    startFragment(FindFriendSettingFragment.class, null);
                    return;
                }
                break;

            case 19:
                Bundle webBundle = new Bundle();
                String activityUrl = (new StringBuilder()).append(AppConstants.BASE_URL).append("activity-web/activity/").append(pushmodel.activityId).toString();
                if (pushmodel.trackId > 0L)
                {
                    activityUrl = (new StringBuilder()).append(activityUrl).append("/detail/").append(pushmodel.trackId).toString();
                }
                webBundle.putString("ExtraUrl", activityUrl);
                webBundle.putInt("web_view_type", 8);
                startFragment(WebFragment.class, webBundle);
                return;

            case 20:
                Intent recordingIntent = new Intent(this, RecordingActivity.class);
                recordingIntent.putExtra("activity_id", (int) pushmodel.activityId);
                recordingIntent.putExtra("activity_name", pushmodel.activityName);
                startActivity(recordingIntent);
                return;

            case 21:
                startActivity(new Intent(this, LoginActivity.class));
                return;

            case 22:
                startActivity(new Intent(this, BindIPhoneActivity.class));
                return;

            case 23:
                String toUid = uri.getQueryParameter("toUid");
                String title = uri.getQueryParameter("title");
                Intent talkIntent = new Intent(this, TalkViewAct.class);
                long toUidValue = 2L;
                if (TextUtils.isEmpty(toUid) || TextUtils.isEmpty(title))
                {
                    talkIntent.putExtra("title", "\u5C0F\u6D77");
                    talkIntent.putExtra("toUid", 2L);
                } else
                {
                    toUidValue = Long.parseLong(toUid);
                    talkIntent.putExtra("title", title);
                    talkIntent.putExtra("toUid", toUidValue);
                }
                if (toUidValue == 2L)
                {
                    talkIntent.putExtra("isOfficialAccount", true);
                }
                LoginInfoModel logininfomodel = UserInfoMannage.getInstance().getUser();
                String headUrl;
                if (logininfomodel == null)
                {
                    headUrl = "";
                } else
                {
                    headUrl = logininfomodel.smallLogo;
                }
                talkIntent.putExtra("meHeadUrl", headUrl);
                startActivity(talkIntent);
                return;

            case 24:
                if (AppConstants.ZONE_ENABLED)
                {
                    Bundle zoneBundle = new Bundle();
                    zoneBundle.putLong("zoneId", pushmodel.zoneId);
                    startFragment(ZoneFragment.class, zoneBundle);
                    return;
                }
                break;

            case 25:
                if (UserInfoMannage.hasLogined())
                {
                    MsgCount.sCount_ZoneComments = 0;
                    mTabHost.setCurrentTab(4);
                    startFragment(ZoneMessageFragment.class, null);
                    return;
                }
                break;
            }
        }
    }

    @Override
    public void finish()
    {
        unRegisterListener();
        installAppPre();
        uphandler = null;
        super.finish();
    }

    public void goToFindingPage()
    {
        setCurrentTab(0);
        clearAllFramentFromManageFragment();
    }

    public void hidePlayButton()
    {
        if (playButtonLayout != null)
        {
            ObjectAnimator.ofFloat(playButtonLayout, "y", new float[] {
                playButtonLayout.getHeight()
            }).start();
            if (Build.VERSION.SDK_INT < 11)
            {
                playButtonLayout.setVisibility(View.GONE);
            }
        }
    }

    public void initializeTabs()
    {
        addTab("tab_a", R.drawable.tab4_selector, "\u53D1\u73B0");
        addTab("tab_b", R.drawable.tab2_selector, "\u4E0B\u8F7D\u542C");
        addTab("tab_c", -1, "\u5F55\u97F3");
        addTab("tab_d", R.drawable.tab1_selector, "\u52A8\u6001");
        addTab("tab_e", R.drawable.tab5_selector, "\u6211");
        initTabListeners();
    }

    private void initTabListeners()
    {
        View view = mTabHost.getTabWidget().getChildTabViewAt(3);
        if (view != null)
        {
            view.setOnClickListener(new TabClickListener(this));
        }
    }

    private void initPlayFragment()
    {
        mAnimView = (RoundedImageView)playButtonLayout.findViewById(R.id.sound_cover_img);
        playIconImg = (ImageView)playButtonLayout.findViewById(R.id.play_icon_img);
        rotateAm = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.play_rotate);
        mAnimView.setOnClickListener(new PlayButtonClickListener(this));
        LocalMediaService localmediaservice = LocalMediaService.getInstance();
        if (localmediaservice != null)
        {
            switch (localmediaservice.getPlayServiceState())
            {
            default:
                break;

            case 1:
            case 3:
                startPlayAnimation();
                break;
            }
        }
        registerPlayListener();
    }

    private void initPreinstall()
    {
        if (!SharedPreferencesUtil.getInstance(this).getBoolean(PreinstallDialog.ISPREINSTALLED, false) && NetworkUtils.getNetType(getApplicationContext()) == 1)
        {
            boolean downloaded = SharedPreferencesUtil.getInstance(this).getBoolean(PreinstallDialog.ISPREINSTALLDOWNLOAD, false);
            boolean shown = SharedPreferencesUtil.getInstance(mainTabActivity).getBoolean(PreinstallDialog.ISPREINSTALLSHOW, false);
            if (!downloaded && !shown)
            {
                RequestManager.getInstance().get("m/android_channel_binding", null, new PreinstallResponseCallback(this));
                return;
            }
            String appAdJson = SharedPreferencesUtil.getInstance(mActivity).getString(PreinstallDialog.ISPREINSTALLAPPAD);
            if (!TextUtils.isEmpty(appAdJson))
            {
                mAppAd = JSON.parseObject(appAdJson, AppAd.class);
            }
            if (!downloaded)
            {
                Intent intent = new Intent(mainTabActivity, DownloadService.class);
                intent.putExtra(DownloadService.SHALLKEEPKEY, PreinstallDialog.ISPREINSTALLDOWNLOAD);
                intent.putExtra(DownloadService.APPAD, JSON.toJSONString(mAppAd));
                startService(intent);
                return;
            }
        }
    }

    private void installAppPre()
    {
        if (mAppAd == null || SharedPreferencesUtil.getInstance(this).getBoolean(PreinstallDialog.ISPREINSTALLED, false) || !SharedPreferencesUtil.getInstance(getApplicationContext()).getBoolean(PreinstallDialog.ISPREINSTALLDOWNLOAD, false))
        {
            return;
        }
        String name = mAppAd.getName();
        if (name == null)
        {
            return;
        }
        String fileName;
        String filePath;
        if (name.lastIndexOf(".apk") == -1 || name.lastIndexOf(".apk") != name.length() + -4)
        {
            fileName = (new StringBuilder()).append(name).append(".apk").toString();
        } else
        {
            fileName = name;
        }
        filePath = DownloadService.getFilePath(fileName);
        File file = new File(filePath);
        if (!TextUtils.isEmpty(filePath) && file.exists())
        {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            try {
                startActivity(intent);
            } catch (RuntimeException e) {
                Logger.e("MainTabActivity2", "open installer", e);
                return;
            }
            SharedPreferencesUtil.getInstance(getApplicationContext()).saveBoolean(PreinstallDialog.ISPREINSTALLED, true);
            return;
        } else
        {
            return;
        }
    }

    private void judgeLogin()
    {
        String loginResult = SharedPreferencesUtil.getInstance(this).getString("loginforesult");
        if (loginResult != null && !"".equals(loginResult))
        {
            LoginInfoModel logininfomodel = parseLoginfo(loginResult);
            if (logininfomodel != null)
            {
                UserInfoMannage.getInstance().setUser(logininfomodel);
            }
        }
    }

    private void loginCompletedInit()
    {
        if (mTabHost != null)
        {
            mTabHost.postDelayed(new LoginCompletedRunnable(this), 200L);
        }
        ToolUtil.uploadAllPhoneNum(this);
    }

    public void logout()
    {
        removeFragmentFromStacks("tab_d");
        mTabHost.setCurrentTab(0);
        TextView feedNoReadView;
        TextView meNoReadView;
        if (ToolUtil.isUseSmartbarAsTab())
        {
            if (mSmartBarTabs != null)
            {
                feedNoReadView = (TextView)mSmartBarTabs[2].findViewById(R.id.txt_noRead);
                meNoReadView = (TextView)mSmartBarTabs[3].findViewById(R.id.txt_noRead);
            } else
            {
                feedNoReadView = null;
                meNoReadView = null;
            }
        } else
        {
            feedNoReadView = (TextView)mTabHost.getTabWidget().getChildTabViewAt(3).findViewById(R.id.txt_noRead);
            meNoReadView = (TextView)mTabHost.getTabWidget().getChildTabViewAt(4).findViewById(R.id.txt_noRead);
        }
        if (feedNoReadView != null)
        {
            feedNoReadView.setVisibility(View.INVISIBLE);
        }
        if (meNoReadView != null)
        {
            meNoReadView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        if (requestCode == 9527)
        {
            Logger.log((new StringBuilder()).append("requestCode = ").append(requestCode).append(", resultCode = ").append(resultCode).toString());
            if (resultCode == Activity.RESULT_OK && NetworkUtils.getNetType(this) == 0)
            {
                FreeFlowUtil.getInstance().useFreeFlow();
            }
        }
        if (mPlayerFragment != null && mPlayerFragment.isVisible())
        {
            mPlayerFragment.onActivityResult(requestCode, resultCode, intent);
        } else
        if (mManageFragment != null && mManageFragment.getCurrentFragment() != null)
        {
            mManageFragment.getCurrentFragment().onActivityResult(requestCode, resultCode, intent);
        } else
        if (mStacks.get(mCurrentTab) != null)
        {
            mStacks.get(mCurrentTab).onActivityResult(requestCode, resultCode, intent);
            return;
        }
    }

    public void onBack()
    {
        if (isFinishing())
        {
            return;
        }
        if (mPlayerFragment != null && mPlayerFragment.isVisible())
        {
            onbackPlayFragment();
            return;
        }
        if (mManageFragment != null && mManageFragment.onBackPressed())
        {
            if (mManageFragment.getFragmentCount() == AppConstants.VIEW_PAUSE_FRAGMENT_COUNT - 1 && AppConstants.VIEW_PAUSE_ENABLED)
            {
                BaseFragment basefragment = (BaseFragment)mStacks.get(mCurrentTab);
                if (basefragment != null)
                {
                    basefragment.onViewResume();
                }
            }
            if (PackageUtil.isPostHB())
            {
                invalidateOptionsMenu();
            }
            if (mManageFragment.getFragmentCount() == 0 && mStacks.get(mCurrentTab) != null && mStacks.get(mCurrentTab).isAdded())
            {
                mStacks.get(mCurrentTab).onResume();
                return;
            }
        } else
        if (mStacks.get(mCurrentTab) == null || !((BaseFragment)mStacks.get(mCurrentTab)).onBackPressed())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.exit_title);
            builder.setMessage(R.string.exit_message).setPositiveButton(R.string.exit_title, new ExitConfirmListener(this)).setNeutralButton(R.string.go_hide, new HideAppListener(this)).setNegativeButton(R.string.cancle, new CancelExitListener(this));
            builder.create().show();
            return;
        }
    }

    private void onbackPlayFragment()
    {
        if (mPlayerFragment != null && mPlayerFragment.isAdded() && !mPlayerFragment.onBackPressed())
        {
            hideFragment(mPlayerFragment, R.anim.player_push_up_in, R.anim.player_push_down_out);
            mPlayerFragment.onViewPause();
            mPlayerFragment.onPause();
        }
    }

    @Override
    public void onBackPressed()
    {
        onBack();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(new Bundle());
        mainTabActivity = this;
        if (!ToolUtil.isUseSmartbarAsTab())
        {
            setTheme(R.style.appTheme);
            requestWindowFeature(1);
        } else
        {
            if (Build.VERSION.SDK_INT >= 11)
            {
                getActionBar().hide();
            }
            getActionBar().setNavigationMode(2);
            ToolUtil.setActionBarTabsShowAtBottom(getActionBar(), true);
        }
        setContentView(R.layout.act_mian_tab);
        mManageFragment = new ManageFragment();
        mManageFragment.setOnFragmentStackChangeListener(new FragmentStackChangeListener(this));
        addFragmentToLayout(R.id.fragment_full, mManageFragment, 0, 0);
        playButtonLayout = (FrameLayout)findViewById(R.id.play_button_fl);
        mStacks = new HashMap<>();
        mTabHost = (TabHost)findViewById(android.R.id.tabhost);
        mTabHost.setOnTabChangedListener(listener);
        mTabHost.setup();
        initializeTabs();
        if (ToolUtil.isUseSmartbarAsTab())
        {
            mTabHost.getTabWidget().setVisibility(View.GONE);
            findViewById(R.id.tab_divider).setVisibility(View.GONE);
        } else
        {
            mTabHost.getTabWidget().setVisibility(View.VISIBLE);
        }
        judgeLogin();
        userInfoModel = UserInfoMannage.getInstance().getUser();
        NoReadManage.getInstance().setOnNoReadUpdateListenerListener(this);
        DownloadHandler.getInstance(getApplicationContext()).addDownloadListeners(this);
        playButtonLayout.postDelayed(new DelayedInitRunnable(this), 300L);
        initPlayFragment();
        initPreinstall();
        if (NetworkUtils.getNetType(getApplicationContext()) == 1)
        {
            upgrade();
        }
    }

    private void initSmartBarTabs()
    {
        if (getActionBar().getTabCount() == 4)
        {
            return;
        }
        ActionBar actionbar = getActionBar();
        actionbar.removeAllTabs();
        mSmartBarTabs = new View[4];
        SmartBarTabListener smartbartablistener = new SmartBarTabListener(this);
        View findingTab = createSmartBarItem(R.drawable.tab4_selector, "\u53D1\u73B0");
        mSmartBarTabs[0] = findingTab;
        actionbar.addTab(actionbar.newTab().setCustomView(findingTab).setTabListener(smartbartablistener), false);
        View downloadTab = createSmartBarItem(R.drawable.tab2_selector, "\u4E0B\u8F7D\u542C");
        mSmartBarTabs[1] = downloadTab;
        actionbar.addTab(actionbar.newTab().setCustomView(downloadTab).setTabListener(smartbartablistener), false);
        View feedTab = createSmartBarItem(R.drawable.tab1_selector, "\u52A8\u6001");
        mSmartBarTabs[2] = feedTab;
        actionbar.addTab(actionbar.newTab().setCustomView(feedTab).setTabListener(smartbartablistener), false);
        View meTab = createSmartBarItem(R.drawable.tab5_selector, "\u6211");
        mSmartBarTabs[3] = meTab;
        actionbar.addTab(actionbar.newTab().setCustomView(meTab).setTabListener(smartbartablistener), false);
        if (mTabHost != null)
        {
            int currentTab = mTabHost.getCurrentTab();
            // the smart bar has no recording tab, so later tabs shift down by one
            if (currentTab > 2)
            {
                currentTab--;
            }
            selectSmartTab(currentTab);
        }
    }

    private View createSmartBarItem(int iconRes, String title)
    {
        View view = getLayoutInflater().inflate(R.layout.item_smartbar, null);
        TextView textview = (TextView)view.findViewById(R.id.tvTitle);
        textview.setText(title);
        textview.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        return view;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        if (ToolUtil.isUseSmartbarAsTab())
        {
            return super.onCreateOptionsMenu(menu);
        } else
        {
            menu.add("menu");
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        if (ToolUtil.isUseSmartbarAsTab())
        {
            if (mManageFragment != null && mManageFragment.getFragmentCount() > 0)
            {
                getActionBar().removeAllTabs();
                mSmartBarTabs = null;
            } else
            {
                initSmartBarTabs();
                refreshIncompleteTaskNum();
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onDestroy()
    {
        if (mPlayingRadioStartTime > 0L)
        {
            mPlayingRadioDuration = mPlayingRadioDuration + (System.currentTimeMillis() - mPlayingRadioStartTime);
            mPlayingRadioStartTime = 0L;
        }
        if (mPlayingRadioDuration > 600000L)
        {
            ToolUtil.onEvent(this, "LanRenRadio_Play_MoreThan10min");
        }
        ((MyApplication)getApplication()).exitApp();
        super.onDestroy();
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu)
    {
        if (ToolUtil.isUseSmartbarAsTab())
        {
            return super.onMenuOpened(featureId, menu);
        }
        if (mTabMenu == null)
        {
            mTabMenu = new TabMenu(getApplicationContext());
            mTabMenu.setMenuTitle(mMenuTitle);
            mTabMenu.setMenuIcon(mMenuIcon);
            mTabMenu.setOnItemClickListener(new TabMenuItemClickListener(this));
            mTabMenu.setBackground(R.color.black1);
            mTabMenu.setMenuSelector(R.color.transparent);
        }
        if (mTabMenu.isShowing())
        {
            mTabMenu.dismiss();
        } else
        {
            mTabMenu.showAt(playButtonLayout);
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        int tabIndex = 3;
        switch (menuitem.getItemId())
        {
        case R.id.download:
            tabIndex = 1;
            break;

        case R.id.finding:
            tabIndex = 0;
            break;

        case R.id.feed:
            if (mTabHost.getCurrentTab() == 3)
            {
                Fragment fragment = mStacks.get("tab_d");
                if (fragment != null && fragment.isAdded())
                {
                    if (fragment instanceof FeedFragment)
                    {
                        ((FeedFragment)fragment).onRefresh();
                    } else
                    {
                        ((FeedNoLoginRecommendFragment)fragment).onRefresh();
                    }
                }
                tabIndex = -1;
            }
            break;

        case R.id.me:
            tabIndex = 4;
            break;

        default:
            tabIndex = -1;
            break;
        }
        if (tabIndex != -1)
        {
            setCurrentTab(tabIndex);
        }
        return super.onOptionsItemSelected(menuitem);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if (intent.hasExtra("recording"))
        {
            mTabHost.setCurrentTab(4);
            Bundle bundle = new Bundle();
            bundle.putString("recording", "recording");
            startFragment(SoundListFragment.class, bundle);
        } else
        {
            if (intent.hasExtra("FINDING"))
            {
                mTabHost.setCurrentTab(0);
                return;
            }
            if (intent.hasExtra("isLogin") && intent.getBooleanExtra("isLogin", false))
            {
                userInfoModel = UserInfoMannage.getInstance().getUser();
                if (userInfoModel != null)
                {
                    loginCompletedInit();
                    removeFragmentFromStacks("tab_d");
                }
                if (mCurrentTab.equals("tab_e"))
                {
                    mTabHost.setCurrentTabByTag("tab_e");
                } else
                {
                    mTabHost.setCurrentTab(0);
                }
            }
            if (intent.hasExtra("shouldRelogin") && intent.getBooleanExtra("shouldRelogin", false))
            {
                userInfoModel = UserInfoMannage.getInstance().getUser();
                if (userInfoModel == null)
                {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else
                {
                    removeFragmentFromStacks("tab_d");
                    mTabHost.setCurrentTab(0);
                }
            }
            if (intent.hasExtra("show_main_tab"))
            {
                clearAllFramentFromManageFragment();
            }
            doSomethingByIntent(intent);
            return;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        refreshIncompleteTaskNum();
        NoReadManage.getInstance().updateNoReadManageFromNet(this);
        doFollow();
    }

    @Override
    public void onTaskComplete()
    {
    }

    @Override
    public void onTaskDelete()
    {
    }

    private LoginInfoModel parseLoginfo(String json)
    {
        LoginInfoModel logininfomodel;
        try
        {
            if ("0".equals(JSON.parseObject(json).get("ret").toString()))
            {
                logininfomodel = JSON.parseObject(json, LoginInfoModel.class);
            } else
            {
                return null;
            }
        }
        catch (Exception exception)
        {
            Logger.log((new StringBuilder()).append("\u89E3\u6790json\u5F02\u5E38\uFF1A").append(Logger.getLineInfo()).toString());
            return null;
        }
        return logininfomodel;
    }

    public void refreshIncompleteTaskNum()
    {
        DownloadHandler downloadhandler = DownloadHandler.getInstance(getApplicationContext());
        if (downloadhandler != null)
        {
            updateIncompleteTaskNum(downloadhandler.getIncompleteTaskCount());
        }
    }

    final void registerPlayListener()
    {
        LocalMediaService localmediaservice = LocalMediaService.getInstance();
        if (localmediaservice != null && mOnPlayServiceUpdateListener == null && mOnPlayerStatusUpdateListener == null)
        {
            mOnPlayServiceUpdateListener = new PlayServiceUpdateListener(this);
            localmediaservice.setOnPlayServiceUpdateListener(mOnPlayServiceUpdateListener);
            mOnPlayerStatusUpdateListener = new PlayerStatusUpdateListener(this);
            localmediaservice.setOnPlayerStatusUpdateListener(mOnPlayerStatusUpdateListener);
        }
    }

    final void removeFragmentFromStacks(String tag)
    {
        Fragment fragment = mStacks.get(tag);
        if (fragment != null)
        {
            mStacks.remove(tag);
            FragmentTransaction fragmenttransaction = getSupportFragmentManager().beginTransaction();
            fragmenttransaction.remove(fragment);
            fragmenttransaction.commitAllowingStateLoss();
        }
    }

    public void removeFramentFromManageFragment(Fragment fragment)
    {
        if (mManageFragment != null)
        {
            mManageFragment.removeFragmentFromStacks(fragment, false);
        }
    }

    public void removeTopFramentFromManageFragment()
    {
        if (mManageFragment != null)
        {
            mManageFragment.removeTopFragment();
        }
    }

    public boolean containsFragment(Class<?> fragmentClass)
    {
        return mManageFragment != null && mManageFragment.getCurrentFragment() != null && mManageFragment.getCurrentFragment().getClass().equals(fragmentClass);
    }

    final void setCurrentFragment(String tag)
    {
        if (mCurrentTab == tag)
        {
            return;
        }
        if (mStacks.get(mCurrentTab) != null)
        {
            mStacks.get(mCurrentTab).onPause();
        }
        mCurrentTab = tag;
        if (mStacks.get(tag) == null)
        {
            BaseFragment fragment = null;
            if ("tab_a".equals(tag))
            {
                fragment = new FindingFragment();
            } else
            if ("tab_b".equals(tag))
            {
                fragment = new AppTabBFragment();
            } else
            if ("tab_c".equals(tag))
            {
                return;
            }
            if ("tab_d".equals(tag))
            {
                if (UserInfoMannage.getInstance().getUser() != null)
                {
                    fragment = new FeedFragment();
                } else
                {
                    fragment = new FeedNoLoginRecommendFragment();
                }
            } else
            if ("tab_e".equals(tag))
            {
                fragment = new MySpaceFragmentNew();
            }
            if (fragment != null && tag != null)
            {
                FragmentTransaction fragmenttransaction = getSupportFragmentManager().beginTransaction();
                fragmenttransaction.add(R.id.realtabcontent, fragment);
                for (Map.Entry<String, Fragment> entry : mStacks.entrySet())
                {
                    if (entry.getKey() == null || entry.getValue() == null)
                    {
                        continue;
                    }
                    if (entry.getKey().equals(mCurrentTab))
                    {
                        Fragment value = entry.getValue();
                        fragmenttransaction.show(value);
                        value.onResume();
                        continue;
                    }
                    fragmenttransaction.hide(entry.getValue());
                }

                fragmenttransaction.commitAllowingStateLoss();
                mStacks.put(tag, fragment);
                return;
            }
        } else
        {
            showFragmentById();
            return;
        }
    }

    public void setCurrentTab(int index)
    {
        mTabHost.setCurrentTab(index);
    }

    public void setPlayButtonCover(String coverUrl)
    {
        if (!TextUtils.isEmpty(coverUrl) && mAnimView != null)
        {
            ImageManager2.from(this).displayImage(mAnimView, coverUrl, R.drawable.image_default_01);
        }
    }

    private void showFragmentById()
    {
        FragmentTransaction fragmenttransaction = getSupportFragmentManager().beginTransaction();
        for (Map.Entry<String, Fragment> entry : mStacks.entrySet())
        {
            if (entry.getKey() == null || entry.getValue() == null)
            {
                continue;
            }
            if (entry.getKey().equals(mCurrentTab))
            {
                Fragment value = entry.getValue();
                fragmenttransaction.show(value);
                value.onResume();
                continue;
            }
            fragmenttransaction.hide(entry.getValue());
        }

        fragmenttransaction.commitAllowingStateLoss();
    }

    public void showPlayButton()
    {
        if (playButtonLayout != null)
        {
            if (Build.VERSION.SDK_INT < 11)
            {
                playButtonLayout.setVisibility(View.VISIBLE);
            }
            ObjectAnimator.ofFloat(playButtonLayout, "y", new float[] {
                0.0F
            }).start();
        }
    }

    public void showPlayFragment()
    {
        if (mPlayerFragment == null)
        {
            mPlayerFragment = new PlayerFragment();
        }
        if (mPlayerFragment.isAdded() || isAddPlayFragment)
        {
            showFragment(mPlayerFragment, R.anim.player_push_up_in, R.anim.player_push_down_out);
            if (mPlayerFragment != null && mPlayerFragment.isAdded())
            {
                mPlayerFragment.onViewResume();
                mPlayerFragment.onResume();
            }
        } else
        {
            isAddPlayFragment = true;
            addFragmentToLayout(R.id.fragment_play, mPlayerFragment, R.anim.player_push_up_in, R.anim.player_push_down_out);
        }
        Logger.e("BaseFragment", "start play fragment");
    }

    final void showPlayHistoryTip()
    {
        List<SoundInfo> list = HistoryManage.getInstance(getApplicationContext()).getSoundInfoList();
        if (list == null || list.size() == 0)
        {
            return;
        } else
        {
            Context context = MyApplication.getAppContext();
            SoundInfo soundinfo = list.get(0);
            Toast toast = new Toast(context);
            int bottomOffset = ToolUtil.dp2px(context, 65F);
            int verticalPadding = ToolUtil.dp2px(context, 5F);
            int horizontalPadding = ToolUtil.dp2px(context, 10F);
            toast.setGravity(Gravity.BOTTOM, 0, bottomOffset);
            toast.setDuration(Toast.LENGTH_LONG);
            TextView textview = new TextView(context);
            textview.setBackgroundResource(R.drawable.bg_point_toast);
            textview.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            textview.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            textview.setTextColor(Color.WHITE);
            textview.setTextSize(14F);
            textview.setMaxWidth((ToolUtil.getScreenWidth(context) * 3) / 4);
            textview.setMaxLines(1);
            textview.setText((new StringBuilder()).append("\u4E0A\u6B21\u64AD\u653E:").append(soundinfo.title).toString());
            toast.setView(textview);
            toast.show();
            return;
        }
    }

    public void startFragment(Class<?> fragmentClass, Bundle bundle)
    {
        if (mManageFragment != null && mManageFragment.isAdded())
        {
            if (mManageFragment.getFragmentCount() == 0 && mStacks.get(mCurrentTab) != null)
            {
                mStacks.get(mCurrentTab).onPause();
            }
            onbackPlayFragment();
            mManageFragment.startFragment(fragmentClass, bundle);
            if (AppConstants.VIEW_PAUSE_ENABLED && mManageFragment.getFragmentCount() == AppConstants.VIEW_PAUSE_FRAGMENT_COUNT && mStacks.get(mCurrentTab) != null)
            {
                ((BaseFragment)mStacks.get(mCurrentTab)).onViewPause();
            }
            Log.e(TAG, (new StringBuilder()).append("start Fragment ").append(fragmentClass.getSimpleName()).toString());
        }
        if (PackageUtil.isPostHB())
        {
            invalidateOptionsMenu();
        }
    }

    final void startPlayAnimation()
    {
        if (playButtonLayout != null && playIconImg.getVisibility() == View.VISIBLE)
        {
            mAnimView.startAnimation(rotateAm);
            playIconImg.setVisibility(View.GONE);
            if (PlayListControl.getPlayListManager().getCurSound() != null)
            {
                setPlayButtonCover(((SoundInfo)PlayListControl.getPlayListManager().getCurSound()).coverLarge);
            }
        }
    }

    private void unRegisterListener()
    {
        LocalMediaService localmediaservice = LocalMediaService.getInstance();
        if (localmediaservice != null)
        {
            localmediaservice.removeOnPlayServiceUpdateListener(mOnPlayServiceUpdateListener);
            localmediaservice.removeOnPlayerUpdateListener(mOnPlayerStatusUpdateListener);
        }
        if (NoReadManage.getInstance() != null)
        {
            NoReadManage.getInstance().removeNoReadUpdateListenerListener(this);
        }
        if (DownloadHandler.getInstance(getApplicationContext()) != null)
        {
            DownloadHandler.getInstance(getApplicationContext()).removeDownloadListeners(this);
        }
    }

    @Override
    public void update(NoReadModel noreadmodel)
    {
        if (this == null || isFinishing())
        {
            return;
        }
        TextView feedCountView = null;
        View feedDotView = null;
        if (ToolUtil.isUseSmartbarAsTab())
        {
            if (mSmartBarTabs != null)
            {
                feedCountView = (TextView)mSmartBarTabs[2].findViewById(R.id.txt_noRead);
                feedDotView = mSmartBarTabs[2].findViewById(R.id.no_read_dot);
            }
        } else
        {
            feedCountView = (TextView)mTabHost.getTabWidget().getChildTabViewAt(3).findViewById(R.id.txt_noRead);
            feedDotView = mTabHost.getTabWidget().getChildTabViewAt(3).findViewById(R.id.no_read_dot);
        }
        if (noreadmodel.newFeedCount > 0)
        {
            if (PackageUtil.isMeizu())
            {
                if (feedCountView != null)
                {
                    feedCountView.setVisibility(View.GONE);
                }
                if (feedDotView != null)
                {
                    feedDotView.setVisibility(View.VISIBLE);
                }
            } else
            {
                if (feedCountView != null)
                {
                    String countText;
                    if (noreadmodel.newFeedCount >= 99)
                    {
                        countText = "N";
                    } else
                    {
                        countText = (new StringBuilder()).append("").append(noreadmodel.newFeedCount).toString();
                    }
                    feedCountView.setText(countText);
                    feedCountView.setVisibility(View.VISIBLE);
                }
                if (feedDotView != null)
                {
                    feedDotView.setVisibility(View.GONE);
                }
            }
        } else
        {
            if (feedCountView != null)
            {
                feedCountView.setVisibility(View.GONE);
            }
            if (feedDotView != null)
            {
                if (noreadmodel.favoriteAlbumIsUpdate || noreadmodel.newEventCount > 0)
                {
                    feedDotView.setVisibility(View.VISIBLE);
                } else
                {
                    feedDotView.setVisibility(View.GONE);
                }
            }
        }
        int messageCount = noreadmodel.noReadFollowers + noreadmodel.messages + noreadmodel.leters;
        int totalCount = noreadmodel.newThirdRegisters + messageCount;
        TextView meCountView = null;
        if (PackageUtil.isMeizu())
        {
            if (mSmartBarTabs != null)
            {
                meCountView = (TextView)mSmartBarTabs[3].findViewById(R.id.txt_noRead);
            }
        } else
        {
            meCountView = (TextView)mTabHost.getTabWidget().getChildTabViewAt(4).findViewById(R.id.txt_noRead);
        }
        if (meCountView != null)
        {
            if (totalCount > 0)
            {
                if (PackageUtil.isMeizu())
                {
                    meCountView.setVisibility(View.GONE);
                } else
                {
                    String countText;
                    if (totalCount > 99)
                    {
                        countText = "N";
                    } else
                    {
                        countText = (new StringBuilder()).append("").append(totalCount).toString();
                    }
                    meCountView.setText(countText);
                    meCountView.setVisibility(View.VISIBLE);
                }
            } else
            {
                meCountView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateDownloadInfo(int taskCount)
    {
        if (this == null || isFinishing())
        {
            return;
        } else
        {
            runOnUiThread(new DownloadProgressRunnable(this, taskCount));
            return;
        }
    }

    public void updateIncompleteTaskNum(int taskCount)
    {
        TextView textview = null;
        View view = null;
        if (ToolUtil.isUseSmartbarAsTab())
        {
            if (mSmartBarTabs != null)
            {
                textview = (TextView)mSmartBarTabs[1].findViewById(R.id.txt_noRead);
                view = mSmartBarTabs[1].findViewById(R.id.no_read_dot);
            }
        } else
        {
            textview = (TextView)mTabHost.getTabWidget().getChildTabViewAt(1).findViewById(R.id.txt_noRead);
            view = mTabHost.getTabWidget().getChildTabViewAt(1).findViewById(R.id.no_read_dot);
        }
        if (ToolUtil.isUseSmartbarAsTab())
        {
            if (view != null)
            {
                if (taskCount > 0)
                {
                    view.setVisibility(View.VISIBLE);
                } else
                {
                    view.setVisibility(View.GONE);
                }
            }
            if (textview != null)
            {
                textview.setVisibility(View.GONE);
                return;
            }
        } else
        {
            if (view != null)
            {
                view.setVisibility(View.GONE);
            }
            if (textview != null)
            {
                if (taskCount > 0)
                {
                    String countText;
                    if (taskCount >= 99)
                    {
                        countText = "N";
                    } else
                    {
                        countText = (new StringBuilder()).append("").append(taskCount).toString();
                    }
                    textview.setText(countText);
                    textview.setVisibility(View.VISIBLE);
                    return;
                } else
                {
                    textview.setVisibility(View.GONE);
                    return;
                }
            }
        }
    }

    @Override
    public void updateActionInfo()
    {
    }

    public void refreshAlimmWall()
    {
        Fragment fragment = mStacks.get("tab_a");
        if (fragment != null && (fragment instanceof FindingFragment) && !FreeFlowUtil.isNeedFreeFlowProxy)
        {
            ((FindingFragment)fragment).refreshAlimmWall(true);
        }
    }

    private void upgrade()
    {
        RequestManager.getInstance().setTimeout(2000);
        RequestManager.getInstance().get("mobile/version", null, new VersionCheckCallback(this));
    }

    final void askVersionUpdate(String version, String downloadUrl)
    {
        String apkName = getApkName(version);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        String message = (new StringBuilder()).append("\u58F0\u6D77").append(version).append("\u7248\u5DF2\u7ECF\u53D1\u5E03,\u5FEB\u53BB\u4F53\u9A8C\u65B0\u529F\u80FD\u5427.").toString();
        builder.setTitle("\u8F6F\u4EF6\u5347\u7EA7").setMessage(message).setPositiveButton("\u5347\u7EA7\u65B0\u7248", new UpgradeConfirmListener(this, apkName, downloadUrl)).setNegativeButton("\u4E0B\u6B21\u518D\u8BF4", new LaterUpdateListener(this));
        builder.create().show();
    }

    final void forceVersionUpdate(String version, String downloadUrl)
    {
        String apkName = getApkName(version);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("\u8F6F\u4EF6\u5347\u7EA7").setMessage("\u5F53\u524D\u7248\u672C\u592A\u65E7\u4E86,\u65E0\u6CD5\u6B63\u5E38\u4F7F\u7528\u58F0\u6D77,\u8BF7\u5347\u7EA7.").setPositiveButton("\u5347\u7EA7", new ForceUpgradeListener(this, apkName, downloadUrl)).setNegativeButton("\u9000\u51FA", new ExitAppListener(this));
        builder.create().show();
    }

    private String getApkName(String version)
    {
        String prefix = getResources().getString(R.string.apk_name_prefix);
        return (new StringBuilder()).append(prefix).append(version).toString();
    }

    final void createProgressDialog()
    {
        if (this == null)
        {
            return;
        } else
        {
            m_pDialog = new ProgressDialog(this);
            m_pDialog.setProgressStyle(1);
            m_pDialog.setTitle("\u8F6F\u4EF6\u5347\u7EA7");
            m_pDialog.setMessage("\u6B63\u5728\u4E3A\u60A8\u4E0B\u8F7D\u6700\u65B0\u7248\u672C\u7684\u58F0\u6D77...");
            m_pDialog.setIndeterminate(false);
            m_pDialog.setCancelable(false);
            m_pDialog.show();
            return;
        }
    }

    private void updateProgressDialog(int progress)
    {
        if (m_pDialog == null)
        {
            return;
        }
        if (progress < 0 || progress > 100)
        {
            return;
        }
        m_pDialog.setProgress(progress);
        if (100 == progress)
        {
            uphandler.sendEmptyMessage(3);
        }
    }

    static class UpgradeHandler extends Handler
    {
        private final WeakReference<MainTabActivity2> activityRef;

        public UpgradeHandler(MainTabActivity2 activity)
        {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message)
        {
            MainTabActivity2 activity = activityRef.get();
            if (activity != null && !activity.isFinishing())
            {
                MsgCarry msgcarry = (MsgCarry)message.obj;
                switch (message.what)
                {
                case 2:
                    activity.updateProgressDialog(msgcarry.getPercent());
                    break;

                case 3:
                    // download finished: close the dialog and open the installer
                    if (activity.m_pDialog != null)
                    {
                        activity.m_pDialog.dismiss();
                        Uri uri = Uri.fromFile(UpgradeFileUtil.updateFile);
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        try {
                            activity.startActivity(intent);
                        } catch (RuntimeException e) {
                            Logger.e("MainTabActivity2", "open installer", e);
                        }
                    }
                    break;

                case 4:
                    if (activity.m_pDialog != null)
                    {
                        activity.m_pDialog.dismiss();
                    }
                    break;

                default:
                    break;
                }
            }
        }
    }

    private static final String TAG = MainTabActivity2.class.getSimpleName();
    public static MainTabActivity2 mainTabActivity;
    private List<Integer> mMenuIcon;
    private List<String> mMenuTitle;
    private boolean isAddPlayFragment;
    TabHost.OnTabChangeListener listener;
    long mPlayingRadioDuration;
    long mPlayingRadioStartTime;
    UpgradeHandler uphandler;
}
