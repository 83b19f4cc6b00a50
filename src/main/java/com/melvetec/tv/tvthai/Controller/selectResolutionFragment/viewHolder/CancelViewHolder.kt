/*
 * Holds a cancel row's view with no bound data or behavior.
 */
package com.melvetec.tv.tvthai.Controller.selectResolutionFragment.viewHolder

import android.support.v7.widget.RecyclerView
import android.view.View

class CancelViewHolder(itemView: View?): RecyclerView.ViewHolder(itemView)
