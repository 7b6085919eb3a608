package com.sohu.ai.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.sohu.ai.host.AppStart;
import com.sohu.ai.host.StandInHost;
import com.sohu.ai.system.CornerStyleConfig;
import com.sohu.ai.ui.WebViewActivity;
import com.sohu.ai.ui.homepage.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import server.SettingsRoutes;

/**
 * From the start: with the stand-in's settings allowing downloads from the help page's host,
 * settings' help page starts an APK download with the system download manager; once it is done
 * (the host's part, given here as the device gives it), the app hands the file to the installer
 * through its second file provider authority.
 */
@RunWith(RobolectricTestRunner.class)
public class WebApkDownloadTest {

    /** The downloaded file, as the system's download provider answers for it. */
    private static File downloaded;

    @Test
    public void aWhitelistedPagesApkDownloadReachesTheInstaller() throws Exception {
        StandInHost.start();
        SettingsRoutes.setBootstrapData("{\"mvms_control_switch\":{\"systemConfig\":{\"appDownloadWhiteList\":\"help.example\"}}}");
        ActivityController<MainActivity> first = AppStart.startAndAgree();
        first.pause().stop();
        AppStart.idle();
        first.restart().resume();
        // Waits at most 50 rounds of 100 ms plus an idle, and stops as soon as the whitelist from
        // the bootstrap data holds help.example.
        for (int i = 0; i < 50 && !"help.example".equals(CornerStyleConfig.getInstance().getDownloadWhiteList()); i++) {
            Thread.sleep(100);
            AppStart.idle();
        }
        // image_view2 on the home screen asks for settings; openNext then builds that activity
        // from the intent it started, and the same happens for person_item4 and the help page.
        AppStart.find(first.get().getWindow().getDecorView(), "image_view2").performClick();
        Activity settings = AppStart.openNext(first.get());
        AppStart.find(settings.getWindow().getDecorView(), "person_item4").performClick();
        Activity page = AppStart.openNext(settings);
        assertEquals(WebViewActivity.class, page.getClass());
        WebView webView = AppStart.findWebView(page.getWindow().getDecorView());

        // Calls the WebView's download listener as a link on the page would: the URL's host
        // matches the whitelist, the MIME type marks an APK, and 4 is the content length.
        shadowOf(webView).getDownloadListener().onDownloadStart("https://help.example/app/helper.apk", "",
                "", "application/vnd.android.package-archive", 4);
        AppStart.idle();

        // The system download manager fetches the file and reports it done.
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager manager = app.getSystemService(DownloadManager.class);
        // Exactly one request must have been enqueued; the first row of the query cursor then
        // gives its id.
        assertEquals(1, shadowOf(manager).getRequestCount());
        long id;
        try (Cursor queued = manager.query(new DownloadManager.Query())) {
            assertTrue(queued.moveToFirst());
            id = queued.getLong(queued.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
        }
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        // The file goes to the destination the app chose for the request, so the provider's answer
        // and the installer's URI both refer to that path.
        downloaded = new File(shadowOf(request).getDestination().getPath());
        downloaded.getParentFile().mkdirs();
        // Writes four bytes, matching the length passed to onDownloadStart, so the file exists and
        // is not empty.
        Files.write(downloaded.toPath(), new byte[] {'P', 'K', 3, 4});
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Registered only now, after downloaded is set, because its query reads that static field.
        Robolectric.setupContentProvider(DownloadsProvider.class, "downloads");
        // The completion broadcast carries the id read from the queue above.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        AppStart.idle();

        // The install intent must carry a content URI under the second file provider authority,
        // with the file's name as its last path segment.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.sohu.sohuvideo.fileProvider", install.getData().getAuthority());
        assertEquals("helper.apk", install.getData().getLastPathSegment());
    }

    /** The system's download provider: it names the file of a finished download. */
    public static class DownloadsProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers every query, whatever its URI or selection, with one row that holds the
            // downloaded file's path in the DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[] {downloaded.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
