/*
 * Creates a fullscreen dialog fragment whose only input is an integer array, stored in its
 * arguments bundle under a single key.
 */
package com.melvetec.tv.tvthai.Controller.TVPlayController.tutorial

import android.os.Bundle
import kunong.android.library.fragment.FullscreenDialogFragment

class TVPlayTutorialFragmentDialog : FullscreenDialogFragment() {
    companion object {
        val KEY_POSITION = "position"
        fun newInstance(position: IntArray): TVPlayTutorialFragmentDialog {
            val args = Bundle()
            // Putting the array in the arguments keeps it readable after the fragment is
            // recreated.
            args.putIntArray(KEY_POSITION, position)
            val fragment = TVPlayTutorialFragmentDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
