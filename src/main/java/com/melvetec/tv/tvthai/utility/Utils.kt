package com.melvetec.tv.tvthai.utility

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.melvetec.tv.tvthai.application.MainApplication
import java.util.UUID

object Utils {

    private const val KEY_UUID = "uuid"

    fun getString(resId: Int): String {
        return MainApplication.instance.getString(resId)
    }

    /**
     * A random id made on first use and kept in the app's preferences, so it stays the same for
     * this device.
     */
    fun getUUID(context: Context): String {
        val preferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        var uuid = preferences.getString(KEY_UUID, null)
        if (uuid == null) {
            uuid = UUID.randomUUID().toString()
            preferences.edit().putString(KEY_UUID, uuid).apply()
        }
        return uuid!!
    }

    /**
     * Opens the store page of the app with the given id. Started with NEW_TASK, so any context
     * will do.
     */
    fun gotoGooglePlayApp(context: Context, bundleId: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + bundleId))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
