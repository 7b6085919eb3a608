package com.sohu.sohuupload.db.model;

/**
 * greenDAO entity of a post of a publish task (table PUBLISH_DETAIL_POST), found by task id.
 */
public class PublishDetailPost {

    private Long id;

    private String taskId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
