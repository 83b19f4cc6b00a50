/*
 * Hosts the favorites tab. It inflates a layout holding a list and a pull-to-refresh view. When
 * the tab is created, it builds a TVFavoriteCentral and gives it an inner adapter. That adapter
 * exposes those views and one item list. The adapter reads the view fields when asked, so it
 * returns whatever onContentViewCreated stored by the time the central queries it. onDestroy hands
 * cleanup to the central.
 */
package com.melvetec.tv.tvthai.Controller.TVController.TVFavorite

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.melvetec.tv.tvthai.Controller.TVController.BaseTVAdapter
import com.melvetec.tv.tvthai.Controller.TVController.BaseTVCentral
import com.melvetec.tv.tvthai.Controller.TVController.BaseTVViewAdapter
import com.melvetec.tv.tvthai.Controller.TVController.TVFavoriteAdapter
import com.melvetec.tv.tvthai.R
import com.melvetec.tv.tvthai.model.TVModel
import com.melvetec.tv.tvthai.model.Tab
import com.melvetec.tv.tvthai.tab.TabChildFragment

class TVFavoriteFragment : TabChildFragment<Tab, Fragment>() {

    var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    var mRecyclerView: RecyclerView? = null

    /**
     * Null until onTabCreate runs, and typed as the base central so only its shared API is used
     * here.
     */
    var mCentral: BaseTVCentral? = null

    override fun getTab(): Tab {
        return Tab.FAVORITE
    }

    /**
     * An instance method, so a caller needs a fragment already; it returns a fresh fragment and
     * copies nothing.
     */
    fun newInstance(): TVFavoriteFragment {
        return TVFavoriteFragment()
    }

    override fun onCreateContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.favorite_fragment,container,false)
    }

    override fun onContentViewCreated(view: View?, savedInstanceState: Bundle?) {
        mRecyclerView = view!!.findViewById(com.tvthai.online.R.id.recyclerView)
        mSwipeRefreshLayout = view.findViewById(com.tvthai.online.R.id.swipeRefreshLayout)
    }

    override fun onTabCreate() {
        super.onTabCreate()

        // The central is built per tab creation and receives this fragment, then the adapter must
        // be attached before create is called.
        mCentral = TVFavoriteCentral(this)
        mCentral!!.setAdapter(TVAdapter())
        mCentral!!.create()
    }

    override fun onDestroy() {
        super.onDestroy()

        // mCentral stays null if the tab was never created, so destroy is only sent to a central
        // that exists.
        if(mCentral != null)
            mCentral!!.destroy()
    }

    inner class TVAdapter internal constructor() : BaseTVAdapter() {

        /**
         * One list instance is shared by getItemList and every view adapter built below, so
         * changes made through either are seen by both.
         */
        private var mItemList: MutableList<TVModel> = ArrayList()

        override fun getItemList(): MutableList<TVModel> {
            return mItemList
        }

        override fun getAdapter(): BaseTVViewAdapter {
            // Each call builds a new favorites view adapter, but all of them wrap the same
            // mItemList.
            return TVFavoriteAdapter(mItemList)
        }

        override fun getRecyclerView(): RecyclerView? {
            return mRecyclerView
        }

        override fun getSwipeRefreshView(): SwipeRefreshLayout? {
            return mSwipeRefreshLayout
        }

    }
}
