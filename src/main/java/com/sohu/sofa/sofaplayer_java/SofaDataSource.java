/*
 * Describes one media source for the player as a mutable bean. It holds a path or duplicated file
 * descriptor, live flag, start position, segment list, disk and HLS cache limits, hlsMnoFreeData
 * parameters, resolution alternatives and DRM settings. Most setters return this so calls can be
 * chained into one expression. setLiveSpecialPTSInterval, setAudioStreamIndex, setCodecInfo,
 * setVid, setSite, setDrmContentId and setDrmExtraData return void and end a chain. Apart from
 * setFD, every setter stores its argument as given, and toString renders a set of fields for
 * logging.
 */
package com.sohu.sofa.sofaplayer_java;

import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Arrays;

@SuppressWarnings("unused")
public class SofaDataSource {
    /**
     * Codes stored in drmType. SOFA_DRM_NONE is the default, and only SOFA_DRM_WIDEVINE is tested
     * by a helper in this class.
     */
    public static final int SOFA_DRM_NONE = 0;
    public static final int SOFA_DRM_SOHU = 1;
    public static final int SOFA_DRM_MARLIN = 2;
    public static final int SOFA_DRM_WIDEVINE = 3;
    public static final int SOFA_DRM_FAIRPLAY = 4;

    @Override
    public String toString() {
        // Built by plain concatenation, where a null string prints as null and Arrays.toString
        // prints a null segments array as null, so no unset field can throw here. The resolution
        // list, current resolution type, vid, site, license URL and content id are not included.
        String fmt = "SofaDataSource{" + "path='" + path
                + "', isLive=" + isLive
                + ", startPos=" + startPos
                + ", segments=" + Arrays.toString(segments)
                + ", segmentLen=" + segmentLen
                + ", segmentStartIndex=" + segmentStartIndex
                + ", cachePathPrefix='" + cachePathPrefix + '\''
                + ", cacheMaxCapacity=" + cacheMaxCapacity
                + ", cacheFileForwardsCapacity=" + cacheFileForwardsCapacity
                + ", isUseDiskCache=" + isUseDiskCache
                + ", isOpenDiskCache=" + isOpenDiskCache
                + ", isDRMOffline=" + isDRMOffline
                + ", hlsMnoFreeDataOpType=" + hlsMnoFreeDataOpType
                + ", hlsMnoFreeDataDataType=" + hlsMnoFreeDataDataType
                + ", hlsMnoFreeDataParams='" + hlsMnoFreeDataParams + '\''
                + ", liveSpecialPTSInterval='" + liveSpecialPTSInterval +
                ", fd=" + fd +
                ", fdStartOffset=" + fdStartOffset +
                ", fdDeclaredLength=" + fdDeclaredLength +
                ", isSmoothChangeResolution=" + isSmoothChangeResolution +
                ", channelEd=" + channelEd +
                ", isHlsCache=" + isHlsCache +
                ", isOriginVideo=" + isOriginVideo +
                ", audioStreamIndex=" + audioStreamIndex +
                ", customUserAgent=" + customUserAgent +
                ", drmType=" + drmType +
                ", drmExtraData=" + drmExtraData;
        if (codecInfo != null)
        {
            fmt += ", codecInfo: " + codecInfo;
        }
        else
        {
            fmt += ", codecInfo: null";
        }
        return fmt + '}';
    }

