/*
 * Tests ShareManager.getShareClient with one ShareModel per share type, checking what each client
 * sends and what it reports. Successful shares are read back through Robolectric: the clipboard,
 * the intents that were started, or the log lines that the Alipay and news SDKs write. A missing
 * app shows up as either a failed ShareResponse or a toast. Results that WeChat and Weibo send
 * back are replayed through WXEntryActivity and WBShareEntryActivity, and must reach the listener
 * that the client registered. Every test collects responses in the order the shares were made.
 */
package com.sohu.sohuvideo.sdk.android.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;

import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuvideo.sdk.android.models.ShareModel;
import com.sohu.sohuvideo.sdk.android.models.ShareResponse;
import com.sohu.ai.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sohu.sohuvideo.sdk.android.share.client.SinaShareClient;
import com.sohu.sohuvideo.sdk.android.tools.ConfigConstants;
import com.sohu.sohuvideo.wbshare.WBShareEntryActivity;
import com.sohu.sohuvideo.sdk.android.share.client.BaseShareClient;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.annotation.Config;

/** ShareManager hands a model to the channel's client, which shares it or reports why not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareManagerTest {

    /**
     * JUnit creates a new test instance for each test method, so this list starts empty every
     * time.
     */
    private final List<ShareResponse> responses = new ArrayList<>();

    /**
     * Builds a model with the title "title", the text "text" and the given link, but no picture.
     * It returns the client for that type with responses::add as its result listener.
     */
    private BaseShareClient client(Context context, String link, ShareManager.ShareType type) {
        ShareModel model = new ShareModel();
        model.setVideoName("title");
        model.setVideoDesc("text");
        model.setVideoHtml(link);
        BaseShareClient client = new ShareManager().getShareClient(context, model, type);
        client.setShareResultListener(responses::add);
        return client;
    }

    @Test
    public void copyLinkPutsTheLinkOnTheClipboardAndReportsSuccess() {
        Application app = RuntimeEnvironment.getApplication();
        client(app, "http://127.0.0.1/page", ShareManager.ShareType.LINK).share();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/page", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // In these tests 0 is the code of a reported success and 1 the code of a failure.
        assertEquals(0, responses.get(0).getResCode());
        assertEquals(ShareManager.ShareType.LINK, responses.get(0).getShareType());

        // No link: failure reported, clipboard left as it was.
        client(app, "", ShareManager.ShareType.LINK).share();
        // An empty link gives the second response, at index 1. The clipboard assertion that
        // follows shows the earlier link was not overwritten.
        assertEquals(1, responses.get(1).getResCode());
        assertEquals("http://127.0.0.1/page", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void weixinShareHandsTitleTextLinkAndPictureToWechat() {
        Application app = RuntimeEnvironment.getApplication();
        // A package named com.tencent.mm with a one-byte signature is registered with the package
        // manager, so WeChat counts as installed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(new byte[]{1})};
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).installPackage(wechat);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ShareModel model = new ShareModel();
        model.setVideoName("title");
        model.setVideoDesc("text");
        model.setVideoHtml("http://127.0.0.1/page");
        // A 40 by 40 picture is what gives the request a thumbnail. The thumbData assertion below
        // depends on it.
        model.setBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        new ShareManager().getShareClient(activity, model, ShareManager.ShareType.WEIXIN).share();

        Intent sent = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // The WeChat request is rebuilt from the started intent's extras, so its fields can be
        // compared one by one.
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
        // The WEIXIN type sends to the session scene.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("title", req.message.title);
        assertEquals("text", req.message.description);
        assertEquals("http://127.0.0.1/page", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(req.message.thumbData.length > 0);
    }

    @Test
    public void qqQzoneAndFoxFriendAbsentReportAFailedShare() {
        // Each client gets a built and set-up Activity as its context, not the Application.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareManager.ShareType[] types = {ShareManager.ShareType.QQ, ShareManager.ShareType.QZONE,
                ShareManager.ShareType.FOXFRIEND};
        for (ShareManager.ShareType type : types) {
            client(activity, "http://127.0.0.1/page", type).share();
            // Idling after each share runs anything the client posted, so the responses arrive in
            // the same order as the types.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < types.length; i++) {
            assertEquals(1, responses.get(i).getResCode());
            assertEquals(types[i], responses.get(i).getShareType());
        }
        // Index 2 is the third type, FOXFRIEND.
        assertEquals("未安装狐友", responses.get(2).getResultStr());
    }

    @Test
    public void dingTalkWeiboAndAlipayAbsentToastAndSendNothing() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> toasts = new ArrayList<>();
        // Records each toast that is given as a string. Toasts given by resource id are not
        // recorded.
        ToastUtils.setInterceptor(new ToastUtils.ToastInterceptor() {
            @Override
            public boolean check(Context context, String message) {
                toasts.add(message);
                return false;
            }

            @Override
            public boolean check(Context context, int resId) {
                return false;
            }
        });
        // The finally block clears the static interceptor so that it cannot catch toasts in later
        // tests.
        try {
            client(activity, "http://127.0.0.1/page", ShareManager.ShareType.DINGDING).share();
            client(activity, "http://127.0.0.1/page", ShareManager.ShareType.SINA).share();
            client(activity, "http://127.0.0.1/page", ShareManager.ShareType.ALIPAY).share();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        } finally {
            ToastUtils.setInterceptor(null);
        }
        // The three messages come in the same order as the DINGDING, SINA and ALIPAY shares.
        assertEquals(Arrays.asList("钉钉应用尚未安装, 请安装后重试!", "请安装微博客户端", "支付宝应用尚未安装, 请安装后重试!"), toasts);
        assertNull(org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
        // None of these clients calls the listener, so a missing app shows up only as its toast.
        assertTrue(responses.isEmpty());
    }

    @Test
    public void alipayAndSohuNewsHandTheirSdkTheTitleAndLink() {
        Application app = RuntimeEnvironment.getApplication();
        // With an Alipay package registered, the ALIPAY client goes on to its SDK instead of
        // showing the toast seen in the previous test.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        alipay.versionCode = 77;
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).installPackage(alipay);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        client(activity, "http://127.0.0.1/page", ShareManager.ShareType.ALIPAY).share();
        // The Alipay SDK's outgoing message is read from the first log entry under the tag
        // APAPIFactory, which ShadowLog captured.
        String sent = ShadowLog.getLogsForTag("APAPIFactory").get(0).msg;
        assertTrue(sent, sent.contains("title=title, description=text,")
                && sent.contains("webpageUrl=http://127.0.0.1/page"));

        // The news SDK's result is only logged: the client reports success whatever it returns.
        client(activity, "http://127.0.0.1/page", ShareManager.ShareType.SOHUNEWS).share();
        sent = ShadowLog.getLogsForTag("NewsShareSdk").get(0).msg;
        assertTrue(sent, sent.contains("title=title,") && sent.contains("url=http://127.0.0.1/page"));
        // Index 0 belongs to SOHUNEWS, which shows the Alipay share added no response.
        assertEquals(ShareManager.ShareType.SOHUNEWS, responses.get(0).getShareType());
        assertEquals(0, responses.get(0).getResCode());
    }

    @Test
    public void localShareOpensTheChooserWithTitleAndLink() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        client(activity, "http://127.0.0.1/page", ShareManager.ShareType.LOCAL).share();
        Intent chooser = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("title http://127.0.0.1/page", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void weixinShareResultSentBackByWechatReachesTheShareListener() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The client is only built and given its listener, not shared. The response checked below
        // arrives through WXEntryActivity.
        client(activity, "http://127.0.0.1/page", ShareManager.ShareType.WEIXIN_FRIEND);

        // WeChat answers through the SDK's own channel, to the app's <package>.wxapi.WXEntryActivity.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // Writes a response with error code 0 into a bundle. The bundle also carries the token key
        // and is addressed to this app's package with the sendresp content.
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // Overriding getPackageName makes the message appear to come from com.tencent.mm.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // The message resolves to this app's WXEntryActivity, which is where WeChat results come
        // in.
        Intent result = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), result.getComponent().getClassName());

        // Starting the entry with that intent delivers the response. Idling then runs what it
        // posted, before the listener's response is read.
        Robolectric.buildActivity(WXEntryActivity.class, result).setup();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(ShareManager.ShareType.WEIXIN_FRIEND, responses.get(0).getShareType());
        assertEquals(0, responses.get(0).getResCode());
    }

    @Test
    public void weiboShareHandsTextAndImageToTheSdkAndItsResultReachesTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        // The app's start gives ConfigConstants its package name.
        ConfigConstants.setConfigHandler((ConfigConstants.ConfigHandler) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ConfigConstants.ConfigHandler.class},
                (proxy, method, args) -> method.getName().equals("getPackageName") ? app.getPackageName() : null));
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // The Weibo package also gets an ApplicationInfo carrying the same package name.
        weibo.applicationInfo = new android.content.pm.ApplicationInfo();
        weibo.applicationInfo.packageName = "com.sina.weibo";
        org.robolectric.shadows.ShadowPackageManager packages = org.robolectric.Shadows.shadowOf(app.getPackageManager());
        packages.installPackage(weibo);
        // The SDK finds the Weibo app by the service it answers identity queries with.
        android.content.ComponentName identity = new android.content.ComponentName("com.sina.weibo", "com.sina.weibo.Identity");
        // Registers a service in the Weibo package that answers the sdkidentity action in the
        // default category.
        packages.addServiceIfNotPresent(identity);
        android.content.IntentFilter filter = new android.content.IntentFilter("com.sina.weibo.action.sdkidentity");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForService(identity, filter);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ShareModel model = new ShareModel();
        model.setVideoName("title");
        model.setVideoHtml("http://127.0.0.1/page");
        model.setBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        // This model has no description, so the text is the title and the link joined by a space.
        BaseShareClient client = new ShareManager().getShareClient(activity, model, ShareManager.ShareType.SINA);
        client.setShareResultListener(responses::add);
        client.share();

        // The client starts WBShareEntryActivity, passing the text and the image under
        // SinaShareClient's own keys.
        Intent sent = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(WBShareEntryActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals("title http://127.0.0.1/page", ((TextObject) sent.getParcelableExtra(SinaShareClient.TEXT_KEY)).text);
        assertTrue(((ImageObject) sent.getParcelableExtra(SinaShareClient.IMAGE_KEY)).imageData.length > 0);

        // The entry hands the message to the SDK, which asks its share activity for a result.
        WBShareEntryActivity entry = Robolectric.buildActivity(WBShareEntryActivity.class, sent).setup().get();
        org.robolectric.shadows.ShadowActivity shadowEntry = org.robolectric.Shadows.shadowOf(entry);
        Intent toSdk = shadowEntry.getNextStartedActivityForResult().intent;
        assertEquals("com.sina.weibo.sdk.share.ShareTransActivity", toSdk.getComponent().getClassName());
        WeiboMultiMessage message = new WeiboMultiMessage();
        // The message is rebuilt from that request's extras, to check what the SDK was given.
        message.readFromBundle(toSdk.getExtras());
        assertEquals("title http://127.0.0.1/page", message.textObject.text);
        assertTrue(message.imageObject.imageData.length > 0);

        // The result as the Weibo side sends it: 0 = shared.
        shadowEntry.receiveResult(toSdk, Activity.RESULT_OK,
                new Intent().putExtra("_weibo_resp_errcode", 0));
        // Idling runs the entry's handling of the result before the listener's response and the
        // finishing state are checked.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(ShareManager.ShareType.SINA, responses.get(0).getShareType());
        assertEquals(0, responses.get(0).getResCode());
        assertTrue(entry.isFinishing());
    }
}
