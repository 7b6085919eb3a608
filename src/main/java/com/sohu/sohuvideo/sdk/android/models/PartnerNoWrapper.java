/*
 * Wraps one partner record under the key sohuvideo for JSON parsing. The nested type holds an apk
 * path, a channel id and a package name.
 */
package com.sohu.sohuvideo.sdk.android.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

public class PartnerNoWrapper {

    private PartnerNo sohuvideo;

    public PartnerNo getSohuvideo() {
        return sohuvideo;
    }

    public void setSohuvideo(PartnerNo sohuvideo) {
        this.sohuvideo = sohuvideo;
    }

    public static class PartnerNo {
        private String apkpath;
        private String channelid;
        /**
         * The JSON key "package" is mapped to pck for both fastjson and Gson, since package is a
         * reserved word in Java and cannot be a field name.
         */
        @JSONField(name = "package")
        @SerializedName("package")
        private String pck;

        public String getApkPath() {
            return apkpath;
        }

        public String getChannelid() {
            return channelid;
        }

        public String getPck() {
            return pck;
        }

        public void setApkPath(String apkpath) {
            this.apkpath = apkpath;
        }

        public void setChannelid(String channelid) {
            this.channelid = channelid;
        }

        public void setPck(String pck) {
            this.pck = pck;
        }
    }

}
