/*
 * A fullscreen video player fragment that plays one entry from a list of channel links, chosen by
 * an index passed in through its arguments. onCreate reads the list, index and TV model, and
 * onActivityCreated wires the controls and starts playback through playChannel. The quality dialog
 * and onError change the index and call playChannel again. A top, center and bottom overlay (the
 * mask) is shown and then hidden after a delay, using two main-thread handlers. While isLocked is
 * set, gestures and taps only flash an unlock icon and no longer change the overlay, volume or
 * brightness.
 */
package com.melvetec.tv.tvthai.Controller.TVFullscreenController

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.devbrackets.android.exomedia.listener.OnErrorListener
import com.devbrackets.android.exomedia.listener.OnPreparedListener
import com.devbrackets.android.exomedia.ui.widget.VideoView
import com.melvetec.tv.tvthai.Controller.TVFullscreenController.tutorial.TVFullScreenTutorialFragmentDialog
import com.melvetec.tv.tvthai.R
import com.melvetec.tv.tvthai.model.ChannelModel
import com.melvetec.tv.tvthai.model.TVModel
import com.melvetec.tv.tvthai.model.local.UserLocal
import com.melvetec.tv.tvthai.view.TouchScrollLayout
import com.melvetec.tv.tvthai.Controller.selectResolutionFragment.SelectResolutionAdapter
import com.melvetec.tv.tvthai.Controller.selectResolutionFragment.SelectResolutionFragmentDialog

