/*
 * Hosts the fullscreen TV screen for a list of channels. createIntent packs the channel list,
 * start position and TV model as extras, and onCreate reads them back and builds the fragment from
 * them. If a fragment already sits in the container, it is reused, so recreating the activity does
 * not add a second one. Back presses go through the fragment's lock state.
 */
package com.melvetec.tv.tvthai.Controller.TVFullscreenController

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager

import com.melvetec.tv.tvthai.R
import com.melvetec.tv.tvthai.model.ChannelModel
import com.melvetec.tv.tvthai.model.TVModel

class TVFullscreenActivity : AppCompatActivity(), BaseTVFullScreenActivity {

    var listChannel: ArrayList<ChannelModel>? = null
    var position = 0
    var tvModel: TVModel? = null

    var mBaseTVFullScreenFragment: BaseTVFullScreenFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tv_fullscreen_activity)

        // Runs before the fragment is added, so the window is fullscreen from the start.
        hideStatusBar()

        listChannel = intent.getParcelableArrayListExtra(KEY_CHANNEL_MODEL)
        // Defaults to 0 when the extra is missing.
        position = intent.getIntExtra(KEY_POSITION, 0)
        tvModel = intent.getParcelableExtra(KEY_TV_MODEL)



        mBaseTVFullScreenFragment =
                supportFragmentManager.findFragmentById(R.id.container) as TVFullscreenFragment?

        if(mBaseTVFullScreenFragment == null) {
            val transaction = supportFragmentManager.beginTransaction()
            // tvModel!! throws when the intent has no TV model extra. listChannel is passed on
            // even if it is null.
            mBaseTVFullScreenFragment = TVFullscreenFragment.newInstance(listChannel, position, tvModel!!)
            transaction.replace(R.id.container, mBaseTVFullScreenFragment as TVFullscreenFragment)
            // Commits even after state has been saved, so the change may be lost on restore
            // instead of throwing.
            transaction.commitAllowingStateLoss()
        }



    }

    override fun showStatusBar() {
    }

    override fun hideStatusBar() {

        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

    }

    override fun onBackPressed() {
        // While the fragment reports that it is locked, back asks it to unlock instead of closing
        // the activity.
        if(!mBaseTVFullScreenFragment!!.getLocked())
            super.onBackPressed()
        else
            mBaseTVFullScreenFragment!!.showUnlocked()
    }

    companion object {

        const val KEY_CHANNEL_MODEL = "channelModel"
        const val KEY_POSITION = "position"
        const val KEY_TV_MODEL = "tvModel"


        fun createIntent(context: Context, listChannelModel: ArrayList<ChannelModel>, position: Int, tvModel: TVModel) {
            val intent = Intent(context, TVFullscreenActivity::class.java).apply {
                putParcelableArrayListExtra(KEY_CHANNEL_MODEL, listChannelModel)
                putExtra(KEY_POSITION, position)
                putExtra(KEY_TV_MODEL, tvModel)
            }
            context.startActivity(intent)
        }
    }


}
