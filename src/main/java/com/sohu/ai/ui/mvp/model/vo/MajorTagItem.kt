/*
 * Parcelable name and id pair. writeToParcel and createFromParcel must use the same order: the
 * name string, then an id presence flag, then the id value.
 */
package com.sohu.ai.ui.mvp.model.vo

import android.os.Parcel
import android.os.Parcelable

data class MajorTagItem(
        var name: String? = "",
        var id: Int? = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // A null id writes only a 0 flag. A set id writes 1 and then the int; for example, id 7
        // gives 1, 7, which createFromParcel reads back as 7.
        id?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MajorTagItem> {
        override fun createFromParcel(parcel: Parcel): MajorTagItem {
            return MajorTagItem(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<MajorTagItem?> {
            return arrayOfNulls(size)
        }
    }
}
