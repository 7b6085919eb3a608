package com.sohu.sofa.sofaplayer_java;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Play statistics: the native engine fills the network fields (syncMonitor), the player adds the
 * Java-side items that go into the play summary.
 */
public class SofaMediaPlayerMonitor {
    // filled by the native engine
    private String cronetNetworkInfo;
    private int httpERROR;
    private int httpCode;

    // set on the Java side
    private long duration;
    private String mediacodecNames;
    private int isSupportAV1;
    private String av1CodecName;
    private long drmLicenseConnectTime;
    private int lastError;
    private int errorCode;
    private int isSupportWideVine;

    public String getCronetNetworkInfo() {
        return cronetNetworkInfo;
    }

    public int getHttpERROR() {
        return httpERROR;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMediacodecNames(String mediacodecNames) {
        this.mediacodecNames = mediacodecNames;
    }

    public void setIsSupportAV1(int isSupportAV1) {
        this.isSupportAV1 = isSupportAV1;
    }

    public void setAv1CodecName(String av1CodecName) {
        this.av1CodecName = av1CodecName;
    }

    public void setDrmLicenseConnectTime(long drmLicenseConnectTime) {
        this.drmLicenseConnectTime = drmLicenseConnectTime;
    }

    public void setLastError(int lastError) {
        this.lastError = lastError;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setIsSupportWideVine(int isSupportWideVine) {
        this.isSupportWideVine = isSupportWideVine;
    }

    /**
     * Clears the summary items of the previous play, so a play that sets no DRM items reports
     * none.
     */
    public void initSofaMediaPlayerMonitorSubItem() {
        isSupportAV1 = 0;
        av1CodecName = "";
        drmLicenseConnectTime = 0;
        lastError = 0;
        errorCode = 0;
        isSupportWideVine = 0;
    }

    /**
     * Adds the Java-side items to the native summary: into it when it is a JSON object, else
     * appended as a JSON object after it.
     */
    public String addItemToSummary(String summary) {
        JSONObject json = null;
        if (summary != null) {
            try {
                json = new JSONObject(summary);
            } catch (JSONException ignored) {
                // not JSON: append below
            }
        }
        boolean merged = json != null;
        if (json == null) {
            json = new JSONObject();
        }
        try {
            json.put("duration", duration);
            json.put("mediacodecNames", mediacodecNames == null ? "" : mediacodecNames);
            json.put("isSupportAV1", isSupportAV1);
            json.put("av1CodecName", av1CodecName == null ? "" : av1CodecName);
            json.put("drmLicenseConnectTime", drmLicenseConnectTime);
            json.put("lastError", lastError);
            json.put("errorCode", errorCode);
            json.put("isSupportWideVine", isSupportWideVine);
        } catch (JSONException ignored) {
            // keys are fixed strings: put does not throw for them
        }
        if (merged) {
            return json.toString();
        }
        return (summary == null ? "" : summary) + json;
    }
}
