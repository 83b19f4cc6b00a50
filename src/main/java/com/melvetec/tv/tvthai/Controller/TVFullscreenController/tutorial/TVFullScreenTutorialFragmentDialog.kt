/*
 * Runs a two-tap full-screen tutorial. The first tap anywhere on the parent layout hides the left
 * hint (touch icon and description) and shows the right one. The second tap records in UserLocal
 * that the full-screen tutorial has been shown, then closes the dialog. The step counter is the
 * only state: it starts at 0 and is raised once.
 */
package com.melvetec.tv.tvthai.Controller.TVFullscreenController.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.melvetec.tv.tvthai.R
import com.melvetec.tv.tvthai.model.local.UserLocal

import kunong.android.library.fragment.FullscreenDialogFragment

class TVFullScreenTutorialFragmentDialog : FullscreenDialogFragment() {
    companion object {
        fun newInstance(): TVFullScreenTutorialFragmentDialog {
            return TVFullScreenTutorialFragmentDialog()
        }
    }

    /**
     * Tap counter. At 0 the left hint is showing. At any other value the right hint is showing,
     * and the next tap ends the tutorial.
     */
    private var step = 0

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.tv_full_screen_tutorial, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view!!.findViewById<RelativeLayout>(R.id.parentLayout).setOnClickListener(
                object: View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The listener is set on the parent layout, so a tap anywhere on the
                        // screen moves the tutorial on, not only a tap on the hint icons.
                        if (step == 0) {
                            view!!.findViewById<ImageView>(R.id.touchLeftImageView).visibility = View.GONE
                            view!!.findViewById<TextView>(R.id.descriptionLeftTextView).visibility = View.GONE
                            view!!.findViewById<ImageView>(R.id.touchRightImageView).visibility = View.VISIBLE
                            view!!.findViewById<TextView>(R.id.descriptionRightTextView).visibility = View.VISIBLE
                            step++
                        } else {
                            // Because of ?., the flag is not stored when UserLocal.instance is
                            // null, but close() still runs.
                            UserLocal.instance?.setShowTutorialFullScreen(true)
                            close()
                        }
                    }
                }
        )
    }
}
