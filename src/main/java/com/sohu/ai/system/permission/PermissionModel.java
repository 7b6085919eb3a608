/*
 * A data model for one permission request: a real type, a scene, the permission strings, a hint
 * and a title. It can be passed through a Parcel or Java serialization. writeToParcel writes both
 * enums as ordinals, using -1 for null, then the array, the hint and the title. The Parcel
 * constructor and readFromParcel read the same fields in the same order, so any field change must
 * be made in all three places together.
 */
package com.sohu.ai.system.permission;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Arrays;

public class PermissionModel implements Serializable, Parcelable {

    public PermissionRealType realType;
    public PermissionScene scene;
    public String[] permission;
    public String hint;
    public String title;

    /**
     * Leaves every field null; callers fill the public fields directly.
     */
    public PermissionModel() {

    }

    public PermissionModel(String[] permission, String hint,String title) {
        this.permission = permission;
        this.hint = hint;
        this.title = title;
    }

    public PermissionModel(PermissionRealType realType, PermissionScene scene, String[] permission, String hint,String title) {
        this.realType = realType;
        this.scene = scene;
        this.permission = permission;
        this.hint = hint;
        this.title = title;
    }

    protected PermissionModel(Parcel in) {
        int tmpRealType = in.readInt();
        // -1 decodes to null. Any other number indexes values(), so it depends on the enum's
        // declaration order: an ordinal of 2 decodes to the third constant.
        this.realType = tmpRealType == -1 ? null : PermissionRealType.values()[tmpRealType];
        int tmpScene = in.readInt();
        this.scene = tmpScene == -1 ? null : PermissionScene.values()[tmpScene];
        this.permission = in.createStringArray();
        this.hint = in.readString();
        this.title = in.readString();
    }

    /**
     * Uses the same decoding as the Parcel constructor but fills this existing instance instead of
     * creating one.
     */
    public void readFromParcel(Parcel source) {
        int tmpRealType = source.readInt();
        this.realType = tmpRealType == -1 ? null : PermissionRealType.values()[tmpRealType];
        int tmpScene = source.readInt();
        this.scene = tmpScene == -1 ? null : PermissionScene.values()[tmpScene];
        this.permission = source.createStringArray();
        this.hint = source.readString();
        this.title = source.readString();
    }

    @Override
    public String toString() {
        return "PermissionModel{" +
                "realType=" + realType +
                ", scene=" + scene +
                ", permission=" + Arrays.toString(permission) +
                ", hint='" + hint + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the reads. A null realType and a scene with ordinal
        // 1 produce the ints -1 and 1.
        dest.writeInt(this.realType == null ? -1 : this.realType.ordinal());
        dest.writeInt(this.scene == null ? -1 : this.scene.ordinal());
        dest.writeStringArray(this.permission);
        dest.writeString(this.hint);
        dest.writeString(this.title);
    }

    /**
     * The Parcelable framework uses this CREATOR to rebuild instances and typed arrays from a
     * Parcel.
     */
    public static final Creator<PermissionModel> CREATOR = new Creator<PermissionModel>() {
        @Override
        public PermissionModel createFromParcel(Parcel source) {
            return new PermissionModel(source);
        }

        @Override
        public PermissionModel[] newArray(int size) {
            return new PermissionModel[size];
        }
    };
}
