/*
 * Holds login verification state (status, provider, phone, passport credentials and third-party
 * openid/token fields) so it can pass between Android components as a Parcelable. writeToParcel
 * and ParcelCreator.createFromParcel must keep the same field order. Each nullable non-string
 * field is preceded by an int presence flag.
 */
package com.sohu.ai.ui.login.models

import android.os.Parcel
import android.os.Parcelable
import com.sohu.ai.ui.login.LoginProvider

data class UserVerify(
        var status: Int = 0,
        var loginProvider: LoginProvider? = null,
        var bindMobile: String? = null,
        var zoneCode: String? = null,
        var mobile: String? = null,
        var passport: String? = null,
        var pwd: String? = null,
        var openkey: String? = null,
        var openid: String? = null,
        var userid: String? = null,
        var accesstoken: String? = null,
        var expirein: Long? = 0L,
        var platform: String? = null
): Parcelable {
    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(status)
        // A flag of 0 means null and nothing follows. A flag of 1 is followed by the provider's
        // name, which createFromParcel resolves back through LoginProvider.valueOf.
        if (loginProvider == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeString(loginProvider?.name)
        }
        out.writeString(bindMobile)
        out.writeString(zoneCode)
        out.writeString(mobile)
        out.writeString(passport)
        out.writeString(pwd)
        out.writeString(openkey)
        out.writeString(openid)
        out.writeString(userid)
        out.writeString(accesstoken)
        // The same flag scheme applies to expirein, so a null expiry stays null after the round
        // trip instead of becoming 0.
        if (expirein == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeLong(expirein!!)
        }
        out.writeString(platform)
    }

    class ParcelCreator: Parcelable.Creator<UserVerify> {
        override fun createFromParcel(parcel: Parcel): UserVerify {
            // Values are read in exactly the write order. For example, a null provider consumes
            // only one int, so the next readString returns bindMobile.
            val data = UserVerify(
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else LoginProvider.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if(parcel.readInt()!=0) parcel.readLong() else null,
                    parcel.readString()
            )
            return data
        }

        override fun newArray(size: Int): Array<UserVerify?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserVerify> = ParcelCreator()
    }
}
