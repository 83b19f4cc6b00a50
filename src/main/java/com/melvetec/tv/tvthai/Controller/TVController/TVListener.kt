/*
 * Callbacks a view adapter fires for a row tap and for favorite and unfavorite taps.
 */
package com.melvetec.tv.tvthai.Controller.TVController

import com.melvetec.tv.tvthai.model.TVModel

interface TVListener {
    fun onFavoriteClick(tv: TVModel)
    fun onUnFavoriteClick(tv: TVModel)
    fun onContainClick(tv: TVModel)
}
