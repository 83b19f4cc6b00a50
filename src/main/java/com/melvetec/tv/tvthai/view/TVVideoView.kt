/*
 * Extends ExoMedia's VideoView and ignores the height offered by its parent, always measuring at
 * the offered width with a height of width × 9/16 rounded down, so the player keeps a 16:9 frame,
 * e.g. 720 wide gives 405 high.
 */
package com.melvetec.tv.tvthai.view

import android.content.Context
import android.util.AttributeSet

import com.devbrackets.android.exomedia.ui.widget.VideoView

class TVVideoView : VideoView {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Same sizing applies whichever constructor inflates the view.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = Math.floor((width.toDouble() * 9 / 16)).toInt()

        // Measuring through the parent at that exact size also measures the surface and controls.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }
}
