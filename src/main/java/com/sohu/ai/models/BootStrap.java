/*
 * Response model that extends AbstractBaseModel and wraps one BootStrapData. That nested class
 * holds four parsed sections: a Version, a PrivacyAgreementUpdateEntry, a NewServerSetting and a
 * NewServerSetting.MvmsUidIsBlack. Each section is read and written through plain accessors, with
 * no logic in between.
 */
package com.sohu.ai.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.sohu.passport.PrivacyAgreementUpdateEntry;
import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

public class BootStrap extends AbstractBaseModel {

    private BootStrapData data;

    public BootStrapData getData() {
        return data;
    }

    public void setData(BootStrapData data) {
        this.data = data;
    }

    /**
     * Prints data through BootStrapData's inherited Object.toString, so the output shows a class
     * name and hash code rather than the field values.
     */
    @Override
    public String toString() {
        return "BootStrap{" +
                "data=" + data +
                '}';
    }

    public static class BootStrapData {
        // 版本更新数据
        private Version upgrade_version_checker;

        private PrivacyAgreementUpdateEntry privacy_agreement_update;

        private NewServerSetting mvms_control_switch;

        /**
         * Parsed from the JSON key mvms_uid_is_black, which differs from the Java field name,
         * unlike the other three fields whose names equal their keys.
         */
        @JSONField(name = "mvms_uid_is_black")
        private NewServerSetting.MvmsUidIsBlack blackUser;

        public NewServerSetting.MvmsUidIsBlack getBlackUser() {
            return blackUser;
        }

        public NewServerSetting getMvms_control_switch() {
            return mvms_control_switch;
        }

        public PrivacyAgreementUpdateEntry getPrivacy_agreement_update() {
            return privacy_agreement_update;
        }

        public Version getUpgrade_version_checker() {
            return upgrade_version_checker;
        }

        public void setBlackUser(NewServerSetting.MvmsUidIsBlack blackUser) {
            this.blackUser = blackUser;
        }

        public void setMvms_control_switch(NewServerSetting mvms_control_switch) {
            this.mvms_control_switch = mvms_control_switch;
        }

        public void setPrivacy_agreement_update(PrivacyAgreementUpdateEntry privacy_agreement_update) {
            this.privacy_agreement_update = privacy_agreement_update;
        }

        public void setUpgrade_version_checker(Version upgrade_version_checker) {
            this.upgrade_version_checker = upgrade_version_checker;
        }
    }

}
