/*
 * Reuses the base TV list adapter for schedule rows, but hides each row's favorite icon and
 * audience text instead of filling them from the model.
 */
package com.melvetec.tv.tvthai.Controller.TVController.TVSchedule

import android.view.View

import com.melvetec.tv.tvthai.Controller.TVController.TVViewAdapter
import com.melvetec.tv.tvthai.Controller.TVController.TVViewHolder
import com.melvetec.tv.tvthai.model.TVModel

class TVScheduleAdapter(tvList: MutableList<TVModel>) : TVViewAdapter(tvList) {

    override fun setFavorite(holder: TVViewHolder?, tvModel: TVModel) {
        holder?.mFavoriteImageView?.visibility = View.GONE
    }

    override fun setAudience(holder: TVViewHolder?, tvModel: TVModel) {
        holder?.mViewTextView?.visibility = View.GONE
    }
}
