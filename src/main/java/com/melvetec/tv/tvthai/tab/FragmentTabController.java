/*
 * Shows one fragment per enum constant in a single container view. selectTab, setAdapter and
 * setEnabled all go through selectTab_internal. It resolves the fragment from the cache, then from
 * the FragmentManager by adapter tag, then from the adapter. It then shows it and hides the others
 * in one transaction, notifies TabChild fragments, marks tab views selected and informs the
 * listener. When disabled or without an adapter, the chosen tab is still remembered but nothing is
 * shown. restoreInstanceState must run before setAdapter or setup for the saved tab to be used.
 */
package com.melvetec.tv.tvthai.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class FragmentTabController<E extends Enum<E>, T extends Fragment> {

    private static final String ARG_TAB = "FTC::tab";
    private static final String ARG_ENABLED = "FTC::enabled";

    private final FragmentManager mFragmentManager;
    private final int mContainerViewId;

    /**
     * A cache that can hold null entries, left by lookups in getFragment that found no fragment.
     */
    private Map<E, T> mFragments = new HashMap<>();
    private Adapter<E, T> mAdapter;
    private final Class<E> mClass;
    private T mCurrentFragment;
    private E mCurrentTab;
    private E mDefaultTab;
    private boolean mEnabled = true;

    private OnTabSelectedListener<E, T> mOnTabSelectedListener;

    public FragmentTabController(FragmentManager fm, int containerViewId, Class<E> tabClass) {
        mFragmentManager = fm;
        mContainerViewId = containerViewId;
        mClass = tabClass;
    }

    public FragmentTabController<E, T> setDefaultTab(E defaultTab) {
        mDefaultTab = defaultTab;

        return this;
    }

    public FragmentTabController<E, T> setAdapter(Adapter<E, T> adapter) {
        mAdapter = adapter;
        // This calls selectTab_internal directly, so the current tab is laid out again with the
        // new adapter even though it has not changed.
        selectTab_internal(mCurrentTab != null ? mCurrentTab : mDefaultTab);
        return this;
    }

    public Adapter<E, T> getAdapter() {
        return mAdapter;
    }

    public void setup() {
        selectTab(mCurrentTab != null ? mCurrentTab : mDefaultTab);
    }

    public T selectTab(E tab) {
        // Reselecting the current tab returns the cached fragment with no transaction or
        // callbacks; null and null returns null.
        if (mCurrentTab == tab) {
            return tab != null ? mFragments.get(tab) : null;
        }
        return selectTab_internal(tab);
    }

    private T selectTab_internal(E tab) {
        E previousTab = mCurrentTab;
        mCurrentTab = tab;

        // mCurrentTab is already recorded above, so a later setEnabled(true) or setAdapter brings
        // this tab back.
        if (!mEnabled || mAdapter == null) {
            tab = null;
        }

        T fragment = null;
        if (tab != null) {
            // Checking the FragmentManager by tag first reuses fragments restored after recreation
            // instead of adding duplicates.
            fragment = getFragment(tab);
            if (fragment == null) {
                fragment = createFragment(tab);
                mFragments.put(tab, fragment);
            }
        }

        showFragment(tab, fragment);
        selectTabView(tab);

        if (mOnTabSelectedListener != null) {
            // When disabled or without an adapter, the listener receives null as the current tab.
            mOnTabSelectedListener.onTabSelected(previousTab, tab);
        }

        // This is updated only after showFragment, so during that call mCurrentFragment still
        // points to the previous fragment and only that one gets onTabDeselected.
        mCurrentFragment = fragment;
        return fragment;
    }

    public FragmentTabController<E, T> setEnabled(boolean enabled) {
        if (mEnabled == enabled) {
            return this;
        }
        mEnabled = enabled;
        selectTab_internal(mCurrentTab != null ? mCurrentTab : mDefaultTab);
        return this;
    }

    private void showFragment(E currentTab, T currentFragment) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();

        if (currentFragment != null) {
            if (!currentFragment.isAdded()) {
                // The adapter tag is used so that getFragment can find this fragment again through
                // findFragmentByTag.
                ft.add(mContainerViewId, currentFragment, mAdapter.getTag(currentTab));
            }
        }

        T fragment;
        for (E key : mClass.getEnumConstants()) {
            fragment = getFragment(key);
            if (fragment == null) {
                continue;
            }
            if (!key.equals(currentTab)) {
                if (mEnabled) {
                    // While disabled, visibility is left as it is; only the TabChild callbacks
                    // still fire.
                    ft.hide(fragment);
                }
                if (fragment == mCurrentFragment && fragment.isVisible() && fragment instanceof TabChild) {
                    ((TabChild) fragment).onTabDeselected();
                }
            } else {
                if (mEnabled) {
                    ft.show(fragment);
                }
                if (fragment instanceof TabChild) {
                    ((TabChild) fragment).onTabSelected();
                }
            }
        }

        // commitAllowingStateLoss lets tabs switch even after state is saved, at the risk of the
        // change being lost if state is restored.
        ft.commitAllowingStateLoss();
    }

    private void selectTabView(E tab) {
        if (mAdapter == null) {
            return;
        }

        View tapView;
        // While disabled, tab views keep their previous selected state.
        if (mEnabled) {
            for (E key : mClass.getEnumConstants()) {
                tapView = mAdapter.getTapView(key);
                if (tapView != null) {
                    tapView.setSelected(key.equals(tab));
                }
            }
        }
    }

    public E getCurrentTab() {
        return mCurrentTab != null ? mCurrentTab : mDefaultTab;
    }

    public boolean isTabSelected(E tab) {
        // Returns false while disabled, even when tab matches the current one.
        return mEnabled && mCurrentTab == tab;
    }

    public <F extends T> F current() {
        if (mCurrentTab == null) {
            return null;
        }
        return get(mCurrentTab);
    }

    public <F extends T> F get(E tab) {
        // An unchecked cast; if the caller's F does not match, a ClassCastException is thrown
        // where the result is used.
        return (F) getFragment(tab);
    }

    public T getFragment(E tab) {
        if (tab == null) {
            return null;
        }

        T fragment = mFragments.get(tab);
        if (fragment == null && mAdapter != null) {
            fragment = (T) mFragmentManager.findFragmentByTag(mAdapter.getTag(tab));
            // A null result is cached too, but the null check above makes the next call query the
            // FragmentManager again.
            mFragments.put(tab, fragment);
        }
        return fragment;
    }

    private T createFragment(E tab) {
        return mAdapter.getFragment(tab);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener<E, T> onTabSelectedListener) {
        mOnTabSelectedListener = onTabSelectedListener;
    }

    public static abstract class Adapter<E extends Enum<E>, T extends Fragment> {

        public String getTag(E tab) {
            // The default tag is the enum constant's name, so each tab's tag is unique within the
            // enum.
            return tab.name();
        }

        protected abstract T getFragment(E tab);

        public abstract View getTapView(E tab);
    }

    public interface OnTabSelectedListener<E extends Enum<E>, T extends Fragment> {
        void onTabSelected(E previousTab, E currentTab);
    }

    public void saveInstanceState(Bundle state) {
        // The tab is saved only when one is selected; restore then reads null for it.
        if (mCurrentTab != null) {
            state.putSerializable(ARG_TAB, mCurrentTab);
        }
        state.putBoolean(ARG_ENABLED, mEnabled);

    }

    public void restoreInstanceState(Bundle state) {
        if (state == null) {
            return;
        }
        mCurrentTab = (E) state.getSerializable(ARG_TAB);
        // The flag defaults to true when it was never saved.
        mEnabled = state.getBoolean(ARG_ENABLED, true);
    }
}
