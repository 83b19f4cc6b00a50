package com.melvetec.tv.tvthai.utility

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.net.URL

object BitmapUtils {

    /**
     * Downloads and decodes the picture on the calling thread; null when it can't be had.
     */
    fun getBitmapFromURL(url: String): Bitmap? {
        return try {
            URL(url).openStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        }
    }
}
