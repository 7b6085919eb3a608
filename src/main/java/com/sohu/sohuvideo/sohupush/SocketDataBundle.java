/*
 * Carries one batch of push-socket results between layers as a plain mutable bean: message lists,
 * session maps keyed by string, integer-keyed maps of long values, attention changes, the user and
 * device ids, and two raw strings. It has no logic or validation, and each getter returns the very
 * reference its setter stored, so a caller that mutates a returned list or map changes the bundle
 * as well. No field is initialized, so every getter yields null until its setter runs, and
 * consumers must null-check each part they read.
 */
package com.sohu.sohuvideo.sohupush;

import com.sohu.sohuvideo.sohupush.bean.AttentionChange;
import com.sohu.sohuvideo.sohupush.bean.Msg;
import com.sohu.sohuvideo.sohupush.bean.Session;

import java.util.List;
import java.util.Map;

public class SocketDataBundle {
    /**
     * msgList, pendingMsgs, imMsgList and noticeMsgList share the type List<Msg> but are separate
     * slots; setting one leaves the others untouched.
     */
    private List<Msg> msgList;
    private AttentionChange attentionChange;
    private String userId;
    private String deviceId;
    private Map<String, Session> sessionMap;
    private List<Msg> pendingMsgs;
    /**
     * For offsetMap and unreadMap, get on a missing key returns null, so unboxing that result
     * straight to a long throws a NullPointerException.
     */
    private Map<Integer, Long> offsetMap;

    /**
     * offlineSessionMap, sessionMap and updateSessionMap all map a string key to a Session and are
     * independent slots with no merging between them.
     */
    private Map<String, Session> offlineSessionMap;
    private List<Msg> imMsgList;
    private List<Msg> noticeMsgList;
    private Map<Integer, Long> unreadMap;
    private List<AttentionChange> attentionList;
    private Map<String, Session> updateSessionMap;
    /**
     * batchAcks and conversations are kept as unparsed strings; the bundle does not interpret
     * their contents.
     */
    private String batchAcks;
    private String conversations;

    public List<Msg> getImMsgList() {
        return imMsgList;
    }

    public void setImMsgList(List<Msg> imMsgList) {
        this.imMsgList = imMsgList;
    }

    public List<Msg> getNoticeMsgList() {
        return noticeMsgList;
    }

    public void setNoticeMsgList(List<Msg> noticeMsgList) {
        this.noticeMsgList = noticeMsgList;
    }

    public Map<Integer, Long> getUnreadMap() {
        return unreadMap;
    }

    public void setUnreadMap(Map<Integer, Long> unreadMap) {
        this.unreadMap = unreadMap;
    }

    public List<AttentionChange> getAttentionList() {
        return attentionList;
    }

    public Map<String, Session> getUpdateSessionMap() {
        return updateSessionMap;
    }

    public void setUpdateSessionMap(Map<String, Session> updateSessionMap) {
        this.updateSessionMap = updateSessionMap;
    }

    public String getBatchAcks() {
        return batchAcks;
    }

    public void setBatchAcks(String batchAcks) {
        this.batchAcks = batchAcks;
    }

    public String getConversations() {
        return conversations;
    }

    public void setConversations(String conversations) {
        this.conversations = conversations;
    }

    public List<Msg> getMsgList() {
        return msgList;
    }

    public AttentionChange getAttentionChange() {
        return attentionChange;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Map<String, Session> getSessionMap() {
        return sessionMap;
    }

    public List<Msg> getPendingMsgs() {
        return pendingMsgs;
    }

    public Map<Integer, Long> getOffsetMap() {
        return offsetMap;
    }

    public Map<String, Session> getOfflineSessionMap() {
        return offlineSessionMap;
    }

    public void setMsgList(List<Msg> msgList) {
        this.msgList = msgList;
    }

    public void setAttentionChange(AttentionChange attentionChange) {
        this.attentionChange = attentionChange;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSessionMap(Map<String, Session> sessionMap) {
        this.sessionMap = sessionMap;
    }

    public void setPendingMsgs(List<Msg> pendingMsgs) {
        this.pendingMsgs = pendingMsgs;
    }

    public void setOffsetMap(Map<Integer, Long> offsetMap) {
        this.offsetMap = offsetMap;
    }

    public void setOfflineSessionMap(Map<String, Session> offlineSessionMap) {
        this.offlineSessionMap = offlineSessionMap;
    }
}
