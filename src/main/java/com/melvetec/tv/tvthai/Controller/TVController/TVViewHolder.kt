/*
 * Looks up a row's title, logo, audience and favorite views once per holder. A field stays null
 * when the view is null or has no child with that id.
 */
package com.melvetec.tv.tvthai.Controller.TVController

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melvetec.tv.tvthai.R

class TVViewHolder(view: View?) : RecyclerView.ViewHolder(view) {
    var mTVTextView: TextView? = null
    var mTVImageView: ImageView? = null
    var mViewTextView: TextView? = null
    var mFavoriteImageView: ImageView? = null
    init {
        mTVTextView = view?.findViewById(R.id.tvTextView)
        mTVImageView = view?.findViewById(R.id.tvImageView)
        mViewTextView = view?.findViewById(R.id.viewTextView)
        mFavoriteImageView = view?.findViewById(R.id.favoriteImageView)
    }
}
