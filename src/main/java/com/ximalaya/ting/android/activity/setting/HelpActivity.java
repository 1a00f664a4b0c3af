/*
 * Opens either the help center or an external profile page in a WebView, chosen by the "flag"
 * extra, and tags the URL with app and version query parameters. onCreate picks and tags the URL,
 * then initUI sets the title and calls setUpWebView to load it. HelpWebViewClient keeps followed
 * links inside this WebView and hides the progress bar when a page finishes.
 */
package com.ximalaya.ting.android.activity.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.Map;

public class HelpActivity extends BaseActivity  {
	private String url = "http://m.audioapp.example/third/android/helpCenter.html";
	private int flag = 0;
	private WebView mWebView;
	private ProgressBar loadBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);
		Intent i = getIntent();
		// 0 (also the default) selects the help center; values other than 0, 1 and 2 keep the
		// field's initial help URL.
		flag = i.getIntExtra("flag", 0);
		

		switch (flag) {
		case 0:
			url = "http://m.audioapp.example/third/android/helpCenter.html";
			break;
		case 1:
			// 微博
			url = "http://m.weibo.cn/u/0000000000";
			break;
		case 2:
			// QQ
			url = "http://ti.3g.qq.com/touch/iphone/index.jsp?sid=SESSION_ID#guest_home/u=officialaccount";
			break;

		}
		// Parsed before anything is appended, so the query map below reflects only the URL's own
		// parameters.
		Uri uri = Uri.parse(url);
		
		// Without a "?", a query is started, e.g. ".../helpCenter.html" becomes
		// ".../helpCenter.html?app=iting&version=" plus the app's version name.
		if (!url.contains("?")) {
			url += "?app=iting&version="+((MyApplication)getApplication()).getVersionName();
		} else {
			// With an existing query, only the keys it lacks are appended with "&"; a null map
			// adds nothing.
			Map<String, String> map = ToolUtil.getQueryMap(uri.getQuery());
			if (map != null && !map.containsKey("app")) {
				url += "&app=iting";
			}
			if (map != null && !map.containsKey("version")) {
				url += "&version="+((MyApplication)getApplication()).getVersionName();
			}
		}

		initUI();
	}

	private void initUI() {
		retButton = (ImageView) findViewById(R.id.back_img);
		topTextView = (TextView) findViewById(R.id.top_tv);

		nextButton = (ImageView) findViewById(R.id.next_img);
		nextButton.setVisibility(View.INVISIBLE);

		retButton.setOnClickListener(new HelpBackListener(this));
		if (flag == 0) {
			topTextView.setText(getString(R.string.setting_help));
		} else {
			topTextView.setText("关注示例应用官方微博");
		}

		loadBar = (ProgressBar)findViewById(R.id.load_progressBar);
		setUpWebView();
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void setUpWebView(){
		mWebView = (WebView)findViewById(R.id.help);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new HelpWebViewClient());
		mWebView.loadUrl(url);
	}
	private class HelpWebViewClient extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link here and returning true keeps navigation inside this WebView
			// instead of handing it to another app.
			mWebView.loadUrl(url);
			return true;
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Nothing shows the bar again, so it stays hidden after the first page finishes.
			loadBar.setVisibility(View.INVISIBLE);
		}
		
	}
}
