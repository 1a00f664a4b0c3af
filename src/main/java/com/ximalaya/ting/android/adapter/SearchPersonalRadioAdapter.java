/*
 * Adapter for a list of SearchPerson rows, in which the adapter itself handles clicks on each
 * row's follow toggle. getView stores the row position on the toggle as an Integer tag, and
 * onClick parses it back to find the person. setGroup then opens LoginActivity when no user is
 * logged in. It asks for confirmation through a shared AlertDialog.Builder before unfollowing, and
 * sends a follow request at once otherwise. The request runs as a PersonalRadioSetGroupTask
 * started with this adapter, the person and the clicked view.
 */
package com.ximalaya.ting.android.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.search.SearchPerson;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.StringUtil;

import java.util.List;

public class SearchPersonalRadioAdapter extends BaseAdapter implements View.OnClickListener {

	Context mContext;
	private List<SearchPerson> list;
	/**
	 * Created on the first unfollow prompt and reused afterwards; only its buttons are replaced on
	 * each prompt.
	 */
	private AlertDialog.Builder builder;
	ProgressBar progressBar;

	public SearchPersonalRadioAdapter(Context context, List<SearchPerson> list, ProgressBar progressBar) {
		mContext = context;
		this.list = list;
		this.progressBar = progressBar;
	}

	private class RadioPersonHolder {
		ImageView coverImage;
		TextView name;
		TextView soundsNum;
		TextView fansNum;
		TextView describe;
		ToggleButton concernBtn;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		RadioPersonHolder holder;
		if (view == null) {
			holder = new RadioPersonHolder();
			// Inflates against the parent without attaching, so the row keeps the layout params
			// from its XML inside the list.
			view = LayoutInflater.from(mContext).inflate(R.layout.findingstation_list, parent, false);
			holder.coverImage = (ImageView) view.findViewById(R.id.station_image);
			holder.name = (TextView) view.findViewById(R.id.station_name);
			holder.soundsNum = (TextView) view.findViewById(R.id.sounds_num);
			holder.fansNum = (TextView) view.findViewById(R.id.fans_num);
			holder.concernBtn = (ToggleButton) view.findViewById(R.id.concern_btn);
			holder.describe = (TextView) view.findViewById(R.id.personDescribe);
			view.setTag(holder);
			// The single listener is the adapter itself, so the clicked button's tag is the only
			// link back to a row.
			holder.concernBtn.setOnClickListener(this);
		} else {
			holder = (RadioPersonHolder) view.getTag();
		}

		SearchPerson person = (SearchPerson) getItem(position);
		holder.name.setText(person.nickname);
		holder.soundsNum.setText("声音 " + StringUtil.getFriendlyNumStr(person.tracks_counts));
		holder.fansNum.setText("粉丝 " + StringUtil.getFriendlyNumStr(person.followers_counts));
		if (person.isVerified)
			holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bg_station_flag, 0);
		else
			holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		// Reset on every bind, because recycled rows would otherwise keep the previous person's
		// toggle state.
		holder.concernBtn.setChecked(person.is_follow);

		// Only a null description hides the line; an empty string still shows an empty, visible
		// view.
		if (person.personDescribe == null) {
			holder.describe.setVisibility(View.GONE);
		} else {
			holder.describe.setVisibility(View.VISIBLE);
			holder.describe.setText(person.personDescribe);
		}
		ImageManager2.from(mContext).displayImage(holder.coverImage, person.smallPic, R.drawable.image_default_album_s);
		// Stores the position as an Integer; onClick turns it back into a number with toString and
		// parseInt.
		holder.concernBtn.setTag(Integer.valueOf(position));
		return view;
	}

	@Override
	public void onClick(View v) {
		int position = Integer.parseInt(v.getTag().toString());
		// The position tag indexes the list directly, so the list must not shrink between binding
		// and clicking.
		SearchPerson person = list.get(position);
		switch (v.getId()) {
		case R.id.concern_btn:
			setGroup(person, v);
			break;
		default:
			break;
		}
	}

	private void setGroup(final SearchPerson search, final View v) {
		// A user who is not logged in is sent to the login screen, and no follow change is made.
		if (!UserInfoMannage.hasLogined()) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			// SINGLE_TOP reuses a LoginActivity that is already at the top of the stack instead of
			// stacking another.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mContext.startActivity(intent);
			return;
		}
		// Unfollowing needs confirmation, while following goes straight to the request.
		if (search.is_follow) {
			if (builder == null) {
				builder = new AlertDialog.Builder(mContext);
				builder.setTitle("提示:");
				builder.setMessage("是否取消关注？");
			}
			// Buttons are set again on every prompt, so the confirm and revert listeners act on
			// the person and button just clicked, not on an earlier one.
			builder.setPositiveButton("确定", new PersonalRadioSetGroupConfirmListener(this, search, v));
			builder.setNegativeButton("取消", new PersonalRadioToggleRevertListener(this, v));
			builder.show();
		} else
			setGroupRequest(search, v);
	}

	final void setGroupRequest(final SearchPerson search, final View v) {
		// Starts the request task with no arguments; the person and the view go in through its
		// constructor.
		new PersonalRadioSetGroupTask(this, search, v).myexec(new Void[0]);
	}

}
