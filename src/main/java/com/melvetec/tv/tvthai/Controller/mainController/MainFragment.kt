/*
 * Provides bottom-bar navigation that swaps three child fragments (TV, favorites and schedule)
 * inside one container through a tab controller. The controller is built in onCreate and restores
 * its state from the saved bundle. The bar is found after inflation. In onActivityCreated the
 * listener and the adapter are installed and the controller is enabled. The controller is disabled
 * while the fragment is paused and re-enabled on resume only once that setup has run.
 */
package com.melvetec.tv.tvthai.Controller.mainController

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melvetec.tv.tvthai.Controller.TVController.TVFavorite.TVFavoriteFragment
import com.melvetec.tv.tvthai.Controller.TVController.TVGeneral.TVGeneralFragment
import com.melvetec.tv.tvthai.Controller.TVController.TVSchedule.TVScheduleFragment
import com.melvetec.tv.tvthai.R
import com.melvetec.tv.tvthai.model.Tab
import com.melvetec.tv.tvthai.tab.BaseFragment
import com.melvetec.tv.tvthai.tab.FragmentTabController
import com.melvetec.tv.tvthai.tab.TabControllable
import com.roughike.bottombar.BottomBar
import com.roughike.bottombar.OnTabSelectListener

class MainFragment : BaseFragment(), TabControllable<Tab, Fragment> {
    /**
     * Set at the end of setup, so onResume enables the controller only after setupTab has given it
     * an adapter.
     */
    private var mInitialized: Boolean = false
    private var mNavigation: BottomBar? = null
    private var mTabController: FragmentTabController<Tab, Fragment>? = null

    /**
     * Returns a new fragment with no arguments; the instance it is called on plays no part.
     */
    fun newInstance(): MainFragment {
        return MainFragment()
    }

    override fun getFragmentTabController(): FragmentTabController<Tab, Fragment>? {
        return mTabController
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Using childFragmentManager nests the tab fragments inside this fragment, in the
        // container of its own layout.
        mTabController = FragmentTabController(
                childFragmentManager,
                R.id.container,
                Tab::class.java)
        mTabController?.restoreInstanceState(savedInstanceState)
    }

    override fun onCreateContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.main_fragment, container, false)
    }

    override fun onContentViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onContentViewCreated(view, savedInstanceState)
        mNavigation = view!!.findViewById(R.id.navigation)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        // Each menu id maps to one Tab; ids not listed here are ignored.
        mNavigation!!.setOnTabSelectListener(OnTabSelectListener {
            when (it) {
                R.id.bb_menu_favorites -> mTabController!!.selectTab(Tab.FAVORITE)
                R.id.bb_menu_schedule -> mTabController!!.selectTab(Tab.SCHEDULE)
                R.id.bb_menu_tv -> mTabController!!.selectTab(Tab.TV)
            }

        })
        // Order matters: setupTab installs the adapter while the controller is disabled, and
        // initialize then enables it.
        setupTab()
        initialize()
    }

    override fun onResume() {
        super.onResume()
        if (mInitialized) mTabController!!.setEnabled(true)

    }

    override fun onPause() {
        super.onPause()
        mTabController!!.setEnabled(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mTabController!!.saveInstanceState(outState)
    }


    private fun initialize() {
        mInitialized = true
        mTabController!!.setEnabled(true)
    }

    private fun setupTab() {
        // Each setter returns the controller, so the calls chain; TV is the default tab.
        mTabController!!.setEnabled(false)
                .setDefaultTab(Tab.TV)
                .setAdapter(object : FragmentTabController.Adapter<Tab, Fragment>() {
                    // The when has no else branch, so it must cover every Tab value, and adding a
                    // value fails to compile until it is mapped here.
                    override fun getFragment(tab: Tab): Fragment? {
                        return when (tab) {
                            Tab.TV -> TVGeneralFragment().newInstance()
                            Tab.FAVORITE -> TVFavoriteFragment().newInstance()
                            Tab.SCHEDULE -> TVScheduleFragment.getInstance()
                        }
                    }

                    // Returns null for every tab, so no view is supplied per tab; selection comes
                    // from the bottom-bar listener instead.
                    override fun getTapView(tab: Tab): View? {
                        return null
                    }
                })
    }
}
