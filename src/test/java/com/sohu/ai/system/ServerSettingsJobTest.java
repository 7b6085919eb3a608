package com.sohu.ai.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sohu.ai.host.AppStart;
import com.sohu.ai.host.StandInHost;
import com.sohu.ai.system.serversetting.mmkv.ServerSettingStore;
import com.sohu.ai.ui.homepage.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.SettingsRoutes;

/**
 * The server settings fetched from the stand-in (bootstrap, on the return to the foreground after
 * the agreement) are stored and read.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingsJobTest {

    @Test
    public void serverSettingsFetchedAtTheStartAreStored() throws Exception {
        int port = StandInHost.start();
        SettingsRoutes.setBootstrapData("{\"mvms_control_switch\":{\"systemConfig\":{\"reportAPIException\":1,"
                + "\"webviewWhiteList\":\"docs.example\"}}}");
        assertTrue(!ServerSettingStore.getInstance().isReportAPIException());

        ActivityController<MainActivity> main = AppStart.startAndAgree();
        // Leaving the app and coming back fetches the start-up settings.
        main.pause().stop();
        AppStart.idle();
        main.restart().resume();
        // The store is written on an IO thread: numbers first, then texts.
        for (int i = 0; i < 50 && !"docs.example".equals(ServerSettingStore.getInstance().getWebviewWhiteList2()); i++) {
            Thread.sleep(100);
            AppStart.idle();
        }

        assertTrue(ServerSettingStore.getInstance().isReportAPIException());
        assertEquals("docs.example", ServerSettingStore.getInstance().getWebviewWhiteList2());
    }
}
