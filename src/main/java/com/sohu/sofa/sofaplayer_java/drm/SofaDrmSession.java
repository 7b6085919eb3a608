/*
 * Drives one DRM session through opening, optional device provisioning and license acquisition,
 * keeping the network round trips off the caller's thread. openSession starts a private request
 * thread and tries to open a session; if the device is not provisioned, it queues a provision
 * request instead. RequestHandler performs the HTTP exchange on that thread and forwards the raw
 * response bytes to ResponseHandler. ResponseHandler runs on the looper given to the constructor
 * and feeds the bytes back into the framework DRM object. After a successful provisioning the
 * session is reopened and a streaming license is requested automatically; otherwise acquire() must
 * be called once the state is opened.
 */
package com.sohu.sofa.sofaplayer_java.drm;

import android.media.NotProvisionedException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sohu.sofa.sofaplayer_java.SofaMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class SofaDrmSession {

    private static final String TAG = "SofaDrmSession";

    /**
     * Callbacks for the session's owner; error codes are the SofaDrmSessionManager constants. The
     * request-time callback runs on the request thread and the finish callback on the response
     * looper. Errors come from the response looper or from whichever thread called openSession.
     */
    public interface DrmSessionListener {
        void onDrmSessionError(int error);

        void onDrmSessionKeyRequestTime(long time);

        void onDrmSessionKeyResponseFinish();
    }

    /**
     * The object starts in STATE_OPENING, moves to STATE_OPENED when the framework session opens,
     * to STATE_ERROR when a provision response is rejected, and to STATE_RELEASED in release().
     */
    private static final int STATE_ERROR = 1;
    private static final int STATE_OPENING = 2;
    private static final int STATE_OPENED = 3;
    private static final int STATE_RELEASED = 0;

    /**
     * Shared by both handlers, so each reply comes back with the same what value that selected its
     * request.
     */
    private static final int MSG_PROVISION = 0;

    private static final int MSG_KEYS = 1;

    private final ResponseHandler responseHandler;
    private final SofaFrameworkMediaDrm sofaFrameworkMediaDrm;
    private final DrmSessionListener drmSessionListener;
    private SofaSchemeData schemeData;

    private int state;
    private HandlerThread requestHandlerThread;
    private RequestHandler requestHandler;
    /**
     * Null until a framework session opens and again after release; it keys getKeyRequest,
     * provideKeyResponse and closeSession.
     */
    private byte[] sessionId;
    private SofaFrameworkMediaDrm.KeyRequest currentKeyRequest;
    /**
     * Held while a provisioning round trip is pending; cleared when its response is accepted.
     */
    private SofaFrameworkMediaDrm.KeyRequest currentProvisionRequest;
    /**
     * Start time stamped by openSession, used to log the total time up to provideKeyResponse.
     */
    private long mediaDrmProcessDuration;

    private SofaMediaPlayer.OnLogListener onLogListener;

    /**
     * Priority 6 matches Android's Log.ERROR and LOGI's 4 matches Log.INFO; nothing is logged
     * without a listener.
     */
    private void LOGE(String message) {
         if (onLogListener != null) {
             onLogListener.onLog(6, TAG, message);
         }
    }

    private void LOGI(String message) {
        if (onLogListener != null) {
            onLogListener.onLog(4, TAG, message);
        }
    }

    /**
     * The looper chosen here is where responses are applied to the DRM object; no session exists
     * until openSession.
     */
    public SofaDrmSession(SofaFrameworkMediaDrm sofaFrameworkMediaDrm, SofaSchemeData schemeData,
                          DrmSessionListener drmSessionListener, Looper looper) {
        this.sofaFrameworkMediaDrm = sofaFrameworkMediaDrm;
        this.schemeData = schemeData;
        this.drmSessionListener = drmSessionListener;
        responseHandler = new ResponseHandler(looper);
        state = STATE_OPENING;
    }

    /**
     * Asks for a streaming (not offline) license for the session opened by openInternal.
     */
    private void doLicense() {
        postKeyRequest(sessionId, SofaFrameworkMediaDrm.KEY_TYPE_STREAMING, false);
    }

    /**
     * Runs on the request thread. It POSTs the opaque request bytes to the server URL supplied by
     * the DRM object and returns the body only for HTTP 200. Any other status, or any exception,
     * yields null, and that null still travels on to onKeyResponse.
     */
    private byte[] executeKeyRequest(SofaFrameworkMediaDrm.KeyRequest request) {
        try {
            long beginTime = System.currentTimeMillis();

            URL url = new URL(request.getLicenseServerUrl());
            byte[] postData = request.getData();

            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/octet-stream");

            HttpURLConnection urlConnection = makeConnection(url, postData, headers);

            int responseCode = urlConnection.getResponseCode();
            byte[] responseBody = null;
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream in = urlConnection.getInputStream();
                ByteArrayOutputStream byteos = new ByteArrayOutputStream();
                // Reads in 16 KiB chunks until end of stream, so a body of any length is
                // collected.
                byte[] temp = new byte[16384];
                int count;
                while ((count = in.read(temp, 0, temp.length)) != -1) {
                    byteos.write(temp, 0, count);
                }
                responseBody = byteos.toByteArray();
            }
            urlConnection.disconnect();

            // Measured after disconnect, so it spans connect, upload and the full body read. It is
            // reported even for a non-200 status, but not when an exception was thrown.
            long connectTime = System.currentTimeMillis() - beginTime;
            drmSessionListener.onDrmSessionKeyRequestTime(connectTime);
            LOGE("MediaDrm request license, responseCode:" + responseCode + " connectTime:" + connectTime);
            return responseBody;
        } catch (Exception e) {
            LOGE("MediaDrm request license failed" + Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Sends the request bytes as the signedRequest query parameter rather than as a body, so
     * makeConnection gets null data and posts no content. The server URL must already carry a
     * query string, since the parameter is joined with '&'.
     */
    private byte[] executeProvisionRequest(SofaFrameworkMediaDrm.KeyRequest request) {
        try {
            long beginTime = System.currentTimeMillis();
            String url = request.getLicenseServerUrl() + "&signedRequest="
                    + new String(request.getData(), StandardCharsets.UTF_8);
            HttpURLConnection urlConnection = makeConnection(new URL(url), null, null);
            int responseCode = urlConnection.getResponseCode();
            byte[] responseBody = null;
            if (responseCode == 200) {
                byte[] buffer = new byte[4096];
                InputStream inputStream = urlConnection.getInputStream();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                int n;
                while ((n = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, n);
                }
                responseBody = byteArrayOutputStream.toByteArray();
            }
            urlConnection.disconnect();

            LOGE("MediaDrm provision request license, responseCode:" + responseCode + " connectTime:" + (System.currentTimeMillis() - beginTime));
            return responseBody;
        } catch (Exception e) {
            LOGE("MediaDrm provision request license failed. " + Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Builds a POST connection with 60-second connect and read timeouts and follows redirects.
     * With postData, the body is written before returning; with null, only connect() is called.
     * The caller reads the status and body and then disconnects.
     */
    private HttpURLConnection makeConnection(URL url, byte[] postData,
                                             Map<String, String> headers) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
        urlConnection.setConnectTimeout(60000);
        urlConnection.setReadTimeout(60000);
        // Copying into a fresh map lets callers pass null headers.
        Map<String, String> requestHeaders = new HashMap<>();
        if (headers != null) {
            requestHeaders.putAll(headers);
        }
        for (Map.Entry<String, String> headerEntry : requestHeaders.entrySet()) {
            urlConnection.setRequestProperty(headerEntry.getKey(), headerEntry.getValue());
        }
        urlConnection.setInstanceFollowRedirects(true);
        urlConnection.setDoOutput(postData != null);
        urlConnection.setRequestMethod("POST");
        if (postData != null) {
            // A fixed length sends Content-Length up front instead of chunked encoding.
            urlConnection.setFixedLengthStreamingMode(postData.length);
            urlConnection.connect();
            OutputStream out = urlConnection.getOutputStream();
            out.write(postData);
            out.close();
        } else {
            urlConnection.connect();
        }
        return urlConnection;
    }

    /**
     * Runs on the response looper. Any exception or NoSuchMethodError from providing the response
     * is reported as SOFA_DRM_SESSION_LICENSE_EXPIRED, and the state is left unchanged. The log
     * notes whether the response was null, since a failed or non-200 request arrives here as null.
     */
    private void onKeyResponse(byte[] response) {
        try {
            sofaFrameworkMediaDrm.provideKeyResponse(sessionId, response);
            LOGI("MediaDrm provideKeyResponse finish, total time:" + ((System.currentTimeMillis() - mediaDrmProcessDuration)));
            drmSessionListener.onDrmSessionKeyResponseFinish();
        } catch (Exception | NoSuchMethodError e) {
            LOGE("MediaDrm provideKeyResponse failed, response is " + ((response == null) ? "null. " : "not null. ") + Log.getStackTraceString(e));
            drmSessionListener.onDrmSessionError(SofaDrmSessionManager.SOFA_DRM_SESSION_LICENSE_EXPIRED);
        }
    }

    /**
     * Drops replies that arrive after release or error. On success, onProvisionCompleted reopens
     * the session and requests the license. On failure, the state becomes STATE_ERROR and
     * SOFA_DRM_SESSION_PROVISION_FAILED is reported.
     */
    private void onProvisionResponse(Object response) {
        if (state != STATE_OPENING && state != STATE_OPENED) {
            return;
        }
        currentProvisionRequest = null;
        try {
            sofaFrameworkMediaDrm.provideProvisionResponse((byte[]) response);
            LOGI("MediaDrm provideProvisionResponse finish");
        } catch (Exception e) {
            state = STATE_ERROR;
            LOGE("MediaDrm provideProvisionResponse error. " + Log.getStackTraceString(e));
            drmSessionListener.onDrmSessionError(SofaDrmSessionManager.SOFA_DRM_SESSION_PROVISION_FAILED);
            return;
        }
        onProvisionCompleted();
    }

    /**
     * STATE_ERROR only logs here, and the open is still attempted. A NotProvisionedException
     * starts provisioning and leaves the state at STATE_OPENING, so onProvisionResponse will still
     * accept the reply. Other failures report SOFA_DRM_SESSION_OPEN_FAILED without changing the
     * state.
     */
    private void openInternal() {

        if (state == STATE_ERROR) {
            LOGE("MediaDrm provision failed");
        }
        if (state == STATE_OPENED) {
            // 会话已经打开
            return;
        }
        try {
            long beginTime = System.currentTimeMillis();
            sessionId = sofaFrameworkMediaDrm.openSession();
            LOGE("MediaDrm sessionID:" + Arrays.toString(sessionId) + ", openSession time:" + (System.currentTimeMillis() - beginTime));
            state = STATE_OPENED;
        } catch (NotProvisionedException e) {
            provision();
        } catch (Exception e) {
            LOGE("MediaDrm openSession failed. " + Log.getStackTraceString(e));
            drmSessionListener.onDrmSessionError(SofaDrmSessionManager.SOFA_DRM_SESSION_OPEN_FAILED);
        }
    }

    /**
     * Builds the request from the current scheme data and queues it for the request thread. Any
     * exception here, including one caused by a released request handler, is only logged, so no
     * request is sent and no listener callback fires.
     */
    private void postKeyRequest(byte[] sessionId, int type, boolean allowRetry) {
        try {
            currentKeyRequest = sofaFrameworkMediaDrm.getKeyRequest(sessionId, schemeData, type, null);
            requestHandler.obtainMessage(MSG_KEYS, currentKeyRequest).sendToTarget();
            LOGI("getKeyRequest start");
        } catch (Exception e) {
            LOGE("MediaDrm getKeyRequest failed. " + Log.getStackTraceString(e));
        }
    }

    /**
     * The result returns through ResponseHandler to onProvisionResponse.
     */
    private void provision() {
        currentProvisionRequest = sofaFrameworkMediaDrm.getProvisionRequest();
        requestHandler.obtainMessage(MSG_PROVISION, currentProvisionRequest).sendToTarget();
    }

    /**
     * Works only once a framework session is open. While provisioning is pending it just logs,
     * because onProvisionCompleted requests the license itself.
     */
    public void acquire() {
        if (state != STATE_OPENED) {
            LOGE("MediaDrm is not open");
            return;
        }
        doLicense();
    }

    public byte[] getSessionId() {
        return sessionId;
    }

    /**
     * Runs after the device accepts the provision response; the license is requested after the
     * reopen attempt, whether or not that attempt succeeded.
     */
    void onProvisionCompleted() {
        openInternal();
        doLicense();
    }

    /**
     * The request thread is created only on the first call and reused afterwards; it must exist
     * before any key or provision request is queued.
     */
    public void openSession() {
        mediaDrmProcessDuration = System.currentTimeMillis();
        if (requestHandlerThread == null) {
            requestHandlerThread = new HandlerThread("SofaPlayer:DrmRequestHandler");
            requestHandlerThread.start();
            requestHandler = new RequestHandler(requestHandlerThread.getLooper());
        }
        openInternal();
    }

    /**
     * Repeated calls return early. Pending messages on both handlers are discarded, the request
     * thread is quit, and the framework session is closed; releasing the framework DRM object is
     * left to the caller.
     */
    public void release() {
        if (state == STATE_RELEASED) {
            return;
        }
        state = STATE_RELEASED;

        responseHandler.removeCallbacksAndMessages(null);
        if (requestHandler != null) {
            requestHandler.removeCallbacksAndMessages(null);
            requestHandler = null;
            requestHandlerThread.quit();
            requestHandlerThread = null;
        }
        currentKeyRequest = null;
        if (sessionId != null) {
            sofaFrameworkMediaDrm.closeSession(sessionId);
            sessionId = null;
        }
    }

    public void setOnLogListener(SofaMediaPlayer.OnLogListener onLogListener) {
        this.onLogListener = onLogListener;
    }

    /**
     * Read at the next getKeyRequest, so it must be set before acquire.
     */
    public void setSchemeData(SofaSchemeData schemeData) {
        this.schemeData = schemeData;
    }

    /**
     * Runs on the private request thread and performs one blocking HTTP exchange per message.
     * Every message is answered on responseHandler with the same what code. An unknown code throws
     * inside the try, is logged by the catch, and still gets a null reply.
     */
    @NBSInstrumented
    private class RequestHandler extends Handler {

        public transient NBSRunnableInspect nbsHandler;

        public RequestHandler(Looper looper) {
            super(looper);
            nbsHandler = new NBSRunnableInspect();
        }

        @Override
        public void handleMessage(Message msg) {
            NBSRunnableInstrumentation.preRunMethod(this);
            SofaFrameworkMediaDrm.KeyRequest request = (SofaFrameworkMediaDrm.KeyRequest) msg.obj;
            byte[] response = null;
            try {
                switch (msg.what) {
                    case MSG_PROVISION:
                        response = executeProvisionRequest(request);
                        break;
                    case MSG_KEYS:
                        response = executeKeyRequest(request);
                        break;
                    default:
                        RuntimeException e = new RuntimeException();
                        NBSRunnableInstrumentation.sufRunMethod(this);
                        throw e;
                }
            } catch (Exception e) {
                LOGE("key/provisioning request produced an unexpected exception. " + Log.getStackTraceString(e));
            }
            responseHandler.obtainMessage(msg.what, response).sendToTarget();
            NBSRunnableInstrumentation.sufRunMethod(this);
        }

    }

    /**
     * Runs on the constructor's looper, so DRM object updates and the resulting listener callbacks
     * happen there; unknown what codes are ignored.
     */
    @NBSInstrumented
    private class ResponseHandler extends Handler {

        public transient NBSRunnableInspect nbsHandler;

        public ResponseHandler(Looper looper) {
            super(looper);
            nbsHandler = new NBSRunnableInspect();
        }

        @Override
        public void handleMessage(Message msg) {
            NBSRunnableInstrumentation.preRunMethod(this);
            byte[] response = (byte[]) msg.obj;
            switch (msg.what) {
                case MSG_PROVISION:
                    onProvisionResponse(response);
                    break;
                case MSG_KEYS:
                    onKeyResponse(response);
                    break;
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

}
