/*
 * Response wrapper extending AbstractModel whose data payload is the nested SearchAIFirstTipData.
 * That nested class holds a greeting, its picture, a list of guide questions and several prompt
 * texts for uploads, writing and image prompts. Each is a plain field with a getter and setter.
 * Every field starts null, so callers check each text before showing it.
 */
package com.sohu.ai.models;

import com.sohu.sohuvideo.sdk.android.models.AbstractModel;

import java.util.List;

public class SearchAIFirstTipModel extends AbstractModel {
    private SearchAIFirstTipData data;

    public SearchAIFirstTipData getData () {
        return data;
    }

    public void setData (SearchAIFirstTipData data) {
        this.data = data;
    }

    /**
     * Static, so it can be instantiated on its own without an enclosing SearchAIFirstTipModel, as
     * JSON parsing of the data field needs.
     */
    public static class SearchAIFirstTipData {
        private String tip; //对话提示
        private String greet; //欢迎语
        /**
         * Its accessors getGreet_picture and setGreet_picture carry the same underscore, and
         * renaming them changes the property name fastjson binds.
         */
        private String greet_picture;
        private String imageUploadTip; //上传图片的提示语
        private String fileUploadTip; //上传文件的提示语
        private String imageUploadFormatExceptionTip; //上传图片的格式异常提示语
        private String imageUploadSizeExceptionTip; //上传图片的大小异常提示语
        private String aiWritingPromptTip; //AI 写作 提示语
        private String aiImagePromptTip; //AI 绘画 提示语
        private String promptTip; //提示词无法编辑使用

        /**
         * Null until set, not an empty list; the same GuideQuestionModel type appears as question
         * in SearchAIGreetInfo.
         */
        private List<GuideQuestionModel> items; //预置问题

        public String getAiImagePromptTip () {
            return aiImagePromptTip;
        }

        public String getAiWritingPromptTip () {
            return aiWritingPromptTip;
        }

        public String getFileUploadTip () {
            return fileUploadTip;
        }

        public String getGreet () {
            return greet;
        }

        public String getGreet_picture () {return greet_picture;}

        public String getImageUploadFormatExceptionTip () {
            return imageUploadFormatExceptionTip;
        }

        public String getImageUploadSizeExceptionTip () {
            return imageUploadSizeExceptionTip;
        }

        public String getImageUploadTip () {
            return imageUploadTip;
        }

        /**
         * Returns the stored list itself, so changes the caller makes to it show up in this
         * object.
         */
        public List<GuideQuestionModel> getItems () { return items;}

        public String getPromptTip () {
            return promptTip;
        }

        public String getTip () {
            return tip;
        }

        public void setAiImagePromptTip (String aiImagePromptTip) {
            this.aiImagePromptTip = aiImagePromptTip;
        }

        public void setAiWritingPromptTip (String aiWritingPromptTip) {
            this.aiWritingPromptTip = aiWritingPromptTip;
        }

        public void setFileUploadTip (String fileUploadTip) {
            this.fileUploadTip = fileUploadTip;
        }

        public void setGreet (String greet) { this.greet = greet;}

        public void setGreet_picture (String greet_picture) {this.greet_picture = greet_picture;}

        public void setImageUploadFormatExceptionTip (String imageUploadFormatExceptionTip) {
            this.imageUploadFormatExceptionTip = imageUploadFormatExceptionTip;
        }

        public void setImageUploadSizeExceptionTip (String imageUploadSizeExceptionTip) {
            this.imageUploadSizeExceptionTip = imageUploadSizeExceptionTip;
        }

        public void setImageUploadTip (String imageUploadTip) {
            this.imageUploadTip = imageUploadTip;
        }

        public void setItems (List<GuideQuestionModel> items) { this.items = items;}

        public void setPromptTip (String promptTip) {
            this.promptTip = promptTip;
        }

        public void setTip (String tip) { this.tip = tip;}
    }
}
