/*
 * Holds one video upload task as a database entity: its local file paths, publishing metadata,
 * progress and speed counters, part and slice bookkeeping, and the server result. A new task comes
 * from the no-arg constructor, while stored rows come back through the full constructor, which
 * copies its arguments with no defaults. Once a DAO session is bound with __setDaoSession,
 * getCoverPics can lazily load the task's PostPic rows by taskKey, and delete, refresh and update
 * can forward to the DAO. Without a session those calls throw DaoException. Identity for equals
 * and hashCode rests on vid and taskKey, and id counts only when both sides have one. The instance
 * monitor is shared by the synchronized partNo and upload-time accessors, the cover-pic assignment
 * and resetCoverPics.
 */
package com.sohu.sohuupload.db.model;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuupload.db.dao.DaoSession2;
import com.sohu.sohuupload.db.dao.VideoUploadDao;
import com.sohu.sohuupload.upload.model.UploadResult;
import com.sohu.sohuvideo.sdk.android.models.ISelectable;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.greendao.DaoException;

/**
 * Meets ISelectable through the selected flag. Neither constructor sets that flag, so every
 * instance, including one rebuilt from stored values, starts unselected.
 */
public class VideoUpload implements ISelectable {
    public static final int NET_TYPE_ALL = 0;
    public static final int NET_TYPE_WIFI = 1;


    /**
     * Boxed so it can be null before the row has a key. equals compares ids only when both sides
     * are non-null, so an unsaved copy can still equal a saved one that has the same vid and
     * taskKey.
     */
    private Long id;

    /**
     * Exists only for ISelectable. It is not a constructor argument and is not printed by
     * toString.
     */
    private boolean selected;

    /**
     * Part of identity: equals returns false on any vid mismatch, and hashCode folds its 64 bits
     * into the int hash.
     */
    private long vid;

    private String videoMD5;

    private String videoName;

    private String passport;

    /**
     * Starts as UPLOAD_STATE_INIT only through the no-arg constructor. The full constructor stores
     * whatever it is given, null included, so getUploadState may return null for a rebuilt row.
     */
    private UploadState uploadState;

    private int publishClicked;

    /**
     * Stamped with System.currentTimeMillis() by the no-arg constructor. The full constructor
     * overwrites it with the stored value instead of the current time.
     */
    private long addTime;

    private long updateTime;

    private String videoPath;

    private boolean saveToGallery;

    private String saveToGalleryPath;

    private long totalBytes;

    private String localCoverPath;

    private String snapshotPath;

    private String snapshotUrl;

    private long musicId;

    private String musicName;

    private String uploadUrl;

    private String tags;

    private int catecode;

    private String desc;

    private int duration;

    /**
     * Read and written only through synchronized accessors, so it shares the instance monitor with
     * the cover-pic lazy load, resetCoverPics and the total-upload-time accessors.
     */
    private int partNo;

    /**
     * Used for identity in equals and hashCode, and also as the key getCoverPics passes to the
     * PostPic query. Changing it after the pics are cached leaves the old list in place until
     * resetCoverPics is called.
     */
    private String taskKey;

    private String videoRecordKey;

    private int isUseOriginVideoFile;

    private int isQuickUpload;

    private int netType;

    private long uploadedBytes;

    private int reUploadCount;

    private float progress;

    /**
     * The full constructor takes vHeight before vWidth, the reverse of the field order here.
     * Callers passing values by position must follow the constructor's order or the two dimensions
     * swap.
     */
    private int vWidth;

    private int vHeight;

    private String subjectList;

    private String fromPage;

    private long groupId;

    private String gpsPoint;

    private String gpsAddress;

    private String gpsCaption;

    private long uploadSpeed;

    /**
     * Guarded by the instance monitor through its synchronized getter and setter, so a 64-bit read
     * on one thread never sees half of a write from another.
     */
    private long totalUploadTimeInMs;

    private long uploadedBytesWithWifi;

    private long uploadedBytesWith4G;

    private long uploadedBytesWithOtherNet;

    private int uploadNetType;

    private long effectId;

    private String effectTitle;

    private int partSize;

    /**
     * The getter hands back this same list reference, so callers that add or remove entries change
     * the entity's state directly.
     */
    private List<UploadedParts> uploadedPartNos;

    private String extraInfos;

    /**
     * Set to true by the no-arg constructor. Through the full constructor it takes the stored
     * value.
     */
    private boolean isMaterialExist;

    private String transientInfos;

