// Stand-in for BottomBar (not served): a row whose child views are the tabs; tapping one selects
// it and reports its id, and a new listener hears the current tab at once.
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {

    private OnTabSelectListener mListener;
    private int mCurrentTabId = View.NO_ID;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final View tab = getChildAt(i);
            tab.setOnClickListener(v -> selectTabWithId(v.getId()));
        }
        if (getChildCount() > 0) {
            mCurrentTabId = getChildAt(0).getId();
            getChildAt(0).setSelected(true);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
        if (listener != null && mCurrentTabId != View.NO_ID) {
            listener.onTabSelected(mCurrentTabId);
        }
    }

    public void selectTabWithId(int tabId) {
        mCurrentTabId = tabId;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(getChildAt(i).getId() == tabId);
        }
        if (mListener != null) {
            mListener.onTabSelected(tabId);
        }
    }
}
