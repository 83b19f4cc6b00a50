// Stand-in for BottomBar's tab listener (BottomBar is not served).
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
