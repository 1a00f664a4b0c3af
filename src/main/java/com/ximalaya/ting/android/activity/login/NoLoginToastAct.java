/*
 * Shows a help page for the "定制听" feature to users who are not logged in. onCreate sets the
 * layout, and initUI wires a login button that opens LoginActivity. setUpWebView loads the page
 * with JavaScript on and caching off, and HelpWebViewClient swaps the progress bar for the login
 * button once loading finishes.
 */
package com.ximalaya.ting.android.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.ximalaya.ting.android.Configure;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;

public class NoLoginToastAct extends BaseActivity {
	
	private WebView mWebView;
	private String url = Configure.mobileWebUrl + "third/android/customhelper2.html";
	private ProgressBar loadBar;
	private Button login;

	private void initUI(){
		initCommon();
		setTitleText("定制听");
		loadBar = (ProgressBar) findViewById(R.id.load_progressBar);
		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the login screen without finishing this one, so back returns here.
				Intent intent = new Intent(NoLoginToastAct.this, LoginActivity.class);
			    startActivity(intent);
				
			}
		});
		setUpWebView();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nologintoast_layout);
		initUI();
	}

	@Override
	public void relayout() {
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void setUpWebView(){
		mWebView = (WebView) findViewById(R.id.help);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes every visit fetch the page from the network.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setWebViewClient(new HelpWebViewClient());
		// The app's version name is appended as a query parameter only when the URL has no query
		// yet. This keeps repeated setup calls from adding a second "?".
		if (!url.contains("?"))
        {
          url = url + "?version=" + ((MyApplication)getApplication()).getVersionName();
        }
		mWebView.loadUrl(url);
	}
	
	/**
	 * Only onPageFinished adds behaviour; the other overrides defer to WebViewClient.
	 */
	private class HelpWebViewClient extends WebViewClient{
		//网页开始加载
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		//网页加载过程
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}	
		//网页加载完成
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The login button stays hidden until the page has finished loading.
			loadBar.setVisibility(View.INVISIBLE);
			login.setVisibility(View.VISIBLE);
		}			
	}
}
