/*
 * Serializable data holder for one emoticon: id, image name, level, description, a loaded Drawable
 * and an integer tag. Each field is read and written through plain getters and setters, and
 * nothing is computed. toString prints every field except the Drawable.
 */
package com.sohu.ai.ui.emotion.bean;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 表情实体类
 */
public class Emotion implements Serializable{
    /**
     * 隐藏
     */
    public static final int HIDE_TAG = 2;

    /**
     * Fixed so serialized forms stay readable after fields change.
     */
    private static final long serialVersionUID = 417621869966005873L;

    private String id;
    private String imageName;
    private int level;
    private String description;
    private Drawable imageDrawable;
    /**
     * Stays 0 until setTag is called; HIDE_TAG is one defined value.
     */
    private int tag;

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public Drawable getImageDrawable() {
        return imageDrawable;
    }

    public String getImageName() {
        return imageName;
    }

    public int getLevel() {
        return level;
    }

    public int getTag() {
        return tag;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageDrawable(Drawable imageDrawable) {
        this.imageDrawable = imageDrawable;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        // The int tag is quoted like the string fields.
        return "Emotion{" +
                "id='" + id + '\'' +
                ", imageName='" + imageName + '\'' +
                ", level=" + level +
                ", description='" + description + '\'' +
                ", tag ='" + tag + '\'' +
                '}';
    }
}
