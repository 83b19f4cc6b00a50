package com.melvetec.tv.tvthai.Controller.TVFullscreenController

/**
 * Status bar show and hide contract implemented by TVFullscreenActivity.
 */
interface BaseTVFullScreenActivity {

    fun showStatusBar()

    fun hideStatusBar()

}
