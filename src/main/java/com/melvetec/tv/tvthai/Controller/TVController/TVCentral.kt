/*
 * Runs one list screen. create takes the list view, view adapter and optional swipe-refresh view
 * from mAdapter and wires them together. It then subscribes to favorite changes and calls
 * loadData. loadData hides the list and asks the subclass's load for a TVResponse. On success it
 * replaces the shared item list, passes the items to onLoadFinish and redraws. Row taps from the
 * view adapter open playback or toggle favorites in UserLocal, then redraw. setAdapter must run
 * before create, because create dereferences mAdapter with !!. destroy disposes the favorites
 * subscription and then calls cancel.
 */
package com.melvetec.tv.tvthai.Controller.TVController

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.melvetec.tv.tvthai.Controller.TVPlayController.TVPlayActivity
import com.melvetec.tv.tvthai.api.ResponseType
import com.melvetec.tv.tvthai.model.TVModel
import com.melvetec.tv.tvthai.model.local.UserLocal

import io.reactivex.disposables.CompositeDisposable

import java8.util.function.Consumer

abstract class TVCentral(mFragment: Fragment?) : BaseTVCentral() {

    protected var mBaseAdapter: BaseTVViewAdapter? = null
    protected var mContext: Context? = null
    /**
     * Holds the favorites subscription made in create and is disposed in destroy. Once disposed, a
     * CompositeDisposable also disposes anything added to it later.
     */
    protected var mCompositeSubscription: CompositeDisposable = CompositeDisposable()

    protected var mFragment: Fragment? = null

    private var mSwipeRefreshView: SwipeRefreshLayout? = null
    private var mLayoutManager: LinearLayoutManager? = null
    private var mRecyclerView: RecyclerView? = null

    init {
        this.mFragment = mFragment
    }

    abstract fun load(postSubscriber: Consumer<TVResponse>)
    abstract fun onLoadFinish(itemList: List<TVModel>)

    override fun create() {
        mContext = mFragment!!.context

        mRecyclerView = mAdapter!!.getRecyclerView()
        mBaseAdapter = mAdapter?.getAdapter()
        // Registered so that row taps reach onContainClick and the favorite handlers below.
        mBaseAdapter!!.listener = this

        mLayoutManager = LinearLayoutManager(mContext)
        mRecyclerView!!.setHasFixedSize(true)
        mRecyclerView!!.layoutManager = mLayoutManager
        mRecyclerView!!.adapter = mBaseAdapter

        mSwipeRefreshView = mAdapter!!.getSwipeRefreshView()
        if (mSwipeRefreshView != null) {
            // A pull-to-refresh reruns the whole load, and the refreshing flag is cleared when the
            // response arrives.
            this.mSwipeRefreshView!!.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { this@TVCentral.loadData() })
        }

        // Any change to the stored favorites triggers the subclass's onDataChange.
        mCompositeSubscription.add(UserLocal.instance!!.subscribeTVFavorites().subscribe { onDataChange() })

        loadData()
    }

    protected fun loadData() {
        if (mRecyclerView != null) {
            mRecyclerView!!.visibility = View.GONE
        }
        load(Consumer { response ->
            if (mRecyclerView != null) {
                mRecyclerView!!.visibility = View.VISIBLE
            }
            if (mSwipeRefreshView != null) {
                this@TVCentral.mSwipeRefreshView!!.isRefreshing = false
            }
            // On failure or a null list the old items stay.
            if (response != null && response.responseType == ResponseType.OK && response.itemList != null) {
                // Replaces the contents in place, so the list object returned by getItemList stays
                // the same.
                mAdapter!!.getItemList().clear()
                mAdapter!!.getItemList().addAll(response.itemList!!)
                onLoadFinish(response.itemList!!)
                if (mBaseAdapter != null) {
                    this@TVCentral.mBaseAdapter!!.notifyDataSetChanged()
                }
            }
        })
    }

    override fun onContainClick(tv: TVModel) {
        TVPlayActivity.createIntent(mFragment!!.context, tv)
    }

    override fun onFavoriteClick(tv: TVModel) {
        UserLocal.instance!!.addTVFavorites(tv)
        mBaseAdapter!!.notifyDataSetChanged()
    }

    override fun onUnFavoriteClick(tv: TVModel) {
        UserLocal.instance!!.removeFavorites(tv)
        mBaseAdapter!!.notifyDataSetChanged()
    }

    override fun destroy() {
        mCompositeSubscription.dispose()
        cancel()
    }
}
