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

import com.sohu.sohuvideo.sdk.android.models.ShareModel;
import com.sohu.sohuvideo.sdk.android.models.ShareResponse;
import com.sohu.ai.wxapi.WXEntryActivity;
import com.sohu.sohuvideo.sdk.android.share.client.BaseShareClient;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Config;

/** ShareManager hands a model to the channel's client, which shares it or reports why not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareManagerTest {

    private final List<ShareResponse> responses = new ArrayList<>();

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
        assertEquals(0, responses.get(0).getResCode());
        assertEquals(ShareManager.ShareType.LINK, responses.get(0).getShareType());

        // No link: failure reported, clipboard left as it was.
        client(app, "", ShareManager.ShareType.LINK).share();
        assertEquals(1, responses.get(1).getResCode());
        assertEquals("http://127.0.0.1/page", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void weixinShareHandsTitleTextLinkAndPictureToWechat() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(new byte[]{1})};
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).installPackage(wechat);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ShareModel model = new ShareModel();
        model.setVideoName("title");
        model.setVideoDesc("text");
        model.setVideoHtml("http://127.0.0.1/page");
        model.setBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        new ShareManager().getShareClient(activity, model, ShareManager.ShareType.WEIXIN).share();

        Intent sent = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("title", req.message.title);
        assertEquals("text", req.message.description);
        assertEquals("http://127.0.0.1/page", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(req.message.thumbData.length > 0);
    }

    @Test
    public void qqAbsentReportsAFailedShare() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        client(activity, "http://127.0.0.1/page", ShareManager.ShareType.QQ).share();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, responses.get(0).getResCode());
        assertEquals(ShareManager.ShareType.QQ, responses.get(0).getShareType());
    }

    @Test
    public void dingTalkAbsentSendsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        client(activity, "http://127.0.0.1/page", ShareManager.ShareType.DINGDING).share();
        assertNull(org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
        assertTrue(responses.isEmpty());
    }

    @Test
    public void weixinShareResultSentBackByWechatReachesTheShareListener() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        client(activity, "http://127.0.0.1/page", ShareManager.ShareType.WEIXIN_FRIEND);

        // WeChat answers through the SDK's own channel, to the app's <package>.wxapi.WXEntryActivity.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        Intent result = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), result.getComponent().getClassName());

        Robolectric.buildActivity(WXEntryActivity.class, result).setup();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(ShareManager.ShareType.WEIXIN_FRIEND, responses.get(0).getShareType());
        assertEquals(0, responses.get(0).getResCode());
    }
}
