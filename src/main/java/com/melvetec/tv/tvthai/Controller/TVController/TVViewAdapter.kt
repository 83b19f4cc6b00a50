/*
 * RecyclerView adapter for channel rows. It inflates tv_item, binds the title, the logo through
 * Glide, the favorite icon and the audience count, and forwards taps to listener. Favorite state
 * is read from UserLocal each time a row is bound, so a redraw after a toggle flips the icon.
 * setFavorite and setAudience are open so subclasses can change those parts of a row.
 */
package com.melvetec.tv.tvthai.Controller.TVController

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.melvetec.tv.tvthai.R
import com.melvetec.tv.tvthai.model.TVModel
import com.melvetec.tv.tvthai.model.local.UserLocal

open class TVViewAdapter(tvList: List<TVModel>) : BaseTVViewAdapter() {

    private var mTVList: List<TVModel>? = null

    init {
        mTVList = tvList
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): TVViewHolder {
        // Inflated with a null parent, so the layout params declared on the root of the XML are
        // not applied.
        val view = LayoutInflater.from(parent!!.context).inflate(R.layout.tv_item, null)
        return TVViewHolder(view)
    }

    override fun onBindViewHolder(holder: TVViewHolder?, position: Int) {
        val tvModel = mTVList!![position]
        if (holder!!.mTVTextView != null) {
            holder.mTVTextView!!.text = tvModel.title
        }
        Glide.with(holder.itemView.context).load(tvModel.logo)
            .into(holder.mTVImageView)

        setFavorite(holder, tvModel)

        // listener is read at tap time, not bind time, so a listener set after binding still
        // receives the click.
        holder.itemView.setOnClickListener(View.OnClickListener {
            if (listener != null) {
                listener!!.onContainClick(tvModel)
            }
        })

        if (holder.mFavoriteImageView != null) {
            holder.mFavoriteImageView!!.setOnClickListener(View.OnClickListener {
                // Picks unfavorite or favorite from the current stored state, not from the icon
                // that is shown.
                if (UserLocal.instance!!.isFavorites(tvModel)) {
                    if (listener != null) {
                        listener!!.onUnFavoriteClick(tvModel)
                    }
                } else {
                    if (listener != null) {
                        listener!!.onFavoriteClick(tvModel)
                    }
                }
            })
        }

        this.setAudience(holder, tvModel)
    }

    open fun setFavorite(holder: TVViewHolder?, tvModel: TVModel) {
        if (UserLocal.instance!!.isFavorites(tvModel)) {
            holder?.mFavoriteImageView!!.setImageResource(R.mipmap.ic_favorite)
        } else {
            holder?.mFavoriteImageView!!.setImageResource(R.mipmap.ic_non_favorite)
        }
    }

    override fun getItemCount(): Int {
        // A null list reports zero rows.
        return if (mTVList == null) {
            0
        } else mTVList!!.size
    }

    open fun setAudience(holder: TVViewHolder?, tvModel: TVModel) {
        if (holder!!.mViewTextView != null) {
            holder.mViewTextView!!.text = "ผู้รับชม " + tvModel.view + " คน"
        }
    }

    /**
     * Stores the reference as given, without copying, then redraws every row.
     */
    fun setData(tvList: List<TVModel>) {
        this.mTVList = tvList
        notifyDataSetChanged()
    }
}
