package com.sohu.ai.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;


import android.app.Application;
import com.alibaba.fastjson.JSON;
import com.sohu.ai.AppBootstrap;
import com.sohu.ai.host.StandInHost;
import com.sohu.passport.core.beans.ChangeMobileData;
import com.sohu.passport.core.beans.PassportLoginData;
import com.sohu.passport.sdk.PassportSDKUtil;
import com.sohu.sohuvideo.models.SohuUser;
import com.sohu.sohuvideo.sdk.android.models.UserInfoDataModel;
import com.sohu.sohuvideo.sdk.android.preferences.BaseUserPreference;
import com.sohu.sohuvideo.sdk.android.upload.model.LiteUploadRequest;
import com.sohu.sohuvideo.sdk.android.upload.model.UploadFile;
import com.sohu.sohuvideo.sdk.android.uploadpic.UploadPicManager;
import com.sohu.sohuvideo.sdk.android.uploadpic.model.UploadPicError;
import com.sohu.sohuvideo.sdk.android.uploadpic.listener.IUploadPicListener;
import com.sohu.sohuvideo.sdk.android.uploadpic.model.UploadPicMessageModel;
import com.sohu.sohuvideo.sdk.android.uploadpic.model.UploadTimeOutModel;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.robolectric.annotation.Config;

