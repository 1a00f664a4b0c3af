package com.ximalaya.ting.android.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.MyAsyncTask;

/**
 * Base of the list screens: a screen sets mListView (in initCommon before calling super, or before
 * super.onActivityCreated) and gets the loading footer added to it, whose states showFooterView
 * switches.
 */
public class BaseListFragment extends BaseActivityLikeFragment {

	/** What the list footer shows. */
	public enum FooterView {
		MORE, LOADING, NO_CONNECTION, HIDE_ALL, NO_DATA
	}

	public ListView mListView;
	public RelativeLayout mFooterViewLoading;
	public MyAsyncTask mDataLoadTask;
	/** Set when the user asked to go on loading from the footer. */
	public boolean mIsKeepLoad;

	/**
	 * Sets up the title bar, then adds the footer (hidden) to mListView once.
	 */
	@Override
	public void initCommon() {
		super.initCommon();
		if (mListView != null && mFooterViewLoading == null && getActivity() != null) {
			mFooterViewLoading = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
					R.layout.view_list_view_loading, null);
			mListView.addFooterView(mFooterViewLoading);
			showFooterView(FooterView.HIDE_ALL);
		}
	}

	/**
	 * Shows the text in the footer without the progress bar; the footer is not clickable.
	 */
	public void setFooterViewText(String text) {
		if (mFooterViewLoading == null) {
			return;
		}
		mFooterViewLoading.setVisibility(View.VISIBLE);
		mFooterViewLoading.setClickable(false);
		mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
		mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
		((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText(text);
	}

	/**
	 * MORE, NO_CONNECTION and NO_DATA leave the footer clickable (load more or retry); LOADING
	 * shows the progress bar and is not clickable; HIDE_ALL hides the footer.
	 */
	public void showFooterView(FooterView view) {
		if (mListView == null || mFooterViewLoading == null) {
			return;
		}
		mListView.setFooterDividersEnabled(false);
		mFooterViewLoading.setVisibility(View.VISIBLE);
		View progress = mFooterViewLoading.findViewById(R.id.property_footer_loading);
		TextView text = (TextView) mFooterViewLoading.findViewById(R.id.property_loading);
		switch (view) {
		case MORE:
			mFooterViewLoading.setClickable(true);
			text.setVisibility(View.VISIBLE);
			text.setText("点击载入更多...");
			progress.setVisibility(View.GONE);
			break;
		case LOADING:
			mFooterViewLoading.setClickable(false);
			text.setVisibility(View.VISIBLE);
			text.setText("努力加载中...");
			progress.setVisibility(View.VISIBLE);
			break;
		case NO_CONNECTION:
			mFooterViewLoading.setClickable(true);
			text.setVisibility(View.VISIBLE);
			text.setText("网络状态不佳,点击重新载入");
			progress.setVisibility(View.GONE);
			break;
		case NO_DATA:
			mFooterViewLoading.setClickable(true);
			text.setVisibility(View.VISIBLE);
			text.setText("获取数据失败");
			progress.setVisibility(View.GONE);
			break;
		case HIDE_ALL:
		default:
			mFooterViewLoading.setClickable(true);
			text.setVisibility(View.GONE);
			progress.setVisibility(View.GONE);
			mFooterViewLoading.setVisibility(View.GONE);
			break;
		}
	}
}
