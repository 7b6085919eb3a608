/*
 * Abstract base for statistics log entries; it turns subclass parameters into a request url or a
 * post body. Subclasses supply the test and production base urls, the parameter map and a
 * priority. buildUrl chooses the base by environment, and params2KeyValues joins the map into an
 * encoded query string. isGetMethod decides whether parameters go into the url or the post body,
 * and post parameters are only produced when encryption applies. Send mode and cause are plain
 * state read and set by the sending side, and the priority drives ordering through compareTo.
 */
package com.sohu.sohuvideo.sdk.android.models;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuvideo.sdk.android.statistic.StatisticManager;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * 该类为所有Log类别提供基类
 *
 */
public abstract class Logable implements Serializable, Comparable<Logable> {

    private static final long serialVersionUID = 2023136148101829008L;

    public static final String TAG = "logable";

    // 正常
    public static final int CAUSE_NORMAL = 0;
    // 用户id为空
    public static final int CAUSE_UID = 1;
    // sc乱
    public static final int CAUSE_SC = 2;
    // uid和sc都乱
    public static final int CAUSE_UID_SC = 3;

    private int type;

    /**
     * 发送方式，取值0到3
     * 1: 逐条发送（默认）
     * 2: 批量发送
     * 3: 高频批量发送
     */
    private int sendMode = 1;

    /**
     * 当前发送方式
     */
    private int currentSendMode = 1;

    /**
     * 标识此次Log的参数是否错乱或缺失
     * 初始值为0 表示无问题
     * void setCause(int cause); 设置此值
     * int getCause(); 获取此值
     */
    private int cause = 0;

    private Map<String, String> buildAllParams() {
        return buildParams();
    }

    /**
     * 构建url，由于测试和正式环境url不同，不能直接使用host，需兼容两者
     *
     * @return
     */
    private String buildUrl() {
        // The environment is checked on every call, so the base is chosen at the moment the url is
        // built, not when the log is created.
        if (StatisticManager.isTestEnvironment()) {
            return buildTestUrl();
        }
        return buildFormalUrl();
    }

    /**
     * 是否Get方式，也决定是否将参数加到url后面
     *
     * @return
     */
    private Map<String, String> getParams() {
        // For a post log this yields null unless encryption applies, and in that case
        // params2KeyValues returns an empty string.
        return isGetMethod() ? buildAllParams() : getPostParams();
    }

    /**
     * 将参数列表拼接到url后面
     *
     * @return
     */
    private String paramsToUrl() {
        String paramsStr = params2KeyValues();
        // The pairs are appended directly to the base url, with no separator inserted here. For
        // example, base "B" and pairs "a=1&b=2" give "Ba=1&b=2".
        return !StringUtils.isBlank(paramsStr) ? buildUrl() + paramsStr : buildUrl();
    }

    /**
     * 构建正式环境url
     *
     * @return
     */
    protected abstract String buildFormalUrl();

    /**
     * 构建测试环境url
     *
     * @return
     */
    protected abstract String buildTestUrl();

    @Override
    public int compareTo(Logable another) {
        // A null argument compares as larger, so this log orders before it.
        if (another == null) {
            return -1;
        }

        int p1 = this.getPriority();
        int p2 = another.getPriority();
        // Orders by ascending priority: priorities 5 and 3 give 1, so the log with the smaller
        // priority value sorts first.
        if (p1 > p2) {
            return 1;
        } else if (p1 < p2) {
            return -1;
        }
        return 0;
    }

    /**
     * 返回客户端版本信息
     */
    public String getCV(Context context) {
        return DeviceConstants.getAppVersion(context);
    }

    public int getCause() {
        return cause;
    }

    public int getCurrentSendMode() {
        return currentSendMode;
    }

    public abstract Context getContext();

    /**
     * 该方法为子类提供添加必要参数的机会，以保证所有的必要参数集合都已初始化
     */
    public abstract void fillGlobleAppParams(Context context);

    /**
     * 参数集合
     *
     * @return
     */
    public abstract Map<String, String> buildParams();

    /**
     * 批量发送情况下所有的公共参数
     *
     * @return
     */
    public Map<String, String> getBatchSendCommonParams() {
        return null;
    }

    /**
     * 批量发送情况下的特定参数
     *
     * @return
     */
    public Map<String, String> getBatchSendSpecificParams() {
        return null;
    }

    public abstract boolean needSendByHeartbeat();

    /**
     * 检查是否缺少必须字段
     */
    public void checkifLackParams() {
    }

    /**
     * 是否需要加密
     *
     * @return
     */
    public boolean isEncrypt() {
        return false;
    }

