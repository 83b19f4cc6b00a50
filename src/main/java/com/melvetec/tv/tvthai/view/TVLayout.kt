/*
 * Forces its box to 16:9: it takes the width offered by the parent and measures itself and its
 * children at exactly that width and a height of width × 9/16 rounded down, e.g. 1080 wide gives
 * 607 high from 607.5.
 */
package com.melvetec.tv.tvthai.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class TVLayout : RelativeLayout {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = Math.floor((width.toDouble() * 9 / 16)).toInt()

        // Measuring through RelativeLayout at that exact size also measures the children.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }
}
