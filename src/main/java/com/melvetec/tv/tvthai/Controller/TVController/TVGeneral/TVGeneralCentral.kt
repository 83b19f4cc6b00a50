/*
 * Loads the channel list over the network and turns each outcome into a TVResponse for the
 * callback. After a load finishes, it checks for a stored channel id waiting to be opened. If that
 * channel is in the list, it clears the id and starts playback. The pending call is kept in mCall
 * so cancel can abort it, and it is cleared on completion.
 */
package com.melvetec.tv.tvthai.Controller.TVController.TVGeneral

import android.support.v4.app.Fragment

import com.melvetec.tv.tvthai.Controller.TVController.TVCentral
import com.melvetec.tv.tvthai.Controller.TVController.TVResponse
import com.melvetec.tv.tvthai.Controller.TVPlayController.TVPlayActivity
import com.melvetec.tv.tvthai.api.API
import com.melvetec.tv.tvthai.api.RequestCall
import com.melvetec.tv.tvthai.api.Response
import com.melvetec.tv.tvthai.api.ResponseType
import com.melvetec.tv.tvthai.api.web.GetTVRequest
import com.melvetec.tv.tvthai.model.TVModel
import com.melvetec.tv.tvthai.model.local.UserLocal

import java8.util.function.Consumer
import java8.util.stream.Collectors
import java8.util.stream.StreamSupport

class TVGeneralCentral(mFragment: Fragment) : TVCentral(mFragment) {

    var mCall: RequestCall? = null

    override fun onLoadFinish(tvModels: List<TVModel>) {
        // open new TV activity
        val openTVId = UserLocal.instance!!.getOpenTVId()
        // -1 means nothing is waiting. Example: stored id 7 and loaded ids 3 and 7 give a one-item
        // filter result, so the id is reset and model 7 is passed to createIntent.
        if(openTVId != -1) {
            val tvModelFilter = StreamSupport.stream(tvModels)
                    .filter({ model -> model.id == openTVId })
                    .collect(Collectors.toList())
            if(!tvModelFilter.isEmpty()) {
                // The id is reset only on a match, so an id absent from this load stays pending
                // for a later one.
                UserLocal.instance!!.resetOpenTVId()
                TVPlayActivity.createIntent(mFragment!!.context, tvModelFilter[0])
            }
        }
    }

    override fun onContainClick(tv: TVModel) {
        TVPlayActivity.createIntent(mFragment!!.context, tv)
    }

    override fun cancel() {
        mCall?.cancel()
    }

    override fun load(callback: Consumer<TVResponse>) {
        mCall = API.requestTV(object : GetTVRequest.Listener {
            override fun onComplete(response: Response<GetTVRequest.Data>) {
                // Cleared before the callback so a later cancel does not target a finished call.
                mCall = null
                if(response.type == ResponseType.OK) {
                    // A transport-level OK with an error body or a missing list is still reported
                    // with type OK, but without a list.
                    if (response.body.isError() || response.body.data?.tvModelList == null) {
                        callback.accept(TVResponse(response.type))
                    }else {
                        callback.accept(TVResponse(response.type, response.body.data!!.tvModelList))
                    }
                }else {
                    callback.accept(TVResponse(response.type))
                }
            }
        })
    }

    override fun onDataChange() {
        // Only redraws the current adapter, without refetching, and does nothing if no adapter is
        // set.
        mBaseAdapter?.notifyDataSetChanged()
    }
}
