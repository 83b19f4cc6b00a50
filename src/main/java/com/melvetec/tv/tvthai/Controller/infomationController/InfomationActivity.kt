/*
 * Shows a static information screen with a back image that closes it; other screens open it
 * through the companion helper, which needs only a Context.
 */
package com.melvetec.tv.tvthai.Controller.infomationController

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import com.melvetec.tv.tvthai.R

class InfomationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.infomation_activity)

        // Finishing returns the user to whichever activity started this one.
        findViewById<ImageView>(R.id.backImageView).setOnClickListener { finish() }
    }

    companion object {
        fun showInfomationActivity(context: Context) {
            val intent = Intent(context, InfomationActivity::class.java)
            context.startActivity(intent)
        }
    }
}