    private String path;
    private boolean isLive;
    private long startPos = 0;
    private long[] segments;
    private int segmentLen;
    /**
     * Starts at -1 rather than 0. liveSpecialPTSInterval, fd, audioStreamIndex, vid and site also
     * start at -1 and are printed or returned that way if never set.
     */
    private int segmentStartIndex = -1;
    private String cachePathPrefix;
    /**
     * The product is computed in int before widening to long: 512*1024*1024 = 536,870,912 bytes
     * fits, whereas a factor such as 4096 in place of 512 would wrap to 0.
     */
    private long cacheMaxCapacity = 512 * 1024 * 1024;
    /**
     * 8*1024*1024 = 8,388,608 bytes.
     */
    private long cacheFileForwardsCapacity = 8 * 1024 * 1024;
    private boolean isUseDiskCache = false;
    private boolean isOpenDiskCache = false;
    private boolean isHlsCache = false;
    private boolean isDRMOffline = false;
    private int hlsMnoFreeDataOpType = 0;
    private int hlsMnoFreeDataDataType = 0;
    private String hlsMnoFreeDataParams;
    private String customUserAgent;
    private long liveSpecialPTSInterval = -1;
    /**
     * Holds the duplicated descriptor number after setFD. fdStartOffset and fdDeclaredLength
     * default to 0 and are set in the same call.
     */
    private int fd = -1;
    private long fdStartOffset = 0;
    private long fdDeclaredLength = 0;
    private boolean isSmoothChangeResolution = false;
    private String channelEd;
    private SofaDataSourceSubItem[] allResolutionResources = null;
    private int currentResolutionType = 0;
    private boolean isOriginVideo;
    private int audioStreamIndex = -1;
    private String codecInfo;
    private long vid = -1;
    private int site = -1;
    private int drmType = SOFA_DRM_NONE;
    private String drmLicenseUrl;
    private String drmContentId;
    private String drmExtraData;
    public int getCurrentResolutionType() { return currentResolutionType;}
    public SofaDataSource setCurrentResolutionType(int resolutionType){  this.currentResolutionType=resolutionType; return this;}
    public SofaDataSourceSubItem[] getAllResolutionResources() {return allResolutionResources;}
    public SofaDataSource setAllResolutionResources(SofaDataSourceSubItem[] resources){  this.allResolutionResources=resources; return this;}
    public String getPath() {
        return path;
    }

    public SofaDataSource setPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * Same as the three-argument form with offset 0 and declared length 0.
     */
    public SofaDataSource setFD(FileDescriptor file) {
        return setFD(file, 0, 0);
    }

    /**
     * Duplicates the caller's descriptor and detaches the copy, so fd holds a separate open
     * descriptor that stays valid after the caller closes its own. The path becomes pipe:<fd>,
     * replacing any earlier setPath; for example, a duplicate numbered 57 gives pipe:57.
     */
    public SofaDataSource setFD(FileDescriptor file, long offset, long declaredLength){
        try {
            fd = ParcelFileDescriptor.dup(file).detachFd();
            setPath(String.format("pipe:%d", fd));
        } catch (IOException ex) {
            // On failure path is cleared, so no earlier source is played. Offset and length are
            // still recorded below.
            fd = -1;
            setPath(null);
        }
        fdStartOffset = offset;
        fdDeclaredLength = declaredLength;
        return this;
    }

    public boolean isLive() {
        return isLive;
    }

    public SofaDataSource setLive(boolean live) {
        isLive = live;
        return this;
    }

    public long getStartPos() {
        return startPos;
    }

