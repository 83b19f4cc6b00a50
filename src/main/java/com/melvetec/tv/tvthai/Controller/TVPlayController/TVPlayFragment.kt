/*
 * Plays one channel's stream in a VideoView with an overlay of controls. After the activity is
 * created, it requests the stream links for the model's id and the device UUID. On a good response
 * it stores the links, loads the one at position, starts it unless the fragment is stopped, and
 * wires the full-screen, quality and banner controls. The flags isPause (set in onStop, cleared in
 * onResume), isPlay (set by play and pause) and isPlayed (set after the first load) decide when
 * loading or resuming starts playback. The overlay hides itself through a runnable on mHandler,
 * which onDestroy removes; onDestroy also cancels the request.
 */
package com.melvetec.tv.tvthai.Controller.TVPlayController

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.devbrackets.android.exomedia.listener.OnPreparedListener
import com.devbrackets.android.exomedia.ui.widget.VideoView
import com.melvetec.tv.tvthai.Controller.TVFullscreenController.TVFullscreenActivity
import com.melvetec.tv.tvthai.Controller.selectResolutionFragment.SelectResolutionAdapter
import com.melvetec.tv.tvthai.Controller.selectResolutionFragment.SelectResolutionFragmentDialog
import com.melvetec.tv.tvthai.R
import com.melvetec.tv.tvthai.api.API
import com.melvetec.tv.tvthai.api.RequestCall
import com.melvetec.tv.tvthai.api.Response
import com.melvetec.tv.tvthai.api.ResponseType
import com.melvetec.tv.tvthai.api.web.GetChannelRequest
import com.melvetec.tv.tvthai.model.ChannelModel
import com.melvetec.tv.tvthai.model.TVModel
import com.melvetec.tv.tvthai.utility.Utils

import java.util.ArrayList

class TVPlayFragment: Fragment(), OnPreparedListener {
    var tvModel: TVModel? = null
    /**
     * Pending channel request, kept so that onDestroy can cancel it.
     */
    var mCall: RequestCall? = null
    var mActivity: TVPlayActivity? = null
    /**
     * Bundle key shared by newInstance and onCreate. It has the same text as the activity's intent
     * key but is a separate constant.
     */
    val KEY_TV_MODEL: String = "tvModel"
    /**
     * Stream variants returned for the channel, one per quality. position indexes into this list.
     */
    var mListChannel:ArrayList<ChannelModel> = arrayListOf()
    /**
     * Index of the variant being played. It stays 0, the first returned link, until the user picks
     * another quality.
     */
    var position: Int = 0
    var isShowMask: Boolean = false
    var mHandler: Handler = Handler()
    /**
     * True from onStop until the next onResume. While it is set, playback does not start on its
     * own, either in onPrepared or when the channel response arrives.
     */
    var isPause: Boolean = false
    /**
     * Records whether play() or pause() ran last. The centre button uses it to pick its action.
     */
    var isPlay: Boolean = false
    /**
     * Set once a link has been loaded, so onResume reloads the stream only when there is one.
     */
    var isPlayed: Boolean = false

    /**
     * Posted by showMask, which removes it before each repost, so at most one hide is pending.
     */
    private val processHideMask: Runnable = Runnable {
        hideMask()
    }

