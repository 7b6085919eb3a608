package com.sohu.sohuupload.db.model;

/**
 * greenDAO entity of a publish task (table PUBLISH_TASK).
 */
public class PublishTask {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