    public SofaDataSource setStartPos(long startPos) {
        this.startPos = startPos;
        return this;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it are seen here and in
     * toString.
     */
    public long[] getSegments() {
        return segments;
    }

    public SofaDataSource setSegments(long[] segments) {
        this.segments = segments;
        return this;
    }

    public int getSegmentLen() {
        return segmentLen;
    }

    public SofaDataSource setSegmentLen(int segmentLen) {
        this.segmentLen = segmentLen;
        return this;
    }

    public int getSegmentStartIndex() {
        return segmentStartIndex;
    }

    public SofaDataSource setSegmentStartIndex(int segmentStartIndex) {
        this.segmentStartIndex = segmentStartIndex;
        return this;
    }

    public String getCachePathPrefix() {
        return cachePathPrefix;
    }

    public SofaDataSource setCachePathPrefix(String cachePathPrefix) {
        this.cachePathPrefix = cachePathPrefix;
        return this;
    }

    public long getCacheMaxCapacity() {
        return cacheMaxCapacity;
    }

    public SofaDataSource setCacheMaxCapacity(long cacheMaxCapacity) {
        this.cacheMaxCapacity = cacheMaxCapacity;
        return this;
    }

    public long getCacheFileForwardsCapacity() {
        return cacheFileForwardsCapacity;
    }

    public SofaDataSource setCacheFileForwardsCapacity(long cacheFileForwardsCapacity) {
        this.cacheFileForwardsCapacity = cacheFileForwardsCapacity;
        return this;
    }

    public boolean isUseDiskCache() {
        return isUseDiskCache;
    }

    public SofaDataSource setUseDiskCache(boolean useDiskCache) {
        isUseDiskCache = useDiskCache;
        return this;
    }

    public boolean isOpenDiskCache() {
        return isOpenDiskCache;
    }

    public SofaDataSource setOpenDiskCache(boolean openDiskCache) {
        isOpenDiskCache = openDiskCache;
        return this;
    }

    public boolean isHlsCache() {
        return isHlsCache;
    }

    public SofaDataSource setHlsCache(boolean hlsCache) {
        isHlsCache = hlsCache;
        return this;
    }

    public boolean isDRMOffline() {
        return isDRMOffline;
    }

    public SofaDataSource setDRMOffline(boolean DRMOffline) {
        isDRMOffline = DRMOffline;
        return this;
    }

    public int getHlsMnoFreeDataOpType() {
        return hlsMnoFreeDataOpType;
    }

    public SofaDataSource setHlsMnoFreeDataOpType(int mnoFreeDataOpType) {
        this.hlsMnoFreeDataOpType = mnoFreeDataOpType;
        return this;
    }

    public int getHlsMnoFreeDataDataType() {
        return hlsMnoFreeDataDataType;
    }

    public SofaDataSource setHlsMnoFreeDataDataType(int mnoFreeDataDataType) {
        this.hlsMnoFreeDataDataType = mnoFreeDataDataType;
        return this;
    }

    public String getHlsMnoFreeDataParams() {
        return hlsMnoFreeDataParams;
    }

    public SofaDataSource setHlsMnoFreeDataParams(String mnoFreeDataParams) {
        this.hlsMnoFreeDataParams = mnoFreeDataParams;
        return this;
    }

    /**
     * Only stored and printed by toString; this class has no getter for it.
     */
    public SofaDataSource setCustomUserAgent(String ua) {
        this.customUserAgent = ua;
        return this;
    }

    public long getLiveSpecialPTSInterval() {
        return liveSpecialPTSInterval;
    }

    public void setLiveSpecialPTSInterval(long liveSpecialPTSInterval) {
        this.liveSpecialPTSInterval = liveSpecialPTSInterval;
    }

    public SofaDataSource setSmoothChangeResolution(boolean mSmoothChangeResolution) {
        this.isSmoothChangeResolution = mSmoothChangeResolution;
        return this;
    }

    public  boolean isSmoothChangeResolution(){
        return isSmoothChangeResolution;
    }

    public SofaDataSource setChannelEd(String channelEd) {
        this.channelEd = channelEd;
        return this;
    }
    public String getChannelEd(){
        return channelEd;
    }

    public SofaDataSource setOriginVideo(boolean isOriginVideo){
        this.isOriginVideo=isOriginVideo;
        return this;
    }

    public void setAudioStreamIndex(int audioStreamIndex){
        this.audioStreamIndex=audioStreamIndex;
    }

    /**
     * toString prints codecInfo: null when this was never set, otherwise the stored text.
     */
    public void setCodecInfo(String codecInfo) {
        this.codecInfo = codecInfo;
    }

    public String getCodecInfo() {
        return codecInfo;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public long getVid() {
        return vid;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public int getSite() {
        return site;
    }

    /**
     * Any int is stored, including values outside the SOFA_DRM_* constants; isWidevine returns
     * false for those.
     */
    public int getDrmType() { return this.drmType; }
    public SofaDataSource setDrmType(int drmType) {
        this.drmType = drmType;
        return this;
    }
    public String getDrmLicenseUrl() { return this.drmLicenseUrl; }
    public SofaDataSource setDrmLicenseUrl(String drmLicenseUrl) {
        this.drmLicenseUrl = drmLicenseUrl;
        return this;
    }
    public String getDrmContentId() { return this.drmContentId; }
    public void setDrmContentId(String drmContentId) { this.drmContentId = drmContentId; }
    /**
     * True only when drmType equals SOFA_DRM_WIDEVINE (3); the other DRM fields are not consulted.
     */
    public boolean isWidevine() { return drmType == SOFA_DRM_WIDEVINE; }
    public String getDrmExtraData() { return this.drmExtraData; }
    public void setDrmExtraData(String drmExtraData) { this.drmExtraData = drmExtraData; }


}