    /**
     * Called on a throwaway instance. It builds a new fragment that carries the model in its
     * arguments, and onCreate reads the model back from there.
     */
    fun newInstance(tvModel: TVModel): TVPlayFragment {
        val fragment = TVPlayFragment()
        val bundle = Bundle()
        bundle.putParcelable(KEY_TV_MODEL, tvModel)
        fragment.arguments = bundle
        return fragment
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Only a TVPlayActivity host is kept. Any other host leaves mActivity null, and then the
        // showSchedule call after loading does nothing.
        if (context is TVPlayActivity) {
            mActivity = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tvModel = arguments!!.getParcelable(KEY_TV_MODEL)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.tv_play_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initial player
        view!!.findViewById<VideoView>(R.id.videoView).setOnPreparedListener(this)
        // init video
        mCall = API.requestChannel(tvModel?.id.toString(), Utils.getUUID(context),
                object: GetChannelRequest.Listener{
                    // A non-OK response type, a missing body or a body flagged as an error each
                    // return without changing the view.
                    override fun onComplete(response: Response<GetChannelRequest.Data>) {
                        if (response.type == ResponseType.OK) {
                            if (!response.isPresent || response.body.isError) {
                                return
                            } else {
                                // show schedule
                                mActivity?.showSchedule()
                                // A channel without links has nothing to play.
                                if (response.body.data.channelModel.isNullOrEmpty()) {
                                    return
                                }

                                // Channels must be in the list before setVideoURI reads index
                                // position.
                                mListChannel.addAll(response.body.data.channelModel!!)
                                // If onStop ran while the request was pending, play is skipped
                                // here. onResume then reloads the link, and onPrepared starts it.
                                setVideoURI()
                                if (!isPause) {
                                    playChannel()
                                }
                                // From now on, onResume reloads the current link.
                                isPlayed = true
                                // event fullscreen
                                view!!.findViewById<ImageView>(R.id.fullScreenImageView).setOnClickListener(
                                        object: View.OnClickListener {
                                            override fun onClick(v: View?) {
                                                // Pausing stops the embedded player from running
                                                // under the full-screen activity. That activity
                                                // receives the whole list and the current index.
                                                pause()
                                                TVFullscreenActivity.createIntent(
                                                        context!!,
                                                        mListChannel,
                                                        position,
                                                        tvModel!!)
                                            }
                                        }
                                )

                                // event change resolution
                                view!!.findViewById<TextView>(R.id.qualityTextView).setOnClickListener(
                                        object: View.OnClickListener {
                                            override fun onClick(v: View?) {
                                                // The dialog gets the current index and the full
                                                // list, and the listener below applies the choice.
                                                val fragment = SelectResolutionFragmentDialog.newInstance(
                                                        position,
                                                        mListChannel)
                                                fragment.listener = (
                                                        object: SelectResolutionAdapter.SelectResolutionListener {
                                                            override fun onSelectResolution(positionOption: Int) {
                                                                fragment.close()
                                                                // For example, choosing option 2 sets position to 2.
                                                                // setVideoURI then stops the stream and loads
                                                                // mListChannel[2], and play() starts it even if it
                                                                // was paused before.
                                                                position = positionOption
                                                                setVideoURI()
                                                                playChannel()
                                                            }

                                                            override fun onCancel() {
                                                                fragment.close()
                                                            }
                                                        }
                                                )
                                                // The class name is used as the fragment tag in the
                                                // child fragment manager.
                                                fragment.show(childFragmentManager, SelectResolutionFragmentDialog::class.java.name)
                                            }
                                        }
                                )

                                // show banner
                                if (!response.body.data.bannerModel!!.isEmpty()) {
                                    if (response.body.data.bannerModel?.get(0) != null) {
                                        view!!.findViewById<TextView>(R.id.bannerTextView).visibility = View.VISIBLE
                                        view!!.findViewById<TextView>(R.id.bannerTextView).setText(response.body.data.bannerModel?.get(0)?.bannerTitle)
                                        view!!.findViewById<TextView>(R.id.bannerTextView).setOnClickListener(
                                                object: View.OnClickListener {
                                                    override fun onClick(v: View?) {
                                                        val uri = Uri.parse(response.body.data.bannerModel?.get(0)?.bannerLink)
                                                        val intent = Intent(Intent.ACTION_VIEW, uri)
                                                        startActivity(intent)
                                                    }
                                                }
                                        )
                                    }
                                }
                            }
                        } else {
                            return
                        }
                    }
                }
        )

        // A tap on the video toggles the overlay. Showing it also schedules the automatic hide.
        view!!.findViewById<VideoView>(R.id.videoView).setOnClickListener (object: View.OnClickListener{
            override fun onClick(p0: View?) {
                if (isShowMask) {
                    hideMask()
                } else {
                    showMask()
                }
            }
        })

        view!!.findViewById<ImageView>(R.id.centerMaskLayout).setOnClickListener(
                object: View.OnClickListener {
                    override fun onClick(v: View?) {
                        // play() and pause() set both isPlay and the icon together, so the icon
                        // matches what the next tap will do.
                        if (isPlay) {
                            pause()
                        } else {
                            play()
                        }
                    }
                }
        )
    }

    /**
     * Stops the current stream, loads the link at position, and labels the quality button with
     * that entry's quality plus " P", so quality "720" reads "720 P". Preparation is asynchronous,
     * and onPrepared decides whether playback starts.
     */
    fun setVideoURI() {
        view!!.findViewById<VideoView>(R.id.videoView).stopPlayback()
        // prepare uri for play video with player
        val uri: Uri? = Uri.parse(mListChannel.get(position).getLinks())
        view!!.findViewById<TextView>(R.id.qualityTextView).text = mListChannel.get(position).quality + " P"
        view!!.findViewById<VideoView>(R.id.videoView).setVideoURI(uri)
    }

    /**
     * Delegates to play(). It is used after the first load and after a quality change.
     */
    fun playChannel () {
        play()
    }

    override fun onResume() {
        super.onResume()
        // isPause is cleared before the reload so that onPrepared starts the reloaded stream.
        isPause = false
        showMask()
        if (isPlayed) {
            setVideoURI()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    private fun play() {
        view!!.findViewById<ImageView>(R.id.centerMaskLayout).setImageResource(R.mipmap.ic_pause)
        isPlay = true
        view!!.findViewById<VideoView>(R.id.videoView).start()
    }

    fun pause() {
        view!!.findViewById<ImageView>(R.id.centerMaskLayout).setImageResource(R.mipmap.ic_play)
        isPlay = false
        view!!.findViewById<VideoView>(R.id.videoView).pause()
    }

    // hide mask buttons of player
    private fun hideMask() {
        isShowMask = false
        view!!.findViewById<TextView>(R.id.qualityTextView).visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.fullScreenImageView).visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.centerMaskLayout).visibility = View.GONE
    }

    // show mask buttons of player, hide them again after 3 seconds
    private fun showMask() {
        isShowMask = true
        // Removing the pending hide first restarts the countdown, so the overlay stays up for the
        // full delay after the last tap.
        mHandler.removeCallbacks(processHideMask)
        view!!.findViewById<ImageView>(R.id.fullScreenImageView).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.qualityTextView).visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.centerMaskLayout).visibility = View.VISIBLE
        mHandler.postDelayed(processHideMask, 3000)
    }

    /**
     * Called when the VideoView has prepared a link. The progress bar is hidden in every state,
     * but playback and the overlay start only when the fragment is not stopped.
     */
    override fun onPrepared() {
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        if (!isPause) {
            play()
            showMask()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The pending hide is removed because hideMask reads the view, which no longer exists at
        // this point.
        mHandler.removeCallbacks(processHideMask)
        if (mCall != null) {
            mCall!!.cancel()
        }
    }

    override fun onStop() {
        super.onStop()
        // isPause is set before pause(), so a later onPrepared or a late channel response does not
        // restart playback while the fragment is stopped.
        isPause = true
        pause()
    }
}
