/*
 * Bundles one permission request and makes it Parcelable so it can travel inside an Intent or
 * Bundle. It holds the permission models to ask for, a caller tag, the entrance enum, an Intent
 * for afterwards, optional Int overrides for the never-ask toast and dialog text, and a flag for
 * whether permissions were already requested. writeToParcel and ParcelCreator.createFromParcel
 * must handle the fields in the same order. Each nullable non-Parcelable field is preceded by an
 * Int marker: 0 means absent and 1 means present.
 */
package com.sohu.ai.system.permission

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

/**
 * hasRequestPermissions is read when the user returns from the phone settings, where a prior
 * refusal means the dialog is shown directly instead of a new request.
 */
data class PermissionParams(var permissionModels: MutableList<PermissionModel>?,
                            var hashcode: String? = null,
                            var entrance: PermissionEntrance? = null,
                            var nextIntent: Intent? = null,
                            var textNeverAskToast: Int? = null, //自定义拒绝不在询问提示文案
                            var textNeverAskDialog: Int? = null, //自定义拒绝不在询问提示文案
                            var hasRequestPermissions: Boolean? = null, //是否请求过权限,权限已拒绝，直接是弹框，从手机设置中回来走这个字段

):Parcelable{

    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it, and it is never
     * parceled, so it reads back null after a round trip.
     */
    var interruptReason: PermissionInterrupt? = null

    /**
     * Passes null for the list to the primary constructor, then replaces it with a new one-element
     * list holding the model.
     */
    constructor(model: PermissionModel,
                hashcode: String?,
                entrance: PermissionEntrance?):this(null,hashcode,entrance){
        this.permissionModels = mutableListOf(model)
    }
    /**
     * Same single-model wrapping as above, with hashcode left null and nextIntent set.
     */
    constructor(model: PermissionModel,
                entrance: PermissionEntrance?,
                nextIntent: Intent?):this(null,null,entrance,nextIntent){
        this.permissionModels = mutableListOf(model)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: models=[m], entrance=SWEEP_CAMERA, all else null writes 1, 1, m, null string, 1,
     * "SWEEP_CAMERA", null Intent, 0, 0, 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (permissionModels == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            val permissionModels = permissionModels
            val size = permissionModels!!.size
            out.writeInt(size)
            for (permission in permissionModels) {
                out.writeParcelable(permission, flags)
            }
        }
        out.writeString(hashcode)
        if (entrance == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Stored by constant name, so the reader's valueOf throws IllegalArgumentException if
            // the name no longer matches a constant.
            out.writeString(entrance!!.name)
        }

        // writeParcelable records null itself, so no presence marker is needed here.
        out.writeParcelable(nextIntent, flags)
        if (textNeverAskToast == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(textNeverAskToast!!)
        }
        if (textNeverAskDialog == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(textNeverAskDialog!!)
        }
        if (hasRequestPermissions == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The Boolean travels as 1 or 0, and the reader treats any nonzero value as true.
            out.writeInt(if (hasRequestPermissions!!) 1 else 0)
        }

    }

    class ParcelCreator : Parcelable.Creator<PermissionParams> {
        override fun createFromParcel(parcel: Parcel): PermissionParams {
            val permissionModels: MutableList<PermissionModel>? = kotlin.run {
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val permissions = mutableListOf<PermissionModel>()
                    for (i in 0 until size) {
                        // The `!!` throws if a null element was written into the list.
                        permissions.add(parcel.readParcelable<PermissionModel>(PermissionParams::class.java.classLoader)!!)
                    }
                    permissions
                }
            }
            val hashcode = parcel.readString()
            val entrance = if (parcel.readInt() == 0) {
                null
            } else {
                PermissionEntrance.valueOf(parcel.readString()!!)
            }
            val nextIntent:Intent? = parcel.readParcelable(PermissionParams::class.java.classLoader)
            val textNeverAskToast= if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }
            val textNeverAskDialog=if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }
            val hasRequestPermissions= if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()!=0
            }
            return PermissionParams(permissionModels, hashcode, entrance,nextIntent,textNeverAskToast,textNeverAskDialog,hasRequestPermissions)
        }

        override fun newArray(size: Int): Array<PermissionParams?> {
            return arrayOfNulls(size)
        }
    }



    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PermissionParams> = ParcelCreator()
    }

}
