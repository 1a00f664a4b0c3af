/*
 * Lists help entries for the apps flagged in the installed_apps intent extra and opens the
 * matching help page when one is tapped. loadAppList tests each flag bit in a fixed order and
 * calls addItem, which appends a tappable TextView tagged with its flag, preceded by a divider for
 * every item but the first. onClick maps the tag back to a page name and starts
 * AlarmHelpContentActivity with it as the name extra.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.util.Utilities;

public class AlarmHelpingActivity extends BaseActivity implements View.OnClickListener{

    private ViewGroup mContainer;

    /**
     * Each flag is a distinct power of two, so several combine into one int; MIUI, TENCENT and
     * LIEBAO together give 1 + 4 + 32 = 37.
     */
    public static final int MIUI = 1;
    public static final int _360 = 2;
    public static final int TENCENT = 4;
    public static final int LBE = 8;
    public static final int BAIDU = 16;
    public static final int LIEBAO = 32;

    /**
     * Intent extra key for that bitmask; a missing extra reads as 0, so the list stays empty.
     */
    public static final String APP_INSTALLED = "installed_apps";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alarm_helping);
        initCommon();
        setTitleText(getString(R.string.alarm_help_title));
        mContainer = (ViewGroup) findViewById(R.id.container);
        loadAppList();
    }

    private void loadAppList() {
        // isFirst stays true until an item is added, so dividers only fall between items; with
        // mask 37 the items are MIUI, TENCENT and LIEBAO, with dividers before the second and
        // third.
        boolean isFirst = true;
        int appList = getIntent().getIntExtra(APP_INSTALLED, 0);
        if ((appList & MIUI) != 0) {
            addItem(getString(R.string.alarm_help_using_miui), true, MIUI);
            isFirst = false;
        }
        if ((appList & _360) != 0) {
            addItem(getString(R.string.alarm_help_360), isFirst, _360);
            isFirst = false;
        }
        if ((appList & TENCENT) != 0) {
            addItem(getString(R.string.alarm_help_tencent), isFirst, TENCENT);
            isFirst = false;
        }
        if ((appList & LBE) != 0) {
            addItem(getString(R.string.alarm_help_lbe), isFirst, LBE);
            isFirst = false;
        }
        if ((appList & BAIDU) != 0) {
            addItem(getString(R.string.alarm_help_baidu), isFirst, BAIDU);
            isFirst = false;
        }
        if ((appList & LIEBAO) != 0) {
            addItem(getString(R.string.alarm_help_liebao), isFirst, LIEBAO);
        }
    }

    /**
     * tag is the flag constant, which onClick reads back to pick the page; each row is 52dp tall
     * with 10dp side padding, converted to pixels by dip2px.
     */
    private void addItem(String name, boolean isFirst, int tag) {
        if (!isFirst) {
            View divider = new View(this);
            divider.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider_style_orange));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            mContainer.addView(divider, lp);
        }
        TextView tv = new TextView(this);
        tv.setText(name);
        tv.setTextSize(15);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.user_space_item_selector));
        tv.setPadding(Utilities.dip2px(this, 10), 0, Utilities.dip2px(this, 10), 0);
        tv.setTag(tag);
        tv.setOnClickListener(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, Utilities.dip2px(this, 52));
        mContainer.addView(tv, lp);
    }

    @Override
    public void onClick(View v) {
        int type =0;
        // A tag that is not an Integer leaves type at 0, which matches no case, so nothing is
        // started.
        if (v.getTag() instanceof Integer) {
            type = (Integer) v.getTag();
        }
        String filename = null;
        switch(type) {
        case MIUI:
            filename = "help_miui";
            break;
        case _360:
            filename = "help_360";
            break;
        case TENCENT:
            filename = "help_tencent";
            break;
        case LBE:
            filename = "help_leb";
            break;
        case BAIDU:
            filename = "help_baidu";
            break;
        case LIEBAO:
            filename = "help_liebao";
            break;
        default:
            break;
            
        }
        // The page name becomes the name extra, which AlarmHelpContentActivity turns into
        // name.html.
        if (filename != null) {
            Intent intent = new Intent(this, AlarmHelpContentActivity.class);
            intent.putExtra("name", filename);
            startActivity(intent);
        }
    }

}
