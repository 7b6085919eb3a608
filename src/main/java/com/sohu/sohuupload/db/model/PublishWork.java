package com.sohu.sohuupload.db.model;

/**
 * greenDAO entity of a published work (table PUBLISH_WORK), found by status.
 */
public class PublishWork {

    private Long id;

    private String status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
