/*
 * Declares the four things a list screen hands to its controller: a list view, a view adapter, an
 * optional pull-to-refresh view and the backing item list.
 */
package com.melvetec.tv.tvthai.Controller.TVController

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView

import com.melvetec.tv.tvthai.model.TVModel

abstract class BaseTVAdapter {
    abstract fun getRecyclerView(): RecyclerView?
    abstract fun getAdapter(): BaseTVViewAdapter?
    abstract fun getSwipeRefreshView(): SwipeRefreshLayout?
    abstract fun getItemList(): MutableList<TVModel>
}
