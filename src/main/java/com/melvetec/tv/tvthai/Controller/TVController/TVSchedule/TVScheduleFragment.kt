/*
 * Shows the schedule as a vertical list that loads from the schedule request when the tab is
 * created and again on each pull-to-refresh. onContentViewCreated must bind recyclerView and
 * swipeRefreshLayout before onTabCreate runs, because both are lateinit and are used there. The
 * latest request is kept in mCall so that onDestroy can cancel it.
 */
package com.melvetec.tv.tvthai.Controller.TVController.TVSchedule

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.melvetec.tv.tvthai.Controller.TVController.TVListener
import com.melvetec.tv.tvthai.Controller.TVController.TVViewAdapter
import com.melvetec.tv.tvthai.Controller.scheduleController.ScheduleActivity
import com.melvetec.tv.tvthai.R
import com.melvetec.tv.tvthai.api.API
import com.melvetec.tv.tvthai.api.RequestCall
import com.melvetec.tv.tvthai.api.ResponseType
import com.melvetec.tv.tvthai.model.TVModel
import com.melvetec.tv.tvthai.model.Tab
import com.melvetec.tv.tvthai.tab.TabChildFragment

class TVScheduleFragment : TabChildFragment<Tab, Fragment>() {

    /**
     * Holds only the most recent request, because each loadData overwrites it and drops any
     * earlier call.
     */
    var mCall : RequestCall? = null

    var mAdapter: TVViewAdapter? = null

    lateinit var recyclerView: RecyclerView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    override fun getTab(): Tab {
        return Tab.SCHEDULE
    }

    override fun onCreateContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(
                R.layout.main_schedule_fragment,container,false)
    }

    override fun onContentViewCreated(view: View?, savedInstanceState: Bundle?) {
        recyclerView = view!!.findViewById(R.id.recyclerView)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
    }

    override fun onTabCreate() {
        super.onTabCreate()
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)

        // Starts with no rows; rows arrive only through setData in loadData.
        mAdapter = TVScheduleAdapter(
                arrayListOf<TVModel>())
        // Tapping a row opens the schedule screen for that TV. Favorite taps do nothing, which
        // matches the adapter hiding the favorite icon.
        mAdapter!!.listener = (object : TVListener {
            override fun onContainClick(tv: TVModel) {
                ScheduleActivity.createIntent(context, tv)
            }

            override fun onFavoriteClick(tv: TVModel) {

            }

            override fun onUnFavoriteClick(tv: TVModel) {

            }
        })
        recyclerView.adapter = mAdapter

        // The first load runs without setting the spinner on, so only a swipe shows it.
        loadData()

        swipeRefreshLayout.setOnRefreshListener {
            loadData()
        }
    }

    private fun loadData() {
        // Any answer stops the refresh spinner. Rows change only when the response is OK, present
        // and not flagged as an error; otherwise the current rows stay.
        mCall = API.requestSchedule { response ->
            swipeRefreshLayout.isRefreshing = false
            if (response.type == ResponseType.OK && response.isPresent && !response.body.isError) {
                mAdapter!!.setData(response.body.data.tvModelList)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // This does nothing when no load has started, because mCall is still null.
        mCall?.cancel()
    }

    companion object {

        /**
         * Returns a new fragment with no arguments set.
         */
        fun getInstance(): TVScheduleFragment {
            return TVScheduleFragment()
        }
    }
}