    private int limitDownLoad;

    private String contentMark;

    private String mimeType;

    /**
     * Not a constructor argument and not printed by toString. A rebuilt task holds null here until
     * setUploadResult is called.
     */
    private UploadResult uploadResult;

    /**
     * These initializers take effect only on the no-arg path. The full constructor assigns
     * videoCodecType, enableFastOut, preProcessCostTimeMs and isCache from its arguments,
     * replacing -1, 0, 0 and 1.
     */
    private int videoCodecType = -1;

    private int enableFastOut = 0;

    private int preProcessCostTimeMs = 0;

    /**
     * Starts at 1 for a new task and is the only int flag here with a non-zero default apart from
     * videoCodecType.
     */
    private int isCache = 1;

    /**
     * preId, uploadSpeedRecent and localPreId are outside the full constructor's parameter list,
     * so a rebuilt instance starts with 0 in each.
     */
    private long preId;

    private long uploadSpeedRecent;

    private long localPreId;
    /**
     * Null means not yet loaded. getCoverPics fills it from the session on first access, and
     * resetCoverPics sets it back to null to force a new query.
     */
    private List<PostPic> coverPics;

    /**
     * Marked transient so Java serialization never carries these session references. Both fields
     * are assigned by __setDaoSession.
     */
    private transient DaoSession2 daoSession;

    /**
     * Derived from daoSession inside __setDaoSession and never set anywhere else. delete, refresh
     * and update each throw DaoException while it is null.
     */
    private transient VideoUploadDao myDao;

    /**
     * Not a constructor argument, so it is null on a rebuilt instance until setVideoText is
     * called.
     */
    private String videoText;

    private int allowCooperation;

    private long withVid;

    private int orgVideoCodeInfo;

    private int tovideoAgain;

    private String proportion;

    private int position;

    private int isAudio;

    private String broadIds;

    private int plevel;

    private int plevelEditAble;

    private int audioType;

    /**
     * The digital-human fields are outside the full constructor and toString. They are set only
     * through their setters and otherwise stay 0.
     */
    private long digitalHumanFigureId;

    private int digitalHumanSource;

    private long voiceId;

    private String playlistInfo;

    /**
     * Both slice queues are ConcurrentLinkedQueue, so several threads can add and poll without
     * extra locking. Their getters return these live queues rather than copies.
     */
    private ConcurrentLinkedQueue<UploadSliceRecord> uploadedSlices;

    private ConcurrentLinkedQueue<UploadSliceRecord> wait2UploadSlices;

    private List<String> backUploadUrls;

    private int updateInfoSuccess;

    private int updateInfoStatus;

    private String updateInfoStatusText;

    /**
     * The task time limit and start time are not constructor arguments but are printed by
     * toString. A rebuilt instance shows 0 for both until they are set.
     */
    private long limitTaskTimeInMs;

    private long taskStartTime;

    private String statistJson;
    private long releaseTime;

    private int finishSuccess;

    private boolean isCooperationCreate;

    private String cooperationCreateUserIds;

    private String watchPoint;

    private String gpsFrom;
    private int musicType;

    private String mention;

    private boolean isHdrVideo;

    /**
     * Outside the full constructor, so it is 0 on every instance until setMd5status is called.
     */
    private int md5status;

    /**
     * Sets up a brand-new task: initial upload state, creation time of now, and material flag
     * true. Every other field keeps its declared initializer, such as videoCodecType -1 and
     * isCache 1, or its Java default.
     */
    public VideoUpload() {
        this.uploadState = UploadState.UPLOAD_STATE_INIT;
        this.addTime = System.currentTimeMillis();
        this.isMaterialExist = true;
    }

