/*
 * Displays a TVModel's schedule page in a WebView. newInstance stores the model in the fragment
 * arguments, and onCreate reads it back into tvModel. onActivityCreated then enables JavaScript
 * and zoom and loads the model's schedule URL. A WebViewClient hides the progress bar and shows
 * the WebView once a page finishes loading.
 */
package com.melvetec.tv.tvthai.Controller.scheduleController

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.melvetec.tv.tvthai.R
import com.melvetec.tv.tvthai.model.TVModel

class ScheduleFragment : Fragment() {

    companion object {
        val KEY_TV_MODEL = "tvModel"

        fun newInstance(tvModel: TVModel): ScheduleFragment {
            val fragment = ScheduleFragment()
            val args = Bundle()
            args.putParcelable(KEY_TV_MODEL, tvModel)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Null until onCreate fills it from the arguments; onActivityCreated reads it, and that
     * callback runs after onCreate.
     */
    var tvModel: TVModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tvModel = arguments!!.getParcelable(KEY_TV_MODEL)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.schedule_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        view!!.findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        view!!.findViewById<WebView>(R.id.webView).loadUrl(tvModel?.schedule)

        view!!.findViewById<WebView>(R.id.webView).settings.builtInZoomControls = true
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        view!!.findViewById<WebView>(R.id.webView).settings.displayZoomControls = false

        view!!.findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            // This runs after every finished page load, including pages reached by links inside
            // the WebView; setting the same visibility again has no further effect.
            override fun onPageFinished(view: WebView, url: String) {
                this@ScheduleFragment.view!!.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                this@ScheduleFragment.view!!.findViewById<WebView>(R.id.webView)?.visibility = View.VISIBLE
            }
        }
    }
}
