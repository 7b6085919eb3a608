/*
 * Keeps a process-wide singleton that starts and binds the push socket service, relays app events
 * and messages to it through a binder interface, and broadcasts delivery problems back to the app.
 * The binder arrives asynchronously in the connection callback, so most calls act only on a live
 * binder and otherwise do nothing or fall back to checkService, which restores connection data
 * from preferences and reruns init2. init2 must have stored a non-null context and socket info
 * before the broadcast, restart and account paths can work. Connection failures go to
 * handleReconnect2, which records the error, rotates ports, periodically reports collected errors
 * and restarts the service.
 */
package com.sohu.sohuvideo.sohupush;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.sohu.sdk.common.toolbox.DateUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;
import com.sohu.sohuvideo.sohupush.bean.Msg;
import com.sohu.sohuvideo.sohupush.bean.SyncRequestInfo;
import com.sohu.sohuvideo.sohupush.protocol.im.IMHelper;
import com.sohu.sohuvideo.sohupush.service.SocketService;
import com.sohu.sohuvideo.sohupush.util.PushPrefs;
import com.sohu.sohuvideo.sohupush.util.SocketLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SocketServiceManager {
    /**
     * Candidate ports tried in rotation; curPortIndex indexes this array, and the first entry is
     * the default when no successful port has been saved.
     */
    public static final int[] ports = {80, 443, 9090};

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        public static SocketServiceManager instance = new SocketServiceManager();
    }

    public static SocketServiceManager getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * Connection parameters passed to the service; set by init2 or restored from preferences, and
     * changed in place by updateAccount and updatePort.
     */
    private SocketInfo socketInfo;
    private PushStateListener listener;


    /**
     * Cached passport id; filled lazily by getPassportId2, replaced by syncOffset3 and cleared on
     * logout.
     */
    private String passportId;
    /**
     * Page size passed to syncMsgByPage; the default is 10 * 1000 = 10000, overwritten by init2
     * and by positive values from setSyncPageSize.
     */
    private int syncPageSize = 10 * 1000;
    /**
     * Stored by init2; the broadcasts, service restarts and preference writes all rely on it.
     */
    private Context context;
    /**
     * Binder proxy to the service; null until onServiceConnected, and reset to null on disconnect
     * or on a RemoteException in isServiceRunning.
     */
    private SocketServiceInterface socketService;
    /**
     * Port-failure records gathered by recordError2 and emptied once reportErrorsIfNeeded passes
     * them on; created lazily.
     */
    private JSONArray errorRecords;

    /**
     * Collects the message-check subscriptions started by sendMsgWithRetry and sendMsgViaHttp.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private boolean syncEnabled = false;

    /**
     * Result of the last bindService call; stopService unbinds only when this is true.
     */
    private boolean bound = false;
    /** Cleared once the server accepts the register request. */
    private boolean needRegister = true;

    /**
     * Callbacks for bindSocketService; Android dispatches them on the main thread.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.d("SocketServiceManager", "fyf--------onServiceConnected(): ");
            try {
                // asInterface wraps the raw binder in a proxy; if that throws, the service is
                // stopped and socketService keeps its previous value.
                socketService = SocketServiceInterface.SocketInterfaceStub.asInterface(service);
            } catch (Exception e) {
                Intent intent = new Intent(context, SocketService.class);
                context.stopService(intent);
                SocketLog.error("SocketServiceManager", "onServiceConnected fail with error binder can't cast");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.d("SocketServiceManager", "fyf--------onServiceDisconnected(): ");
            // Called when the service connection is lost unexpectedly. Dropping the proxy first
            // makes isServiceRunning report false, so loadSocketInfoAndInit then starts and
            // rebinds the service with the saved socket info.
            socketService = null;
            loadSocketInfoAndInit(context);
        }
    };


    /**
     * 记录当前端口连接失败的信息
     * @param throwable
     */
    private void recordError2(Exception throwable) {
        // Builds one record {failureTime, ip, port, failureReason} for the port that just failed.
        // A null socket info or exception is written as "unknown" rather than skipped, so each
        // call appends one entry.
        SocketInfo info=getSocketInfo();
        JSONObject jsonObject = new JSONObject();
        try {
            // A new formatter per call; failureTime is local time to the millisecond, and a
            // formatting failure only leaves that key out.
            SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
            jsonObject.put("failureTime", DateUtils.formatDate(System.currentTimeMillis(), simpleDateFormat));
        } catch (Exception e) {
            LogUtils.e("SocketServiceManager", "recordError(): failureTime wrong", e);
        }
        if(info!=null){
            jsonObject.put("ip", info.ip);
            jsonObject.put("port", info.port);
        }else {
            LogUtils.e("SocketServiceManager", "recordError(): socketInfo == null");
            jsonObject.put("ip", "unknown");
            jsonObject.put("port", "unknown");
        }
        if (throwable != null) {
            jsonObject.put("failureReason", throwable.getMessage());
        } else {
            jsonObject.put("failureReason", "unknown");
        }
        if (errorRecords == null) {
            errorRecords=new JSONArray();
        }
        errorRecords.add(jsonObject);

    }


    /**
     * Sends a broadcast to the app indicating that a message hasn't received a response.
     */
    private void sendNoResponseBroadcast(Msg msg, boolean retryFlag) {
        // The broadcast is explicit when socketInfo names a receiver class in this package;
        // otherwise it is implicit and filtered by the package-name category. Nothing is sent
        // before init2 has stored a context.
        Intent i = new Intent();
        i.setAction("com.sohu.sohuvideo.sohupush.im.msg.noresponse");

        Bundle data = new Bundle();
        if (msg != null) {
            data.putParcelable("message", msg);
        }
        // Set even when msg is null, so receivers can always read the retry state.
        data.putBoolean("msg_fail_retrying", retryFlag);

        i.putExtras(data);
        if (context != null) {
            String packageName = context.getPackageName();
            i.addCategory(packageName);
            if (socketInfo != null && socketInfo.receiverClassName != null) {
                i.setComponent(new ComponentName(packageName, socketInfo.receiverClassName));
            }
            context.sendBroadcast(i);
        }
    }

    /**
     * 通知app服务器响应包类型不明确
     * @param responseType
     */
    private void sendUnknownTypeBroadcast(int responseType, int responseDeliverType) {
        // Same routing as sendNoResponseBroadcast, carrying only the two response type codes.
        Intent i = new Intent();
        i.setAction("com.sohu.sohuvideo.sohupush.im.msg.responseunknowtype");

        Bundle data = new Bundle();
        data.putInt("msg_response_type", responseType);
        data.putInt("msg_response_deliver_type", responseDeliverType);

        i.putExtras(data);
        if (context != null) {
            String packageName = context.getPackageName();
            i.addCategory(packageName);
            if (socketInfo != null && socketInfo.receiverClassName != null) {
                i.setComponent(new ComponentName(packageName, socketInfo.receiverClassName));
            }
            context.sendBroadcast(i);
        }
    }

    /**
     * Rechecks the send status of msg. On false it tells the app the message failed with no retry
     * pending, asks the service to reconnect, and hands the message to checkUnresponsedMsg with
     * 5000. A failed check also goes to checkUnresponsedMsg, but without the broadcast or the
     * reconnect.
     */
    private void sendMsgViaHttp(final Context context, final Msg msg) {
        SocketLog.debug("SocketServiceManager", "sendMsgUseHttpAndCheck start");
        Disposable disposable = IMHelper.checkMsgSendStatus(context, msg)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        SocketLog.debug("SocketServiceManager", "sendMsgUseHttpAndCheck check = " + aBoolean);
                        if (!aBoolean) {
                            SocketLog.debug("SocketServiceManager", "sendMsgUseHttpAndCheck send http and check");
                            notifyMsgNoResponse(msg, false);
                            reconnect();
                            IMHelper.checkUnresponsedMsg(context, msg, 5000);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        IMHelper.checkUnresponsedMsg(context, msg, 5000);
                        SocketLog.debug("SocketServiceManager", "sendMsgUseHttpAndCheck checkMsg with error" + throwable.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    private void startSocketService(Context context, SocketInfo socketInfo) {
        Intent intent = new Intent(context, SocketService.class);
        // The socket info travels as an intent extra, so SocketInfo must be Parcelable or
        // Serializable for this putExtra call to compile.
        intent.putExtra("socket_info", socketInfo);
        try {
            // Starting the service, not just binding it, keeps it alive after unbinding.
            // startService can throw, for example when a background start is not allowed; that is
            // only logged, and the caller still attempts the bind.
            context.startService(intent);
            SocketLog.debug("SocketServiceManager", "SocketServiceManager: app is in foreground ,now start service");
        } catch (Exception e) {
            SocketLog.debug("SocketServiceManager", "SocketServiceManager: can't start service");
        }
    }

    private void nextPort() {
        // Wraps around: with three ports, index 2 goes back to 0, which reportErrorsIfNeeded
        // counts as one full cycle.
        curPortIndex = (curPortIndex + 1) % ports.length;
    }

    private void bindSocketService(Context context, SocketInfo socketInfo) {
        Intent intent = new Intent(context, SocketService.class);
        intent.putExtra("socket_info", socketInfo);
        try {
            // BIND_AUTO_CREATE creates the service if needed; the proxy arrives later in
            // onServiceConnected, not here.
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            SocketLog.debug("SocketServiceManager", "SocketServiceManager：bind service failed");
        }
    }

    /**
     * 端口轮换回到第一个端口累计达到3次就上报错误
     */
    private int failureCount = 0;
    /**
     * Called right after nextPort, so index 0 means the rotation has just wrapped. Starting at
     * index 0, failures move it to 1, 2, then 0 and bump failureCount once. After three such
     * cycles (nine failures) the records go to reportError and the count restarts at 0. Records
     * are cleared after the attempt even if no listener received them.
     */
    private void reportErrorsIfNeeded() {
        if (curPortIndex == 0) {
            failureCount++;
        }
        if (failureCount >= 3) {
            failureCount = 0;
            if (errorRecords != null) {
                try {
                    String error = errorRecords.toJSONString();
                    Map<String, String> map = new HashMap<>();
                    map.put("error", error);
                    // Goes through the singleton, which is this same instance.
                    SocketServiceManager.getInstance().reportError(map);
                } catch (Exception e) {
                    LogUtils.e("SocketServiceManager", "checkIfSend(): ", e);
                }
                errorRecords.clear();
            }
        }
    }

    /**
     * Restarts only when no live binder reports the service as running.
     */
    private void checkService(Context context) {
        SocketLog.debug("SocketServiceManager", "checkService context = " + context);
        if(!isServiceRunning(context)) {
            loadSocketInfoAndInit(context);
        }
    }

    /**
     * 保存当前socketInfo，为空时从缓存中恢复，然后初始化
     * @param context
     */
    private void loadSocketInfoAndInit(Context context) {
        // When socketInfo is set, it is written to preferences as JSON so that a later call with
        // socketInfo null can recover it; when unset, the stored copy is parsed. A blank or
        // unparsable cache leaves socketInfo null, and init2 then returns early.
        if(context!=null) {
            //这里如果socketinfo为空，直接使用缓存优先
            if (socketInfo != null) {
                PushPrefs.putString(context, "socket_pref_key", JSON.toJSONString(socketInfo));
            } else {
                String text = PushPrefs.getString(context, "socket_pref_key", "");
                if (StringUtils.isNotBlank(text)) {
                    try {
                        socketInfo = JSON.parseObject(text, SocketInfo.class);
                        LogUtils.d("SocketServiceManager", "fyf--------init(): from pref json. " + socketInfo);
                    } catch (Exception e) {
                        SocketLog.debug("SocketServiceManager", "SocketServiceMange error with socketInfo json parse：" + e.getMessage());
                    }
                }
            }
        }
        // Runs even with a null context; init2 handles that case.
        init2(context,socketInfo,syncPageSize);
    }

    /**
     * 这个方法用于确定了装入了socketinfo和端口后，确定当前端口号ID
     * @param finalPort
     */
    private void initCurPortIndex2(int finalPort) {
        // Linear search; a port not in the list leaves curPortIndex at its previous value, which
        // is 0 on first use.
        for (int i = 0; i < ports.length; i++) {
            if (ports[i] == finalPort) {
                curPortIndex = i;
                break;
            }
        }
        LogUtils.d("SocketServiceManager", "fyf--------initCurPortIndex(): curPortIndex = " + curPortIndex);
    }

    public boolean isServiceRunning(Context context) {
        boolean isRunning=false;
        // Both checks are needed because the proxy can exist while the remote side is gone. A
        // RemoteException drops the proxy, so later calls treat the service as not running until
        // it reconnects.
        if (socketService != null && socketService.asBinder().isBinderAlive()) {
            try {
                isRunning=socketService.isRunning();
            } catch (RemoteException e) {
                socketService=null;
                SocketLog.debug("SocketServiceManager", "isServiceRunning with exception :" + e.getMessage());
            }
        } else {
            SocketLog.debug("SocketServiceManager", "isServiceRunning : mISocketlService is null or binder not alive");
        }
        SocketLog.debug("SocketServiceManager", "isServiceRunning  = " + isRunning);
        return isRunning;
    }

    public void onBackground(Context context, String passportId) {
        // checkService may restart the service, but the new proxy arrives later in
        // onServiceConnected, so the event is sent only when a live binder is already held.
        checkService(context);
        if (socketService != null&&socketService.asBinder().isBinderAlive()) {
            try {
                socketService.sendEvent("/background", passportId);
            } catch (Exception e) {
                SocketLog.debug("SocketServiceManager", "onBackground with remoteException:" + e.getMessage());
            }
        }
    }
    public void onForeground(Context context,String passportId) {
        // As in onBackground, the event is sent only when a live binder is already held.
        checkService(context);
        if (socketService != null&&socketService.asBinder().isBinderAlive()) {
            try {
                socketService.sendEvent("/foreground", passportId);
            } catch (Exception e) {
                SocketLog.debug("SocketServiceManager", "onForeground with remoteException:" + e.getMessage());
            }
        }
    }
    public void onLogin(Context context,String passportId) {
        // As in onBackground, the event is sent only when a live binder is already held.
        checkService(context);
        if (socketService != null&&socketService.asBinder().isBinderAlive()) {
            try {
                socketService.sendEvent("/login", passportId);
            } catch (Exception e) {
                SocketLog.debug("SocketServiceManager", "onLogin with remoteException:" + e.getMessage());
            }
        }
    }

    public void onLogout(final Context context,String passportId){
        // When the service is not running, the logout event is not sent; a checkService call with
        // the given context is posted 1000 ms later. new Handler() binds to the calling thread's
        // Looper, so this must be called from a Looper thread.
        if(!isRunning(this.context)){
            SocketLog.debug("SocketServiceManager", "onLogout service not run");
            //服务未运行时延迟1秒后检查并拉起服务
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkService(context);
                }
            }, 1000);
        }else {
            try {
                SocketLog.debug("SocketServiceManager", "onLogout" );
                socketService.sendEvent("/logout",passportId);
                // Dropping the cached id makes getPassportId2 read it from SohuUserManager again.
                this.passportId = null;
            } catch (Exception e) {
                SocketLog.debug("SocketServiceManager", "onLogout with remoteException:" + e.getMessage());
            }
        }
    }

    public void notifyMsgNoResponse(Msg msg, boolean flag) {
        sendNoResponseBroadcast(msg, flag);
    }

    public void notifyUnknownType(int responseType,int responseDeliverType) {
        sendUnknownTypeBroadcast(responseType,responseDeliverType);
    }


    public void realSendMsg(Msg msg, String appUid, boolean isretry) {
        // Without a live binder the message is not sent and nothing is reported; a RemoteException
        // is only logged.
        if (socketService != null&&socketService.asBinder().isBinderAlive()) {
            try {
                socketService.sendMsgWithFlag(msg, appUid, isretry);
            } catch (RemoteException e) {
                LogUtils.e("SocketServiceManager", "realSendMsg with error", e);
            }
        }
    }

    public void reconnect() {
        // If the service is running, resetReconnect is called on it; otherwise checkService
        // restarts the service.
        if(isServiceRunning(this.context)) {
            try {
                this.socketService.resetReconnect();
            } catch (RemoteException e) {
                SocketLog.debug("SocketServiceManager", "reconnect:" + e.getMessage());
            }
        }else {
            checkService(this.context);
        }
    }

    public void reportError(Map<String, String> parmas) {
        // The report is dropped when no listener is set.
        if (listener != null) {
            listener.onErrorReport(parmas);
        }
    }


    public void setPushStateListener(PushStateListener listener) {
        this.listener = listener;
    }


    public void setNeedRegister(boolean needRegister) {
        this.needRegister = needRegister;
    }

    public void setSyncEnabled(boolean enable) {
        syncEnabled = enable;
    }

    public void setSyncPageSize(int syncSessionPageSize) {
        // Zero or negative sizes are ignored and the previous size is kept.
        if (syncSessionPageSize <= 0) {
            LogUtils.e("SocketServiceManager", "setSyncSessionPageSize(): invalid value!!" + syncSessionPageSize);
            return;
        }
        this.syncPageSize = syncSessionPageSize;
    }

    public void stopService(Context context) {
        // Does nothing unless the service reports running. onServiceDisconnected is not invoked
        // for an explicit unbind, so socketService is not cleared here.
        if (isServiceRunning(context)) {
            Intent intent=new Intent(context, SocketService.class);
            context.stopService(intent);
            if (bound) {
                try {
                    context.unbindService(connection);
                } catch (Exception e) {
                    LogUtils.e("SocketServiceManager", "stopService(): unbindService Exception", e);
                }
                bound = false;
            }
        } else {
            LogUtils.e("SocketServiceManager", "stopService(): 服务未运行");
        }
    }






    public void syncOffset3(Context context, final String passportId) {
        LogUtils.d("SocketServiceManager", "fyf--------syncOffset(): step 0");
        // Stored so that getPassportId2 returns this id afterwards.
        this.passportId = passportId;
        Observable<List<SyncRequestInfo>>syncObservable= IMHelper.getSyncRequestInfo2(context);
        LogUtils.d("SocketServiceManager", "fyf--------syncOffset(): step 1");
        // Subscribed without a scheduler, so the callback runs on whatever thread IMHelper emits
        // on. With no live binder at that moment the sync is skipped. A RemoteException from
        // syncMsgByPage is routed by RxJava to the error consumer and only logged.
        syncObservable.subscribe(new Consumer<List<SyncRequestInfo>>() {
            @Override
            public void accept(List<SyncRequestInfo> syncRequestInfoList) throws Exception {
                if(socketService!=null&&socketService.asBinder().isBinderAlive()) {
                    LogUtils.d("SocketServiceManager", "fyf--------syncOffset(): step 2");
                    socketService.syncMsgByPage(syncRequestInfoList, passportId, syncPageSize);
                }
            }
        },new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                SocketLog.debug("SocketServiceManager", "syncOffset withe error :" + throwable.getMessage());
            }
        });


    }

    /**
     * 账号更新时替换socketinfo中的 token，uid 并重启服务
     * @param token
     * @param uid
     */
    public void updateAccount(String token,String uid){
        // Changes the shared socketInfo in place, so the next loadSocketInfoAndInit persists the
        // new token and uid. Requires init2 to have set socketInfo and context. A running service
        // is torn down first: SocketHelper is released and the service is stopped and unbound,
        // then started and bound again with the updated info.
        socketInfo.token=token;
        socketInfo.uid=uid;
        if(!isRunning(context)){
            startSocketService(context, socketInfo);
            bindSocketService(context, socketInfo);
        }else {
            SocketHelper.getInstance().release();
            stopService(context);
            startSocketService(context, socketInfo);
            bindSocketService(context, socketInfo);
        }

    }

    /**
     * 更换端口后重启socket服务
     */
    public void updatePort(int port) {
        // Leaves curPortIndex alone; handleReconnect2 advances it before calling this. The restart
        // sequence is the same as in updateAccount.
        socketInfo.port = port;
        LogUtils.d("SocketServiceManager", "fyf--------updateSocketInfoByPort(): new port = " + socketInfo.port);
        if (!isRunning(context)) {
            startSocketService(context, socketInfo);
            bindSocketService(context, socketInfo);
        } else {
            SocketHelper.getInstance().release();
            stopService(context);
            startSocketService(context, socketInfo);
            bindSocketService(context, socketInfo);
        }
    }

    /**
     * 保存当前端口为最后一次成功的端口
     */
    public void saveSuccessPort() {
        // Persists ports[curPortIndex], not socketInfo.port; the two match after init2 or
        // handleReconnect2 when the port is in the list.
        int successPort=getCurrentPort();
        LogUtils.d("SocketServiceManager", "fyf--------updateSuccessPort(): successPort = " + successPort);
        PushPrefs.putInt(context, "key_last_success_port",successPort);
    }


    public void sendMsgWithRetry(final Msg msg) {
        // If the check returns false, the message is resent over the socket with retry flag false,
        // the app is told a retry is under way, and the exception makes retry(1) resubscribe so
        // the status is checked once more. A second false throws again and reaches the error
        // consumer, which calls sendMsgViaHttp; a true from either check is only logged.
        Disposable disposable = IMHelper.checkMsgSendStatus(context, msg).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean aBoolean) throws Exception {
                if (!aBoolean) {
                    realSendMsg(msg, getPassportId2(), false);
                    SocketServiceManager.getInstance().notifyMsgNoResponse(msg, true);
                    SocketLog.debug("SocketServiceManager", "reSend Msg");
                    throw new Exception("retry");
                } else {
                    return aBoolean;
                }
            }
        }).retry(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (!aBoolean) {
                    sendMsgViaHttp(context, msg);
                } else {
                    SocketLog.debug("SocketServiceManager", "checkMsg result = true!!!");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                sendMsgViaHttp(context, msg);
                SocketLog.debug("SocketServiceManager", "checkMsg with error" + throwable.getMessage());
            }
        });
        disposables.add(disposable);
    }

    public void connect() {
        // Same shape as reconnect: a running service is asked to connect, otherwise checkService
        // restarts it.
        if(isServiceRunning(this.context)) {
            try {
                this.socketService.connect();
            } catch (RemoteException e) {
                SocketLog.debug("SocketServiceManager", "connect:" + e.getMessage());
            }
        }else {
            checkService(this.context);
        }
    }
    /**
     * Index into ports of the port in use; public, and changed by initCurPortIndex2 and nextPort.
     */
    public int curPortIndex =0;

    public int getCurrentPort(){
        return ports[curPortIndex];
    }

    public SocketInfo getSocketInfo() {
        return socketInfo;
    }

    public int getLastSuccessPort(Context context){
        // Falls back to ports[0], which is 80, when no port has been saved.
        return PushPrefs.getInt(context, "key_last_success_port",ports[0]);
    }

    public String getPassportId2() {
        // Looks the id up from SohuUserManager only while the cached value is null or empty.
        if (StringUtils.isEmpty(passportId)) {
            passportId =SohuUserManager.getInstance().getPassportId();
        }
        return passportId;
    }
    /**
     * 算法逻辑：
     * 1.记录当前端口错误信息
     * 2.进行下一个端口号的切换
     * 3.如果此次切换是循环切换，就检查是否需要上报收集到的错误
     * 4.切换端口后重新拉起socket service
     * @param throwable
     */
    public void handleReconnect2(Exception throwable) {
        // Trace: a failure on 443 (index 1) records that ip and 443, moves to index 2 without
        // counting a cycle, and restarts on 9090. A failure there wraps to index 0, counts one
        // cycle, and restarts on 80.
        LogUtils.d("SocketServiceManager", "fyf--------handleReconnect(): curPortIndex = " + curPortIndex + ", currentPort = " + getCurrentPort());
        recordError2(throwable);
        nextPort();
        LogUtils.d("SocketServiceManager", "fyf--------handleReconnect(): after step1-  = " + curPortIndex);
        reportErrorsIfNeeded();
        LogUtils.d("SocketServiceManager", "fyf--------handleReconnect(): after step2-  = " + curPortIndex);
        updatePort(getCurrentPort());
    }

    /**
     * 保存socketinfo和同步分页大小，服务未运行时启动并绑定service
     */
    public void init2(Context context, SocketInfo inSocketInfo,int inSyncPageSize){
        // A null socket info aborts before anything is stored; a null or guest uid is only logged
        // and setup continues.
        if (inSocketInfo == null) {
            SocketLog.debug("SocketServiceManager", "SocketServiceMange error with socketInfo is null");
            return;
        }
        if (inSocketInfo.uid == null || inSocketInfo.uid.startsWith("gue_")) {
            LogUtils.e("SocketServiceManager", "SocketServiceMange init error with uid = " + inSocketInfo.uid);
        }
        this.context = context;
        // The port index is derived before the context check, so it is set even when the method
        // then returns early.
        this.socketInfo = inSocketInfo;
        {
            //这里会将端口加载到index上
            initCurPortIndex2(inSocketInfo.port);
        }

        this.syncPageSize = inSyncPageSize;
        // With a null context the fields are still updated, but no service is started.
        if (this.context == null) {
            SocketLog.debug("SocketServiceManager", "SocketServiceMange error with context is null");
            return;
        }
        LogUtils.d("SocketServiceManager", "fyf--------init():  uid = " + this.socketInfo.uid + ", port = " + this.socketInfo.port);
        // Before the first bind socketService is null, so isRunning is false and the service is
        // started and bound. Once it is connected and running, repeat calls only log.
        if (!isRunning(this.context)) {
            startSocketService(this.context, this.socketInfo);
            bindSocketService(this.context, this.socketInfo);
        } else {
            LogUtils.d("SocketServiceManager", "fyf--------init():  SocketService already Running. ");
        }
    }



    public boolean isAppForeground() {
        boolean res = false;
        if (listener != null) {
            // False when no listener is registered.
            res = listener.isForeground();
        }
        SocketLog.debug("SocketServiceManager", "isAppForeground ? " + res);
        return res;
    }

    public boolean isSyncEnabled() {
        return syncEnabled;
    }

    public boolean isSocketConnected() {
        // Returns false when the service is not running or when the call throws a RemoteException.
        if(isRunning(context)) {
            try {
                boolean isConnected=socketService.isConnected();
                SocketLog.debug("SocketServiceManager", "isSocketConnect: isConnect = " + isConnected);
                return isConnected;
            } catch (RemoteException e) {
                SocketLog.debug("SocketServiceManager", "isSocketConnect:" + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Same result as isServiceRunning.
     */
    public boolean isRunning(Context context){
        return isServiceRunning(context);
    }
}
