package com.sohu.sohuvideo.sdk.android.models;

import com.sohu.sohuvideo.sdk.android.dao.DaoSession;
import com.sohu.sohuvideo.sdk.android.dao.ForwardDraftBeanDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity for a forward draft. The three lists are to-many relations keyed by draftId, loaded on
 * first access and cached on this instance.
 */
public class ForwardDraftBean {

    private Long id;
    private String draftId;
    private String userPassport;
    private long updateTime;
    private String firstForwardId;
    private String multiForwardId;
    private String content;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ForwardDraftBeanDao myDao;

    private List<ContentLinkInfoBean> linkInfoList;
    private List<MentionUserBean> atUserList;
    private List<MediaDataBean> picList;

    public ForwardDraftBean() {
    }

    /**
     * Fills only the column fields. The lists and the DAO session stay unset until the entity is
     * attached.
     */
    public ForwardDraftBean(Long id, String draftId, String userPassport, long updateTime, String firstForwardId, String multiForwardId, String content) {
        this.id = id;
        this.draftId = draftId;
        this.userPassport = userPassport;
        this.updateTime = updateTime;
        this.firstForwardId = firstForwardId;
        this.multiForwardId = multiForwardId;
        this.content = content;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getForwardDraftBeanDao() : null;
    }

    /**
     * Requires an attached entity. Otherwise this throws instead of touching the database.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<MentionUserBean> getAtUserList() {
        // A cached list is returned even after detaching. Only an uncached list needs a session,
        // and a missing session throws.
        if (atUserList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock. If two threads race, the first assignment wins and
            // the other result is discarded, so every caller sees the same list.
            List<MentionUserBean> atUserListNew = daoSession.getMentionUserBeanDao()._queryForwardDraftBean_AtUserList(draftId);
            synchronized (this) {
                if(atUserList == null) {
                    atUserList = atUserListNew;
                }
            }
        }
        return atUserList;
    }

    public String getContent() {
        return content;
    }

    public String getDraftId() {
        return draftId;
    }

    public String getFirstForwardId() {
        return firstForwardId;
    }

    public Long getId() {
        return id;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ContentLinkInfoBean> getLinkInfoList() {
        if (linkInfoList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<ContentLinkInfoBean> linkInfoListNew = daoSession.getContentLinkInfoBeanDao()._queryForwardDraftBean_LinkInfoList(draftId);
            synchronized (this) {
                if(linkInfoList == null) {
                    linkInfoList = linkInfoListNew;
                }
            }
        }
        return linkInfoList;
    }

    public String getMultiForwardId() {
        return multiForwardId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<MediaDataBean> getPicList() {
        if (picList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Loaded through the MediaDataBeanDao query named _queryTopicDraftBean_PicList, keyed
            // by draftId like the other relations.
            List<MediaDataBean> picListNew = daoSession.getMediaDataBeanDao()._queryTopicDraftBean_PicList(draftId);
            synchronized (this) {
                if(picList == null) {
                    picList = picListNew;
                }
            }
        }
        return picList;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUserPassport() {
        return userPassport;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAtUserList() {
        atUserList = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLinkInfoList() {
        linkInfoList = null;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPicList() {
        picList = null;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public void setFirstForwardId(String firstForwardId) {
        this.firstForwardId = firstForwardId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMultiForwardId(String multiForwardId) {
        this.multiForwardId = multiForwardId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserPassport(String userPassport) {
        this.userPassport = userPassport;
    }

    /**
     * update and refresh, like delete, require an attached entity.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
