/*
 * Reacts when the user picks a different search-scope radio button. With non-empty text it maps
 * the checked button's tag to a scope name and logs an event for album, user or sound. After a
 * search has run, it searches again using the fragment's own word and scope. Otherwise it loads
 * suggestions for the typed text and the mapped scope. In every case the sort header is then
 * hidden, checked back to radio_01, and the sort is cleared.
 */
package com.ximalaya.ting.android.fragment.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.search.AssociateModel;
import com.ximalaya.ting.android.util.ToolUtil;

class ScopeCheckedChangeListener implements RadioGroup.OnCheckedChangeListener
{
	final WordAssociatedFragment fragment;
	ScopeCheckedChangeListener(WordAssociatedFragment fragment) 
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) 
	{
		String content = fragment.mSearchText.getText().toString().trim();
		if (!TextUtils.isEmpty(content))
		{
			// The tag must hold an integer string, or parseInt throws. Unknown values fall back to
			// "all".
			int tag = Integer.parseInt(fragment.mScopeGroup.findViewById(fragment.mScopeGroup.getCheckedRadioButtonId()).getTag().toString());
			String scope;
			switch (tag) 
			{
			case 0:
				scope = "all";
				break;
			case 1:
				ToolUtil.onEvent(fragment.mCon, "CLICK_SEARCH_ALBUM");
				scope = "album";
				break;
			case 2:
				ToolUtil.onEvent(fragment.mCon, "CLICK_SEARCH_USER");
				scope = "user";
				break;
			case 3:
				ToolUtil.onEvent(fragment.mCon, "CLICK_SEARCH_SOUND");
				scope = "sound";
				break;
			default:
				scope = "all";
				break;
			}
			
			if (fragment.mHasSearched)
			{
				//立即触发搜索
				AssociateModel associate = new AssociateModel();
				associate.title = fragment.getSearchWord();
				associate.type = fragment.getSearchScope();
				fragment.search(associate.title, associate.type, true);
			}
			else
			{
				fragment.mSortHeader.setVisibility(View.GONE);
				fragment.loadSuggestData(content, scope);
			}			
		}
		
		fragment.mSortHeader.setVisibility(View.GONE);
		fragment.mSortHeader.check(R.id.radio_01);
		fragment.mSort = "";
	}

}