/**
 * Phone number + SMS code login through the passport SDK against the stand-in server, the user
 * kept across a restart, logout, mobile change and the avatar upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneCodeLoginTest {

    /**
     * Set only while null, so every test shares one server; request paths are appended to it.
     */
    private static String base;

    private Application app;
    private PassportSDKUtil sdk;

    @Before
    public void setUp() throws Exception {
        // The class lock and the null check keep later or concurrent setUp calls from starting a
        // second server.
        synchronized (PhoneCodeLoginTest.class) {
            if (base == null) {
                base = "http://127.0.0.1:" + StandInHost.start();
            }
        }
        app = RuntimeEnvironment.getApplication();
        sdk = PassportSDKUtil.getInstance();
        System.setProperty("sohu.passport.key", "stand-in-key-0016");
        // what the app's start does for this (the app's start runs once a process, so these tests
        // run on a plain application): the network init, which applies the domain replacement and
        // signs requests, the user store, and the passport registration with the key's setting
        AppBootstrap.initNetwork(app, url -> { });
        SohuUserManager.getInstance().initUserWhenAppCreated(app);
        PassportSdkManager.getInstance().initPassportSdkIfNeeded(app, "stand-in");
    }

    private String sentCode(String mobile) throws Exception {
        assertEquals(200, sdk.sendSmsCode(app, "86", mobile, "signin", false, null, null).status);
        return http("GET", "/stand-in/sms?mobile=" + mobile, null);
    }

    /**
     * A non-null form switches the connection to output and sends it url-encoded; getInputStream
     * throws on an error status, so a failed call surfaces as an exception.
     */
    private static String http(String method, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Logs in with the sent code and stores the user the way the app's login does. */
    private SohuUser login(String mobile) throws Exception {
        // The SDK login yields the passport and app session token, which the app's own login
        // endpoint exchanges for the user model.
        PassportLoginData data = sdk.loginByPhoneCodeSync(app, "86", mobile, sentCode(mobile), null);
        assertEquals(200, data.status);
        String reply = http("POST", "/mobile_user/user/login", "passport=" + data.data.passport
                + "&token=" + data.data.appSessionToken + "&zoneCode=86&mobile=" + mobile);
        UserInfoDataModel model = JSON.parseObject(reply, UserInfoDataModel.class);
        SohuUser user = UserInfoDataModel.buildSohuUser(model, 0, model.getStatus());
        // The user is written to the preference store before it is set, so a later
        // initUserWhenAppCreated can reload it.
        assertTrue(new BaseUserPreference(app).updateSohuUser(user));
        SohuUserManager.getInstance().setUser(user);
        return user;
    }

    @Test
    public void codeLogsInAndUserIsKeptAcrossRestartUntilLogout() throws Exception {
        SohuUser user = login("13800000001");
        assertEquals("13800000001@sohu.com", user.getPassport());

        // Clearing the in-memory user and running the start's init again stands in for a restart;
        // isLogin is true only if the user came back from storage.
        SohuUserManager.getInstance().setUser(null);
        SohuUserManager.getInstance().initUserWhenAppCreated(app);
        assertTrue(SohuUserManager.getInstance().isLogin());
        assertEquals(user.getPassport(), SohuUserManager.getInstance().getPassport());
        assertEquals(user.getAuth_token(), SohuUserManager.getInstance().getAuthToken());

        // logout: the server forgets the token, the stored user is removed
        http("POST", "/mobile_user/user/logout", "passport=" + user.getPassport() + "&token=" + user.getAuth_token());
        assertTrue(new BaseUserPreference(app).updateSohuUser(null));
        SohuUserManager.getInstance().initUserWhenAppCreated(app);
        assertFalse(SohuUserManager.getInstance().isLogin());
    }

    @Test
    public void wrongCodeIsRejectedWithTheServersMessage() throws Exception {
        String code = sentCode("13800000002");
        // The wrong code never matches: 000000, or 111111 when the sent code is 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        PassportLoginData data = sdk.loginByPhoneCodeSync(app, "86", "13800000002", wrong, null);
        assertNotEquals(200, data.status);
        assertEquals("验证码错误", data.message);
        // the code that was sent still logs in
        assertEquals(200, sdk.loginByPhoneCodeSync(app, "86", "13800000002", code, null).status);
    }

    @Test
    public void emptyNumberOrCodeIsNotSent() throws Exception {
        // Each pair leaves one field empty; the SDK must throw IllegalArgumentException, and fail
        // names the empty field otherwise.
        for (String[] in : new String[][]{{"", "123456"}, {"13800000003", ""}}) {
            try {
                sdk.loginByPhoneCodeSync(app, "86", in[0], in[1], null);
                fail("sent without " + (in[0].isEmpty() ? "number" : "code"));
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void mobileIsChangedOnlyWithItsCode() throws Exception {
        SohuUser user = login("13800000004");
        sentCode("13900000004");
        ChangeMobileData wrong = sdk.changeMobile(app, user.getPassport(), user.getAuth_token(), "x", "13900000004", 1, "13800000004");
        assertNotEquals(200, wrong.status);
        // A fresh code for the new number is asked for here, after the try with "x" was refused.
        ChangeMobileData ok = sdk.changeMobile(app, user.getPassport(), user.getAuth_token(), sentCode("13900000004"), "13900000004", 1, "13800000004");
        assertEquals(200, ok.status);
        assertEquals("13900000004", ok.data.creMobile);
        assertTrue(SohuUserManager.getInstance().updateMobile(ok.data.secMobile));
        // The re-init reads the mobile back from storage, showing updateMobile persisted it.
        SohuUserManager.getInstance().initUserWhenAppCreated(app);
        assertEquals("13900000004", SohuUserManager.getInstance().getUser().getSecMobile());
    }

    private Object upload(String path, byte[] picture) throws Exception {
        LiteUploadRequest request = new LiteUploadRequest(base + path);
        UploadFile file = new UploadFile();
        file.setFileKey("file");
        file.setFileName("avatar.jpg");
        file.setBytes(picture);
        request.addUploadFile(file);
        CompletableFuture<Object> result = new CompletableFuture<>();
        // Each callback completes the same future, with the url, the UploadPicError or "cancel",
        // so the caller tells the outcomes apart by type.
        UploadPicManager.getInstance().upload(Collections.singletonList(request), new IUploadPicListener() {
            @Override
            public void onUploadSuccess(List<UploadPicMessageModel> responseList) {
                result.complete(responseList.get(0).getUrl());
            }

            @Override
            public void onUploadFail(UploadPicError error, int errorStatus, String errorMessage, UploadTimeOutModel timeOutModel) {
                result.complete(error);
            }

            @Override
            public void onUploadCancel() {
                result.complete("cancel");
            }
        }, app, false);
        return result.get(30, TimeUnit.SECONDS);
    }

    @Test
    public void avatarUploadReportsItsAddressAndAFailureIsReported() throws Exception {
        // The nanoTime suffix makes the bytes unique, so reading them back proves this upload was
        // stored.
        byte[] picture = ("picture-" + System.nanoTime()).getBytes(StandardCharsets.UTF_8);
        Object url = upload("/mobile_user/user/avatar/upload", picture);
        assertTrue(String.valueOf(url), url instanceof String && ((String) url).startsWith(base));
        assertEquals(new String(picture, StandardCharsets.UTF_8), http("GET", ((String) url).substring(base.length()), null));

        assertEquals(UploadPicError.RESPONSE_ERROR, upload("/no/such/upload", ("other-" + System.nanoTime()).getBytes(StandardCharsets.UTF_8)));
    }
}
