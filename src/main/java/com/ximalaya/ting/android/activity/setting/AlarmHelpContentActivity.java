/*
 * Shows one alarm help page in a WebView, chosen by the name intent extra that
 * AlarmHelpingActivity sets to values such as help_miui. When no name is given, nothing is loaded.
 */
package com.ximalaya.ting.android.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.util.NetworkUtils;

public class AlarmHelpContentActivity extends BaseActivity{
    private WebView mWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_web);
        findViewById(R.id.bottom_menu_bar).setVisibility(View.GONE);
        initCommon();
        setTitleText(getString(R.string.alarm_help_title));
        mWebView = (WebView) findViewById(R.id.web_view);
        // Single-column layout with a wide viewport and overview mode makes the page fit the
        // screen width.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        String name = getIntent().getStringExtra("name");
        // Both URLs are built from name, so an empty or missing extra leaves the WebView blank.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        
        //无网络时加载本地页面，否则加载在线页面
        
        if (!NetworkUtils.isNetworkAvaliable(this)) {
        	// The URL is name plus .html under the bundled asset folder, so help_360 loads
        	// help_360.html.
        	mWebView.loadUrl("file:///android_asset/alarm_help/demo/android/" + name + ".html");
		}else{
            mWebView.loadUrl("http://hybrid.test.example/demo/andriod/" + name + ".html");
		}
        
    }
}
