/*
 * Checks mdlTimer's countdown and interval callbacks, including that a timer stopped from inside
 * its own callback stays silent, and checks mdlHttp's replies to an activity. Each callback is
 * recorded in a list, and the test waits until the expected entry shows up. The HTTP test runs a
 * local HttpServer that echoes the query string, and it stops the server in a finally block so the
 * port is always released.
 */
package com.syvenia.mdlutility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;
import com.syvenia.hakomusu.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** mdlTimer's callbacks on the main thread, and mdlHttp's replies to an activity. */
@RunWith(RobolectricTestRunner.class)
public class TimerAndHttpTest {
    public static class Screen extends Activity implements mdlHttp.InterfaceHttp {
        final List<String> replies = new ArrayList<>();
        /**
         * Each reply is recorded as code:result, so a null body shows up as the text null.
         */
        public void onPostExecute(int code, String result) { replies.add(code + ":" + result); }
    }

    @Test
    public void countdownCallsBackEachSecondDownToZeroAndIntervalRepeats() throws Exception {
        List<String> calls = new ArrayList<>();
        mdlTimer.InterfaceTimer listener = new mdlTimer.InterfaceTimer() {
            public void callbackInterval(int id) { calls.add("tick " + id); }
            public void callbackCountDown(int id, int left) { calls.add(id + ":" + left); }
        };
        new mdlTimer(listener, 7).startCountdown(2);
        Driver.waitFor(() -> calls.contains("7:0"), 8000);
        // A countdown from 2 calls back three times with the timer's id: 2, 1, then 0.
        assertEquals(List.of("7:2", "7:1", "7:0"), calls);

        calls.clear();
        mdlTimer interval = new mdlTimer(listener, 8);
        interval.startInterval(1);
        Driver.waitFor(() -> calls.size() >= 2, 8000);
        interval.cancel();
        // Only the first two ticks are compared, since more may arrive before cancel takes effect.
        assertEquals(List.of("tick 8", "tick 8"), calls.subList(0, 2));
    }

    @Test
    public void stoppedTimerCallsBackNoMore() throws Exception {
        List<Integer> calls = new ArrayList<>();
        mdlTimer[] timer = new mdlTimer[1];
        timer[0] = new mdlTimer(new mdlTimer.InterfaceTimer() {
            public void callbackInterval(int id) { }
            // The timer is stopped from inside its first callback, before the next tick runs.
            public void callbackCountDown(int id, int left) { calls.add(left); timer[0].stopTimer(); }
        }, 9);
        timer[0].startCountdown(3);
        Driver.waitFor(() -> !calls.isEmpty(), 8000);
        Thread.sleep(1500); // the next tick was already scheduled for one second on
        Driver.idle();
        // Only the first value, 3, is recorded, so the tick that was already scheduled was
        // dropped.
        assertEquals(List.of(3), calls);
    }

    @Test
    public void requestRepliesWithTheBodyOrNullWhenItFails() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/count", exchange -> {
            byte[] body = exchange.getRequestURI().getQuery().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Screen screen = Robolectric.setupActivity(Screen.class);
            int port = server.getAddress().getPort();
            mdlHttp.executeHttp(screen, 1, "http://127.0.0.1:" + port + "/count?id=4501");
            Driver.waitFor(() -> screen.replies.size() == 1, 8000);
            // No context matches /missing, so the server answers with an error, and the request
            // reports a null result.
            mdlHttp.executeHttp(screen, 2, "http://127.0.0.1:" + port + "/missing");
            Driver.waitFor(() -> screen.replies.size() == 2, 8000);
            assertEquals(List.of("1:id=4501", "2:null"), screen.replies);
        } finally {
            server.stop(0);
        }
    }
}
