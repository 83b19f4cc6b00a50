/*
 * Serves the favorites tab's channel list from locally stored user data, with no network request,
 * passing it to the callback at once and always with type OK.
 */
package com.melvetec.tv.tvthai.Controller.TVController.TVFavorite

import android.support.v4.app.Fragment

import com.melvetec.tv.tvthai.Controller.TVController.TVCentral
import com.melvetec.tv.tvthai.Controller.TVController.TVResponse
import com.melvetec.tv.tvthai.api.ResponseType
import com.melvetec.tv.tvthai.model.TVModel
import com.melvetec.tv.tvthai.model.local.UserLocal

import java8.util.function.Consumer

class TVFavoriteCentral(mFragment: Fragment) : TVCentral(mFragment) {

    override fun cancel() {

    }

    override fun load(callback: Consumer<TVResponse>) {
        callback.accept(TVResponse(ResponseType.OK, UserLocal.instance!!.getTVFavorites()))
    }

    override fun onDataChange() {
        // Reloads through loadData rather than only redrawing the adapter as the general central
        // does.
        loadData()
    }

    override fun onLoadFinish(tvModels: List<TVModel>) {
    }
}
