/*
 * Describes one media item, such as a picture or video, with its file details, size, rotation and
 * selection state. Instances are duplicated in two ways. copy() builds a new object field by
 * field, and an Android Parcel round trip uses writeToParcel and the Parcel constructor, which
 * must handle the same fields in the same order. isSupportPicScan() filters by MIME type and, only
 * for WebP, calls isWebpGif(), which reads the file once and caches the answer. That cache is left
 * out of both copy() and the parcel, so each new instance works it out again.
 */
package com.sohu.ai.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.sohu.ai.image.webp.WebPicChecker;

public class MediaDataModel implements Parcelable {

    public static final String MIME_TYPE_GIF = "image/gif";
    public static final String MIME_TYPE_HEIC = "image/heic";
    public static final String MIME_TYPE_HEIF = "image/heif";
    public static final String MIME_TYPE_JPEG = "image/jpeg";
    public static final String MIME_TYPE_JPG = "image/jpg";
    public static final String MIME_TYPE_PNG = "image/png";
    public static final String MIME_TYPE_RAW = "image/x-adobe-dng";
    public static final String MIME_TYPE_WEBP = "image/webp";
    /**
     * MIME lists for image queries; the variants differ only in whether WebP is added in front and
     * whether GIF is dropped, so these four lists hold six, seven, five and six types.
     */
    public static final String[] IMAGE_DEFAULT_SELECTION_ARGS = {MIME_TYPE_JPEG, MIME_TYPE_JPG, MIME_TYPE_PNG, MIME_TYPE_GIF, MIME_TYPE_HEIC, MIME_TYPE_HEIF};
    public static final String[] IMAGE_DEFAULT_SELECTION_INCLUDE_WEBP = {MIME_TYPE_WEBP, MIME_TYPE_JPEG, MIME_TYPE_JPG, MIME_TYPE_PNG, MIME_TYPE_GIF, MIME_TYPE_HEIC, MIME_TYPE_HEIF};
    public static final String[] IMAGE_DEFAULT_SELECTION_ARGS_EXCEPT_GIF = {MIME_TYPE_JPEG, MIME_TYPE_JPG, MIME_TYPE_PNG, MIME_TYPE_HEIC, MIME_TYPE_HEIF};
    public static final String[] IMAGE_DEFAULT_SELECTION_INCLUDE_WEBP_EXCEPT_GIF = {MIME_TYPE_WEBP, MIME_TYPE_JPEG, MIME_TYPE_JPG, MIME_TYPE_PNG, MIME_TYPE_HEIC, MIME_TYPE_HEIF};
    /**
     * A narrower list of four: WebP, JPEG, JPG and PNG, with no GIF, HEIC or HEIF.
     */
    public static final String[] IMAGE_JPG_JPEG_PNG_WEBP = {MIME_TYPE_WEBP, MIME_TYPE_JPEG, MIME_TYPE_JPG, MIME_TYPE_PNG};

    /**
     * Marks a rotation that was never set, kept apart from 0 so an explicit 0 stays valid; it is
     * the field's starting value and isRotationInvalid() tests for it.
     */
    public static final int ROTATION_UNDEFINED = Integer.MIN_VALUE;

    /**
     * Starts at -1; isSelected() needs a value above 0, so both -1 and 0 mean not selected and
     * selected items are numbered from 1.
     */
    private int selectIndex = -1;
    /**
     * Defaults to 0, which isPreSelected() treats as not pre-selected.
     */
    private int preSelectedIndex;
    private Type type = Type.Image;
    private String mimeType;
    private String time;
    private String path = "";
    private long size = 0;
    private long duration;// 视频时长
    private String displayName = "";
    private int rotation = ROTATION_UNDEFINED;
    /**
     * Cache for isWebpGif(): null until the file has been checked, then the stored result.
     */
    private Boolean isWebpGif;

    private Uri uri;
    private int position;
    public String netGifUrl;
    public int width;
    public int height;
    private String posterName = "";

    public String getNetGifUrl() {
        return netGifUrl;
    }

