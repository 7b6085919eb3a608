/*
 * Emotion entry carrying a title string; every inherited Emotion field keeps its default value.
 */
package com.sohu.ai.ui.emotion.bean;

/**
 *  键盘中的表情标题 Bean
 */
public class EmotionKeyboardTitle extends Emotion {

    private static final long serialVersionUID = 9154225436880254296L;

    private String title;

    public EmotionKeyboardTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
