/*
 * Displays the registration agreement in a WebView with a title bar. onCreate sets the layout,
 * initUI sets the title and progress bar, and setUpWebView loads the fixed agreement page with
 * JavaScript enabled. AgreementWebViewClient hides the progress bar once the page finishes
 * loading.
 */
package com.ximalaya.ting.android.activity.login;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;

public class Reg_AgreementActivity extends BaseActivity {
	
	private WebView mWebView;
	private static final String url = "http://m.site.example/passport/register_rule";
	private ProgressBar loadBar;

	private void initUI(){
		initCommon();
		setTitleText("注册协议");
		loadBar = (ProgressBar) findViewById(R.id.load_progressBar);
		setUpWebView();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);
		initUI();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void setUpWebView(){
		mWebView = (WebView) findViewById(R.id.help);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
		// to an external browser.
		mWebView.setWebViewClient(new AgreementWebViewClient());
		mWebView.loadUrl(url);
	}
	
	private class AgreementWebViewClient extends WebViewClient{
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
			// INVISIBLE hides the bar while keeping its space in the layout.
			loadBar.setVisibility(View.INVISIBLE);
		}			
	}
}
