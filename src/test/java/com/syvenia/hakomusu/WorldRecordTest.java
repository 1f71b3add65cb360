/*
 * Checks that opening the first stage shows the world record read from a local record server,
 * stores it in shared data under "WB_4501", and that clearing the stage in fewer moves shows,
 * stores and uploads the lower count. startServer launches the stub server as a separate Java
 * process on the port taken from the app's own record URL, and it must run before the stage opens.
 * stopServer destroys that process after each test. The GET and SET templates let the test seed
 * and read the server directly, outside the app.
 */
package com.syvenia.hakomusu;

import static com.syvenia.hakomusu.Driver.drag;
import static com.syvenia.hakomusu.Driver.pieceAt;
import static com.syvenia.hakomusu.Driver.text;
import static com.syvenia.hakomusu.Driver.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.syvenia.mdlutility.mdlSharedData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** World record, against the record-server stand-in started on the port that the strings name. */
@RunWith(RobolectricTestRunner.class)
public class WorldRecordTest {
    /**
     * Takes the port, then the stage id; the server's reply body is the stored count as plain
     * text.
     */
    private static final String GET = "http://127.0.0.1:%d/best_count/get?id=%d";
    /**
     * Takes the port, the stage id and the count; the test uses it only to seed the record before
     * the app asks for it.
     */
    private static final String SET = "http://127.0.0.1:%d/best_count/set?id=%d&count=%d";
    private Process server;

    /** Starts the stand-in as the start command does, on the port that the strings name. */
    private int startServer(Context context) throws Exception {
        // The port is read from the app's own get URL, formatted with id 0 only to make it a valid
        // URI, so the stub listens exactly where the app will connect.
        int port = URI.create(context.getString(R.string.str_url_hkms_best_count_get, 0)).getPort();
        // Runs the same Java runtime that runs the tests, so the single-file source launch needs
        // no other installed JDK.
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        server = new ProcessBuilder(java, "stubs/RecordServer.java", String.valueOf(port)).redirectErrorStream(true).start();
        // Blocks until the server prints its first line, which serves as the ready signal; with
        // stderr merged in, a startup error line also unblocks it.
        new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8)).readLine();
        return port;
    }

    @After
    public void stopServer() {
        // Null when startServer was never reached or failed before the process started.
        if (server != null) server.destroy();
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void openingStageShowsServerRecordAndALowerClearReplacesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int port = startServer(context);
        get(String.format(SET, port, 4501, 9));

        // The seeded record for 4501 must exist before this call, because opening stage 0 triggers
        // the fetch.
        ActivityPlay play = Driver.openStage(LaunchApp.launch(), 0);
        // The record reaches the view only some time after the stage opens, so the text is polled
        // with a 10000 limit rather than read once.
        waitFor(() -> text(play, R.id.txtvew_play_worldRecord).equals(context.getString(R.string.str_worldrecord, "9")), 10000);
        // The fetched record is also kept locally, under a key built from "WB_" and the stage id.
        assertEquals(9, new mdlSharedData(play).getDataInt("WB_4501", 0));

        // These three drags clear the stage in 3 moves, the count asserted below, which beats the
        // seeded 9.
        drag(play, pieceAt(play, 1, 4), -50, 0);
        drag(play, pieceAt(play, 2, 4), 50, 0);
        drag(play, pieceAt(play, 1, 2), 0, 50);

        waitFor(() -> text(play, R.id.txtvew_play_worldRecord).equals(context.getString(R.string.str_worldrecord, "3")), 10000);
        assertEquals(3, new mdlSharedData(play).getDataInt("WB_4501", 0));
        // The server now returns 3, so the app uploaded the new record and replaced the 9 seeded
        // above.
        assertEquals("3", get(String.format(GET, port, 4501)));
    }
}
