/*
 * Base list controller that handles row taps as a TVListener and keeps the BaseTVAdapter given to
 * setAdapter.
 */
package com.melvetec.tv.tvthai.Controller.TVController

abstract class BaseTVCentral : TVListener {

    abstract fun create()
    abstract fun destroy()
    abstract fun cancel()
    abstract fun onDataChange()

    protected var mAdapter: BaseTVAdapter? = null

    fun setAdapter(adapter: BaseTVAdapter) {
        this.mAdapter = adapter
    }
}
