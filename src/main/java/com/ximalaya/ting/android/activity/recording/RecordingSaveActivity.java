/*
 * Collects the save details for a recording: a category chosen from a grid of parent categories
 * and up to five tag strings shown as removable chips in a horizontal strip. onCreate builds the
 * parent list from a string array, starts a background load of child tags keyed by parent id, and
 * takes the RecordingModel out of the shared Session before the grids are built. When the load
 * finishes, the child-tag grid for the selected parent is drawn. The views, cTag, map and allTag
 * must change together whenever a tag is added or removed. The scroll counters left and move
 * record how far the tag strip has been scrolled.
 */
package com.ximalaya.ting.android.activity.recording;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.model.sound.RecordingTagsModel;
import com.ximalaya.ting.android.storage.ApiUrls;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.Session;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.pulltorefreshgridview.PullToRefreshBase;
import com.ximalaya.ting.android.view.pulltorefreshgridview.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordingSaveActivity extends BaseActivity {
	private List<RecordingTagsModel> allChildsTag;
	private HorizontalScrollView horizontalScrollView;
	EditText cTagEditText;
	LinearLayout lltag;
	private LinearLayout llc;
	/**
	 * Tag strings in the order they were chosen; initChildType reads it to mark chips that are
	 * already chosen.
	 */
	List<String> cTag;
	RecordingModel soundsInfo;
	String pstr;
	LinearLayout.LayoutParams params;
	LinearLayout.LayoutParams paramsTextView;
	/**
	 * Every child-tag view ever drawn; initChildType appends to it without clearing it, so it also
	 * holds views from earlier category grids.
	 */
	List<TextView> listTextViews;
	List<TextView> cListTextViews;
	/**
	 * Index into plist of the selected parent category; initUI sets it to the last parent, and the
	 * loader later draws that parent's child grid.
	 */
	int flag = -1;
	List<ParentTag> plist = null;
	int mActivityId = -1;
	Handler myHandler = new SaveTagsHandler(this);
	/**
	 * Count of chips in the strip, raised by addTagToEditText and lowered by both delete paths.
	 */
	int allTag = 0;

	/**
	 * left is the next scroll target in pixels, moved in steps of 150; move counts the forward
	 * scrolls that move() can undo.
	 */
	int left = 150;
	int move = 0;
	/**
	 * Maps a chip's view id to its text, so ids must be unique to keep one entry per chip; the
	 * default tag uses -1.
	 */
	@SuppressLint("UseSparseArrays")
	Map<Integer, String> map = new HashMap<Integer, String>();
	int[] all = new int[5];
	int index = -1;
	int dleft = 120;
	private int screenHeight;

	public RecordingSaveActivity() {
		listTextViews = new ArrayList<TextView>();
		cListTextViews = new ArrayList<TextView>();
	}

	private void findViews() {
		initCommon();
	}

	/**
	 * Must run before initUI, which writes categoryId into soundsInfo; the uploadSoundInfo path
	 * also forces userSource 1 and categoryId 11, and the remove calls empty the Session slot.
	 */
	private void getParentInfo() {
		Session session = Session.getSession();
		if (session.containsKey("uploadSoundInfo")) {
			soundsInfo = (RecordingModel) session.remove("uploadSoundInfo");
			soundsInfo.userSource = 1;
			soundsInfo.categoryId = 11;
		} else {
			soundsInfo = (RecordingModel) Session.getSession().remove("soundInfo");
		}
	}
	/**
	 * 根据标签长度，计算标签宽度
	 */
	private int getW(String tag) {
		// Multi-byte text is sized by character count, for example 3 characters gives 130;
		// single-byte text is sized in bands, for example 7 characters gives 150; empty or longer
		// multi-byte text keeps 190.
		int w = 190;
		if (tag.length() != tag.getBytes().length) {
			if (tag.length() == 5) {
			} else if (tag.length() == 4) {
				w = 160;
			} else if (tag.length() == 3) {
				w = 130;
			} else if (tag.length() == 2) {
				w = 100;
			} else if (tag.length() == 1) {
				w = 70;
			}

		} else {
			if (tag.length() > 10) {
				w = 180;
			} else if (tag.length() > 5) {
				w = 150;
			} else if (tag.length() > 0) {
				w = 100;
			}
		}
		return w;
	}
	/**
	 * 初始化子分类数据
	 */
	private void initChildTags(JSONObject obj) {
		// Runs on the loader's background thread; each parent's children come from the JSON array
		// whose key is the parent id as text ("1", "2", and so on), so a missing key makes
		// getJSONArray fail and the loader reports an error.
		for (int i = 0; i < plist.size(); i++) {
			JSONArray childTags = obj.getJSONArray(plist.get(i).getId() + "");
			String[] cTags = new String[childTags.size()];
			for (int j = 0; j < childTags.size(); j++) {
				cTags[j] = (String) childTags.get(j);
			}
			plist.get(i).setChildTags(cTags);
		}
	}

	/**
	 * 初始化子分类
	 */
	public void initChildType(int index) {
		if(llc==null)
			llc = (LinearLayout) findViewById(R.id.llc);
		if (llc.getChildCount() > 0) {
			llc.removeAllViews();
		}
		int t = 0;
		// Lays tags out in rows of three; rows run from 0 to length/3 inclusive, so 7 tags give
		// rows of 3, 3 and 1, and 6 tags give 3, 3 and an empty row.
		for (int i = 0; (plist != null && plist.get(index) != null
				&& plist.get(index).getChildTags() != null && i <= plist.get(index).getChildTags().length / 3); i++) {
			LinearLayout v = new LinearLayout(this);
			int x = 3;
			if (i == plist.get(index).getChildTags().length / 3) {
				x = plist.get(index).getChildTags().length % 3;
			}
			for (int j = 0; j < x; j++) {
				TextView tv = new TextView(this);
				String s = plist.get(index).getChildTags()[t];
				tv.setText(s);
				t++;
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(getResources().getColor(R.color.recording_label));
				tv.setTextSize(16);
				// A tag already in cTag starts selected, so switching categories keeps earlier
				// choices highlighted.
				if(isHasTag(s)){
					tv.setSelected(true);
					tv.setTextColor(getResources().getColor(R.color.white));
				}
				// Ids are 1-based positions within this category, so they repeat across
				// categories; an empty string gets -1.
				if(s.equals(""))
					tv.setId(-1);
				else tv.setId(t);
				tv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_tag_selector));
				tv.setOnClickListener(new RecordingTagToggleListener(this,tv,index));
				v.addView(tv, paramsTextView);
				listTextViews.add(tv);
			}
			llc.addView(v, params);
		}
	}

	/**
	 * The loader is started before initUI sets flag, but onPostExecute runs on the main thread
	 * only after onCreate returns, so flag is set by then.
	 */
	private void initData() {
		initParentTag();
		new ChildTagsLoader().myexec();
	}

	/**
	 * 初始化父分类
	 */
	public void initParentTag() {
		String[] sb = getResources().getStringArray(R.array.recordertags);
		if (plist == null) {
			plist = new ArrayList<ParentTag>();
		}
		for (int i = 0; i < sb.length; i++) {
			ParentTag tag = new ParentTag();
			// Parent ids start at 1 and match the keys of the server's child-tag JSON.
			tag.setId(i + 1);
			tag.setName(sb[i]);
			plist.add(tag);
		}
	}

	private void initSorll() {
		// 上下拉动效果
		PullToRefreshScrollView pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshScrollView.getLoadingLayoutProxy().hideAllViews();
	}

	private void initUI() {
		retButton.setOnClickListener(new SaveCancelClickListener(this));
		
		topTextView = (TextView) findViewById(R.id.top_tv);
		topTextView.setText(getString(R.string.recoding_save_title));

		lltag = (LinearLayout) findViewById(R.id.tag);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.scrollview_tag);
		cTagEditText = (EditText) findViewById(R.id.recoding_type);
		cTagEditText.setOnEditorActionListener(new TagEditorActionListener(this));
		// Reads plist, so initParentTag must already have filled it.
		pstr = plist.get(0).getName();
		cTag = new ArrayList<String>();
		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		int bg_recodingtype_label_off = BitmapFactory.decodeResource(
				getResources(), R.drawable.bg_recodingtype_label_off)
				.getWidth();

		// Splits the space left after three label images into four gaps; a 720 px screen with 200
		// px labels gives (720-600)/4 = 30 px.
		int margin = (screenWidth - bg_recodingtype_label_off * 3) / 4;

		LinearLayout v = (LinearLayout) findViewById(R.id.llp);

		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, margin, 0, 0);

		paramsTextView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsTextView.setMargins(margin, 0, 0, 0);

