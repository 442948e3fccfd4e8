package com.tortevex.bagushangcheng;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.stubserver.StubServer;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * The stand-in server for tests: one per Robolectric sandbox, on a free loopback port, with the
 * app's addresses (read from its resources by ApiConfig.init) pointed at that port.
 */
public class StandIn {
    private static StubServer server;

    public static synchronized StubServer server() throws IOException {
        if (server == null) {
            server = StubServer.start(0);
        }
        ApiConfig.BASE_URL = repoint(ApiConfig.BASE_URL);
        ApiConfig.IMAGE_URL = repoint(ApiConfig.IMAGE_URL);
        ApiConfig.IMAGE_UPLOAD_HEAD = repoint(ApiConfig.IMAGE_UPLOAD_HEAD);
        return server;
    }

    private static String repoint(String url) {
        Uri uri = Uri.parse(url);
        return uri.buildUpon().encodedAuthority(uri.getHost() + ":" + server.port()).build().toString();
    }

    /** Runs the main looper until the condition holds (answers arrive there), at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
