/*
 * Describes one TV channel, with text fields, a numeric id and a view count, and can be sent
 * through a Parcel. Equality depends on id alone.
 */
package com.melvetec.tv.tvthai.model

import android.os.Parcel
import android.os.Parcelable

class TVModel() : Parcelable {

    var title: String = ""
    var description: String = ""
    var logo: String = ""
    var schedule: String = ""
    var id: Int = 0
    var view: Int = 0

    // Override the equals method to check if the object in hand is the same as the in the list
    override fun equals(other: Any?): Boolean {
        if (other is TVModel) {
            // Example: a stored favourite with id 7 and a freshly decoded copy with id 7 compare
            // equal even if their titles differ, so favourites lookups can match separate
            // instances.
            return id == other.id
        }
        return false
    }

    /**
     * Read order (id, title, description, logo, view, schedule) differs from declaration order but
     * must mirror writeToParcel exactly.
     */
    constructor(source: Parcel) : this() {
        id = source.readInt()
        title = source.readString()
        description = source.readString()
        logo = source.readString()
        view = source.readInt()
        schedule = source.readString()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(title)
        writeString(description)
        writeString(logo)
        writeInt(view)
        writeString(schedule)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TVModel> = object : Parcelable.Creator<TVModel> {
            override fun createFromParcel(source: Parcel): TVModel = TVModel(source)
            override fun newArray(size: Int): Array<TVModel?> = arrayOfNulls(size)
        }
    }

}
