/*
 * Container fragment that hosts several named child fragments in its content_layout and switches
 * between them. Names are first registered with a class and optional arguments;
 * setCurrentFragmentByTag then either instantiates the registered class reflectively and adds it,
 * or shows the cached instance while hiding every other one. nameStacks holds registrations,
 * mStacks holds created instances, and mCurrentFragmentTag names the visible child, to which
 * onPause and onResume are forwarded by hand.
 */
package com.ximalaya.ting.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class BaseFragmentGroup extends  BaseActivityLikeFragment {
	public String mCurrentFragmentTag;
    /**
     * Created children by name; an entry is added the first time a name is shown and reused on
     * every later switch.
     */
    public HashMap<String,Fragment> mStacks = new HashMap<String,Fragment>();
    /**
     * Registered names mapped to class and arguments; a name must be here before it can be shown.
     */
    private HashMap<String,FragmentEntry> nameStacks = new HashMap<String,BaseFragmentGroup.FragmentEntry>();
    private RelativeLayout titleBarView;
   

    public Fragment getCurrentFragment(){
    	
    	Fragment fragment = null;
    	
		// Returns null, after logging, when no tag is current yet or its fragment was never
		// created.
		if(mStacks.get(mCurrentFragmentTag)!=null){
			fragment = mStacks.get(mCurrentFragmentTag);
		}else{
			Logger.log("没找到CurrentFragment");
		}
		
		return fragment;
    	
    }
    public String getCurrentFragmentTag(){
    	return mCurrentFragmentTag;
    }
    public Fragment getFragmentByTag(String fragmentName){
    	Fragment fragment = null;
		if(mStacks.get(fragmentName)!=null){
			fragment = mStacks.get(fragmentName);
		}else{
			Logger.log("stack中没找到该类");
		}
		
		return fragment;
    }        
    
    public void init(){
    	// Rebuilds a map only when it is null, so entries already present survive repeated calls.
    	if(mStacks==null){
    		mStacks = new HashMap<String, Fragment>();
    	}
    	if(nameStacks==null){
    		nameStacks = new HashMap<String, FragmentEntry>();
    	}
    }
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	mCon = getActivity().getApplicationContext();
    	// Only the presence of the sideslip key matters; its value is not read.
    	if(getArguments()!=null&&getArguments().containsKey("sideslip")){
    		fragmentBaseContainerView = inflater.inflate(R.layout.base_fragment_group_sideslip, container, false);
    	}else{
    		fragmentBaseContainerView = inflater.inflate(R.layout.base_fragment_group, container, false);
    	}
		 titleBarView = (RelativeLayout)fragmentBaseContainerView.findViewById(R.id.title_bar);
		init();
		return fragmentBaseContainerView;
	}
        
    @Override
	public void onPause() {
		super.onPause();
		// The current child's onPause and onResume are called directly, alongside this group's
		// own.
		if(getCurrentFragment()!=null){
			getCurrentFragment().onPause();
		}
	}
    @Override
	public void onResume() {
		super.onResume();
		if(getCurrentFragment()!=null){
			getCurrentFragment().onResume();
		}
	}
    
    private void pushFragments(String fragmentName, Fragment fragment,boolean addNew){
    	if(addNew){
			
			mStacks.put(fragmentName, fragment);
			
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			// Added with state loss allowed, so a switch after state saving is not rejected.
			transaction.add(R.id.content_layout, fragment);
			transaction.commitAllowingStateLoss();
			// mCurrentFragmentTag still names the previous child here, so this pauses the one
			// being replaced; the tag changes only at the end.
			if(getCurrentFragment()!=null){
				getCurrentFragment().onPause();
			}
			
		}else{
			showFragmentByTag(fragmentName);
		}
    	
    	mCurrentFragmentTag = fragmentName;
    }
    
    public void putFragmentInStacks(String fragmentName,Class<?> fragmentClass){
    	FragmentEntry entry = new FragmentEntry();
    	entry.fragmentClass = fragmentClass;
    	// Re-registering a name replaces its entry, but a fragment already in mStacks keeps being
    	// reused, so a new class or arguments apply only to names not yet shown.
    	nameStacks.put(fragmentName, entry);
    }

    public void putFragmentInStacks(String fragmentName,Class<?> fragmentClass,Bundle args){
    	FragmentEntry entry = new FragmentEntry();
    	entry.fragmentClass = fragmentClass;
    	entry.arguments = args;
    	nameStacks.put(fragmentName, entry);
    }
    
    private void setCurrentFragment(String fragmentName){
		//如果stack中不存在该类
		if(mStacks.get(fragmentName)==null){

			Object obj = null;
			Fragment fragment = null;
			
			try {
				// Needs a public no-argument constructor; any failure, including a class that is
				// not a Fragment, leaves fragment null and is only logged below.
				obj = nameStacks.get(fragmentName).fragmentClass.newInstance();
				if(obj!=null&&obj instanceof Fragment){
					fragment = (Fragment)obj;
				}
				try {
					//新建的fragment初始化参数
					if(fragment!=null&&nameStacks.get(fragmentName).arguments!=null)	{
						fragment.setArguments(nameStacks.get(fragmentName).arguments);
					}	
				} catch (Exception e) {
				}
			
				
			} catch (Exception e) {}
			
			if(fragment!=null){
				pushFragments(fragmentName, fragment,true);
			}else{
				Logger.log("fragment生成失败！！！");
			}
			
		}else{
			//正常返回
			pushFragments(fragmentName, mStacks.get(fragmentName),false);
		}
    }
    
    public void setCurrentFragmentByTag(String fragmentName){
	    	// A null name or the already current name does nothing; an unregistered name is passed
	    	// to Logger.throwRuntimeException instead.
	    	if(fragmentName!=null&&!fragmentName.equals(mCurrentFragmentTag)){
	    		
	    		if(nameStacks.get(fragmentName)!=null){ 
		    		setCurrentFragment(fragmentName);
	    		}else{
	    			Logger.throwRuntimeException("必须先调用putFragmentInStacks方法！！！！！");
	    		}
	    		
	    	}
    }

    private class FragmentEntry{
    	public Class<?> fragmentClass;
    	public Bundle arguments = null;
    }
    
    
    public void setTitleBarView(View view){
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,(int)getResources().getDimension(R.dimen.title_bar_height));
		// Each call adds another full-width view at the title bar height dimension; earlier views
		// are not removed.
		titleBarView.addView(view,params);
    }
    public void setTitleBarView(View v,int dpValue){
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,ToolUtil.dp2px(getActivity(), dpValue));
		titleBarView.addView(v,params);
    }
    
    
	private void showFragmentByTag(String tag) {
		if(getCurrentFragment()!=null){
			getCurrentFragment().onPause();
		}
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		// One transaction shows the target and hides every other created child, skipping null keys
		// or values; the target also gets a direct onResume call after the old current child was
		// paused above.
		for (Map.Entry<String, Fragment> entry : mStacks.entrySet()) {
			if (entry.getKey() != null && entry.getValue() != null) {
				if (entry.getKey().equals(tag)) {
					ft.show(entry.getValue());
					entry.getValue().onResume();
				} else {
					ft.hide(entry.getValue());
				}
			}
		}
		ft.commitAllowingStateLoss();
	}
    
}
