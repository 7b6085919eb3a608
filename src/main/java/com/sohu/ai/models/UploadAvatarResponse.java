/*
 * Extends CommonResponseStatusText with two photo strings, basicphoto and smallPhoto, for an
 * avatar upload response; both stay null until set.
 */
package com.sohu.ai.models;

public class UploadAvatarResponse extends CommonResponseStatusText {
    private String basicphoto;
    private String smallPhoto;

    public String getBasicphoto() {
        return basicphoto;
    }

    public String getSmallPhoto() {
        return smallPhoto;
    }

    public void setBasicphoto(String basicphoto) {
        this.basicphoto = basicphoto;
    }

    public void setSmallPhoto(String smallPhoto) {
        this.smallPhoto = smallPhoto;
    }
}