//按初始化已选分类，默认选择随手录
		addTagToEditText("随手录", -1);
		// Builds the parent grid in rows of three, the same way initChildType does; c is the
		// running index into plist and also the view id.
		int c = 0;
		for (int i = 0; i <= plist.size() / 3; i++) {
			LinearLayout ll = new LinearLayout(this);
			int x = 3;
			if (i == plist.size() / 3) {
				x = plist.size() % 3;
			}
			for (int j = 0; j < x; j++) {
				TextView tv = new TextView(this);
				tv.setText(plist.get(c).getName());
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(getResources().getColor(R.color.recording_label));
				tv.setTextSize(16);
				tv.setId(c);
				tv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_tag_selector));
				// The last parent starts selected, and its id becomes the recording's category.
				if (c + 1 == plist.size()) {
					tv.setSelected(true);
					tv.setTextColor(getResources().getColor(R.color.white));
					soundsInfo.categoryId = plist.get(c).getId();
					flag = c;
				}
				c++;
				tv.setOnClickListener(new CategoryClickListener (this,tv));
				ll.addView(tv, paramsTextView);
				cListTextViews.add(tv);
			}
			v.addView(ll, params);
		}

	}

	private void initViews() {
		((RelativeLayout.LayoutParams) retButton.getLayoutParams())
				.leftMargin = Utilities.dip2px(getApplicationContext(), 10);
		top_bar.setBackgroundDrawable(null);
		initSorll();
	}

	/**
	 * Undoes one forward scroll from addTagToEditText, so each removal brings the strip back by
	 * 150 px.
	 */
	public void move() {
		if (move > 0) {
			horizontalScrollView.smoothScrollTo((move - 1) * 150, 0);
			left -= 150;
			move--;
		}
	}
	/**
	 * 添加标签到编辑框
	 * 
	 * @param text
	 *            标签内容
	 * @param id
	 *            标签ID---选择ID
	 */
	final void addTagToEditText(String text, int id) {
		// The limit counts views in the strip, not cTag entries.
		if (lltag.getChildCount() == 5) {
			Toast.makeText(this, "最多只能有5个标签", Toast.LENGTH_LONG).show();
		} else {
			// The text enters cTag before the empty check, so an empty tag is listed but gets no
			// chip.
			cTag.add(text);
			if (text.length() == 0) {
				return;
			}

			// The strip scrolls only once it is wider than a quarter of the screen height and
			// holds more than two tags.
			if (lltag.getWidth() > screenHeight / 4 && cTag.size() > 2) {
				horizontalScrollView.smoothScrollTo(left, 0);
				left += 150;
				move++;
			}
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView tv = new TextView(this);
			tv.setGravity(Gravity.CENTER);
			tv.setSingleLine(true);
			tv.setText(text);
			tv.setId(id);
			tv.setBackgroundResource(R.drawable.bg_tag_selector01);
			tv.setTextColor(getResources().getColor(R.color.white));
			tv.setOnClickListener(new RecordingTagRemoveListener (this));

			// Keeps a single space in the field; onKeyDown trims the text, so a blank field still
			// counts as empty.
			if ("".equals(cTagEditText.getText().toString())) {
				cTagEditText.setText(" ");
			}

			param.setMargins(10, 0, 0, 0);
			lltag.addView(tv, param);

			map.put(id, text);

			if (cTagEditText.getText().toString().trim().length() == 0) {
				cTagEditText.setText(" ");
			}

			allTag++;
			// The default tag (id -1) resets the strip to its start.
			if(id == -1){
				horizontalScrollView.smoothScrollTo(0, 0);
			}
		}
	}

	/**
	 * 从编辑框中删除标签
	 */
	final void deleteTagToEditText(View view) {

		int id = view.getId();
		String text = ((TextView) view).getText().toString().trim();
		// A chip is matched by view id or by trimmed text, so a chip with the same text but a
		// different id is also removed.
		for (int k = 0; k < lltag.getChildCount(); k++) {
			if (lltag.getChildAt(k).getId() == id
					|| text.equals(((TextView) lltag.getChildAt(k)).getText().toString().trim())) {
				lltag.removeViewAt(k);
			}
		}
		map.remove(id);

		move();
		all[0] = -1;
		allTag--;
	}
	/**
	 * 从列表中删除标签
	 * 
	 * @param s
	 *            标签内容
	 */
	final void removeTag(String s) {
		// Drops every entry equal to s.
		for (int i = 0; i < cTag.size(); i++) {
			if (cTag.get(i).equals(s)) {
				cTag.remove(i);
			}
		}
	}
	/**
	 * 检查该标签是否已经存在
	 * 
	 * @param s
	 *            判断的标签
	 */
	private boolean isHasTag(String s) {
		for (String string : cTag) {
			if (s.equals(string)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 0 is handled: results 1 and 2 are passed on to the caller and this screen
		// closes; any other result leaves it open.
		if (requestCode == 0) {
			if (resultCode == 1) {
				setResult(1);
				finish();
			} else if (resultCode == 2) {
				setResult(2);
				finish();
			}
		}
	}

	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recodingsave_layout);

		if (getIntent() != null)
			mActivityId = getIntent().getIntExtra("activity_id", -1);

		// Order matters: plist before getParentInfo and initUI, the Session model before initUI,
		// and the common views from initCommon before initViews and initUI use them.
		initData();
		getParentInfo();
		findViews();
		initViews();
		initUI();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Delete on an empty field works in two presses: the first marks the last tag, and the
		// second removes it.
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			if ("".equals(cTagEditText.getText().toString().trim())) {
				if (lltag.getChildCount() > 0) {
					if ("".equals(cTagEditText.getText().toString())) {
						cTagEditText.setText(" ");
					}
					TextView tv = (TextView) lltag.getChildAt(lltag
							.getChildCount() - 1);
					int id = tv.getId();
					if(tv.isSelected()){
						// Child ids are positions, so this clears every drawn child view with the
						// same id; all of them also get the normal text color back.
						if(id >= 0){
							for(int k = 0;k < listTextViews.size();k++){
								if(listTextViews.get(k).getId() == id){
									listTextViews.get(k).setSelected(false);
								}
								listTextViews.get(k).setTextColor(getResources().getColor(R.color.recording_label));
							}
						}
						lltag.removeView(tv);
						removeTag(tv.getText().toString());
						map.remove(id);
						move();
						allTag--;
					}else{
						tv.setSelected(true);
						tv.setBackgroundResource(R.drawable.bg_tag_off);
					}
					// Returns false once a chip has been marked or removed, so the key is reported
					// as not consumed.
					return false;
				}
			}
		}else if(keyCode == KeyEvent.KEYCODE_BACK){
			setResult(0);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Sets up the next button again on every resume, replacing its listener.
		nextButton.setVisibility(View.VISIBLE);
		((RelativeLayout.LayoutParams) nextButton.getLayoutParams()).rightMargin = Utilities
				.dip2px(getApplicationContext(), 10);
		nextButton.setOnClickListener(new NextStepClickListener(this));
	}

	/**
	 * 父分类内部类
	 */
	class ParentTag {
		private String name;// 父目录名字
		/**
		 * 1-based position in the recordertags array, set by initParentTag.
		 */
		private long id;// 父目录id
		private String[] childTags;// 子目录数组

		private ParentTag() {
		}

		public long getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String[] getChildTags() {
			return childTags;
		}

		public void setId(long id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setChildTags(String[] childTags) {
			this.childTags = childTags;
		}

	}

	/**
	 * 加载子类标签
	 */
	class ChildTagsLoader extends MyAsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			// Returns 3 when the server reports ret 0 and the children are parsed, 1 for any other
			// ret, and 2 if fetching or parsing throws.
			try {
				String json = new HttpUtil(getApplicationContext())
						.executeGet(ApiUrls.GET_RECORDING_TAG);

				JSONObject jSONObject = JSON.parseObject(json);

				if (allChildsTag == null) {
					allChildsTag = new ArrayList<RecordingTagsModel>();
				}
				if (jSONObject.getInteger("ret") == 0) {

					initChildTags(jSONObject);
					return 3;
				}
			} catch (Exception e) {
				Logger.e("解析json异常", "解析json异常：" + e.getMessage()
						+ Logger.getLineInfo());
				return 2;
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			showResult(result);
		}

		protected void showResult(Integer result) {
			if (RecordingSaveActivity.this == null
					|| RecordingSaveActivity.this.isFinishing()
					|| result != 3) {
				return;
			}
			// Draws the child grid only for a successful load on a screen that is not finishing,
			// using the parent chosen in initUI.
			initChildType(flag);
		}
	}
}
