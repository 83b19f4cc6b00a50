/*
 * Hosts the player screen for one channel. It reads the TVModel that createIntent put in the
 * intent, shows its title, and wires the back and schedule buttons. On first creation it places a
 * TVPlayFragment in the container. The fragment calls showSchedule once its channel data arrives,
 * and that reveals the schedule button only when the model's schedule text is non-empty.
 */
package com.melvetec.tv.tvthai.Controller.TVPlayController

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melvetec.tv.tvthai.Controller.scheduleController.ScheduleActivity
import com.melvetec.tv.tvthai.R
import com.melvetec.tv.tvthai.model.TVModel

class TVPlayActivity : AppCompatActivity() {
    var tvModel: TVModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tv_play_activity)
        // Looked up before anything is added, so that after re-creation the fragment the fragment
        // manager restored is kept instead of being replaced by a second one.
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        tvModel = intent.getParcelableExtra(KEY_TV_MODEL)
        findViewById<TextView>(R.id.titlePlayTextView).text = tvModel?.title
        findViewById<ImageView>(R.id.backImageView).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<ImageView>(R.id.scheduleImageView).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                ScheduleActivity.createIntent(this@TVPlayActivity, tvModel!!)
            }
        })
        if (fragment == null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.container, TVPlayFragment().newInstance(tvModel!!))
            transaction.commitAllowingStateLoss()
        }
    }

    fun showSchedule() {
        // The button is only ever made visible here, never hidden, so it keeps its layout
        // visibility unless the schedule has at least one character.
        if (tvModel?.schedule!!.length > 0) {
            findViewById<ImageView>(R.id.scheduleImageView).visibility = View.VISIBLE
        }
    }

    companion object {
        const val KEY_TV_MODEL = "tvModel"
        /**
         * Builds the intent and starts the activity itself. Nothing is returned to the caller.
         */
        fun createIntent(context: Context, tvModel: TVModel) {
            val intent = Intent(context, TVPlayActivity::class.java)
            intent.putExtra(KEY_TV_MODEL, tvModel)
            context.startActivity(intent)
        }
    }
}
