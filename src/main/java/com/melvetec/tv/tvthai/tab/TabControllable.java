/*
 * Implemented by the parent fragment or host activity that owns the FragmentTabController its tab
 * children query.
 */
package com.melvetec.tv.tvthai.tab;

import android.support.v4.app.Fragment;

public interface TabControllable<E extends Enum<E>, T extends Fragment> {
	FragmentTabController<E, T> getFragmentTabController();
}
