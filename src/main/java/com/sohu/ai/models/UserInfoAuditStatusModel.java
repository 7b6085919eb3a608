/*
 * Carries an audit result for user info: data holds one int code each for nick and photo, read as
 * 0 pending, 1 passed, -1 rejected and -2 unchanged. auditType and type are public enum fields set
 * directly, with no accessors.
 */
package com.sohu.ai.models;

import com.sohu.ai.models.enums.AuditType;
import com.sohu.ai.models.enums.UserInfoUpdateType;
import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

public class UserInfoAuditStatusModel extends AbstractBaseModel {
    private AuditStatusModel data;

    public AuditType auditType;

    public UserInfoUpdateType type;

    public AuditStatusModel getData() {
        return data;
    }

    public void setData(AuditStatusModel data) {
        this.data = data;
    }

    /**
     * {@link AuditStatusModel}
     *
     * <p>
     * 审核结果（0:审核中  1:审核通过  -1:不通过,  -2：字段未修改，无需审核）
     */
    public static class AuditStatusModel {
        /**
         * Unset fields read 0, the same code as pending, so a missing value looks like a pending
         * one.
         */
        private int nick;
        private int photo;

        public int getNick() {
            return nick;
        }

        public int getPhoto() {
            return photo;
        }

        public void setNick(int nick) {
            this.nick = nick;
        }

        public void setPhoto(int photo) {
            this.photo = photo;
        }

        @Override
        public String toString() {
            return "AuditStatusModel{" +
                    "nick=" + nick +
                    ", photo=" + photo +
                    '}';
        }
    }
}
