/*
 * Drives a web page's file-chooser request through the camera option to the runtime permission
 * prompt and a denial. The WebView's chrome client gets onShowFileChooser with ImageChooser
 * parameters, and the app's chooser dialog is taken as the latest dialog. A click on its camera
 * row starts PermissionCommonActivity, which is built from the captured intent. Robolectric
 * records that page's permission request, and the test answers it with a denial. The tip dialog's
 * button then opens the app details settings and finishes the page.
 */
package com.sohu.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sohu.ai.host.AppStart;
import com.sohu.ai.system.WebViewLauncher;
import com.sohu.ai.ui.dialog.PermissionCommonTipDialog;
import com.sohu.ai.ui.homepage.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * A web page's file input, answered with the camera: the app's permission page asks for the
 * camera; denied for good, its tip dialog offers the app's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionTipTest {

    @Test
    public void cameraForAWebPageAsksAndADenialForGoodOffersTheSettings() throws Exception {
        MainActivity main = AppStart.startAndAgree().get();
        // openWebPage only starts an intent. Robolectric does not launch it, so the next line
        // builds WebViewActivity from the captured intent.
        WebViewLauncher.openWebPage(main, "http://127.0.0.1/form.html");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        AppStart.idle();

        // what the WebView does when the page's file input is tapped
        WebView webView = AppStart.findWebView(web.getWindow().getDecorView());
        // The callback ignores any chosen URIs; the test follows only the dialog that the chooser
        // request opens.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> { }, new ImageChooser());
        Dialog chooser = ShadowDialog.getLatestDialog();
        AppStart.find(chooser.getWindow().getDecorView(), "tv_camera").performClick();

        Intent ask = shadowOf(web).getNextStartedActivity();
        assertEquals(PermissionCommonActivity.class.getName(), ask.getComponent().getClassName());
        PermissionCommonActivity page = Robolectric.buildActivity(PermissionCommonActivity.class, ask).setup().get();
        // The recorded request holds the code and permission names that the page passed when it
        // asked.
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        // The same code and names are passed back, so the page handles the denial as the answer to
        // its own request.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof PermissionCommonTipDialog && tip.isShowing());
        AppStart.find(tip.getWindow().getDecorView(), "nextBtn").performClick();
        // The tip's next button starts the system's app details screen.
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertTrue(page.isFinishing());
    }

    /**
     * Fixed parameters for a chooser that opens one file, accepts images only and has capture off.
     * createIntent returns a plain GET_CONTENT intent.
     */
    private static final class ImageChooser extends WebChromeClient.FileChooserParams {
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
    }

}
