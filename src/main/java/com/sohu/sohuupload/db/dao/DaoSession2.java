/*
 * Declares a greenDAO session type with one accessor for each upload DAO in this package: post
 * pictures, publish detail posts, publish tasks, publish works and video uploads.
 */
package com.sohu.sohuupload.db.dao;

import org.greenrobot.greendao.AbstractDaoSession;

public class DaoSession2 extends AbstractDaoSession {
    protected DaoSession2() {
        super(null);
    }

    public PostPicDao getPostPicDao() {
        throw null;
    }

    public PublishDetailPostDao getPublishDetailPostDao() {
        throw null;
    }

    public PublishTaskDao getPublishTaskDao() {
        throw null;
    }

    public PublishWorkDao getPublishWorkDao() {
        throw null;
    }

    public VideoUploadDao getVideoUploadDao() {
        throw null;
    }
}
