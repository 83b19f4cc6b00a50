/*
 * Starts crash reporting and Firebase when the app process is created, and subscribes the device
 * to the allTopic messaging topic.
 */
package com.melvetec.tv.tvthai.application

import android.content.Context
import android.support.multidex.MultiDexApplication

import com.crashlytics.android.Crashlytics
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import io.fabric.sdk.android.Fabric

class MainApplication: MultiDexApplication() {

    companion object {
        /**
         * Set in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var instance: Context
    }

    override fun onCreate() {
        super.onCreate()
        instance = this.applicationContext

        Fabric.with(this, Crashlytics())

        FirebaseApp.initializeApp(this.applicationContext)
        FirebaseMessaging.getInstance().subscribeToTopic("allTopic")
    }

}
