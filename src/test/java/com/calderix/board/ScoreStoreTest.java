package com.calderix.board;

import static org.junit.Assert.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.calderix.GameMain;
import com.calderix.server.ScoreServer;
import com.game.PlatformServices;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ScoreStoreTest {
    private ScoreServer server;

    @Before
    public void setUp() throws Exception {
        server = ScoreServer.start(0);
        // Gdx.app double: log prints, postRunnable runs at once.
        Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Application.class},
                (p, m, a) -> {
                    if (m.getName().equals("postRunnable")) ((Runnable) a[0]).run();
                    else if (m.getName().equals("log")) System.out.println(a[0] + ": " + a[1]);
                    return m.getReturnType() == int.class || m.getReturnType() == long.class ? 0
                            : m.getReturnType() == boolean.class ? false : null;
                });
    }

    @After
    public void tearDown() {
        server.stop();
        GameMain.storage = null;
        ScoreStore.enabled = false;
    }

    private static void setting(String scoreServer) {
        GameMain.storage = (PlatformServices) Proxy.newProxyInstance(ScoreStoreTest.class.getClassLoader(),
                new Class<?>[]{PlatformServices.class},
                (p, m, a) -> m.getName().equals("getRemoteString")
                        ? (a[0].equals("scoreServer") ? scoreServer : a[1]) : null);
    }

    /** Waits for onDone or onFail; returns true for onDone. */
    private static boolean submitAndWait(int slot, long score) throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        boolean[] done = {false};
        ScoreStore.submit(slot, score, () -> { done[0] = true; latch.countDown(); }, latch::countDown);
        assertTrue("no answer", latch.await(10, TimeUnit.SECONDS));
        return done[0];
    }

    private int get(String pathAndQuery, StringBuilder body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getAddress() + pathAndQuery).openConnection();
        int status = c.getResponseCode();
        body.append(new String((status == 200 ? c.getInputStream() : c.getErrorStream()).readAllBytes()));
        return status;
    }

    @Test
    public void submitStoresScoreOnServer() throws Exception {
        setting(server.getAddress());
        ScoreStore.load();
        assertTrue(ScoreStore.enabled);
        assertTrue(submitAndWait(1, 500));
        StringBuilder body = new StringBuilder();
        assertEquals(200, get("/scores?slot=1", body));
        assertTrue(body.toString(), body.toString().contains("\"scores\":[500]"));
        assertEquals(Arrays.asList(500L), server.getScores(1));
    }

    @Test
    public void noSettingSendsNothing() throws Exception {
        setting("");
        ScoreStore.load();
        assertFalse(ScoreStore.enabled);
        assertFalse(submitAndWait(2, 700));
        assertEquals(0, server.getRequestCount());
        assertTrue(server.getScores(2).isEmpty());
    }

    @Test
    public void wrongSignatureIsRefused() throws Exception {
        StringBuilder body = new StringBuilder();
        assertEquals(403, get("/submit?slot=3&score=900&nonce=abc&sig=0123456789abcdef", body));
        assertTrue(body.toString(), body.toString().contains("bad signature"));
        assertTrue(server.getScores(3).isEmpty());
    }
}