    /**
     * Copies each argument straight into its field with no checks or defaults. Fields outside this
     * list (selected, uploadResult, preId, localPreId, uploadSpeedRecent, videoText,
     * digitalHumanFigureId, digitalHumanSource, limitTaskTimeInMs, taskStartTime,
     * updateInfoStatus, updateInfoStatusText, md5status, coverPics and the session pair) keep Java
     * defaults.
     */
    public VideoUpload(Long id, long vid, String videoMD5, String videoName, String passport, UploadState uploadState, int publishClicked, long addTime, long updateTime, String videoPath, boolean saveToGallery, String saveToGalleryPath, long totalBytes, String localCoverPath, String snapshotPath, String snapshotUrl, long musicId, String musicName, String uploadUrl, String tags, int catecode, String desc, int duration, int partNo, String taskKey, String videoRecordKey, int isUseOriginVideoFile, int isQuickUpload, int netType, long uploadedBytes, int reUploadCount, float progress, int vHeight, int vWidth, String subjectList, String fromPage,
             long groupId, String gpsPoint, String gpsAddress, String gpsCaption, long uploadSpeed, long totalUploadTimeInMs,
             long uploadedBytesWithWifi, long uploadedBytesWith4G, long uploadedBytesWithOtherNet, int uploadNetType, long effectId, String effectTitle,
             int partSize, List<UploadedParts> uploadedPartNos, String extraInfos, boolean isMaterialExist, String transientInfos,
             int limitDownLoad, String contentMark, String mimeType,
             int videoCodecType, int enableFastOut, int preProcessCostTimeMs, int allowCooperation, long withVid, int orgVideoCodeInfo,
             int tovideoAgain, String proportion,
             int position, int isAudio, String broadIds, int plevel, int plevelEditAble, int audioType,
             long voiceId, String playlistInfo, ConcurrentLinkedQueue<UploadSliceRecord> uploadedSlices, ConcurrentLinkedQueue<UploadSliceRecord> wait2UploadSlices,
             List<String> backUploadUrls, int updateInfoSuccess, int isCache, String statistJson,
             long releaseTime, int finishSuccess, boolean isCooperationCreate, String cooperationCreateUserIds, String watchPoint, String gpsFrom, int musicType, String mention, boolean isHdrVideo) {
        this.id = id;
        this.vid = vid;
        this.videoMD5 = videoMD5;
        this.videoName = videoName;
        this.passport = passport;
        // A null argument is stored as is. This constructor does not fall back to
        // UPLOAD_STATE_INIT.
        this.uploadState = uploadState;
        this.publishClicked = publishClicked;
        this.addTime = addTime;
        this.updateTime = updateTime;
        this.videoPath = videoPath;
        this.saveToGallery = saveToGallery;
        this.saveToGalleryPath = saveToGalleryPath;
        this.totalBytes = totalBytes;
        this.localCoverPath = localCoverPath;
        this.snapshotPath = snapshotPath;
        this.snapshotUrl = snapshotUrl;
        this.musicId = musicId;
        this.musicName = musicName;
        this.uploadUrl = uploadUrl;
        this.tags = tags;
        this.catecode = catecode;
        this.desc = desc;
        this.duration = duration;
        this.partNo = partNo;
        this.taskKey = taskKey;
        this.videoRecordKey = videoRecordKey;
        this.isUseOriginVideoFile = isUseOriginVideoFile;
        this.isQuickUpload = isQuickUpload;
        this.netType = netType;
        this.uploadedBytes = uploadedBytes;
        this.reUploadCount = reUploadCount;
        this.progress = progress;
        // Taken from the vHeight parameter, which comes before vWidth in the signature.
        this.vHeight = vHeight;
        this.vWidth = vWidth;
        this.subjectList = subjectList;
        this.fromPage = fromPage;
        this.groupId = groupId;
        this.gpsPoint = gpsPoint;
        this.gpsAddress = gpsAddress;
        this.gpsCaption = gpsCaption;
        this.uploadSpeed = uploadSpeed;
        this.totalUploadTimeInMs = totalUploadTimeInMs;
        this.uploadedBytesWithWifi = uploadedBytesWithWifi;
        this.uploadedBytesWith4G = uploadedBytesWith4G;
        this.uploadedBytesWithOtherNet = uploadedBytesWithOtherNet;
        this.uploadNetType = uploadNetType;
        this.effectId = effectId;
        this.effectTitle = effectTitle;
        this.partSize = partSize;
        // Stored by reference, so the caller's list and this entity share later changes.
        this.uploadedPartNos = uploadedPartNos;
        this.extraInfos = extraInfos;
        this.isMaterialExist = isMaterialExist;
        this.transientInfos = transientInfos;
        this.limitDownLoad = limitDownLoad;
        this.contentMark = contentMark;
        this.mimeType = mimeType;
        this.videoCodecType = videoCodecType;
        this.enableFastOut = enableFastOut;
        this.preProcessCostTimeMs = preProcessCostTimeMs;
        this.allowCooperation = allowCooperation;
        this.withVid = withVid;
        this.orgVideoCodeInfo = orgVideoCodeInfo;
        this.tovideoAgain = tovideoAgain;
        this.proportion = proportion;
        this.position = position;
        this.isAudio = isAudio;
        this.broadIds = broadIds;
        this.plevel = plevel;
        this.plevelEditAble = plevelEditAble;
        this.audioType = audioType;
        this.voiceId = voiceId;
        this.playlistInfo = playlistInfo;
        // The queues and the backup-URL list two lines below are also kept by reference, so edits
        // made through either handle are seen through both.
        this.uploadedSlices = uploadedSlices;
        this.wait2UploadSlices = wait2UploadSlices;
        this.backUploadUrls = backUploadUrls;
        this.updateInfoSuccess = updateInfoSuccess;
        this.isCache = isCache;
        this.statistJson = statistJson;
        this.releaseTime = releaseTime;
        this.finishSuccess = finishSuccess;
        this.isCooperationCreate = isCooperationCreate;
        this.cooperationCreateUserIds = cooperationCreateUserIds;
        this.watchPoint = watchPoint;
        this.gpsFrom = gpsFrom;
        this.musicType = musicType;
        this.mention = mention;
        this.isHdrVideo = isHdrVideo;
    }

