/*
 * Base fragment that puts subclass content inside a shared layout with content, loading and retry
 * areas. onCreateView always inflates that shared layout. onViewCreated then finds the areas, asks
 * the subclass for a view through onCreateContentView, attaches it and calls onContentViewCreated.
 * Visibility helpers switch between the content, spinner and retry states. runOnActivityCreated
 * hands tasks to an EventLocker that onActivityCreated unlocks.
 */
package com.melvetec.tv.tvthai.tab;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvetec.tv.tvthai.R;

import kunong.android.library.concurrent.EventLocker;
import kunong.android.library.fragment.NestedFragment;

public class BaseFragment extends NestedFragment {

	private static final String KEY_ON_ACTIVITY_CREATED = "on_activity_created";

	/**
	 * Tasks from runOnActivityCreated go through this locker, which onActivityCreated unlocks
	 * under the same key.
	 */
	private EventLocker mEventLocker = new EventLocker(KEY_ON_ACTIVITY_CREATED);
	private View mLoadingView;
	private ViewGroup mLoadingLayout;
	private ViewGroup mContentLayout;

	private boolean mIsPaused;
    private DialogFragment mLoadingDialog;

	@Override
	public void onPause() {
		super.onPause();
		mIsPaused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		mIsPaused = false;
	}

	@Override
	public final View onCreateView(
		LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
	) {
		return inflater.inflate(R.layout.base_fragment, container, false);
	}

	public View onCreateContentView(
		LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
	) {
		// The default is an empty View, so onViewCreated always has a non-null view to attach.
		return new View(inflater.getContext());
	}

	@Override
	public final void onViewCreated(
		View view, Bundle savedInstanceState
	) {
		super.onViewCreated(view, savedInstanceState);

		mContentLayout = view.findViewById(R.id.layout_content);
		mLoadingLayout = view.findViewById(R.id.layout_loading);
		mLoadingView = view.findViewById(R.id.view_loading);
		view.findViewById(R.id.button_retry).setOnClickListener(v -> onRetryButtonClick());
		View contentView = onCreateContentView(getLayoutInflater(savedInstanceState), mContentLayout,
		                                       savedInstanceState
		);
		// A view that is already attached, for example one inflated with attachToRoot true, is
		// left alone; adding it again would throw IllegalStateException.
		if (contentView.getParent() == null) {
			mContentLayout.addView(contentView);
		}

		onContentViewCreated(contentView, savedInstanceState);
	}

	public void onContentViewCreated(View contentView, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mEventLocker.unlock(KEY_ON_ACTIVITY_CREATED);
	}

	protected void showContent() {
		setViewVisibility(mContentLayout, View.VISIBLE);
	}

	protected void hideContent() {
		setViewVisibility(mContentLayout, View.GONE);
	}

	/**
	 * The loading state hides the content and forces the spinner visible, which undoes any earlier
	 * showRetryButton.
	 */
	protected void showLoading() {
		hideContent();
		setViewVisibility(mLoadingLayout, View.VISIBLE);
		setViewVisibility(mLoadingView, View.VISIBLE);
	}

	protected void hideLoading() {
		// Leaving the loading state always reveals the content, so callers don't call showContent
		// separately.
		showContent();
		setViewVisibility(mLoadingLayout, View.GONE);
	}

    public void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            // dismiss can throw IllegalStateException, for example after state has been saved; it
            // is swallowed so the field is still cleared.
            try {
                mLoadingDialog.dismiss();
            } catch (java.lang.IllegalStateException e) {
            }
            mLoadingDialog = null;
        }
    }

	protected void showRetryButton() {
		// The retry state is the loading layout with only the spinner hidden.
		showLoading();
		setViewVisibility(mLoadingView, View.GONE);
	}

	protected void setViewVisibility(View view, int visibility) {
		// Views are null before onViewCreated, so calls made early are silently ignored.
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	protected void runOnActivityCreated(Runnable task) {
		mEventLocker.run(task);
	}

	protected void runOnActivityCreated(String key, Runnable task) {
		mEventLocker.run(key, task);
	}

	protected int getLoadingBackgroundResId() {
		return -1;
	}

	protected void onRetryButtonClick() {
	}

	protected ViewGroup getContentLayout() {
		return mContentLayout;
	}

	public boolean isAlive() {
		// True only while the fragment is attached to an activity.
		return getActivity() != null;
	}

	public boolean isPaused() {
		return mIsPaused;
	}
}
