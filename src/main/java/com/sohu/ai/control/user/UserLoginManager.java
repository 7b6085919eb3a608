/*
 * Keeps the logged-in user's record in step between the user preference store, the in-memory
 * SohuUserManager cache and listeners on the LiveDataBus channels USER_LOGIN_STATUS_UPDATE,
 * USER_BASIC_INFO_UPDATE and USER_INVALID. Every save writes the preference first, then the cache,
 * then publishes, so a failed write leaves the cache and listeners untouched. fetchUserInfo sends
 * the stored passport and token to the server, checks the reply with UserTokenRefreshChecker, and
 * either merges a valid user back through updateSohuUser2 or publishes an invalid-user status.
 * Logout clears local state straight away while the logout request goes out, and showLoginDialog
 * offers either a status dialog or a logout dialog that leads to the login screen.
 */
package com.sohu.ai.control.user;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Observer;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.cronet.model.Request;
import com.common.sdk.net.connect.http.cronet.model.Response;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.common.sdk.net.connect.interfaces.IResultParser;
import com.common.sdk.net.connect.interfaces.impl.DefaultResponseListener;
import com.sohu.ai.AppBootstrap;
import com.sohu.ai.R;
import com.sohu.ai.control.exception.DebugLogException;
import com.sohu.ai.control.http.request.DataRequestUtils;
import com.sohu.ai.control.push.SocketInterface;
import com.sohu.ai.control.util.AISearchUtils;
import com.sohu.ai.models.CommonResponseStatusText;
import com.sohu.ai.models.enums.UserInfoUpdateType;
import com.sohu.ai.system.AdPrivacyPreferenceTools;
import com.sohu.ai.system.CrashHandler;
import com.sohu.ai.system.DependUidParamsManager;
import com.sohu.ai.system.IntentTools;
import com.sohu.ai.system.SessionTracker;
import com.sohu.ai.system.SohuApplication;
import com.sohu.ai.system.SohuCookieManager;
import com.sohu.ai.ui.login.LoginActivity;
import com.sohu.ai.ui.login.LoginParams;
import com.sohu.ai.ui.login.enums.LoginStyle;
import com.sohu.ai.ui.view.UserDialogHelper;
import com.sohu.sohuvideo.models.SohuUser;
import com.sohu.sohuvideo.sdk.android.deviceinfo.GidTools;
import com.sohu.sohuvideo.sdk.android.interfaces.OnLogoutListener;
import com.sohu.sohuvideo.sdk.android.models.UserInfoDataModel;
import com.sohu.sohuvideo.sdk.android.preferences.BaseUserPreference;
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

/**
 * 用户登录管理类
 */
public class UserLoginManager {

    /**
     * Returns the one instance held by SingletonHolder; the holder class, and with it the
     * instance, is created on the first call.
     */
    public static UserLoginManager getInstance() {
        return UserLoginManager.SingletonHolder.INSTANCE;
    }

    /**
     * One HTTP client shared by the user-info request and the logout request; each reply reaches
     * the listener given to its enqueue call.
     */
    private OkhttpManager httpManager = new OkhttpManager();
    /**
     * Set by the first refreshUserIfReady call whether or not its readiness checks pass;
     * compareAndSet lets only one caller run those checks.
     */
    private AtomicBoolean gidChecked = new AtomicBoolean(false);

    /**
     * With isTokenExpire set, only a status dialog is shown, carrying statusText or the default
     * logout_message text when statusText is empty; otherwise a logout dialog is shown whose
     * listener opens the full login screen after a successful logout or toasts a network error
     * after a failed one.
     */
    public void showLoginDialog(final Context context, boolean isTokenExpire, String statusText)
    {
        if (isTokenExpire) {
            if (StringUtils.isEmpty(statusText)) {
                statusText = context.getString(R.string.logout_message);
            }
            new UserDialogHelper().showStatusDialog(context, statusText, "");
        } else {

            // Resolved before the dialog is shown so the listener callbacks have an Activity to
            // start the login screen from; when none is found both callbacks do nothing.
            final Activity currentActivity = resolveActivity(context);

            OnLogoutListener onLogoutListener =  new OnLogoutListener() {
                @Override
                public void onLogoutSuccess() {

                    if (currentActivity != null) {
                        IntentTools.startLoginActivity(currentActivity, new LoginParams(LoginStyle.STYLE_FULL, LoginActivity.LoginFrom.SESSION_EXPIRE));
                    }
                }

                @Override
                public void onLogoutFailed(String failMessage) {
                    if (currentActivity != null) {
                        ToastUtils.showResToast(currentActivity.getApplicationContext(), R.string.network_bad);
                    }
                }
            };
            new UserDialogHelper().showLogoutDialog(context, "", context.getString(R.string.logout_message2), onLogoutListener);
        }
    }

