/*
 * Parcelable identity record, usable only with a positive id and a non-blank image.
 */
package com.sohu.ai.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BloggerIdentityInfo(
    var id: Int = 0,
    var img: String?,
    var desc: String?
) : Parcelable {

    fun isAvailable(): Boolean {
        // A null img fails as well, because null == true is false, so id 5 with img null returns
        // false.
        return (id > 0) && (img?.isNotBlank() == true)
    }
}
