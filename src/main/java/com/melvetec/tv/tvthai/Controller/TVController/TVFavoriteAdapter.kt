/*
 * Favorites list adapter that draws rows like TVViewAdapter but hides the audience count text.
 */
package com.melvetec.tv.tvthai.Controller.TVController

import android.view.View

import com.melvetec.tv.tvthai.model.TVModel

class TVFavoriteAdapter(tvList: List<TVModel>) : TVViewAdapter(tvList) {

    override fun setAudience(holder: TVViewHolder?, tvModel: TVModel) {
        holder!!.mViewTextView!!.visibility = View.GONE
    }
}