    public void setNetGifUrl(String netGifUrl) {
        this.netGifUrl = netGifUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public enum Type {
        Image, MP4, MOV, Gif
    }

    /**
     * Copies every field except the isWebpGif cache, so the copy checks the file again when asked;
     * uri is the same object, not a new one.
     */
    public MediaDataModel copy() {
        MediaDataModel other = new MediaDataModel();
        other.type = type;
        other.time = time;
        other.path = path;
        other.size = size;
        other.duration = duration;
        other.displayName = displayName;
        other.uri = uri;
        other.position = position;
        other.netGifUrl = netGifUrl;
        other.width = width;
        other.height = height;
        other.posterName = posterName;
        other.mimeType = mimeType;
        other.selectIndex = selectIndex;
        other.preSelectedIndex = preSelectedIndex;
        other.rotation = rotation;
        return other;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getPath() {
        return path;
    }

    public String getPosterName() {
        return posterName;
    }

    public int getPreSelectedIndex() {
        return preSelectedIndex;
    }

    public int getRotation() {
        return rotation;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public long getSize() {
        return size;
    }

    public String getTime() {
        return time;
    }

    public Type getType() {
        return type;
    }

    public Uri getUri() {
        return uri;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Gif counts as a photo here and isVideo() covers MP4 and MOV, so each non-null Type falls in
     * exactly one of the two groups.
     */
    public boolean isPhoto() {
        return type == Type.Image || type == Type.Gif;
    }

    public boolean isPreSelected() {
        return preSelectedIndex > 0;
    }

    public boolean isRotationInvalid() {
        return rotation == ROTATION_UNDEFINED;
    }

    public boolean isSelected() {
        return selectIndex > 0;
    }

    /**
     * 是否是支持扫描的类型
     * 过滤掉webp动图
     */
    public boolean isSupportPicScan() {
        // Only JPEG, JPG, PNG and WebP pass, compared without regard to case; a null mimeType
        // matches none of them and returns false.
        if (MIME_TYPE_JPEG.equalsIgnoreCase(mimeType) ||
                MIME_TYPE_JPG.equalsIgnoreCase(mimeType) ||
                MIME_TYPE_PNG.equalsIgnoreCase(mimeType) ||
                MIME_TYPE_WEBP.equalsIgnoreCase(mimeType)) {
            // The file is read only for WebP, so an animated WebP returns false while a still one
            // returns true; the other accepted types never touch the file.
            if (MIME_TYPE_WEBP.equalsIgnoreCase(mimeType) && isWebpGif()) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    public boolean isVideo() {
        return type == Type.MP4 || type == Type.MOV;
    }

    public Boolean isWebpGif() {
        // When the cache is empty and the file exists, the check runs once and its result is
        // stored; when the file is missing, false is returned without being stored, so a later
        // call checks again.
        if (isWebpGif == null) {
            if (FileUtils.isFileExists(path)) {
                isWebpGif = WebPicChecker.isWebpAnim2(path);
            } else {
                return false;
            }
        }
        return isWebpGif;
    }

    public void resetSelectIndex() {
        // Back to -1, the starting value, which isSelected() reports as false.
        selectIndex = -1;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPosterName(String posterName) {
        this.posterName = posterName;
    }

    public void setPreSelectedIndex(int preSelectedIndex) {
        this.preSelectedIndex = preSelectedIndex;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "MediaDataModel{" +
                "selectIndex=" + selectIndex +
                ", preSelectedIndex=" + preSelectedIndex +
                ", type=" + type +
                ", mimeType=" + mimeType +
                ", time='" + time + '\'' +
                ", path='" + path + '\'' +
                ", size=" + size +
                ", duration=" + duration +
                ", displayName='" + displayName + '\'' +
                ", uri=" + uri +
                ", position=" + position +
                ", width=" + width +
                ", height=" + height +
                ", posterName=" + posterName +
                ", netGifUrl=" + netGifUrl +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.selectIndex);
        // Type goes out as its ordinal, or -1 for null; the reader maps it back through
        // Type.values(), so the enum order must match on both ends, e.g. 3 reads back as Gif.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.time);
        dest.writeString(this.path);
        dest.writeLong(this.size);
        dest.writeLong(this.duration);
        dest.writeString(this.displayName);
        // The Uri is written as a Parcelable and read back with Uri's class loader.
        dest.writeParcelable(this.uri, flags);
        dest.writeInt(this.position);
        dest.writeString(this.netGifUrl);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.posterName);
        dest.writeString(this.mimeType);
        dest.writeInt(this.preSelectedIndex);
        dest.writeInt(this.rotation);
    }

    /**
     * Leaves every field at its initializer, such as selectIndex -1 and rotation
     * ROTATION_UNDEFINED; copy() starts from this.
     */
    public MediaDataModel() {
    }

    protected MediaDataModel(Parcel in) {
        // Reads the fields in exactly the order writeToParcel wrote them; one read out of place
        // would shift every value after it.
        this.selectIndex = in.readInt();
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : Type.values()[tmpType];
        this.time = in.readString();
        this.path = in.readString();
        this.size = in.readLong();
        this.duration = in.readLong();
        this.displayName = in.readString();
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.position = in.readInt();
        this.netGifUrl = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.posterName = in.readString();
        this.mimeType = in.readString();
        this.preSelectedIndex = in.readInt();
        this.rotation = in.readInt();
    }

    public static final Parcelable.Creator<MediaDataModel> CREATOR = new Parcelable.Creator<MediaDataModel>() {
        @Override
        public MediaDataModel createFromParcel(Parcel source) {
            return new MediaDataModel(source);
        }

        @Override
        public MediaDataModel[] newArray(int size) {
            return new MediaDataModel[size];
        }
    };
}
