package com.sohu.sohuupload.db.model;

/**
 * greenDAO entity of a picture of an upload task (table POST_PIC), found by name, path or task key.
 */
public class PostPic {

    private Long id;

    private String taskKey;

    private String name;

    private String path;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
