/*
 * Binds a resolution string into a row's text view; the select variant also turns the text pink.
 */
package com.melvetec.tv.tvthai.Controller.selectResolutionFragment.viewHolder

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.melvetec.tv.tvthai.R

class ResolutionViewHolder(itemView: View?): RecyclerView.ViewHolder(itemView) {
    var resolutionTextView: TextView? = itemView?.findViewById<TextView>(R.id.resolutionTextView)

    fun onBindView(resolution: String){
        resolutionTextView?.text = resolution
    }

    fun onBindSelectView(resolution: String){
        onBindView(resolution)
        // onBindView never resets the color, so a recycled row stays pink when it is rebound
        // through onBindView.
        resolutionTextView?.setTextColor(ContextCompat.getColor(itemView.context, R.color.pink))
    }

}
