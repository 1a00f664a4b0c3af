/*
 * Background task that sends a set-group request for one person and then updates that person's
 * toggle. onPreExecute shows the adapter's progress bar. doInBackground calls
 * CommonRequest.doSetGroup with the uid as text and the current is_follow, and onPostExecute
 * passes the returned string to handleGroupResult. A null result counts as success, flips
 * is_follow and checks the toggle to match; a non-null result is shown as a toast and unchecks the
 * toggle.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.model.search.SearchPerson;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.MyAsyncTask;

class PersonalRadioSetGroupTask extends MyAsyncTask {

    final View view;
    final SearchPerson person;
    final SearchPersonalRadioAdapter adapter;
    
    PersonalRadioSetGroupTask(SearchPersonalRadioAdapter a, SearchPerson p, View v) {
        adapter = a;
        person = p;
        view = v;
    }

    protected String requestSetGroup(Void... params) {
        return CommonRequest.doSetGroup(adapter.mContext.getApplicationContext(), person.uid + "", person.is_follow);
    }

    protected void handleGroupResult(String e) {
        // Skips all UI work once the activity is finishing; the cast requires mContext to be an
        // Activity.
        if (adapter.mContext == null || ((Activity) adapter.mContext).isFinishing()) {
            return;
        }
        adapter.progressBar.setVisibility(View.GONE);
        if (e == null) {
            person.is_follow = !person.is_follow;
            ((ToggleButton) view).setChecked(person.is_follow);
        } else {
            Toast.makeText(adapter.mContext, e, Toast.LENGTH_SHORT).show();
            ((ToggleButton) view).setChecked(false);
        }
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        return requestSetGroup();
    }

    @Override
    protected void onPostExecute(Object result) {
        handleGroupResult((String)result);
    }
    @Override
    protected void onPreExecute() {
        adapter.progressBar.setVisibility(View.VISIBLE);
    }
}