    public long getDigitalHumanFigureId() {
        return digitalHumanFigureId;
    }

    public void setDigitalHumanFigureId(long digitalHumanFigureId) {
        this.digitalHumanFigureId = digitalHumanFigureId;
    }

    public int getDigitalHumanSource() {
        return digitalHumanSource;
    }

    public void setDigitalHumanSource(int digitalHumanSource) {
        this.digitalHumanSource = digitalHumanSource;
    }

    public boolean getIsHdrVideo() {
        return this.isHdrVideo;
    }

    public void setIsHdrVideo(boolean isHdrVideo) {
        this.isHdrVideo = isHdrVideo;
    }

    public String getMention() {
        return this.mention;
    }

    public void setMention(String mention) {
        this.mention = mention;
    }

    public int getMusicType() {
        return musicType;
    }

    public void setMusicType(int musicType) {
        this.musicType = musicType;
    }

    public String getGpsFrom() {
        return this.gpsFrom;
    }

    public void setGpsFrom(String gpsFrom) {
        this.gpsFrom = gpsFrom;
    }

    public String getWatchPoint() {
        return this.watchPoint;
    }

    public void setWatchPoint(String watchPoint) {
        this.watchPoint = watchPoint;
    }

    public boolean getIsCooperationCreate() {
        return this.isCooperationCreate;
    }

    public void setIsCooperationCreate(boolean isCooperationCreate) {
        this.isCooperationCreate = isCooperationCreate;
    }

    public String getCooperationCreateUserIds() {
        return this.cooperationCreateUserIds;
    }

    public void setCooperationCreateUserIds(String cooperationCreateUserIds) {
        this.cooperationCreateUserIds = cooperationCreateUserIds;
    }

    public int getFinishSuccess() {
        return this.finishSuccess;
    }

    public void setFinishSuccess(int finishSuccess) {
        this.finishSuccess = finishSuccess;
    }

    public long getReleaseTime() {
        return this.releaseTime;
    }

    public void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getStatistJson() {
        return this.statistJson;
    }

    public void setStatistJson(String statistJson) {
        this.statistJson = statistJson;
    }

    public int getIsCache() {
        return this.isCache;
    }

    public void setIsCache(int isCache) {
        this.isCache = isCache;
    }

    public int getUpdateInfoSuccess() {
        return this.updateInfoSuccess;
    }

    public void setUpdateInfoSuccess(int updateInfoSuccess) {
        this.updateInfoSuccess = updateInfoSuccess;
    }

    /**
     * May be null when nothing was stored or set. The list is returned live, not copied.
     */
    public List<String> getBackUploadUrls() {
        return this.backUploadUrls;
    }

    public void setBackUploadUrls(List<String> backUploadUrls) {
        this.backUploadUrls = backUploadUrls;
    }

    /**
     * Returns the live queue, so a caller polling it removes slices from this task's pending set
     * directly.
     */
    public ConcurrentLinkedQueue<UploadSliceRecord> getWait2UploadSlices() {
        return this.wait2UploadSlices;
    }

    public void setWait2UploadSlices(ConcurrentLinkedQueue<UploadSliceRecord> wait2UploadSlices) {
        this.wait2UploadSlices = wait2UploadSlices;
    }

    /**
     * Returns the live queue of finished slices. Any thread may append to it without holding this
     * object's lock.
     */
    public ConcurrentLinkedQueue<UploadSliceRecord> getUploadedSlices() {
        return this.uploadedSlices;
    }

