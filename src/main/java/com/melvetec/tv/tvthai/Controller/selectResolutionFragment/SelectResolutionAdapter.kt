/*
 * Lists the channel qualities for a resolution picker, followed by one cancel row. Positions 0 up
 * to selectList.size - 1 become ResolutionViewHolder rows, and the position equal to
 * selectList.size is the cancel row, which is why getItemCount adds one. The row at positionSelect
 * is drawn as selected. Other quality rows report their position through onSelectResolution, and
 * the cancel row calls onCancel.
 */
package com.melvetec.tv.tvthai.Controller.selectResolutionFragment

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.melvetec.tv.tvthai.Controller.selectResolutionFragment.viewHolder.CancelViewHolder
import com.melvetec.tv.tvthai.Controller.selectResolutionFragment.viewHolder.ResolutionViewHolder
import com.melvetec.tv.tvthai.R
import com.melvetec.tv.tvthai.model.ChannelModel
import java.util.ArrayList

class SelectResolutionAdapter(private val positionSelect: Int, private val selectList: ArrayList<ChannelModel>, private val listener: SelectResolutionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val RESOLUTION_TYPE = 1
    val CANCEL_TYPE = 2

    interface SelectResolutionListener {
        fun onSelectResolution(position : Int)
        fun onCancel()
    }

    /**
     * With three channels, for example, positions 0 to 2 are resolution rows and position 3 is the
     * cancel row.
     */
    override fun getItemViewType(position: Int) : Int {
        if (position < selectList.size) {
            return RESOLUTION_TYPE
        } else {
            return CANCEL_TYPE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
        if (viewType == RESOLUTION_TYPE) {
            return onCreateResolutionViewHolder(parent)
        } else if(viewType == CANCEL_TYPE) {
            return onCreateCancelViewHolder(parent)
        }
        return null
    }

    protected fun onCreateResolutionViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.select_resolution_type, parent, false)
        return ResolutionViewHolder(view)
    }

    protected fun onCreateCancelViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.select_resolution_cancel_type, parent, false)
        return CancelViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val type = getItemViewType(position)

        if (type == RESOLUTION_TYPE) {
            val resolutionHolder = holder as ResolutionViewHolder
            // The current choice is bound with the selected style, and this branch gives it no
            // click listener.
            if (position == positionSelect) {
                resolutionHolder.onBindSelectView(selectList[position].quality)
            } else {
                resolutionHolder.onBindView(selectList[position].quality)

                resolutionHolder.itemView.setOnClickListener {
                    // The position captured at bind time is passed back, and it equals the row's
                    // index in selectList.
                    listener.onSelectResolution(position)
                }
            }
        } else {
            val cancelHolder = holder as CancelViewHolder
            cancelHolder.itemView.setOnClickListener {
                listener.onCancel()
            }
        }
    }

    /**
     * The extra slot is the cancel row, so an empty list still shows one row that cancels.
     */
    override fun getItemCount() = selectList.size + 1
}
