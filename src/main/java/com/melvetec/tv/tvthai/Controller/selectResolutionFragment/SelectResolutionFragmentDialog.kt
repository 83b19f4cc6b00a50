/*
 * Presents the resolution choices as a full-screen dialog fragment with slide animations.
 * newInstance puts the channel list and the current index into the arguments, and onCreate
 * restores them into resolutionList and indexSelect. onActivityCreated builds a vertical list
 * backed by SelectResolutionAdapter. Choices and cancels go to listener, which the caller assigns
 * after creating the fragment and before its view is built, because the adapter takes it as
 * non-null.
 */
package com.melvetec.tv.tvthai.Controller.selectResolutionFragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.melvetec.tv.tvthai.R
import com.melvetec.tv.tvthai.model.ChannelModel
import java.util.ArrayList
import kunong.android.library.fragment.FullscreenDialogFragment

class SelectResolutionFragmentDialog : FullscreenDialogFragment() {

    companion object {
        const val KEY_RESOLUTION_LIST = "resolutionList"
        const val KEY_POSITION_SELECT = "positionSelect"

        fun newInstance(positionSelect: Int, resolutionList: ArrayList<ChannelModel>): SelectResolutionFragmentDialog {
            val fragment = SelectResolutionFragmentDialog()
            val args = Bundle()
            args.putParcelableArrayList(KEY_RESOLUTION_LIST, resolutionList)
            args.putInt(KEY_POSITION_SELECT, positionSelect)
            fragment.arguments = args
            return fragment
        }
    }

    var resolutionList: ArrayList<ChannelModel>? = null
    var indexSelect: Int = 0
    /**
     * Not kept in the arguments, so it is not restored with them and must be assigned again
     * whenever the fragment is recreated.
     */
    var listener: SelectResolutionAdapter.SelectResolutionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resolutionList = arguments!!.getParcelableArrayList(KEY_RESOLUTION_LIST)
        indexSelect = arguments!!.getInt(KEY_POSITION_SELECT)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.select_resolution_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)

        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter =
                SelectResolutionAdapter(indexSelect, resolutionList!!, listener!!)

        // A tap on the outer layout counts as cancelling and goes through the same onCancel call
        // as the cancel row.
        view!!.findViewById<RelativeLayout>(R.id.parentLayout).setOnClickListener {
            listener?.onCancel()
        }
    }

    /**
     * These overrides supply the slide-up enter and slide-down exit animation resources to the
     * FullscreenDialogFragment base class.
     */
    override fun getEnterAnimation(): Int {
        return R.anim.slide_up
    }

    override fun getExitAnimation(): Int {
        return R.anim.slide_down
    }

}
