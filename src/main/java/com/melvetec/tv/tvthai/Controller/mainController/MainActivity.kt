/*
 * Hosts the app's main screen. It stores the TV id from the launch intent, attaches the
 * tab-hosting fragment the first time it is created, and asks the server whether an update is
 * mandatory. The pending request is kept in a field so onDestroy can cancel it.
 */
package com.melvetec.tv.tvthai.Controller.mainController

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import com.melvetec.tv.tvthai.Controller.infomationController.InfomationActivity
import com.melvetec.tv.tvthai.R
import com.melvetec.tv.tvthai.api.API
import com.melvetec.tv.tvthai.api.RequestCall
import com.melvetec.tv.tvthai.api.Response
import com.melvetec.tv.tvthai.api.ResponseType
import com.melvetec.tv.tvthai.api.web.ForceUpdateRequest
import com.melvetec.tv.tvthai.model.local.UserLocal
import com.melvetec.tv.tvthai.utility.Utils

class MainActivity : AppCompatActivity() {

    /**
     * Kept only so the force-update request can be cancelled when the activity is destroyed.
     */
    var mCall: RequestCall? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        UserLocal.instance?.resetOpenTVId()
        // The open id is reset, then set from the intent; -1 is passed when the launch carried no
        // tvID extra.
        UserLocal.instance?.setOpenTVID(intent.getIntExtra(ARG_TV_ID, -1))


        // After recreation the restored fragment is already in the container, so a new one is
        // added only on a fresh start.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container, MainFragment().newInstance())
                    .commitAllowingStateLoss()
        }

        findViewById<ImageView>(R.id.infoImageView).setOnClickListener { v -> InfomationActivity.showInfomationActivity(this) }
        // When the server demands an update, send the user to the store and close the app
        mCall = API.requestForceUpdate(object : ForceUpdateRequest.Listener {
            override fun onComplete(response: Response<ForceUpdateRequest.Data>) {
                // The dialog appears only for an OK response that has a body, no error flag and
                // forceUpdate true; every other outcome is silently ignored.
                if (response.type == ResponseType.OK && response.isPresent) {
                    if (!response.body.isError) {
                        if (response.body.data.forceUpdate) {
                            AlertDialog.Builder(this@MainActivity)
                                    .setMessage(response.body.data.textAlert)
                                    .setPositiveButton(android.R.string.yes) { dialog, which ->
                                        Utils.gotoGooglePlayApp(applicationContext, response.body.data.bundleId)
                                        finish()
                                    }
                                    .show()
                        }
                    }

                }
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the force-update request if one is still held.
        mCall?.cancel()
    }

    companion object {
        /**
         * createIntent writes this key and onCreate reads it, so callers never repeat the literal.
         */
        val ARG_TV_ID = "tvID"

        /**
         * Example: createIntent(ctx, 5) builds an intent whose tvID extra is 5, which onCreate
         * then passes to setOpenTVID.
         */
        fun createIntent(context: Context, tvID: Int): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(ARG_TV_ID, tvID)
            return intent
        }
    }
}
