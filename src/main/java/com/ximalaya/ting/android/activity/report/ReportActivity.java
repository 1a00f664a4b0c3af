package com.ximalaya.ting.android.activity.report;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.fragment.zone.ZoneConstants;
import com.ximalaya.ting.android.model.report.ReportModel;
import com.ximalaya.ting.android.model.zone.PostReportInfo;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reports a sound (report_type 0, "track_id"), a sound's comment (1, "track_id" and
 * "comment_id"), an album (2, "album_id") or a zone post or comment (3, "post_data"): the user
 * picks one reason from the server's list and submits; the screen closes shortly after a
 * successful report.
 */
public class ReportActivity extends BaseActivity {
    PullToRefreshListView mListView;
    List<ReportModel> mReportModel = new ArrayList<ReportModel>();
    /** Id of the chosen reason; -1 while none is chosen. */
    int mCheckedId = -1;
    String mCheckText;
    Activity mContext;
    private ArrayAdapter<String> mAdapter;
    private int mReportType;
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.act_report);
        initCommon();
        setTitleText("举报");
        mReportType = getIntent().getIntExtra("report_type", 0);
        mListView = (PullToRefreshListView) findViewById(R.id.report_list);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
                new ArrayList<String>());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new ReportItemClickListener(this));
        mListView.setOnRefreshListener(new ReportRefreshListener(this));
        Button submit = (Button) findViewById(R.id.report_submit);
        submit.setOnClickListener(new ReportSubmitClickListener(this));
        // Shows the refreshing header; its listener loads the reasons.
        mListView.toRefreshing();
    }

    /**
     * Loads the report reasons for this kind of report (GET mobile/report/property).
     */
    final void loadReportProperty() {
        new LoadPropertyTask().myexec();
    }

    /**
     * Sends the report with the chosen reason: zone reports go to the zone host, the others to
     * mobile/report/create.
     */
    final void sendReport() {
        new SendReportTask().myexec();
    }

    /** Holds the screen for the runnable that closes it after a report. */
    static class ReportActivityRef {
        final ReportActivity activity;

        ReportActivityRef(ReportActivity activity) {
            this.activity = activity;
        }
    }

    private class LoadPropertyTask extends MyAsyncTask<Void, Void, List<ReportModel>> {
        @Override
        protected List<ReportModel> doInBackground(Void... params) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("reportType", String.valueOf(mReportType));
            String json = new HttpUtil(getApplicationContext()).executeGet(ApiUtil.getApiHost()
                    + "mobile/report/property", map);
            try {
                JSONObject obj = JSON.parseObject(json);
                if (obj != null && obj.getIntValue("ret") == 0) {
                    return JSON.parseArray(obj.getString("data"), ReportModel.class);
                }
            } catch (Exception e) {
                Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<ReportModel> result) {
            if (isFinishing()) {
                return;
            }
            mListView.onRefreshComplete();
            if (result == null) {
                showToast("获取举报理由失败，请下拉重试");
                return;
            }
            mReportModel.clear();
            mReportModel.addAll(result);
            mCheckedId = -1;
            mCheckText = null;
            mListView.clearChoices();
            mAdapter.clear();
            for (ReportModel model : result) {
                mAdapter.add(model.title);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private class SendReportTask extends MyAsyncTask<Void, Void, String> {
        private ProgressDialog progressDialog;
        private boolean success;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(ReportActivity.this, null, "正在提交...", true, false);
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("reportPropertyId", String.valueOf(mCheckedId));
            if (mCheckText != null) {
                map.put("content", mCheckText);
            }
            String url;
            if (mReportType == 3) {
                PostReportInfo info = (PostReportInfo) getIntent().getSerializableExtra("post_data");
                if (info == null) {
                    return "举报失败";
                }
                map.put("reporterId", String.valueOf(info.getReporterId()));
                map.put("reportedId", String.valueOf(info.getReportedId()));
                map.put("type", String.valueOf(info.getType()));
                map.put("zoneId", String.valueOf(info.getZoneId()));
                map.put("postId", String.valueOf(info.getPostId()));
                map.put("commentId", String.valueOf(info.getCommentId()));
                url = ZoneConstants.URL_ZONE_REPORT;
            } else {
                map.put("reportType", String.valueOf(mReportType));
                if (mReportType == 2) {
                    map.put("albumId", String.valueOf(getIntent().getLongExtra("album_id", 0)));
                } else {
                    map.put("trackId", String.valueOf(getIntent().getLongExtra("track_id", 0)));
                    if (mReportType == 1) {
                        map.put("commentId", String.valueOf(getIntent().getLongExtra("comment_id", 0)));
                    }
                }
                url = ApiUtil.getApiHost() + "mobile/report/create";
            }
            String json = new HttpUtil(getApplicationContext()).executePost(url, map);
            if (json == null) {
                return getString(R.string.networkexeption_toast);
            }
            try {
                JSONObject obj = JSON.parseObject(json);
                if (obj.getIntValue("ret") == 0) {
                    success = true;
                    return "举报成功，我们会尽快处理";
                }
                return obj.getString("msg") == null ? "举报失败" : obj.getString("msg");
            } catch (Exception e) {
                return "举报失败";
            }
        }

        @Override
        protected void onPostExecute(String msg) {
            if (isFinishing()) {
                return;
            }
            progressDialog.dismiss();
            showToast(msg);
            if (success) {
                mHandler.postDelayed(new ReportFinishRunnable(new ReportActivityRef(ReportActivity.this)), 1000);
            }
        }
    }
}
