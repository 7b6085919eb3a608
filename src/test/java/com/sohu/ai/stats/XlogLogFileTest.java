/*
 * Checks that an info-level LogUtils call ends up as text in a file under trace/xlog in the app's
 * external files directory. initLog runs before the log call. The file is written on a separate
 * thread, so the test polls the directory for up to five seconds.
 */
package com.sohu.ai.stats;

import static org.junit.Assert.assertTrue;

import android.app.Application;


import com.android.sohu.sdk.common.toolbox.LogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** LogUtils writes through XlogLogger's writer thread into an xlog file (native libs absent). */
@RunWith(RobolectricTestRunner.class)
public class XlogLogFileTest {

    @Test
    public void loggedLineReachesTheLogFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LogUtils.initLog(app, false, 864000L, 5242880L, 0, 86400L);
        LogUtils.i("XlogLogFileTest", "line for the file");

        File dir = new File(app.getExternalFilesDir(null), "trace/xlog");
        long end = System.currentTimeMillis() + 5000;
        boolean found = false;
        // Polls every 50 ms until a match is found or the deadline passes.
        while (!found && System.currentTimeMillis() < end) {
            File[] files = dir.listFiles();
            // listFiles gives null while the directory does not yet exist, so it is treated as
            // empty.
            for (File f : files == null ? new File[0] : files) {
                String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                // A match needs an svx_ file name, the [I] level mark and the tag with its message
                // in the same file.
                found |= f.getName().startsWith("svx_") && text.contains("[I]") && text.contains("[XlogLogFileTest] line for the file");
            }
            Thread.sleep(50);
        }
        assertTrue("log line in " + dir, found);
    }
}