class TVFullscreenFragment : Fragment(), OnErrorListener, OnPreparedListener, BaseTVFullScreenFragment {
    companion object {
        private val KEY_CHANNEL_MODEL = "channelModel"
        private val KEY_POSITION = "position"
        private val KEY_TV_MODEL = "tvModel"

        /**
         * The list may be null. All three values go into the fragment arguments, which the
         * framework keeps when it recreates the fragment, so onCreate reads them back from there.
         */
        fun newInstance(
            list: ArrayList<ChannelModel>?,
            position: Int,
            tvModel: TVModel
        ): TVFullscreenFragment {
            val fragment = TVFullscreenFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList(KEY_CHANNEL_MODEL, list)
            bundle.putInt(KEY_POSITION, position)
            bundle.putParcelable(KEY_TV_MODEL, tvModel)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set by play and cleared by pause; the center button reads it to choose which of the two to
     * call.
     */
    private var isPlay = false
    private var isShowMask = false
    private var isLocked = false
    private var listChannel: ArrayList<ChannelModel>? = null
    /**
     * Index into listChannel of the link being played; both the resolution dialog and onError move
     * it.
     */
    private var position = 0
    /**
     * Carries only the overlay auto-hide task, while mHandler carries the unlock icon and the
     * volume and brightness popups, so cancelling one timer never cancels another.
     */
    private val mHandlerMask = Handler(Looper.getMainLooper())
    private val mHandler = Handler(Looper.getMainLooper())
    private var mTvModel: TVModel? = null
    private var mActivity: Activity? = null
    private var mBaseTVFullScreenActivity: BaseTVFullScreenActivity? = null

    /**
     * The hide tasks below use INVISIBLE for the popups and unlock icon, while hideMask uses GONE
     * for the overlay.
     */
    private val processHideBrightnessLayout = object : Runnable {
        override fun run() {
            view!!.findViewById<LinearLayout>(R.id.brightnessLayout).visibility = View.INVISIBLE
        }
    }
    private val processHideVolumeLayout = object : Runnable {
        override fun run() {
            view!!.findViewById<LinearLayout>(R.id.volumeLayout).visibility = View.INVISIBLE
        }
    }
    private val processHideMask = object : Runnable {
        override fun run() {
            hideMask()
        }
    }
    private val processHideUnlock = object : Runnable {
        override fun run() {
            view!!.findViewById<ImageView>(R.id.unlockImageView).visibility = View.INVISIBLE
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is Activity) {
            mActivity = context
        }
        if (context is BaseTVFullScreenActivity) {
            mBaseTVFullScreenActivity = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These values come from the arguments bundle filled by newInstance.
        listChannel = arguments.getParcelableArrayList(KEY_CHANNEL_MODEL)
        position = arguments.getInt(KEY_POSITION)
        mTvModel = arguments.getParcelable(KEY_TV_MODEL)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.tv_fullscreen_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val userLocal = UserLocal.instance!!
        // The tutorial dialog opens only while UserLocal reports it has not been shown.
        if (!userLocal.isShowTutorialFullScreen()) {
            var tutorial = TVFullScreenTutorialFragmentDialog.newInstance()
            tutorial.show(childFragmentManager, TVFullScreenTutorialFragmentDialog.toString())
        }


        view!!.findViewById<VideoView>(R.id.fullScreenVideoView).let {
            it.setOnErrorListener(this)
            it.setOnPreparedListener(this)
            it.setOnTouchListener(null)
        }
        view!!.findViewById<TextView>(R.id.tvTitleTextView).let {
            it.setText(mTvModel?.title)
        }


        // Runs after the error and prepared listeners are set, so the first load already reports
        // back to onError and onPrepared.
        playChannel()

        view!!.findViewById<TextView>(R.id.qualityTextView).let {
            it.setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View?) {
                    this@TVFullscreenFragment.hideMask()
                    var dialog = SelectResolutionFragmentDialog.newInstance(position, listChannel!!)
                    dialog.listener = (object : SelectResolutionAdapter.SelectResolutionListener{
                        // The parameter shadows the field, so the field must be written through
                        // this@TVFullscreenFragment before playChannel reads it.
                        override fun onSelectResolution(position: Int) {
                            dialog.close()
                            this@TVFullscreenFragment.position = position
                            playChannel()
                        }

                        override fun onCancel() {
                            dialog.close()
                        }
                    })

                    dialog.show(this@TVFullscreenFragment.childFragmentManager, SelectResolutionFragmentDialog::class.java.name)
                }

            })
        }

        // The window brightness and the slider both start at 0.5 so that they match. In
        // WindowManager.LayoutParams, brightness is a fraction from 0 to 1.
        setScreenBrightness(0.5f)
        view!!.findViewById<TouchScrollLayout>(R.id.brightnessView).let {
            it.value = 0.5f
            it.listener = (object : TouchScrollLayout.TouchScrollListener {
                override fun onTouchScroll(value: Float) {
                    setBrightness(value)
                }

                override fun onClickListener() {
                    toggleMask()
                }

            })
        }

        view!!.findViewById<ImageView>(R.id.backImageView).let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mActivity?.finish()
                }

            })
        }

        val audioManager = mActivity?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The stream's share of its maximum, so a stream volume of 7 of 15 gives about 0.47.
        val volume: Float = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Matches the player's volume to the system music stream before the slider first reports a
        // value.
        view!!.findViewById<VideoView>(R.id.fullScreenVideoView).setVolume(volume)
        view!!.findViewById<TouchScrollLayout>(R.id.volumeView).let {
            it.value = volume
            it.listener = (object : TouchScrollLayout.TouchScrollListener {
                override fun onTouchScroll(value: Float) {
                    setVolume(value)
                }

                override fun onClickListener() {
                    toggleMask()
                }

            })
        }

        view!!.findViewById<ImageView>(R.id.lockImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                lock()
            }

        })
        view!!.findViewById<ImageView>(R.id.unlockImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                unLock()
            }

        })

        view!!.findViewById<ImageView>(R.id.centerMaskLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isPlay) {
                    pause()
                } else {
                    play()
                }
            }

        })

        view!!.findViewById<ImageView>(R.id.exitFullScreenImageView).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                activity?.finish()
            }
        })

        // The first auto-hide waits 5 seconds, while every later show waits 3 seconds.
        mHandlerMask.postDelayed(processHideMask, 5000)
    }

    /**
     * Each time the overlay is shown, the pending hide is cancelled and posted again, so it
     * disappears 3 seconds after the last tap. Hiding leaves any queued hide in place, and running
     * it again only hides again. While locked, a tap flashes the unlock icon for 3 seconds
     * instead.
     */
    private fun toggleMask() {
        if (!isLocked) {
            if (isShowMask) {
                hideMask()
            } else {
                showMask()
                mHandlerMask.removeCallbacks(processHideMask)
                mHandlerMask.postDelayed(processHideMask, 3000)
            }
        } else {
            view!!.findViewById<ImageView>(R.id.unlockImageView).visibility = View.VISIBLE
            mHandler.removeCallbacks(processHideUnlock)
            mHandler.postDelayed(processHideUnlock, 3000)
        }
    }

    /**
     * Restores the lock button and shows the overlay with a fresh 3-second timer, so the controls
     * can be used at once.
     */
    private fun unLock() {
        isLocked = false
        view!!.findViewById<ImageView>(R.id.lockImageView).visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.unlockImageView).visibility = View.INVISIBLE
        showMask()
        mHandlerMask.removeCallbacks(processHideMask)
        mHandlerMask.postDelayed(processHideMask, 3000)
    }

    /**
     * Removes the lock button from the layout (GONE), hides the overlay and shows the unlock icon
     * for 3 seconds. From then on, toggleMask, setVolume and setBrightness only show the unlock
     * icon again.
     */
    private fun lock() {
        isLocked = true
        view!!.findViewById<ImageView>(R.id.lockImageView).visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.unlockImageView).visibility = View.VISIBLE
        hideMask()
        mHandler.removeCallbacks(processHideUnlock)
        mHandler.postDelayed(processHideUnlock, 3000)
    }

    /**
     * Called from onPrepared once a link has loaded, and from the center button. It hides the
     * loading spinner and switches the center icon to pause.
     */
    private fun play() {
        isPlay = true
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
        view!!.findViewById<VideoView>(R.id.fullScreenVideoView).start()
        view!!.findViewById<ImageView>(R.id.centerMaskLayout).setImageResource(R.mipmap.ic_pause)
        showMask()
        mHandlerMask.removeCallbacks(processHideMask)
        mHandlerMask.postDelayed(processHideMask, 3000)
    }

    private fun pause() {
        isPlay = false
        view!!.findViewById<VideoView>(R.id.fullScreenVideoView).pause()
        view!!.findViewById<ImageView>(R.id.centerMaskLayout).setImageResource(R.mipmap.ic_play)
        showMask()
        mHandlerMask.removeCallbacks(processHideMask)
        mHandlerMask.postDelayed(processHideMask, 3000)
    }

    /**
     * Stops the current stream before loading the link at position, and shows the spinner until
     * onPrepared hides it. For a channel whose quality is 720, the label reads "720 P".
     */
    fun playChannel() {
        hideMask()
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        view!!.findViewById<VideoView>(R.id.fullScreenVideoView).stopPlayback()
        val channelModel = listChannel?.get(position)
        val videoSource = Uri.parse(channelModel?.getLinks())

        view!!.findViewById<TextView>(R.id.qualityTextView).let {
            it.text = channelModel?.quality + " P"
        }
        view!!.findViewById<VideoView>(R.id.fullScreenVideoView).let {
            it.setVideoURI(videoSource)
            it.start()
        }
    }

    /**
     * A slider value is scaled to a whole percent that picks the icon. 0.004 gives 0, which shows
     * the mute icon. 0.3 gives 30, which shows the normal icon. 0.5 gives 50, which shows the max
     * icon. The hide task is cancelled first and posted again at the end, so the popup stays open
     * while dragging and closes 3 seconds after the last change.
     */
    private fun setVolume(value: Float) {
        if (!isLocked) {
            mHandler.removeCallbacks(processHideVolumeLayout)
            view!!.findViewById<LinearLayout>(R.id.volumeLayout).visibility = View.VISIBLE
            view!!.findViewById<VideoView>(R.id.fullScreenVideoView).setVolume(value)
            val percent = (value * 100).toInt()
            if (percent == 0) {
                view!!.findViewById<ImageView>(R.id.volumeImageView).setImageResource(R.mipmap.ic_mute)
            } else if (percent >= 50) {
                view!!.findViewById<ImageView>(R.id.volumeImageView).setImageResource(R.mipmap.ic_volume_max)
            } else {
                view!!.findViewById<ImageView>(R.id.volumeImageView).setImageResource(R.mipmap.ic_volume)
            }

            view!!.findViewById<TextView>(R.id.volumeTextView).setText(percent.toString())
            mHandler.postDelayed(processHideVolumeLayout, 3000)
        } else {
            showUnlocked()
        }


    }

    /**
     * Changes only this activity's window brightness, not the system setting.
     */
    private fun setScreenBrightness(value: Float) {
        val lp = activity!!.getWindow().getAttributes()
        lp.screenBrightness = value
        activity!!.getWindow().setAttributes(lp)
    }

    /**
     * Uses the same show and delayed-hide pattern as setVolume; a value of 0.73 shows "73".
     */
    private fun setBrightness(value: Float) {
        if (!isLocked) {
            mHandler.removeCallbacks(processHideBrightnessLayout)
            view!!.findViewById<LinearLayout>(R.id.brightnessLayout).visibility = View.VISIBLE
            setScreenBrightness(value)
            view!!.findViewById<TextView>(R.id.brightnessTextView).let {
                it.text = (value * 100).toInt().toString()
            }

            mHandler.postDelayed(processHideBrightnessLayout, 3000)
        } else {
            showUnlocked()
        }
    }

    /**
     * Internal, so other code in the same module can close the overlay.
     */
    internal fun hideMask() {
        isShowMask = false
        view!!.findViewById<ImageView>(R.id.centerMaskLayout).visibility = View.GONE
        view!!.findViewById<RelativeLayout>(R.id.topMaskLayout).visibility = View.GONE
        view!!.findViewById<RelativeLayout>(R.id.bottomMaskLayout).visibility = View.GONE
    }

    private fun showMask() {
        isShowMask = true
        view!!.findViewById<ImageView>(R.id.centerMaskLayout).visibility = View.VISIBLE
        view!!.findViewById<RelativeLayout>(R.id.topMaskLayout).visibility = View.VISIBLE
        view!!.findViewById<RelativeLayout>(R.id.bottomMaskLayout).visibility = View.VISIBLE
    }

    /**
     * The spinner is looked up with a null check before play starts the video and shows the
     * overlay.
     */
    override fun onPrepared() {
        val progressBar = view!!.findViewById<ProgressBar>(R.id.progressBar)
        if (progressBar != null) {
            progressBar.visibility = View.INVISIBLE
        }
        play()
    }

    // On a playback error, fall through to the next channel link if one is left
    override fun onError(e: Exception): Boolean {
        // With 3 links at position 1, 2 > 1 moves to index 2 and reloads. At index 2 the test
        // fails and nothing more is tried.
        if (listChannel!!.size -1 > position) {
            position++
            playChannel()
        }
        return false
    }

    /**
     * Removes every pending hide task, because each one looks up views through view!!.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacks(processHideUnlock)
        mHandlerMask.removeCallbacks(processHideMask)
        mHandler.removeCallbacks(processHideBrightnessLayout)
        mHandler.removeCallbacks(processHideVolumeLayout)
    }

    override fun getLocked(): Boolean {
        return isLocked
    }

    /**
     * Pauses playback and clears the lock, so on return the screen shows a play button and the
     * controls respond.
     */
    override fun onPause() {
        super.onPause()
        pause()
        unLock()
    }

    /**
     * Shows the overlay on return, with a fresh 3-second hide.
     */
    override fun onResume() {
        super.onResume()
        showMask()
        mHandlerMask.removeCallbacks(processHideMask)
        mHandlerMask.postDelayed(processHideMask, 3000)
    }

    /**
     * Does the same as the locked branch of toggleMask, and is offered through
     * BaseTVFullScreenFragment to callers outside this class.
     */
    override fun showUnlocked() {
        view!!.findViewById<ImageView>(R.id.unlockImageView).visibility = View.VISIBLE
        mHandler.removeCallbacks(processHideUnlock)
        mHandler.postDelayed(processHideUnlock, 3000)
    }
}
