/*
 * Turns touches on a RelativeLayout into either a tap or a vertical drag value held between 0 and
 * 1, both reported to an optional listener. Each constructor calls init, which attaches a
 * GestureDetector and makes the view its own touch listener. onTouch asks the detector first; a
 * confirmed single tap fires onClickListener, otherwise DOWN records the start y and MOVE shifts
 * value.
 */
package com.melvetec.tv.tvthai.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

class TouchScrollLayout : RelativeLayout, View.OnTouchListener {

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    interface TouchScrollListener {
        fun onClickListener()
        fun onTouchScroll(scrollValue: Float)
    }

    private var gestureDetector: GestureDetector? = null
    var initialY: Float = 0f
    /**
     * Kept across gestures, so a new drag continues from the last position.
     */
    var value: Float = 0f
    var listener: TouchScrollLayout.TouchScrollListener? = null

    private fun init() {
        gestureDetector = GestureDetector(context, SingleTapConfirm())
        setOnTouchListener(this)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {

        if (gestureDetector!!.onTouchEvent(event)) {
            listener?.onClickListener()
        } else {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {

                    initialY = event.y

                }
                MotionEvent.ACTION_MOVE -> {
                    // Dragging up gives a positive distance; 1500 px of travel moves value by 1,
                    // e.g. 30 px up adds 0.02.
                    var distance = (initialY - event.y)/1500

                    var percentage = 100 * distance
                    if (distance < 0) {
                        percentage *= -1
                    }

                    // Steps of 15 px or less are ignored and initialY stays put, so slow movement
                    // builds up until it passes that threshold.
                    if (percentage > 1 && percentage != 0f) {

                        value += distance

                        if (value > 1) {
                            value = 1f
                        } else if (value < 0) {
                            value = 0f
                        }
                        listener?.onTouchScroll(value)

                        initialY = event.y
                    }
                }
            }
        }

        // Consuming every event keeps later MOVE events arriving here.
        return true
    }


    private inner class SingleTapConfirm : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning true makes the detector report a tap on finger up.
         */
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }
    }
}
