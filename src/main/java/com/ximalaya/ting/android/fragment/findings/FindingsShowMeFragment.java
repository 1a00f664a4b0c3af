/*
 * Shows a static page: the layout's WebView loads the bundled asset appearhere.html, and the title
 * is set to "我要加V".
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;

public class FindingsShowMeFragment extends BaseActivityLikeFragment {
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		fragmentBaseContainerView = inflater.inflate(R.layout.act_findings_show_me,null);
        return fragmentBaseContainerView;
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		WebView r2wView = (WebView) findViewById(R.id.web_view);
		String appearHereUrl = "file:///android_asset/appearhere.html";
		r2wView.loadUrl(appearHereUrl);
		setTitleText("我要加V");
    }
}
