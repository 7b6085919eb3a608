package com.sohu.ai.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.cronet.model.Request;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.common.sdk.net.connect.http.util.SohuRequestBuilder;
import com.common.sdk.net.connect.interfaces.impl.DefaultResponseListener;
import com.sohu.ai.control.http.DomainReplacer;
import com.sohu.ai.control.http.checker.BootstrapChecker;
import com.sohu.ai.models.BootStrap;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.HashMap;

import server.SettingsRoutes;
import server.StandInServer;

/**
 * The start-up fetch of the server settings as BootStrapManager makes it (api host put on the
 * stand-in by DomainReplacer): the stand-in's settings arrive as BootStrap's mvms_control_switch.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingFetchTest {

    @Test
    public void serverSettingsFetched() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        StandInServer.main(new String[]{String.valueOf(port)});
        SettingsRoutes.setBootstrapData("{\"mvms_control_switch\":{\"systemConfig\":{\"Chatpagefenye\":15}}}");
        Request.setBaseParamsFetcher(new Request.IBaseParamsFetcher() {
            @Override public String getPlat() { return "6"; }
            @Override public String getSver() { return "1.0"; }
            @Override public void onAddSignError(Exception e) { }
            @Override public void onServerCheckFail(String serverString, String localSign, String url) { }
            @Override public String getRequestKey() { return "test-key"; }
        });
        DomainReplacer.getInstance().putDomainMap("standin",
                Collections.singletonMap("https://api.tv.video-service.example", "http://127.0.0.1:" + port));
        OkhttpManager.setDomainReplacer(DomainReplacer.getInstance());

        Object[] result = new Object[1];
        Request request = SohuRequestBuilder.buildGetRequest("https://api.tv.video-service.example/app/bootstrap",
                new HashMap<>());
        new OkhttpManager().enqueue(request, new DefaultResponseListener() {
            @Override
            public void onSuccess(Object o, OkHttpSession session) {
                result[0] = o;
            }
        }, new DefaultResultParser(BootStrap.class), null, new BootstrapChecker());
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        DomainReplacer.getInstance().removeDomainMap("standin");
        BootStrap bootStrap = (BootStrap) result[0];
        assertEquals(15, bootStrap.getData().getMvms_control_switch().getSystemConfig().getChatPageSize());
    }
}
