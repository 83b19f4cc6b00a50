/*
 * Keeps per-user settings in the app's private SharedPreferences file, named after the package. It
 * stores favourite channels as a Gson JSON list, the id of a TV to open, and a tutorial flag. The
 * shared instance opens the preferences and wraps them in RxSharedPreferences on first access, so
 * MainApplication.instance must already exist by then. Favourites change by read-modify-write:
 * getTVFavorites decodes the whole list, add or remove edits it, and setTVFavorites re-encodes and
 * saves it.
 */
package com.melvetec.tv.tvthai.model.local

import android.content.Context
import android.content.SharedPreferences
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.melvetec.tv.tvthai.application.MainApplication
import com.melvetec.tv.tvthai.model.TVModel
import io.reactivex.Observable
import java8.util.function.Predicate
import java8.util.stream.StreamSupport

class UserLocal {

    companion object {
        private const val KEY_TV_FAVORITES = "tvFavorites"
        private const val KEY_OPEN_TV_ID = "openTVid"
        private const val KEY_SHOW_TUTORIAL_FULLSCREEN = "tutorialFullScreen"

        private var singleton: UserLocal? = null
        private var mSharePreferences: SharedPreferences? = null
        private var rxPreferences: RxSharedPreferences? = null

        /**
         * Created on first access; later calls return the same object and the same preferences.
         */
        val instance: UserLocal
            get() {
                if (singleton == null) {
                    singleton = UserLocal()
                }
                return singleton as UserLocal
            }
    }

    init {
        mSharePreferences = getSharePreferences()
        rxPreferences = RxSharedPreferences.create(mSharePreferences!!)
    }

    private fun getSharePreferences(): SharedPreferences {
        val instance = MainApplication.instance
        return instance.getSharedPreferences(instance.packageName, Context.MODE_PRIVATE)
    }

    fun setTVFavorites(tvFavorites: List<TVModel>?) {
        // apply() updates memory at once and writes to disk in the background.
        mSharePreferences!!.edit().putString(KEY_TV_FAVORITES, GsonBuilder().create().toJson(tvFavorites)).apply()
    }

    fun addTVFavorites(tvModel: TVModel) {
        val tvFavorites = getTVFavorites()
        // No duplicate check is made, so adding the same id twice stores two entries.
        tvFavorites?.add(tvModel)
        setTVFavorites(tvFavorites)
    }

    fun removeFavorites(tvModel: TVModel) {
        val tvFavorites = getTVFavorites()
        // remove uses TVModel.equals, so it drops the first entry with the same id. Example: with
        // stored ids [3, 5], passing any model with id 5 leaves [3].
        tvFavorites?.remove(tvModel)
        setTVFavorites(tvFavorites)
    }

    fun setOpenTVID(id: Int) {
        mSharePreferences!!.edit().putInt(KEY_OPEN_TV_ID, id).apply()
    }

    fun getOpenTVId(): Int {
        // Returns -1 when no id has been stored or after resetOpenTVId.
        return mSharePreferences!!.getInt(KEY_OPEN_TV_ID, -1)
    }

    fun resetOpenTVId() {
        mSharePreferences!!.edit().remove(KEY_OPEN_TV_ID).apply()
    }

    fun getTVFavorites(): MutableList<TVModel>? {
        val json = mSharePreferences!!.getString(KEY_TV_FAVORITES, "")
        // An absent or empty key yields a new empty list rather than null.
        if (json == null || json.isEmpty()) {
            return ArrayList()
        }
        return GsonBuilder().create().fromJson(json, object : TypeToken<List<TVModel>>() {

        }.type)
    }

    fun isFavorites(tvModel: TVModel): Boolean {
        // The match goes through TVModel.equals, so only ids are compared; an empty list gives
        // false.
        return StreamSupport.stream(getTVFavorites())
                .anyMatch(object : Predicate<TVModel> {
                    override fun test(model: TVModel): Boolean {
                        return tvModel == model
                    }

                })
    }

    fun subscribeTVFavorites(): Observable<String> {
        // Emits the raw JSON string, or "" when the key is absent, and emits again each time the
        // favourites key changes.
        return rxPreferences!!.getString(KEY_TV_FAVORITES, "").asObservable()
    }

    fun isShowTutorialFullScreen(): Boolean {
        // Defaults to false until setShowTutorialFullScreen stores a value.
        return mSharePreferences!!.getBoolean(KEY_SHOW_TUTORIAL_FULLSCREEN, false)
    }

    fun setShowTutorialFullScreen(isShow: Boolean) {
        mSharePreferences!!.edit().putBoolean(KEY_SHOW_TUTORIAL_FULLSCREEN, isShow).apply()
    }
}
