/*
 * Background task that sends a set-group request for one person found in search and afterwards
 * updates that person's toggle. onPreExecute shows the adapter's progress bar. doInBackground
 * calls CommonRequest.doSetGroup with the uid as text and the current is_follow, and onPostExecute
 * passes the returned string to handleGroupResult.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.model.search.SearchPerson;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.MyAsyncTask;

class SearchAllSetGroupTask extends MyAsyncTask {
    final SearchPerson person;
    final View view;
    final SearchAllAdapter adapter;

    SearchAllSetGroupTask(SearchAllAdapter a, SearchPerson p, View v) {
        adapter = a;
        person = p;
        view = v;
    }
    @Override
    protected void onPreExecute() {
        adapter.progressBar.setVisibility(View.VISIBLE);
    }
    protected String requestSetGroup(Void... params) {
        return CommonRequest.doSetGroup(adapter.mContext.getApplicationContext(), person.uid + "", person.is_follow);
    }
    protected void handleGroupResult(String errorMsg) {
        // Returns before any view work once the activity is finishing; mContext must be an
        // Activity for the cast.
        if(adapter.mContext == null || ((Activity)adapter.mContext).isFinishing()) return;
        adapter.progressBar.setVisibility(View.GONE);
        // A null return means success: is_follow flips and the toggle shows the new value.
        // Otherwise the message is toasted and the toggle is unchecked.
        if (errorMsg == null) {
            person.is_follow = !person.is_follow;
            ((ToggleButton) view).setChecked(person.is_follow);
        }
        else {
            Toast.makeText(adapter.mContext, errorMsg, Toast.LENGTH_SHORT).show();
            ((ToggleButton) view).setChecked(false);
        }
    }
    @Override
    protected Object doInBackground(Object[] params) {
        return requestSetGroup();
    }
    @Override
    protected void onPostExecute(Object result) {
        handleGroupResult((String)result);
    }
}