    public void setUploadedSlices(ConcurrentLinkedQueue<UploadSliceRecord> uploadedSlices) {
        this.uploadedSlices = uploadedSlices;
    }

    public String getPlaylistInfo() {
        return this.playlistInfo;
    }

    public void setPlaylistInfo(String playlistInfo) {
        this.playlistInfo = playlistInfo;
    }

    public long getVoiceId() {
        return this.voiceId;
    }

    public void setVoiceId(long voiceId) {
        this.voiceId = voiceId;
    }

    public int getAudioType() {
        return this.audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public int getPlevelEditAble() {
        return this.plevelEditAble;
    }

    public void setPlevelEditAble(int plevelEditAble) {
        this.plevelEditAble = plevelEditAble;
    }

    public int getPlevel() {
        return this.plevel;
    }

    public void setPlevel(int plevel) {
        this.plevel = plevel;
    }

    public String getBroadIds() {
        return this.broadIds;
    }

    public void setBroadIds(String broadIds) {
        this.broadIds = broadIds;
    }

    public int getIsAudio() {
        return this.isAudio;
    }

    public void setIsAudio(int isAudio) {
        this.isAudio = isAudio;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getProportion() {
        return this.proportion;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    public int getTovideoAgain() {
        return this.tovideoAgain;
    }

    public void setTovideoAgain(int tovideoAgain) {
        this.tovideoAgain = tovideoAgain;
    }

    public int getOrgVideoCodeInfo() {
        return this.orgVideoCodeInfo;
    }

    public void setOrgVideoCodeInfo(int orgVideoCodeInfo) {
        this.orgVideoCodeInfo = orgVideoCodeInfo;
    }

    public long getWithVid() {
        return this.withVid;
    }

    public void setWithVid(long withVid) {
        this.withVid = withVid;
    }

    public int getAllowCooperation() {
        return this.allowCooperation;
    }

    public void setAllowCooperation(int allowCooperation) {
        this.allowCooperation = allowCooperation;
    }

    public int getPreProcessCostTimeMs() {
        return this.preProcessCostTimeMs;
    }

    public void setPreProcessCostTimeMs(int preProcessCostTimeMs) {
        this.preProcessCostTimeMs = preProcessCostTimeMs;
    }

    public int getEnableFastOut() {
        return this.enableFastOut;
    }

    public void setEnableFastOut(int enableFastOut) {
        this.enableFastOut = enableFastOut;
    }

    /**
     * Returns -1 for a task made with the no-arg constructor until a codec type is set.
     */
    public int getVideoCodecType() {
        return this.videoCodecType;
    }

    public void setVideoCodecType(int videoCodecType) {
        this.videoCodecType = videoCodecType;
    }

    public void setVideoMD5(String videoMD5) {
        this.videoMD5 = videoMD5;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getContentMark() {
        return this.contentMark;
    }

    public void setContentMark(String contentMark) {
        this.contentMark = contentMark;
    }

    /**
     * Backed by a field that is not a constructor argument, so this is false after any
     * construction until setSelected is called.
     */
    @Override
    public boolean isSelected() {
        return this.selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getLimitDownLoad() {
        return this.limitDownLoad;
    }

    public void setLimitDownLoad(int limitDownLoad) {
        this.limitDownLoad = limitDownLoad;
    }

    public String getTransientInfos() {
        return this.transientInfos;
    }

    public void setTransientInfos(String transientInfos) {
        this.transientInfos = transientInfos;
    }

    public boolean getIsMaterialExist() {
        return this.isMaterialExist;
    }

    public void setIsMaterialExist(boolean isMaterialExist) {
        this.isMaterialExist = isMaterialExist;
    }

    public String getExtraInfos() {
        return this.extraInfos;
    }

    public void setExtraInfos(String extraInfos) {
        this.extraInfos = extraInfos;
    }

    /**
     * May be null on a new task, since the no-arg constructor does not create a list.
     */
    public List<UploadedParts> getUploadedPartNos() {
        return this.uploadedPartNos;
    }

    public void setUploadedPartNos(List<UploadedParts> uploadedPartNos) {
        this.uploadedPartNos = uploadedPartNos;
    }

    public int getPartSize() {
        return this.partSize;
    }

    public void setPartSize(int partSize) {
        this.partSize = partSize;
    }

    public UploadResult getUploadResult() {
        return this.uploadResult;
    }

    public void setUploadResult(UploadResult uploadResult) {
        this.uploadResult = uploadResult;
    }

    public String getEffectTitle() {
        return effectTitle;
    }

    public void setEffectTitle(String effectTitle) {
        this.effectTitle = effectTitle;
    }

    public long getEffectId() {
        return effectId;
    }

    public void setEffectId(long effectId) {
        this.effectId = effectId;
    }

    public int getUploadNetType() {
        return uploadNetType;
    }

    public void setUploadNetType(int uploadNetType) {
        this.uploadNetType = uploadNetType;
    }

    /**
     * Locks the instance, so a reader on another thread sees the latest value stored through
     * setTotalUploadTimeInMs.
     */
    public synchronized long getTotalUploadTimeInMs() {
        return totalUploadTimeInMs;
    }

    /**
     * Takes the same monitor as getPartNo, setPartNo and resetCoverPics, so a long write here
     * briefly blocks those calls.
     */
    public synchronized void setTotalUploadTimeInMs(long totalUploadTimeInMs) {
        this.totalUploadTimeInMs = totalUploadTimeInMs;
    }

    public long getUploadedBytesWithWifi() {
        return uploadedBytesWithWifi;
    }

    public void setUploadedBytesWithWifi(long uploadedBytesWithWifi) {
        this.uploadedBytesWithWifi = uploadedBytesWithWifi;
    }

    public long getUploadedBytesWith4G() {
        return uploadedBytesWith4G;
    }

    public void setUploadedBytesWith4G(long uploadedBytesWith4G) {
        this.uploadedBytesWith4G = uploadedBytesWith4G;
    }

    public long getUploadedBytesWithOtherNet() {
        return uploadedBytesWithOtherNet;
    }

    public void setUploadedBytesWithOtherNet(long uploadedBytesWithOtherNet) {
        this.uploadedBytesWithOtherNet = uploadedBytesWithOtherNet;
    }

    public long getUploadSpeed() {
        return uploadSpeed;
    }

    public void setUploadSpeed(long uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }

    public String getGpsPoint() {
        return gpsPoint;
    }

    public void setGpsPoint(String gpsPoint) {
        this.gpsPoint = gpsPoint;
    }

    public String getGpsAddress() {
        return gpsAddress;
    }

    public void setGpsAddress(String gpsAddress) {
        this.gpsAddress = gpsAddress;
    }

    public String getGpsCaption() {
        return gpsCaption;
    }

    public void setGpsCaption(String gpsCaption) {
        this.gpsCaption = gpsCaption;
    }

    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getSubjectList() {
        return subjectList;
    }

    public void setSubjectList(String subjectList) {
        this.subjectList = subjectList;
    }

    public int getVWidth() {
        return this.vWidth;
    }

    public void setVWidth(int vWidth) {
        this.vWidth = vWidth;
    }

    public int getVHeight() {
        return this.vHeight;
    }

    public void setVHeight(int vHeight) {
        this.vHeight = vHeight;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public int getReUploadCount() {
        return this.reUploadCount;
    }

    public void setReUploadCount(int reUploadCount) {
        this.reUploadCount = reUploadCount;
    }

    public long getUploadedBytes() {
        return this.uploadedBytes;
    }

    public void setUploadedBytes(long uploadedBytes) {
        this.uploadedBytes = uploadedBytes;
    }

    public int getNetType() {
        return this.netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public int getIsQuickUpload() {
        return this.isQuickUpload;
    }

    public void setIsQuickUpload(int isQuickUpload) {
        this.isQuickUpload = isQuickUpload;
    }

    public int getIsUseOriginVideoFile() {
        return this.isUseOriginVideoFile;
    }

    public void setIsUseOriginVideoFile(int isUseOriginVideoFile) {
        this.isUseOriginVideoFile = isUseOriginVideoFile;
    }

    public String getVideoRecordKey() {
        return this.videoRecordKey;
    }

    public void setVideoRecordKey(String videoRecordKey) {
        this.videoRecordKey = videoRecordKey;
    }

    public String getTaskKey() {
        return this.taskKey;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    /**
     * Synchronized on the instance, so a part number written on an upload thread is visible to
     * readers on other threads.
     */
    public synchronized int getPartNo() {
        return this.partNo;
    }

    /**
     * Holds the monitor only for the assignment. A read-modify-write such as incrementing must
     * itself be done under synchronized (this) to stay atomic.
     */
    public synchronized void setPartNo(int partNo) {
        this.partNo = partNo;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getCatecode() {
        return this.catecode;
    }

    public void setCatecode(int catecode) {
        this.catecode = catecode;
    }

    public String getTags() {
        return this.tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getUploadUrl() {
        return this.uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getMusicName() {
        return this.musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public long getMusicId() {
        return this.musicId;
    }

    public void setMusicId(long musicId) {
        this.musicId = musicId;
    }

    public String getVideoText() {
        return videoText;
    }

    public void setVideoText(String videoText) {
        this.videoText = videoText;
    }

    public String getSnapshotUrl() {
        return this.snapshotUrl;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    public String getSnapshotPath() {
        return this.snapshotPath;
    }

    public void setSnapshotPath(String snapshotPath) {
        this.snapshotPath = snapshotPath;
    }

    public String getLocalCoverPath() {
        return this.localCoverPath;
    }

    public void setLocalCoverPath(String localCoverPath) {
        this.localCoverPath = localCoverPath;
    }

    public long getTotalBytes() {
        return this.totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public String getSaveToGalleryPath() {
        return this.saveToGalleryPath;
    }

    public void setSaveToGalleryPath(String saveToGalleryPath) {
        this.saveToGalleryPath = saveToGalleryPath;
    }

    /**
     * Returns the same value as isSaveToGallery.
     */
    public boolean getSaveToGallery() {
        return this.saveToGallery;
    }

    /**
     * An is-style alias of getSaveToGallery that reads the same field.
     */
    public boolean isSaveToGallery() {
        return this.saveToGallery;
    }

    public void setSaveToGallery(boolean saveToGallery) {
        this.saveToGallery = saveToGallery;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getAddTime() {
        return this.addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getPublishClicked() {
        return this.publishClicked;
    }

    public void setPublishClicked(int publishClicked) {
        this.publishClicked = publishClicked;
    }

    /**
     * Non-null for a new task; may be null when the full constructor was given null.
     */
    public UploadState getUploadState() {
        return this.uploadState;
    }

    public void setUploadState(UploadState uploadState) {
        this.uploadState = uploadState;
    }

    public String getPassport() {
        return this.passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getVideoName() {
        return this.videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public long getVid() {
        return this.vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public String getVideoMD5() {
        return this.videoMD5;
    }

    public long getUploadSpeedRecent() {
        return this.uploadSpeedRecent;
    }

    public void setUploadSpeedRecent(long uploadSpeedRecent) {
        this.uploadSpeedRecent = uploadSpeedRecent;
    }

    /**
     * Null until the row is given a key; equals skips the id check whenever either side is null.
     */
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getPreId() {
        return this.preId;
    }

    public void setPreId(long preId) {
        this.preId = preId;
    }

    public long getLocalPreId() {
        return this.localPreId;
    }

    public void setLocalPreId(long localPreId) {
        this.localPreId = localPreId;
    }

    /**
     * To-many relationship, resolved on first access.
     */
    public List<PostPic> getCoverPics() {
        // Fast path: once loaded, the cached list is returned without locking or querying.
        if (coverPics == null) {
            // Copied into a local so a concurrent __setDaoSession(null) cannot make it null
            // between this check and the query below.
            final DaoSession2 daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads that reach here first may both
            // query. It loads PostPic rows keyed by this task's taskKey.
            List<PostPic> coverPicsNew = daoSession.getPostPicDao()._queryVideoUpload_CoverPics(this.taskKey);
            synchronized (this) {
                // Checked again under the lock: if another thread assigned first, this thread's
                // result is dropped and both callers return the same list.
                if (coverPics == null) {
                    coverPics = coverPicsNew;
                }
            }
        }
        // Returns the cached list; later edits to PostPic rows are not seen until resetCoverPics
        // clears it.
        return coverPics;
    }

    /**
     * Clears the cache under the same monitor as the lazy assignment, so the next getCoverPics
     * queries again with the current taskKey.
     */
    public synchronized void resetCoverPics() {
        coverPics = null;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession2 daoSession) {
        // Passing null detaches the entity: both daoSession and myDao become null, so delete,
        // refresh, update and an uncached getCoverPics throw DaoException.
        this.daoSession = daoSession;
        // Always kept in step with daoSession, so the two are set and cleared together.
        myDao = daoSession != null ? daoSession.getVideoUploadDao() : null;
    }

    public int getMd5status() {
        return md5status;
    }

    public void setMd5status(int md5status) {
        this.md5status = md5status;
    }

    public long getLimitTaskTimeInMs() {
        return limitTaskTimeInMs;
    }

    public void setLimitTaskTimeInMs(long limitTaskTimeInMs) {
        this.limitTaskTimeInMs = limitTaskTimeInMs;
    }

    public long getTaskStartTime() {
        return taskStartTime;
    }

    public void setTaskStartTime(long taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    public int getUpdateInfoStatus() {
        return updateInfoStatus;
    }

    public void setUpdateInfoStatus(int updateInfoStatus) {
        this.updateInfoStatus = updateInfoStatus;
    }

    public String getUpdateInfoStatusText() {
        return updateInfoStatusText;
    }

    public void setUpdateInfoStatusText(String updateInfoStatusText) {
        this.updateInfoStatusText = updateInfoStatusText;
    }

    /**
     * Tests vid, then id only when both sides have one, then taskKey. For example, A(id 5, vid 10,
     * key "k") equals B(id null, vid 10, key "k"), but not C(id 6, vid 10, key "k").
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        // instanceof also returns false for null, so equals(null) gives false without a separate
        // check.
        if (!(object instanceof VideoUpload)) {
            return false;
        }

        VideoUpload upload = (VideoUpload) object;
        // Cheapest test first: a vid mismatch decides the result before any boxed or string
        // comparison.
        if (this.getVid() != upload.getVid()) {
            return false;
        }

        // The ids decide the result only when both are present and differ. A null on either side
        // lets the comparison fall through to taskKey.
        if (this.getId() != null && upload.getId() != null &&
                !this.getId().equals(upload.getId())) {
            return false;
        }
        // taskKey must match on both sides for equality, which keeps equals in line with hashCode
        // below.
        if (!StringUtils.isEqual(this.getTaskKey(), upload.getTaskKey())) {
            return false;
        }

        return true;
    }

    /**
     * Mixes vid and taskKey in the usual 31-multiplier pattern. Mutating either while the object
     * sits in a hash set or map key breaks later lookups.
     */
    @Override
    public int hashCode() {
        // Built from vid and taskKey only, since equals may ignore the id.
        int result = (int) (vid ^ (vid >>> 32));
        // Worked example: vid 10 with a null taskKey gives 10, then 31 * 10 + 0 = 310. For vid
        // 4294967297, vid ^ (vid >>> 32) is 4294967296, which casts to int 0, so only the taskKey
        // hash remains.
        result = 31 * result + (taskKey == null ? 0 : taskKey.hashCode());
        return result;
    }

    /**
     * Convenient call for the DAO's delete.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Checks myDao rather than daoSession. Both are set together by __setDaoSession, so either
        // shows whether the entity is attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Removes the row this entity maps to. The in-memory object keeps its field values after
        // the call.
        myDao.delete(this);
    }

    /**
     * Convenient call for the DAO's refresh.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this entity's fields from its stored row, replacing any unsaved in-memory
        // changes.
        myDao.refresh(this);
    }

    /**
     * Convenient call for the DAO's update.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values back to the entity's row through the bound DAO.
        myDao.update(this);
    }

    /**
     * Short form for logs, with only the name and vid. For example, name "clip" and vid 42 give
     * VideoUpload{videoName='clip', vid=42}.
     */
    public String toReducedString() {
        final StringBuilder sb = new StringBuilder("VideoUpload{");
        sb.append("videoName='").append(videoName).append('\'');
        sb.append(", vid=").append(vid);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public String toString() {
        // Prints only a chosen subset of fields. taskKey and uploadState appear without quotes,
        // and a null reference prints as the word null.
        final StringBuilder sb = new StringBuilder("VideoUpload{");
        sb.append("videoName='").append(videoName).append('\'');
        sb.append(", id=").append(id);
        sb.append(", vid=").append(vid);
        sb.append(", taskKey=").append(taskKey);
        sb.append(", uploadState=").append(uploadState);
        sb.append(", addTime=").append(addTime);
        sb.append(", updateTime=").append(updateTime);
        sb.append(", taskStartTime=").append(taskStartTime);
        sb.append(", limitTaskTimeInMs=").append(limitTaskTimeInMs);
        // This label is written with spaces around the equals sign, unlike the other entries, so
        // the output reads updateInfoSuccess = 0.
        sb.append(", updateInfoSuccess = ").append(updateInfoSuccess);
        sb.append(", subjectList='").append(subjectList).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
