/*
 * Turns tab selection and fragment lifecycle into onTabCreate, onTabResume and onTabPause hooks.
 * Selection takes effect only while the fragment is resumed. onResume and onPause forward only
 * when this tab is selected in the controller of the parent fragment, or else of the host
 * activity. onTabCreate runs at most once per instance, just before the first onTabResume.
 */
package com.melvetec.tv.tvthai.tab;

import android.content.Context;
import android.support.v4.app.Fragment;

public abstract class TabChildFragment<E extends Enum<E>, T extends Fragment> extends BaseFragment implements
	TabChild {

	private TabControllable<E, T> mTabControllable;
	private boolean mIsTabCreated;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// The parent fragment or host activity must implement TabControllable, or this cast throws
		// ClassCastException at attach time.
		if (getParentFragment() != null) {
			mTabControllable = ((TabControllable<E, T>) getParentFragment());
		}
		else {
			mTabControllable = ((TabControllable<E, T>) context);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isTabSelected()) {
			onTabSelected();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isTabSelected()) {
			onTabPause();
		}
	}

	private void callOnTabCreate() {
		if (!mIsTabCreated) {
			mIsTabCreated = true;
			onTabCreate();
		}
	}

	@Override
	public final void onTabSelected() {
		// A selection that arrives before the fragment resumes is dropped here; onResume replays
		// it through isTabSelected.
		if (isResumed()) {
			callOnTabCreate();
			onTabResume();
		}
	}

	@Override
	public final void onTabDeselected() {
		if (isResumed()) {
			onTabPause();
		}
	}

	public boolean isTabSelected() {
		return mTabControllable.getFragmentTabController().isTabSelected(getTab());
	}

	protected abstract E getTab();

	protected void onTabCreate() {
	}

	protected void onTabResume() {
	}

	protected void onTabPause() {
	}

	protected TabControllable<E, T> getTabControllable() {
		return mTabControllable;
	}
}
