package com.melvetec.tv.tvthai.Controller.TVFullscreenController

/**
 * Lock state that the fullscreen activity checks on back press and clears through showUnlocked.
 */
interface BaseTVFullScreenFragment {

    fun getLocked(): Boolean

    fun showUnlocked()

}
