/*
 * Wraps a Logable record so it can be stored as a greenDAO row. The record is held as a serialized
 * string alongside its type, send mode, cause and a creation timestamp, and is rebuilt from that
 * string on demand. Items built from a Logable get a random UUID id and a snapshot taken by
 * refreshLogData. Items built from stored columns use the full-field constructor and deserialize
 * lazily in getLogableEntity. After the DAO layer attaches a session through __setDaoSession,
 * delete, refresh and update act on the row; without one they throw.
 */
package com.sohu.sohuvideo.sdk.android.models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuvideo.sdk.android.dao.DaoSession;
import com.sohu.sohuvideo.sdk.android.dao.StatisticItemDao;

import java.io.Serializable;
import java.util.UUID;

import org.greenrobot.greendao.DaoException;

/**
 * 实体类
 */

public class StatisticItem implements Serializable, Comparable<StatisticItem> {

    private static final long serialVersionUID = 1L;
    /**
     * Values for sendStatus; a new item starts at SEND_STATUS_NORMAL, and nothing in this class
     * changes the status or failTimes on its own.
     */
    public final static int SEND_STATUS_NORMAL = 0;
    public final static int SEND_STATUS_FAIL = 1;
    public final static int SEND_STATUS_SENDING = 2;

    private String id;
    private String logable;
    private int logType;
    private int sendMode = 0;
    private String createTime;
    private int sendStatus = SEND_STATUS_NORMAL;
    private int failTimes = 0;

    /**
     * In-memory form of the record; null for column-built items until getLogableEntity
     * deserializes the logable string.
     */
    private Logable logableEntity;
    private int cause;
    /**
     * Transient, so Java serialization of the item drops the session and DAO, and a deserialized
     * copy is detached until __setDaoSession runs again.
     */
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    private transient StatisticItemDao myDao;

    public StatisticItem() {
    }

    public StatisticItem(Logable logable) {
        // A fresh random id each time, so two items wrapping the same Logable are still unequal
        // under equals.
        this.id = String.valueOf(UUID.randomUUID());
        this.logableEntity = logable;
        // The snapshot is taken once; later changes to the Logable do not reach logable, logType
        // or cause until refreshLogData is called again.
        refreshLogData();
        LogUtils.d("DelayStatistic", "cause = " + cause);
    }

    /**
     * Takes stored column values directly and leaves logableEntity null, so the entity is
     * deserialized only when first asked for.
     */
    public StatisticItem(String id, String logable, int logType, int sendMode,
            String createTime, int sendStatus, int failTimes, int cause) {
        super();
        this.id = id;
        this.logable = logable;
        this.logType = logType;
        this.sendMode = sendMode;
        this.createTime = createTime;
        this.sendStatus = sendStatus;
        this.failTimes = failTimes;
        this.cause = cause;
    }

    public void refreshLogData() {
        if (logableEntity != null) {
            // The serialized string is what gets stored; createTime is reset to the current
            // millisecond clock on every refresh.
            logable = FileUtils.serializeToString(logableEntity);
            logType = logableEntity.getType();
            sendMode = logableEntity.getCurrentSendMode();
            createTime = String.valueOf(System.currentTimeMillis());
            cause = logableEntity.getCause();
        } else {
            // Without an entity only logable is reset to empty; logType, sendMode, createTime and
            // cause keep their earlier values.
            logable = "";
        }
    }

    public Logable getLogableEntity() {
        // On a deserialize failure the error is logged and null is returned; the field stays null,
        // so the next call tries again.
        if (logableEntity == null) {
            try {
                logableEntity = (Logable) FileUtils.deserializeFromString(logable);
            } catch (Exception e) {
                LogUtils.e("StatisticItem", e);
            }
        }
        return logableEntity;
    }

    public void setLogableEntity(Logable logableEntity) {
        this.logableEntity = logableEntity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogable() {
        return logable;
    }

    public void setLogable(String logable) {
        this.logable = logable;
    }

    public int getLogType() {
        return logType;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public int getSendMode() {
        return sendMode;
    }

    public void setSendMode(int sendMode) {
        this.sendMode = sendMode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public int getFailTimes() {
        return failTimes;
    }

    public void setFailTimes(int failTimes) {
        this.failTimes = failTimes;
    }

    public int getCause() {
        return cause;
    }

    public void setCause(int cause) {
        this.cause = cause;
    }

    @Override
    @NonNull
    public String toString() {
        Logable entity = getLogableEntity();
        // Falls back to the raw string, which prints as "null" when logable is null.
        return entity != null ? entity.toString() : String.valueOf(logable);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (o instanceof StatisticItem) {
            StatisticItem item = ((StatisticItem)o);
            // Equality uses ids only when both are non-null; otherwise it falls back to Object
            // identity, so an item without an id equals only itself.
            if(id != null && item.id != null){
                return id.equals(item.id);
            }
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Kept in line with equals: equal ids give equal hashes, and an item without an id uses
        // its identity hash.
        return id != null ? id.hashCode() : super.hashCode();
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession newSession) {
        daoSession = newSession;
        // Passing null detaches the item: myDao becomes null, and delete, refresh and update then
        // throw DaoException.
        myDao = daoSession != null ? daoSession.getStatisticItemDao() : null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Both items must resolve to a non-null Logable, or the call throws NullPointerException; an
     * item whose string fails to deserialize cannot be compared.
     */
    @Override
    public int compareTo(StatisticItem another) {
        // Ordering is delegated to the Logable entities, which are loaded lazily if needed.
        return getLogableEntity().compareTo(another.getLogableEntity());
    }
}
