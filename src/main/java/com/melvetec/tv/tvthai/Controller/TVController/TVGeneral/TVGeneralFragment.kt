/*
 * Hosts the general TV tab with the same structure as the favorites tab. It uses the general
 * layout, a TVGeneralCentral that fetches channels over the network, and a TVViewAdapter for rows.
 * The content view callback stores the list and refresh views. The inner adapter then returns
 * those fields to the central on demand, along with an item list the view adapter shares. The
 * central is created in onTabCreate and destroyed with the fragment.
 */
package com.melvetec.tv.tvthai.Controller.TVController.TVGeneral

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
import com.melvetec.tv.tvthai.Controller.TVController.TVViewAdapter
import com.melvetec.tv.tvthai.R
import com.melvetec.tv.tvthai.model.TVModel
import com.melvetec.tv.tvthai.model.Tab
import com.melvetec.tv.tvthai.tab.TabChildFragment

class TVGeneralFragment : TabChildFragment<Tab, Fragment>() {


    var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    var mRecyclerView: RecyclerView? = null

    /**
     * Stays null until onTabCreate, which lets onDestroy tell whether there is anything to
     * release.
     */
    var mCentral: BaseTVCentral? = null

    override fun getTab(): Tab {
        return Tab.TV
    }

    /**
     * Needs an existing instance to call, and only constructs a fresh fragment.
     */
    fun newInstance(): TVGeneralFragment {
        return TVGeneralFragment()
    }

    override fun onCreateContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.general_fragment,container,false)
    }

    override fun onContentViewCreated(view: View?, savedInstanceState: Bundle?) {
        mRecyclerView = view!!.findViewById(com.tvthai.online.R.id.recyclerView)
        mSwipeRefreshLayout = view.findViewById(com.tvthai.online.R.id.swipeRefreshLayout)
    }

    override fun onTabCreate() {
        super.onTabCreate()

        // The adapter is set before create so the central has views and a list to work with from
        // its first step.
        mCentral = TVGeneralCentral(this)
        mCentral!!.setAdapter(TVAdapter())
        mCentral!!.create()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Guards against a fragment destroyed before its tab was ever created.
        if(mCentral != null)
            mCentral!!.destroy()
    }

    inner class TVAdapter internal constructor() : BaseTVAdapter() {

        /**
         * The same list object backs getItemList and each TVViewAdapter, so items added through
         * one appear in the other.
         */
        private var mItemList: MutableList<TVModel> = ArrayList()

        override fun getItemList(): MutableList<TVModel> {
            return mItemList
        }

        override fun getAdapter(): BaseTVViewAdapter {
            // A new view adapter is made on every call, each wrapping the shared mItemList.
            return TVViewAdapter(mItemList)
        }

        override fun getRecyclerView(): RecyclerView? {
            return mRecyclerView
        }

        override fun getSwipeRefreshView(): SwipeRefreshLayout? {
            return mSwipeRefreshLayout
        }

    }
}