    /**
     * Uses context itself when it is an Activity, otherwise the activity SessionTracker reports as
     * current; returns null when neither yields one.
     */
    private Activity resolveActivity(Context context) {
        Activity currentActivity = null;
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        } else {
            Activity tmpActivity = SessionTracker.getInstance().getCurrentActivity();
            if (tmpActivity instanceof Activity) {
                currentActivity = (Activity) tmpActivity;
            }
        }
        return currentActivity;
    }

    /**
     * 校验sohuUser的有效性并更新
     */
    public synchronized boolean updateSohuUser2(SohuUser sohuUser, UserInfoUpdateType type) {
        // A non-null user that fails isVaildate is rejected before anything is read or written; a
        // null sohuUser passes this check and goes on to the comparison below.
        if (sohuUser != null && !sohuUser.isVaildate()) {
            LogUtils.e("USER", "updateSohuUser: userInfo unVaildate!");
            return false;
        }
        // Compared with the cached user: a change per equals goes through saveUserInfo, which
        // publishes the given update type, while a user appearing where none was cached goes
        // through saveLoginUser and is announced as a login. No change, or null with nothing
        // cached, returns true without writing.
        SohuUser oldSohuUser = SohuUserManager.getInstance().getUser();
        if (oldSohuUser != null) {
            if (!oldSohuUser.equals(sohuUser)) {
                return saveUserInfo(sohuUser, type);
            }
        } else if(sohuUser != null) {
            // 从无到有的时候，一定是登陆的状态
            return saveLoginUser(null, sohuUser);
        }
        return true;
    }

    /**
     * Persists the user, refreshes the cache and publishes type on USER_BASIC_INFO_UPDATE; returns
     * false and stops before touching the cache when the preference write fails.
     */
    private boolean saveUserInfo(SohuUser sohuUser, UserInfoUpdateType type) {
        BaseUserPreference baseUserPreference = new BaseUserPreference(com.sohu.ai.system.SohuApplication.getInstance().getApplicationContext());
        if (!baseUserPreference.updateSohuUser(sohuUser)) {
            return false;
        }
        SohuUserManager.getInstance().setUser(sohuUser);// 更新缓存
        // Picks setValue or postValue by the calling thread, as notifyLoginStatus does.
        if (ThreadPoolManager.getInstance().isInMainThread()) {
            LiveDataBus.get().with("USER_BASIC_INFO_UPDATE", UserInfoUpdateType.class).setValue(type);
        } else {
            LiveDataBus.get().with("USER_BASIC_INFO_UPDATE", UserInfoUpdateType.class).postValue(type);
        }
        return true;
    }

    /**
     * Same comparison as updateSohuUser2 but without the isVaildate check, and any change is saved
     * as a login, publishing LOGIN_TYPE instead of a basic-info update.
     */
    public boolean updateLoginUser(String formerPassport, SohuUser newSohuUser) {
        SohuUser oldSohuUser = SohuUserManager.getInstance().getUser();
        if (oldSohuUser !=  null) {
            if (!oldSohuUser.equals(newSohuUser)) {
                return saveLoginUser(formerPassport, newSohuUser);
            }
        }
        else if(newSohuUser != null) {
            // 从无到有的时候，一定是登陆的状态
            return saveLoginUser(formerPassport, newSohuUser);
        }
        return true;
    }

    private boolean saveLoginUser(String formerPassport, SohuUser sohuUser) {
        BaseUserPreference baseUserPreference = new BaseUserPreference(com.sohu.ai.system.SohuApplication.getInstance().getApplicationContext());
        if (!baseUserPreference.updateSohuUser(sohuUser)) {
            return false;
        }
        SohuUserManager.getInstance().setUser(sohuUser);// 更新缓存
        // Published only after both the preference write and the cache update, so listeners
        // reading SohuUserManager see the new user.
        notifyLoginStatus(sohuUser, UpdateType.LOGIN_TYPE);
        return true;
    }

    /**
     * 清除用户信息
     */
    private boolean clearLoginUser() {
        // Writes null to the preference store first; only if that succeeds are the cache cleared
        // and LOGOUT_TYPE published, so a failed write leaves the user logged in locally.
        BaseUserPreference baseUserPreference = new BaseUserPreference(com.sohu.ai.system.SohuApplication.getInstance().getApplicationContext());
        if (!baseUserPreference.updateSohuUser(null)) {
            return false;
        }
        SohuUserManager.getInstance().setUser(null);// 更新缓存
        notifyLoginStatus(null, UpdateType.LOGOUT_TYPE);
        return true;
    }

    /**
     * 通知登录状态更新
     */
    private void notifyLoginStatus(SohuUser sohuUser, UpdateType loginType) {
        // Locks the same monitor as the synchronized updateSohuUser2, so a publish from another
        // thread cannot interleave with that method's compare-and-save.
        synchronized (this) {
            // 主线程直接设置，子线程投递
            if (ThreadPoolManager.getInstance().isInMainThread()) {
                LiveDataBus.get().with("USER_LOGIN_STATUS_UPDATE", UpdateType.class).setValue(loginType);
            } else {
                LiveDataBus.get().with("USER_LOGIN_STATUS_UPDATE", UpdateType.class).postValue(loginType);
            }
        }
    }

    /**
     * 校验清除登录信息
     */
    private boolean clearUserIfLoggedOut() {
        // Clears only when a user is cached, so logging out twice publishes LOGOUT_TYPE just once;
        // returns false only when the preference write fails.
        SohuUser oldSohuUser = SohuUserManager.getInstance().getUser();
        if (oldSohuUser != null) {
            return clearLoginUser();
        }
        return true;
    }

    /**
     * Values published on USER_LOGIN_STATUS_UPDATE.
     */
    public enum UpdateType
    {
        LOGIN_TYPE,
        LOGOUT_TYPE
    }


    /**
     * Re-fetches the current user with the passport and auth token held in SohuUserManager;
     * callback may be null.
     */
    public void refreshUser(final Observer<Void> callback) {
        String passport = SohuUserManager.getInstance().getPassport();
        String authToken = SohuUserManager.getInstance().getAuthToken();
        fetchUserInfo(passport, authToken, callback);
    }

    public void fetchUserInfo(final String passport, final String authToken, final Observer<Void> callback) {
        //清空上次请求的结果
        LiveDataBus.get().with("USER_INVALID").postValue(null);
        // Without a non-blank passport and token no request is sent and callback is never called,
        // though the USER_INVALID channel has already been reset to null.
        if (StringUtils.isNotBlank(passport) && StringUtils.isNotBlank(authToken)) {
            com.common.sdk.net.connect.http.cronet.model.Request request = DataRequestUtils.buildLoginWithTokenRequest(com.sohu.ai.system.SohuApplication.getInstance().getApplicationContext(), passport, authToken);
            JsonResultParser resultParser = new JsonResultParser(UserInfoDataModel.class);
            httpManager.enqueue(request, new DefaultResponseListener() {
                @Override
                public void onSuccess(Object data, OkHttpSession session) {
                    // Data that is not a UserInfoDataModel is ignored, but callback still fires
                    // below.
                    if (data instanceof UserInfoDataModel) {
                        UserInfoDataModel infoDataModel = (UserInfoDataModel) data;
                        if (infoDataModel.getStatus() == 200) {
                            //只有当当前是登录状态的时候，才更新用户的信息
                            if (SohuUserManager.getInstance().isLogin()) {
                                // Merged only while still logged in, so a reply arriving after
                                // logout cannot bring the user back.
                                SohuUser sohuUser = UserInfoDataModel.buildSohuUser(infoDataModel, 0, infoDataModel.getStatus());
                                if (sohuUser != null) {
                                    // updateNickname and updateAvatar compare against the cached
                                    // user, so they must run before updateSohuUser2 replaces the
                                    // cache; afterwards old and new values would match and nothing
                                    // would be stored.
                                    reportBlankPassportId(sohuUser);
                                    updateNickname(sohuUser);
                                    updateAvatar(sohuUser);
                                    updateSohuUser2(sohuUser, UserInfoUpdateType.UNKNOWN);
                                } else {
                                    LogUtils.e("UserLoginManager", "onSuccess(): buildSohuUser sohuUser == null, 不更新用户信息!");
                                }
                            }
                        } else {
                            // These three statuses are the ones UserTokenRefreshChecker leaves
                            // unreported; for a logged-in user the model is posted on USER_INVALID
                            // for listeners to act on, while without a login only a
                            // DebugLogException with the encrypted uid and status goes to
                            // CrashHandler.
                            if (infoDataModel.getStatus() == 49999 || infoDataModel.getStatus() == 49996 || infoDataModel.getStatus() == 70040) {
                                LogUtils.e("UserLoginManager", "notice UserInvalid");
                                if (!SohuUserManager.getInstance().isLogin()){
                                    String uid = DependUidParamsManager.getInstance().getEncryptedUid();
                                    int statusCode = infoDataModel.getStatus();
                                    DebugLogException e = new DebugLogException("UserInvalidException: uid=" + uid + "error_code=" +statusCode);
                                    CrashHandler.reportCrash(e);
                                }else {
                                    LiveDataBus.get().with("USER_INVALID").postValue(infoDataModel);
                                }

                            } else if (SohuUserManager.getInstance().isLogin() && StringUtils.isNotEmpty(infoDataModel.getStatusText())) {
                                // Any other non-200 status shows its statusText as a toast, and
                                // only for a logged-in user.
                                ToastUtils.showToastImmediately(com.sohu.ai.system.SohuApplication.getInstance().getApplicationContext(), infoDataModel.getStatusText());
                            }

                        }
                    }
                    // Runs after every successful reply whatever its status, so a caller waiting
                    // on a sent request is always released.
                    if (callback != null) {
                        callback.onChanged(null);
                    }
                }

                @Override
                public void onFailure(com.common.sdk.net.connect.http.model.HttpError error, OkHttpSession session) {
                    // Failure also completes callback with null, so callers cannot tell success
                    // from failure through it.
                    if (callback != null) {
                        callback.onChanged(null);
                    }
                }

            }, resultParser, null, new UserTokenRefreshChecker());
        }
    }

    /**
     * Stores newAvatar through AdPrivacyPreferenceTools.setPrivacyVersion only when the cached and
     * new small images are both non-blank and differ; e.g. a new image after a blank cached one
     * stores nothing.
     */
    private void updateAvatar(SohuUser sohuUser) {
        if (sohuUser == null) {
            return;
        }
        String oldAvatar = SohuUserManager.getInstance().getSmallimg();
        String newAvatar = sohuUser.getSmallimg();
        if (StringUtils.isNotBlank(oldAvatar) && StringUtils.isNotBlank(newAvatar) && !oldAvatar.equals(newAvatar)) {
            AdPrivacyPreferenceTools.setPrivacyVersion(com.sohu.ai.system.SohuApplication.getInstance().getApplicationContext(), newAvatar);
            LogUtils.d("UserLoginManager", "newAvatar = "+newAvatar);
        }
    }

    /**
     * Same rule as updateAvatar applied to the nickname, stored through setPrivacyDate: both
     * values must be non-blank and different.
     */
    private void updateNickname(SohuUser sohuUser) {
        if (sohuUser == null) {
            return;
        }
        String oldNickname = SohuUserManager.getInstance().getNickname();
        String newNickname = sohuUser.getNickname();
        if (StringUtils.isNotBlank(oldNickname) && StringUtils.isNotBlank(newNickname) && !oldNickname.equals(newNickname)) {
            AdPrivacyPreferenceTools.setPrivacyDate(com.sohu.ai.system.SohuApplication.getInstance().getApplicationContext(), newNickname);
            LogUtils.d("UserLoginManager", "newNickname = "+newNickname);
        }
    }

    /**
     * Reports a user whose uid is blank to CrashHandler as a DebugLogException, without stopping
     * the update that follows.
     */
    private void reportBlankPassportId(SohuUser sohuUser) {
        if (sohuUser != null) {
            if (StringUtils.isBlank(sohuUser.getUid())) {
                com.sohu.ai.control.exception.DebugLogException e = new com.sohu.ai.control.exception.DebugLogException("updateUserInfo: passportId_isBlank");
                CrashHandler.reportCrash(e);
            }
        }
    }

    /**
     * Only the first call checks that a local v2 gid exists, that the uid is not the default one
     * and that the SDK is ready, returning early if any check fails. Because gidChecked stays true
     * afterwards, every later call skips the checks and refreshes at once.
     */
    public void refreshUserIfReady() {
        if (gidChecked.compareAndSet(false, true)) {
            String v2_Gid_Local = GidTools.getInstance().getV2GidFromLocal((com.sohu.ai.system.SohuApplication.getInstance().getApplicationContext()));
            LogUtils.d("PSDK-UserLoginManager", "v2_Gid_Local = " + v2_Gid_Local);
            if (StringUtils.isBlank(v2_Gid_Local)) {
                // v2_Gid未初始化完成
                return;
            } else if (DependUidParamsManager.getInstance().isDefaultUid()) {
                LogUtils.d("PSDK-UserLoginManager", "isDefaultUid");
                return;
            } else if (!AppBootstrap.isSdkReady()) {
                LogUtils.d("PSDK-UserLoginManager", "network is not initialized");
                // 网络没有初始化完成
                return;
            }
        }
        // Reached on the first call only when all three checks pass, and on every later call.
        refreshUser(null);
    }

    public void logout(final OnLogoutListener listener, boolean isForceLogout) {
        final String passport = SohuUserManager.getInstance().getPassport();
        String authToken = SohuUserManager.getInstance().getAuthToken();
        // Delegates to executeLogout, which clears local state without waiting for the server.
        executeLogout(listener);
    }

    /**
     * 执行登出
     */
    private void executeLogout(final OnLogoutListener listener) {
        // Read before handleLogoutSuccess clears the cached user, so the socket layer still
        // receives the passport that was logged in.
        String tempPassport = SohuUserManager.getInstance().getPassport();
        Request request = DataRequestUtils.buildLogoutRequest();
        JsonResultParser resultParser = new JsonResultParser(CommonResponseStatusText.class);
        // The listener callbacks are empty: the server's answer, checked by UserLogoutChecker,
        // never changes local state, and handleLogoutSuccess runs right after enqueue without
        // waiting for it.
        httpManager.enqueue(request, new DefaultResponseListener() {
            @Override
            public void onSuccess(Object data, OkHttpSession session) {

            }

            @Override
            public void onFailure(HttpError error, OkHttpSession session) {

            }
        }, resultParser, null, new UserLogoutChecker());
        // 不等待登出接口结果，本地直接登出

        handleLogoutSuccess(tempPassport, listener);
    }

    /**
     * 登出成功后的处理方法
     * @param olePassport 登出前的passport
     */
    public void handleLogoutSuccess(String olePassport, OnLogoutListener listener) {
        LogUtils.d("UserLoginManager", "onLogoutSuccess(): start");
        // Clearing the stored user comes first, so LOGOUT_TYPE is published before sockets,
        // cookies and the search database are reset.
        clearUserIfLoggedOut();
        // Given the passport captured before clearing, since the user has just been removed from
        // the cache.
        SocketInterface.onLogout2(olePassport);
        SohuCookieManager.getInstance().clearCookies();
        AISearchUtils.INSTANCE.initDatabaseAsync();
        // Turns the developer log switch off on every logout.
        AdPrivacyPreferenceTools.setLogSwitch(com.sohu.ai.system.SohuApplication.getInstance().getApplicationContext(), false); // 开发日志开关
        LogUtils.d("UserLoginManager", "onLogoutSuccess(): clear data done");

        // Called after all local clean-up whatever the server replied; from showLoginDialog this
        // opens the login screen.
        if (listener != null) {
            listener.onLogoutSuccess();
        }
        LogUtils.d("UserLoginManager", "onLogoutSuccess(): end");
    }

    /**
     * Private so instances come only from SingletonHolder.
     */
    private UserLoginManager() {}

    private static class SingletonHolder {
        private static UserLoginManager INSTANCE = new UserLoginManager();
    }

    /**
     * Parses a reply body with fastjson into the class given at construction and keeps the raw
     * body for getRawResponse.
     */
    public static class JsonResultParser implements IResultParser {

        /**
         * Set on every parse call before parsing, so it holds the body even when parsing throws.
         */
        private String rawResponse;
        private Class<?> targetClass;

        public JsonResultParser(Class<?> targetCls) {
            this.targetClass = targetCls;
        }

        public String getRawResponse() {
            return rawResponse;
        }

        public Object parseJson(Class<?> targetClass, String responseBody) throws Exception {

            Object result = com.alibaba.fastjson.JSON.parseObject(responseBody, targetClass);
            // A body that yields no object is reported as a JSONException rather than returned as
            // null data.
            if (result == null) {
                throw new JSONException("JsonParser result is null.");
            }
            return result;
        }

        @Override
        public Object parse(com.common.sdk.net.connect.http.cronet.model.Response response, String bodyStr) throws Exception {
            rawResponse = bodyStr;
            return parseJson(targetClass, bodyStr);
        }
    }

}
