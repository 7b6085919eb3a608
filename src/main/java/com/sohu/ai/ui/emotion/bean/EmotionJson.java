/*
 * Serializable container for three emoticon groups (dynamic, standard and HD), each a list of
 * Emotion. The getters return the stored lists themselves, so a caller's changes show up here. A
 * list that was never set reads as null.
 */
package com.sohu.ai.ui.emotion.bean;

import java.io.Serializable;
import java.util.List;

/**
 *  表情包json实体类
 */
public class EmotionJson implements Serializable {

    private static final long serialVersionUID = -2066958005224099738L;

    private List<Emotion> dynamicEmoticons;
    private List<Emotion> emoticons;
    private List<Emotion> hdEmoticons;

    public List<Emotion> getDynamicEmoticons() {
        return dynamicEmoticons;
    }

    public List<Emotion> getEmoticons() {
        return emoticons;
    }

    public List<Emotion> getHdEmoticons() {
        return hdEmoticons;
    }

    public void setDynamicEmoticons(List<Emotion> dynamicEmoticons) {
        this.dynamicEmoticons = dynamicEmoticons;
    }

    public void setEmoticons(List<Emotion> emoticons) {
        this.emoticons = emoticons;
    }

    public void setHdEmoticons(List<Emotion> hdEmoticons) {
        this.hdEmoticons = hdEmoticons;
    }
}
