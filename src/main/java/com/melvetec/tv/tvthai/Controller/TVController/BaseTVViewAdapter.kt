/*
 * RecyclerView adapter base that holds the listener for row and favorite taps.
 */
package com.melvetec.tv.tvthai.Controller.TVController

import android.support.v7.widget.RecyclerView

abstract class BaseTVViewAdapter : RecyclerView.Adapter<TVViewHolder>() {

    var listener: TVListener? = null

}
