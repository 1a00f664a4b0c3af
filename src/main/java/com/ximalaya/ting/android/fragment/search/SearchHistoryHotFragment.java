package com.ximalaya.ting.android.fragment.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.search.AssociateModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史: the panel shown under the search box while nothing is searched. It lists the words
 * searched before (stored under "history_search_word"), newest first; a tap searches the word
 * again in its scope, and the footer clears the history.
 */
public class SearchHistoryHotFragment extends BaseFragment {

	/** What the panel reports to the search screen. */
	public interface OnItemClickListener {
		void onItemClick(String word, String scope);

		void onClearHistory();

		void onHistoryLoaded(List<AssociateModel> history);
	}

	private OnItemClickListener mListener;
	private final List<AssociateModel> mHistory = new ArrayList<AssociateModel>();
	private final List<String> mWords = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;
	private TextView mClearHistory;

	public static SearchHistoryHotFragment getInstance() {
		return new SearchHistoryHotFragment();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.search_history_hot, container, false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ListView list = (ListView) findViewById(R.id.history_list);
		mClearHistory = (TextView) findViewById(R.id.clear_history);
		mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mWords);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListener != null && position >= 0 && position < mHistory.size()) {
					AssociateModel model = mHistory.get(position);
					mListener.onItemClick(model.title, TextUtils.isEmpty(model.type) ? "all" : model.type);
				}
			}
		});
		mClearHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHistory.clear();
				mWords.clear();
				mAdapter.notifyDataSetChanged();
				mClearHistory.setText("无历史记录");
				if (mListener != null) {
					mListener.onClearHistory();
				}
			}
		});
		loadHistory();
	}

	private void loadHistory() {
		mHistory.clear();
		mWords.clear();
		String saved = SharedPreferencesUtil.getInstance(mCon).getString("history_search_word");
		if (!TextUtils.isEmpty(saved)) {
			try {
				List<AssociateModel> list = JSON.parseArray(saved, AssociateModel.class);
				if (list != null) {
					for (AssociateModel model : list) {
						if (model != null && !TextUtils.isEmpty(model.title)) {
							mHistory.add(model);
							mWords.add(model.title);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mAdapter.notifyDataSetChanged();
		mClearHistory.setText(mHistory.size() > 0 ? "清除历史记录" : "无历史记录");
		if (mListener != null) {
			mListener.onHistoryLoaded(new ArrayList<AssociateModel>(mHistory));
		}
	}
}