    /**
     * 是否需要加密, 兼容调试状态下的加密设置开关特殊逻辑
     *
     * @return
     */
    public boolean isEncryptConsiderTestSwitcher() {
        // In a debug build, a log that wants encryption follows the test encryption switch;
        // otherwise isEncrypt decides alone. For example, a debug build with the switch off turns
        // encryption off.
        if (StatisticManager.isAppDebug() && isEncrypt()) {
            return StatisticManager.isTestEncryption();
        } else {
            return isEncrypt();
        }
    }

    /**
     * 默认用Get方法，需要显示Post的被复写
     *
     * @return
     */
    public boolean isGetMethod() {
        return true;
    }

    /**
     * 是否只需发送一次
     *
     * @return
     */
    public boolean isOnlySendOnce() {
        return false;
    }

    /**
     * 是否需要签名
     *
     * @return
     */
    public boolean needSign() {
        return false;
    }

    /**
     * 参数拼接成key1=val1&key2=val2&key3=val3
     *
     * @return
     */
    public String params2KeyValues() {
        Map<String, String> map = getParams();
        // A null or empty map returns an empty string.
        if (map != null && !map.isEmpty()) {
            Iterator<Map.Entry<String, String>> ent = map.entrySet().iterator();
            StringBuilder str = new StringBuilder();
            int i = 0;
            while (ent.hasNext()) {
                // The separator is added before every entry after the first, counting entries read
                // rather than pairs written.
                if (i > 0) {
                    str.append("&");
                }
                i++;
                Map.Entry<String, String> entry = ent.next();
                String key = entry.getKey();
                String value = entry.getValue();
                if (StringUtils.isEmpty(key)) {
                    // key为空，不拼接
                    continue;
                }

                try {
                    // Null or empty values are written as "key=", so the key still appears in the
                    // query.
                    if (StringUtils.isEmpty(value)) {
                        value = "";
                    }

                    // Values are URL-encoded as UTF-8, while keys are written unchanged. On an
                    // encoding failure, the error is logged and that pair is left out.
                    str.append(key).append("=").append(URLEncoder.encode(value, "UTF-8"));

                } catch (UnsupportedEncodingException e) {
                    LogUtils.e(e);
                }
            }

            return str.toString();
        }

        return "";
    }

    public abstract int getPriority();

    public int getSendMode() {
        return sendMode;
    }

    /**
     * 返回需要发送的post数据集合
     *
     * @return
     */
    public Map<String, String> getPostParams() {
        if (isGetMethod()) {
            return null;
        }
        // A get log never has a post body; a post log carries its parameters only when encryption
        // is in effect after the debug switch check.
        return isEncryptConsiderTestSwitcher() ? buildAllParams() : null;
    }

    /**
     * 将部分或完全缺失的参数 进行补救性补充
     */
    public void resetLeakOfParam() {
        // Sets cause back to CAUSE_NORMAL.
        cause = 0;
    }

    public void setBatchMode() {
        setSendMode(2);
    }

    /**
     * 设置cause
     *
     * @param cause – int
     */
    public void setCause(int cause) {
        this.cause = cause;
    }

    public void setCurrentSendMode(int currentSendMode) {
        this.currentSendMode = currentSendMode;
    }

    public void setHighFrequencyBatchMode() {
        setSendMode(3);
    }

    /**
     * 设置发送方式，同时更新当前发送方式
     *
     * @param sendMode
     */
    public void setSendMode(int sendMode) {
        // The accepted range is 0 to 3 inclusive; any other value throws before either field
        // changes.
        if (sendMode < 0 || sendMode > 3) {
            throw new IllegalArgumentException("sendMode out of the optional range . value = " + sendMode);
        }
        this.sendMode = sendMode;
        // Keeps the current mode in step. Calling setCurrentSendMode alone changes only the
        // current mode and leaves sendMode as it was.
        setCurrentSendMode(sendMode);
    }

    public int getType() { return type; }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 得到完整的log uri
     *
     * @return
     */
    public String toUrl(Context context) {
        return toUrl(context, isGetMethod());
    }

    /**
     * 获取Log的描述信息
     *
     * @return
     */
    public String getLogDesc() {
        return "暂无描述";
    }

    /**
     * 得到完整的log uri
     *
     * @return
     */
    public String toUrl(Context context, boolean isGetMethod) {
        // A get log returns the base url plus the query pairs. A post log returns only the base
        // url, and its parameters come from getPostParams.
        if (isGetMethod) {
            return paramsToUrl();
        } else {
            return buildUrl();
        }
    }

    @Deprecated
    public Map<String, Object> getHeaders() {
        return null;
    }

    /**
     * 发送前对本次log是否应发送进行二次判断，由子类按需重写
     */
    public void checkSendModeBeforeSend() {

    }
}
