package com.tortevex.bagushangcheng;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stand-in server for tests: one per Robolectric sandbox, on a free loopback port, with the
 * app's addresses (read from its resources by ApiConfig.init) pointed at that port.
 */
public class StandIn {
    private static StubServer server;
    private static Application test;

    /** Call it first in a test: requests sent before it would go to the app's own port. */
    public static synchronized StubServer server() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port. The server is static, so it is started once
            // and shared by every test in the sandbox.
            server = StubServer.start(0);
        }
        if (test != RuntimeEnvironment.getApplication()) {
            // A new test: answers to an earlier test's requests would reach its screens in this one.
            test = RuntimeEnvironment.getApplication();
            client().cancelAllRequests(true);
        }
        // Installs the counting pool before any request of this test is handed over.
        requests();
        ApiConfig.BASE_URL = repoint(ApiConfig.BASE_URL);
        ApiConfig.IMAGE_URL = repoint(ApiConfig.IMAGE_URL);
        ApiConfig.IMAGE_UPLOAD_HEAD = repoint(ApiConfig.IMAGE_UPLOAD_HEAD);
        return server;
    }

    private static String repoint(String url) {
        Uri uri = Uri.parse(url);
        return uri.buildUpon().encodedAuthority(uri.getHost() + ":" + server.port()).build().toString();
    }

    /**
     * Runs the main looper until the condition holds (answers arrive there) with no request of the
     * app in flight, so that no later answer changes what the test reads next; at most 10 s.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        AtomicInteger requests = requests().pending;
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The count is read before idling and checked again after it. A request handed over
            // during the idle therefore blocks the return too.
            boolean settled = requests.get() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            if (settled && requests.get() == 0 && condition.call()) {
                return;
            }
            // Fails the test once the 10 s limit has passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** The page the stand-in answers at url (one that a WebView of the app loads). */
    public static String page(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            // The "\\A" delimiter reads the whole stream as one token. An empty page makes next()
            // throw.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /** The app's request pool, counting each request from its hand-over until it has run (a pool's own counts miss the hand-over). */
    private static class Requests extends ThreadPoolExecutor {
        final AtomicInteger pending = new AtomicInteger();

        Requests() {
            // No core threads and a SynchronousQueue mean every request gets a thread at once and
            // none waits in a queue.
            super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<>());
        }

        @Override
        public void execute(Runnable command) {
            // The count goes up before the hand-over, so the request is counted from the moment
            // the client calls execute.
            pending.incrementAndGet();
            super.execute(command);
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            // afterExecute also runs when the request threw, so a failed request still lowers the
            // count.
            pending.decrementAndGet();
        }
    }

    private static synchronized Requests requests() {
        // The pool is replaced only once per client. Later calls return the same counter.
        if (!(client().getThreadPool() instanceof Requests)) {
            client().setThreadPool(new Requests());
        }
        return (Requests) client().getThreadPool();
    }

    private static AsyncHttpClient client() {
        return ReflectionHelpers.getStaticField(BaseApi.class, "client");
    }
}
