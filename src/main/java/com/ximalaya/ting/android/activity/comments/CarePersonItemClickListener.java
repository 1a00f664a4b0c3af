/*
 * Handles taps on the care-person list, choosing the action by the screen's title. With "联系人" the
 * tapped person is handed back to the calling screen and this screen closes. With "写私信" a
 * TalkViewAct conversation with that person opens. Any other title ignores the tap.
 */
package com.ximalaya.ting.android.activity.comments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.activity.homepage.TalkViewAct;
import com.ximalaya.ting.android.model.comment.CarePersonModel;

class CarePersonItemClickListener implements AdapterView.OnItemClickListener
{
	final CarePersonListAct owner;

	CarePersonItemClickListener(CarePersonListAct owner)
	{
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (owner.title.equals("联系人"))
		{
			Intent intent = new Intent();
			// getModel returns null when the adapter holds no list; the result is still returned
			// and the screen still closes, but the intent carries no extras.
			CarePersonModel personModel = (CarePersonModel) owner.adapter.getModel(position);
			if (personModel != null)
			{
				intent.putExtra("toUid", personModel.uid);
				intent.putExtra("name", personModel.nickname);
				intent.putExtra("title", personModel.nickname);
				intent.putExtra("meHeadUrl", owner.meHeadUrl);
			}
			// Result code 86 is what Send_CommentAct.onActivityResult checks before it appends "@"
			// plus the name extra to its comment text.
			owner.setResult(86, intent);
			owner.finish();
		} else if (owner.title.equals("写私信"))
		{
			Intent intent = new Intent(owner, TalkViewAct.class);
			CarePersonModel carePersonModel = (CarePersonModel) owner.adapter.getModel(position);
			if (carePersonModel != null)
			{
				intent.putExtra("toUid", carePersonModel.uid);
				intent.putExtra("title", carePersonModel.nickname);
				intent.putExtra("meHeadUrl", owner.meHeadUrl);
			}
			owner.startActivity(intent);
		}
	}
}
