/*
 * Parses a login response into a PassportLoginBean and records the passport in a class-wide static
 * field. The latest successful login can therefore be read through getPassport() without holding
 * an instance. Only passport is mandatory, and the other fields fall back to defaults. Static
 * access is synchronized on the class, so reads and writes from different threads see a consistent
 * value.
 */
package com.sohu.passport.core.beans;

import app.api.ApiResponse;

import java.io.Serializable;

/**
 * 调用登录接口返回的data对象
 */
public class PassportLoginData extends ApiResponse<PassportLoginData.PassportLoginBean> implements Serializable {
    /**
     * Static, so it is shared by all instances, overwritten by each successful parse, and not part
     * of serialized state.
     */
    private static String passport;

    public PassportLoginData(String response) throws Exception {
        super(response);
        data = new PassportLoginBean();
        if (isSuccessful()) {
            if (jsonObj != null) {
                // getString throws when passport is missing, before setPassport runs, so the
                // static value keeps its previous content.
                data.passport = jsonObj.getString("passport");
                data.appSessionToken = jsonObj.optString("appSessionToken");
                // Missing optional keys give empty strings, 0 for sex and false for both flags.
                data.avator = jsonObj.optString("avator");
                data.nick = jsonObj.optString("nick");
                data.sex = jsonObj.optInt("sex");
                data.needSetPwd = jsonObj.optBoolean("needSetPwd");
                data.exp180 = jsonObj.optBoolean("exp180");
                // Runs last, after every field is parsed, so the static value changes only when a
                // response has been read completely.
                setPassport(data.passport);
            }
        }
    }

    public synchronized static String getPassport() {
        return passport;
    }

    public synchronized static void setPassport(String passport) {
        PassportLoginData.passport = passport;
    }

    /**
     * Prints the parsed bean together with the superclass status, the message and the raw JSON.
     */
    @Override
    public String toString() {
        return "PassportLoginData{" +
                "data=" + data +
                ", status=" + status +
                ", message='" + message + '\'' +
                ", jsonObj=" + jsonObj +
                '}';
    }

    public static class PassportLoginBean implements Serializable {
        public String passport;
        public String appSessionToken;
        public String avator;
        public String nick;
        public int sex;
        public boolean needSetPwd;
        public boolean exp180;

        @Override
        public String toString() {
            return "PassportLoginBean{" +
                    "passport='" + passport + '\'' +
                    ", appSessionToken='" + appSessionToken + '\'' +
                    ", avator='" + avator + '\'' +
                    ", nick='" + nick + '\'' +
                    ", sex=" + sex +
                    ", needSetPwd=" + needSetPwd +
                    ", exp180=" + exp180 +
                    '}';
        }
    }

}
