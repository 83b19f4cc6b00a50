/*
 * Shows the schedule screen for one TVModel. createIntent puts the model into the intent under
 * KEY_TV_MODEL and starts the activity. onCreate reads the model back, sets the title from it and
 * hands it to a ScheduleFragment placed in the container.
 */
package com.melvetec.tv.tvthai.Controller.scheduleController

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import android.widget.TextView
import com.melvetec.tv.tvthai.R
import com.melvetec.tv.tvthai.model.TVModel

class ScheduleActivity : AppCompatActivity() {
    companion object {
        val KEY_TV_MODEL = "tvModel"

        fun createIntent(context: Context, tvModel: TVModel) {
            val intent = Intent(context, ScheduleActivity::class.java)
            intent.putExtra(KEY_TV_MODEL, tvModel)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.schedule_activity)

        this.findViewById<ImageView>(R.id.backImageView).setOnClickListener {
            finish()
        }

        val tvModel = intent.getParcelableExtra<TVModel>(KEY_TV_MODEL)
        this.findViewById<TextView>(R.id.titleTextView).text = tvModel.title

        // The fragment is added only when the container is empty, so a fragment the fragment
        // manager restores after recreation is not covered by a second one.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.container, ScheduleFragment.newInstance(tvModel))
            transaction.commitAllowingStateLoss()
        }
    }
}
