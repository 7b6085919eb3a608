/*
 * Wires the four greenDAO DAOs of the SDK database to one session. The constructor gives this
 * session its own copy of each DAO's configuration, with an identity scope of the requested type.
 * It then builds the DAOs on those copies and registers them by entity class, so the session's
 * generic entity calls reach the right DAO.
 */
package com.sohu.sohuvideo.sdk.android.dao;

import com.sohu.sohuvideo.sdk.android.models.LiteDownload;
import com.sohu.sohuvideo.sdk.android.models.MediaDataBean;
import com.sohu.sohuvideo.sdk.android.models.MentionUserBean;
import com.sohu.sohuvideo.sdk.android.models.StatisticItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * greenDAO session over the SDK database: statistic logs, lite downloads, draft media and
 * mentions.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig statisticItemDaoConfig;
    private final DaoConfig liteDownloadDaoConfig;
    private final DaoConfig mediaDataBeanDaoConfig;
    private final DaoConfig mentionUserBeanDaoConfig;

    private final StatisticItemDao statisticItemDao;
    private final LiteDownloadDao liteDownloadDao;
    private final MediaDataBeanDao mediaDataBeanDao;
    private final MentionUserBeanDao mentionUserBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloned so that the identity scope set up next belongs to this session and not to the
        // shared map entry.
        statisticItemDaoConfig = daoConfigMap.get(StatisticItemDao.class).clone();
        statisticItemDaoConfig.initIdentityScope(type);
        liteDownloadDaoConfig = daoConfigMap.get(LiteDownloadDao.class).clone();
        liteDownloadDaoConfig.initIdentityScope(type);
        mediaDataBeanDaoConfig = daoConfigMap.get(MediaDataBeanDao.class).clone();
        mediaDataBeanDaoConfig.initIdentityScope(type);
        mentionUserBeanDaoConfig = daoConfigMap.get(MentionUserBeanDao.class).clone();
        mentionUserBeanDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs are ready, since each DAO is given its
        // config here.
        statisticItemDao = new StatisticItemDao(statisticItemDaoConfig, this);
        liteDownloadDao = new LiteDownloadDao(liteDownloadDaoConfig, this);
        mediaDataBeanDao = new MediaDataBeanDao(mediaDataBeanDaoConfig, this);
        mentionUserBeanDao = new MentionUserBeanDao(mentionUserBeanDaoConfig, this);

        // Maps each entity class to its DAO for the session's generic insert, update, delete and
        // load methods.
        registerDao(StatisticItem.class, statisticItemDao);
        registerDao(LiteDownload.class, liteDownloadDao);
        registerDao(MediaDataBean.class, mediaDataBeanDao);
        registerDao(MentionUserBean.class, mentionUserBeanDao);
    }

    /**
     * Empties each DAO's identity scope, so cached entities are not handed out again; rows in the
     * database are untouched.
     */
    public void clear() {
        statisticItemDaoConfig.clearIdentityScope();
        liteDownloadDaoConfig.clearIdentityScope();
        mediaDataBeanDaoConfig.clearIdentityScope();
        mentionUserBeanDaoConfig.clearIdentityScope();
    }

    public StatisticItemDao getStatisticItemDao() {
        return statisticItemDao;
    }

    public LiteDownloadDao getLiteDownloadDao() {
        return liteDownloadDao;
    }

    public MediaDataBeanDao getMediaDataBeanDao() {
        return mediaDataBeanDao;
    }

    public MentionUserBeanDao getMentionUserBeanDao() {
        return mentionUserBeanDao;
    }
}
