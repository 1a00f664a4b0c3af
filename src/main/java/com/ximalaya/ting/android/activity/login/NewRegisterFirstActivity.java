/*
 * Runs a registration step that shows a three-column grid of tag tiles built from the
 * newregistertags string array, and starts RecommendLoadTask. onCreate reads the current user into
 * loginInfoModel before initUI, because initUI checks its loginFromId and the friend task sends
 * its uid and token. When that id is non-zero, FriendsLoadTask fetches the user's third-party
 * friends, shows up to two nicknames and collects all their uids into followingUids. FollowAllTask
 * posts that comma-separated list to multi_follow. Each onResume also sends a follow request for
 * the user id held by MyApplication when one is stored and the user is logged in.
 */
package com.ximalaya.ting.android.activity.login;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.model.category.CategoryModel;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.personal_info.ThirdPartyInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class NewRegisterFirstActivity extends BaseActivity {
    private TextView mFriendsTv;
    private ImageButton nextButton;
    /**
     * Comma-separated uids of third-party friends, filled by showFriends; while it is still empty
     * FollowAllTask sends nothing.
     */
    private String followingUids = "";
    /**
     * Set back to false on every onResume.
     */
    boolean isNext = false;

    /**
     * Tag entries shown by the grid, one per string in the newregistertags array.
     */
    List<CategoryModel> list;
    CategoryAdapter2 gridViewAdapter;
    int scale = 2;
    private GridView gridView;

    private TextView followedTextView;
    private LinearLayout followerdToast;
    
    /**
     * Shows an alert titled 提示 with the given message and a single 确定 button handled by
     * DialogOkListener.
     */
    public void dialog(String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(content);
		builder
				.setTitle("提示");
		builder.setPositiveButton("确定", new DialogOkListener(this));
		builder.create().show();
	}
    

    /**
     * Feeds the tag grid; each tile is a square sized so three fit in a row, and its text
     * background shows whether the tag is checked.
     */
    class CategoryAdapter2 extends BaseAdapter {
        private List<CategoryModel> categories;

        public CategoryAdapter2(List<CategoryModel> list) {
            categories = list;
        }

        /**
         * Gap between tiles in dp, converted to pixels when a tile is sized.
         */
        private int columnMargin = 10;

        @Override
        public int getCount() {
            return categories == null ? 0 : categories.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryModel category = categories.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(NewRegisterFirstActivity.this).inflate(
                        R.layout.item_category, parent, false);
                // Size is set only on freshly inflated views; recycled views keep it. Width leaves
                // room for four gaps around three columns: on a 1080px screen where 10dp is 30px,
                // (1080 - 120) / 3 = 320px, and height equals width.
                ViewGroup.LayoutParams lp = convertView.getLayoutParams();
                lp.width = (ToolUtil.getScreenWidth(NewRegisterFirstActivity.this) - ToolUtil.dp2px(
                        NewRegisterFirstActivity.this, columnMargin) * 4) / 3;
                lp.height = lp.width;
                convertView.setLayoutParams(lp);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
            TextView textView = (TextView) convertView.findViewById(R.id.item);
            
            // Both branches set a color, so a recycled tile never keeps the previous tag's
            // highlight.
            if (category.isChecked) {
            	 textView.setBackgroundColor(getResources().getColor(R.color.transparent_background));
			}
            else
            	textView.setBackgroundColor(getResources().getColor(R.color.transparent));
            
            
            // Clears any background left on a reused image view.
            imageView.setBackgroundDrawable(null);
            // Each position from 0 to 24 passes its own drawable resource to displayImage along
            // with coverPath; positions 25 and up pass -1 instead.
            switch (position) {
                case 0:
                	ImageManager2.from(NewRegisterFirstActivity.this).displayImage(imageView, category.coverPath, R.drawable.newregister_tag_xw);
                    break;
                case 1:
                	ImageManager2.from(NewRegisterFirstActivity.this).displayImage(imageView, category.coverPath, R.drawable.newregister_tag_ysxshuo);
                    break;
                case 2:
                	ImageManager2.from(NewRegisterFirstActivity.this).displayImage(imageView, category.coverPath, R.drawable.newregister_tag_yytai);
                    break;
                case 3:
                	ImageManager2.from(NewRegisterFirstActivity.this).displayImage(imageView, category.coverPath, R.drawable.newregister_tag_xspshu);
                    break;
                case 4:
                	ImageManager2.from(NewRegisterFirstActivity.this).displayImage(imageView, category.coverPath, R.drawable.newregister_tag_zyyle);
                    break;
                case 5:
                	ImageManager2.from(NewRegisterFirstActivity.this).displayImage(imageView, category.coverPath, R.drawable.newregister_tag_qgshuo);
                    break;
                case 6:
                	ImageManager2.from(NewRegisterFirstActivity.this).displayImage(imageView, category.coverPath, R.drawable.newregister_tag_shrwen);
                    break;
                case 7:
                	ImageManager2.from(NewRegisterFirstActivity.this).displayImage(imageView, category.coverPath, R.drawable.newregister_tag_wyu);
                    break;
                case 8:
                	ImageManager2.from(NewRegisterFirstActivity.this).displayImage(imageView, category.coverPath, R.drawable.newregister_tag_pxjzuo);
                    break;
                case 9:
                	ImageManager2.from(NewRegisterFirstActivity.this).displayImage(imageView, category.coverPath, R.drawable.newregister_tag_etong);
                    break;
                case 10:
                	ImageManager2.from(NewRegisterFirstActivity.this).displayImage(imageView, category.coverPath, R.drawable.newregister_tag_dtai);
                    break;
                case 11:
                	ImageManager2.from(NewRegisterFirstActivity.this).displayImage(imageView, category.coverPath, R.drawable.newregister_tag_sycjing);
                    break;
                case 12:
                	ImageManager2.from(NewRegisterFirstActivity.this).displayImage(imageView, category.coverPath, R.drawable.newregister_tag_itkji);
                    break;
                case 13:
                	ImageManager2.from(NewRegisterFirstActivity.this).displayImage(imageView, category.coverPath, R.drawable.newregister_tag_jkysheng);
                    break;
                case 14:
                	ImageManager2.from(NewRegisterFirstActivity.this).displayImage(imageView, category.coverPath, R.drawable.newregister_tag_njdj);
                    break;
                case 15:
                	ImageManager2.from(NewRegisterFirstActivity.this).displayImage(imageView, category.coverPath, R.drawable.newregister_tag_yyren);
                    break;
                case 16:
                	ImageManager2.from(NewRegisterFirstActivity.this).displayImage(imageView, category.coverPath, R.drawable.newregister_tag_fchang);
                    break;
                case 17:
                	ImageManager2.from(NewRegisterFirstActivity.this).displayImage(imageView, category.coverPath, R.drawable.newregister_tag_gfeng);
                    break;
                case 18:
                	ImageManager2.from(NewRegisterFirstActivity.this).displayImage(imageView, category.coverPath, R.drawable.newregister_tag_mren);
                    break;
                case 19:
                	ImageManager2.from(NewRegisterFirstActivity.this).displayImage(imageView, category.coverPath, R.drawable.newregister_tag_ssren);
                    break;
                case 20:
                    ImageManager2.from(NewRegisterFirstActivity.this).displayImage(imageView, category.coverPath, R.drawable.newregister_tag_sypyin);
                    break;
                case 21:
                    ImageManager2.from(NewRegisterFirstActivity.this).displayImage(imageView, category.coverPath, R.drawable.newregister_tag_stjgou);
                    break;
                case 22:
                    ImageManager2.from(NewRegisterFirstActivity.this).displayImage(imageView, category.coverPath, R.drawable.newregister_tag_xydtai);
                    break;
                case 23:
                    ImageManager2.from(NewRegisterFirstActivity.this).displayImage(imageView, category.coverPath, R.drawable.newregister_tag_mnzbo);
                    break;
                case 24:
                    ImageManager2.from(NewRegisterFirstActivity.this).displayImage(imageView, category.coverPath, R.drawable.newregister_tag_qta);
                    break;
                default:
                    ImageManager2.from(NewRegisterFirstActivity.this).displayImage(imageView, category.coverPath, -1);
                    break;
            }
            return convertView;
        }
    }

    /**
     * Creates one CategoryModel per string, setting only its name, and appends it to list, so list
     * must exist before this runs.
     */
    private void initLocationData() {
        String[] locations = getResources().getStringArray(R.array.newregistertags);
        for (int i = 0; i < locations.length; i++) {
            CategoryModel category = new CategoryModel();
            category.name = locations[i];
            list.add(category);
        }
    }

    /**
     * Binds the views, fills and attaches the tag grid, and starts the friend lookup only when
     * loginFromId is non-zero.
     */
    private void initUI() {
        mFriendsTv = (TextView) findViewById(R.id.friend_msg);
        nextButton = (ImageButton) findViewById(R.id.next_btn3);
        nextButton.setOnClickListener(new NextButtonClickListener(this));
        followerdToast = (LinearLayout) findViewById(R.id.followed_tosat);        
        followedTextView = (TextView) findViewById(R.id.followed_name);
        
        gridView = (GridView) findViewById(R.id.find_gridview);
        list = new ArrayList<CategoryModel>();
        initLocationData();
        gridViewAdapter = new CategoryAdapter2(list);
        gridView.setAdapter(gridViewAdapter);
        gridView.setOnItemClickListener(new GridItemClickListener(this));
        
        
        if (loginInfoModel.loginFromId != 0) {
            // 加载并显示好友
            new FriendsLoadTask().myexec();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newregisterfirst_layout);

        // Must run before initUI, which reads loginInfoModel.
        loginInfoModel = UserInfoMannage.getInstance().getUser();
        initUI();
        initData();
    }

    /**
     * Current user from UserInfoMannage; supplies uid, token and loginFromId to both server tasks.
     */
    LoginInfoModel loginInfoModel;

    /**
     * Fetches the current user's third-party friends off the main thread and hands them to
     * showFriends.
     */
    class FriendsLoadTask extends MyAsyncTask<Void, Void, List<ThirdPartyInfo>> {

        protected List<ThirdPartyInfo> doInBackground(Void... params) {
            // GET request carrying the user's uid, token and third-party id.
            String url = ApiUtil.getApiHost() + "mobile/register/thirdparty/friend";
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("uid", "" + loginInfoModel.uid);
            param.put("token", loginInfoModel.token);
            param.put("thirdpartyId", "" + loginInfoModel.loginFromId);
            HttpUtil httpUtil = new HttpUtil(NewRegisterFirstActivity.this.getApplicationContext());
            String result = httpUtil.executeGet(url, param);
            Logger.log("result:" + result);

            List<ThirdPartyInfo> list = null;
            // Only ret 0 yields a list; any other code leaves null. Any parsing failure, such as a
            // missing list field, is logged and also yields null.
            try {
                JSONObject jsonObject = JSON.parseObject(result);
                int retCode = jsonObject.getIntValue("ret");
                if (retCode == 0) {
                    Object friends = jsonObject.get("list");
                    list = JSON.parseArray(friends.toString(), ThirdPartyInfo.class);
                }
            } catch (Exception e) {
                Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
            }

            return list;
        }

        protected void onPostExecute(List<ThirdPartyInfo> result) {
            showFriends(result);
        }

        protected void showFriends(List<ThirdPartyInfo> result) {
            // No views are touched once the activity is finishing.
            if (!(NewRegisterFirstActivity.this == null || NewRegisterFirstActivity.this.isFinishing())) {
                // A null or empty result leaves the friend text hidden and followingUids
                // unchanged.
                if (result != null && result.size() > 0) {
                    String namesToShow = "";
                    mFriendsTv.setVisibility(View.VISIBLE);
                    // Every uid is appended with a trailing comma, but only the first two
                    // nicknames (i is 0 or 1) are shown, each followed by a space.
                    for (int i = 0; i < result.size(); i++) {
                        followingUids = followingUids + result.get(i).uid + ",";
                        if (i <= 1) {
                            namesToShow = namesToShow + result.get(i).nickname + " ";
                        }
                    }
                    // Drops the final comma: friends with uids 11, 22 and 33 give 11,22,33, and
                    // the text shows the first two nicknames followed by 已经在声谷.
                    followingUids = followingUids.substring(0, followingUids.length() - 1);
                    mFriendsTv.setText(namesToShow + "已经在声谷");
                }
            }
        }

    }

    /**
     * Starts the recommendation load, passing this activity to RecommendLoadTask.
     */
    private void initData() {
        new RecommendLoadTask(this).myexec();
    }

    @Override
    protected void onResume() {
    	// Set before super.onResume, so every return to the screen starts with it false.
    	isNext = false;
        super.onResume();
        // Runs on each resume, so the follow request is sent again every time the screen returns
        // while the stored id is not -1.
        doFollow();
    }

    /**
     * 一键关注
     */
    private void doFollow() {
        long uid = ((MyApplication) getApplication()).getFollowUserId();
        // A stored id of -1 skips the request, and so does a user who is not logged in.
        if (uid != -1 && UserInfoMannage.hasLogined()) {// 已登录
            Logger.v("MainTabActivity2", "关注Feed页已选推荐主播");
            RequestParams params = new RequestParams();
            params.put("toUid", uid + "");
            params.put("isFollow", "true");
            // The reply goes to FollowCallback, which is given this activity.
            RequestManager.getInstance().request("mobile/follow", params, new FollowCallback(this));
        }
    }

    /**
     * Posts followingUids to multi_follow with the user's uid and token; the response is not read
     * and the task always returns null.
     */
    class FollowAllTask extends MyAsyncTask<Void, Void, String> {

        protected String doInBackground(Void... params) {
            // Skips the request when no friend uids were collected.
            if (!("".equals(followingUids))) {
                String url = ApiUtil.getApiHost() + "mobile/multi_follow";
                List<org.apache.http.NameValuePair> param = new ArrayList<org.apache.http.NameValuePair>();
                param.add(new BasicNameValuePair("uid", "" + loginInfoModel.uid));
                param.add(new BasicNameValuePair("token", loginInfoModel.token));
                param.add(new BasicNameValuePair("followingUids", followingUids));
                HttpUtil httpUtil = new HttpUtil(NewRegisterFirstActivity.this.getApplicationContext());
                httpUtil.executePost(url, param);
            }
            return null;
        }

    }

}
