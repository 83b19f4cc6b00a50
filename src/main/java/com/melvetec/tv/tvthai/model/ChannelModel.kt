/*
 * Represents one stream entry for a channel, whose link is kept encrypted and turned into plain
 * text only by getLinks. That method Base64-decodes the link and decrypts it with AES256JNCryptor,
 * using a password read from string resources. The model is Parcelable so it can pass between
 * Android components. The link travels through the Parcel still encrypted.
 */
package com.melvetec.tv.tvthai.model

import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import com.google.gson.annotations.SerializedName
import com.melvetec.tv.tvthai.R
import com.melvetec.tv.tvthai.utility.Utils
import org.cryptonode.jncryptor.AES256JNCryptor

class ChannelModel() : Parcelable {

    var id: String = ""
    @SerializedName("tv_id")
    var tvId: String = ""
    var link: String = ""
    var quality: String = ""

    // Decrypts the Base64-encoded link with the app password
    fun getLinks(): String {
        val myPassword = Utils.getString(R.string.myPassword)

        val decrypter = AES256JNCryptor()
        val encryptedBaseData = Base64.decode(link, Base64.DEFAULT)
        // Decryption runs again on every call, since nothing caches the plain link.
        val decryptedData = decrypter.decryptData(encryptedBaseData, myPassword.toCharArray())

        return String(decryptedData, Charsets.UTF_8)
    }

    /**
     * Fields must be read in the same order writeToParcel writes them (id, tvId, link, quality); a
     * different order would put values into the wrong properties.
     */
    constructor(source: Parcel) : this() {
        id = source.readString()
        tvId = source.readString()
        link = source.readString()
        quality = source.readString()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(tvId)
        writeString(link)
        writeString(quality)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChannelModel> = object : Parcelable.Creator<ChannelModel> {
            override fun createFromParcel(source: Parcel): ChannelModel = ChannelModel(source)
            override fun newArray(size: Int): Array<ChannelModel?> = arrayOfNulls(size)
        }
    }

}
