package com.sohu.ai.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.sohu.ai.R;
import com.sohu.ai.host.AppStart;
import com.sohu.ai.system.WebViewLauncher;
import com.sohu.ai.ui.WebViewActivity;
import com.sohu.ai.ui.homepage.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A page asks for the camera: the web screen's dialog asks the user; a refusal there, or of the
 * system permission after allowing, denies the page's request.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPermissionTest {

    /** The page's request as the WebView hands it to the chrome client; records the answer. */
    static class PageRequest extends PermissionRequest {
        String answer;

        @Override
        public Uri getOrigin() {
            return Uri.parse("http://127.0.0.1/");
        }

        @Override
        public String[] getResources() {
            return new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE};
        }

        @Override
        public void grant(String[] resources) {
            answer = "grant";
        }

        @Override
        public void deny() {
            answer = "deny";
        }
    }

    @Test
    public void aCameraRequestRefusedInTheDialogOrBySystemIsDenied() {
        MainActivity main = AppStart.startAndAgree().get();
        WebViewLauncher.openWebPage(main, "http://127.0.0.1/page.html");
        Intent open = shadowOf(main).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        AppStart.idle();
        WebView webView = AppStart.findWebView(web.getWindow().getDecorView());
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();

        // refused in the page's dialog
        PageRequest refused = new PageRequest();
        chrome.onPermissionRequest(refused);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("申请使用您的摄像头", ((TextView) dialog.findViewById(R.id.dlg_content)).getText().toString());
        dialog.findViewById(R.id.dlg_content_second_btn).performClick();
        assertEquals("deny", refused.answer);

        // allowed in the dialog: the app asks Android for the camera, which refuses
        PageRequest allowed = new PageRequest();
        chrome.onPermissionRequest(allowed);
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_content_first_btn).performClick();
        AppStart.idle();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(web).getLastRequestedPermission().requestedPermissions);
        web.onRequestPermissionsResult(shadowOf(web).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        AppStart.idle();
        assertEquals("deny", allowed.answer);

        // asked again after that, the tip's 确定 opens the app's settings (取消 only closes it)
        chrome.onPermissionRequest(new PageRequest());
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_content_first_btn).performClick();
        AppStart.idle();
        AppStart.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(web).getNextStartedActivity().getAction());
    }

}
