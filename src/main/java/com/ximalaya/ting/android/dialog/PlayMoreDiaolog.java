package com.ximalaya.ting.android.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;

import java.util.List;

/**
 * Menu sliding up from the bottom: one row per title, an optional heading; the caller's item
 * listener handles a tap and closes the menu.
 */
public class PlayMoreDiaolog extends ButtomUpDialog {
    private List<String> mTitles;
    private CharSequence mHeading;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private ArrayAdapter<String> mAdapter;
    private ListView mListView;
    private TextView mHeadingView;

    /**
     * The list is kept, not copied: titles added to it before the menu shows are listed too.
     */
    public PlayMoreDiaolog(Context context, List<String> titles) {
        super(context);
        mTitles = titles;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_play_more);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeadingView = (TextView) findViewById(R.id.more_title);
        mListView = (ListView) findViewById(R.id.more_list);
        mAdapter = new ArrayAdapter<String>(getContext(), R.layout.item_play_more, mTitles);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
        showHeading();
    }

    public void setmTitles(List<String> titles) {
        mTitles = titles;
        if (mListView != null) {
            mAdapter = new ArrayAdapter<String>(getContext(), R.layout.item_play_more, mTitles);
            mListView.setAdapter(mAdapter);
        }
    }

    /** Changes the title of one row, e.g. the play mode row. */
    public void setTitle(int index, String title) {
        if (index >= 0 && index < mTitles.size()) {
            mTitles.set(index, title);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /** Heading above the rows. */
    @Override
    public void setTitle(CharSequence title) {
        mHeading = title;
        showHeading();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
        if (mListView != null) {
            mListView.setOnItemClickListener(listener);
        }
    }

    private void showHeading() {
        if (mHeadingView == null) {
            return;
        }
        if (mHeading == null || mHeading.length() == 0) {
            mHeadingView.setVisibility(View.GONE);
        } else {
            mHeadingView.setVisibility(View.VISIBLE);
            mHeadingView.setText(mHeading);
        }
    }
}
