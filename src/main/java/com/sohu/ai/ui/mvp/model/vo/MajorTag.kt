/*
 * Parcelable value holding a nullable list of nullable MajorTagItem entries and three optional tag
 * id strings. writeToParcel and CREATOR.createFromParcel share one hand-written layout, so any
 * field change must be made in both, in the same order.
 */
package com.sohu.ai.ui.mvp.model.vo

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class MajorTag(
    var tagList: List<MajorTagItem?>? = ArrayList(),
    var podcasterTagId: String? = null,
    var starTagId: String? = null,
    var celebrityTagId: String? = null
) : Parcelable {

    /**
     * Layout: a list presence flag (0 for null, 1 for present), then the size, then for each item
     * a 0/1 flag followed by the item's own fields. For example, [item, null] writes 1, 2, 1,
     * <item>, 0, then the three strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val list = tagList
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach {
                if (it == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, flags)
                }
            }
        }
        parcel.writeString(podcasterTagId)
        parcel.writeString(starTagId)
        parcel.writeString(celebrityTagId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MajorTag> {
        override fun createFromParcel(parcel: Parcel): MajorTag {
            // Arguments are evaluated in order, so the reads follow the write sequence exactly.
            return MajorTag(
                tagList = if (parcel.readInt() == 0) null else (0 until parcel.readInt())
                    .map { if (parcel.readInt() == 0) null else MajorTagItem.createFromParcel(parcel) },
                podcasterTagId = parcel.readString(),
                starTagId = parcel.readString(),
                celebrityTagId = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MajorTag?> {
            return arrayOfNulls(size)
        }
    }
}
