/*
 * Builds the About screen: onCreate sets the about layout, then initUI fills it. The installed
 * package's versionName goes into the version label, and the shared title bar gets a back button
 * handled by AboutBackClickListener, a hidden next button and the about title. Each string of the
 * about_list array becomes a one-key map that a SimpleAdapter binds into the rows. Row taps go to
 * AboutItemClickListener.
 */
package com.ximalaya.ting.android.activity.setting;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.view.setting.CornerListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AboutActivity extends BaseActivity {
	private CornerListView aboutCornerListView; // 关于列表
	private TextView txt_version;
	public ProgressDialog m_pDialog;

	private void initUI() {
		txt_version = (TextView) findViewById(R.id.txt_version);
		// The lookup uses this app's own package name; if it throws, the stack trace is printed
		// and the label keeps the text from the layout.
		try {
			PackageInfo packInfo=this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			txt_version.setText(packInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		retButton = (ImageView) findViewById(R.id.back_img);
		topTextView = (TextView) findViewById(R.id.top_tv);
		nextButton = (ImageView) findViewById(R.id.next_img);
		nextButton.setVisibility(View.INVISIBLE);
		retButton.setOnClickListener(new AboutBackClickListener(this));
		topTextView.setText(getString(R.string.setting_about));
		aboutCornerListView = (CornerListView) findViewById(R.id.about_list);
		// Each row is a map with the single key aboutName; a three-string array gives three maps,
		// and SimpleAdapter copies each value into R.id.about_name of its row.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		String[] aboutArray = getResources().getStringArray(R.array.about_list);
		for (int i = 0; i < aboutArray.length; i++) {
			Map<String, String> aboutMap = new HashMap<String, String>();
			aboutMap.put("aboutName", aboutArray[i]);
			list.add(aboutMap);
		}
		SimpleAdapter adapter = new SimpleAdapter(AboutActivity.this, list,R.layout.about_list, new String[] { "aboutName" },new int[] { R.id.about_name });
		aboutCornerListView.setAdapter(adapter);
		aboutCornerListView.setOnItemClickListener(new AboutItemClickListener(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		initUI();
	}

}
