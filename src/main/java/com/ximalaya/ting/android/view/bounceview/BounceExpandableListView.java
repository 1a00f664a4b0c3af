/*
 * Expandable list view whose three constructors each pass their arguments to
 * ActionSlideExpandableListView and then call initBounceListView, whose body holds no statements,
 * so all behaviour comes from the parent class.
 */
package com.ximalaya.ting.android.view.bounceview;

import android.content.Context;
import android.util.AttributeSet;

import com.ximalaya.ting.android.view.expandablelistview.ActionSlideExpandableListView;

public class BounceExpandableListView extends ActionSlideExpandableListView{
    public BounceExpandableListView(Context context) {
        super(context);
        initBounceListView(context);
    }

    public BounceExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBounceListView(context);
    }

    public BounceExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBounceListView(context);
    }

    private void initBounceListView(Context context) {
   }
 
}
