/*
 * Receives show and hide notifications from FragmentTabController as its tab gains or loses
 * selection.
 */
package com.melvetec.tv.tvthai.tab;

public interface TabChild {
	void onTabSelected();

	void onTabDeselected();
}
