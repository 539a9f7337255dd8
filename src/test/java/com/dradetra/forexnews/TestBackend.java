/*
 * Keeps one HTTP server per process for all tests, and points the app's base and token URL system
 * properties at it. Category JSON is written to a temp file that the server reads again on every
 * call, so serve changes the next answer without a restart. await and settle pump Robolectric's
 * main looper in a loop while the server's own threads handle requests.
 */
package com.dradetra.forexnews;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dradetra.forexnews.backend.BackendServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

/**
 * The backend stand-in that the tests share, with the app's settings pointed at it before any test
 * loads the app's URLs.
 */
public final class TestBackend {

    private static BackendServer server;
    private static Path dataFile;

    public static synchronized BackendServer server() {
        // The check runs under the class lock, so the server, its data file and the properties are
        // set up only once.
        if (server == null) {
            try {
                dataFile = Files.createTempFile("categories", ".json");
                server = new BackendServer(dataFile);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // These are set before returning the first server, which is what gets them in place
            // before the app reads its URLs.
            System.setProperty("forexnews.baseUrl", server.baseUrl());
            System.setProperty(AppConstants.tokenUrlSetting, server.tokenUrl());
        }
        return server;
    }

    /** Serves these categories as {"msg": [{"Category": {...}}, ...]}; each entry is one category's JSON. */
    public static String serveCategories(String... categories) {
        StringBuilder json = new StringBuilder("{\"msg\":[");
        for (int i = 0; i < categories.length; i++) {
            // For entries {"a":1} and {"b":2} this builds
            // {"msg":[{"Category":{"a":1}},{"Category":{"b":2}}]}; entries go in unescaped, so
            // each must already be valid JSON.
            json.append(i == 0 ? "" : ",").append("{\"Category\":").append(categories[i]).append("}");
        }
        return serve(json.append("]}").toString());
    }

    public static String serve(String json) {
        // Makes sure the data file exists before writing to it.
        server();
        try {
            // The whole file is replaced, so an earlier answer never mixes with this one.
            Files.writeString(dataFile, json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return json;
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Counted, not timed: Robolectric's clock stands still while the looper is idle.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            // 500 rounds of 20 ms give the 10 s limit; a condition already true returns before any
            // pumping.
            if (i == 500) {
                throw new AssertionError("timed out");
            }
            // Runs the tasks posted to the main thread, such as callbacks that deliver the
            // server's reply.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for a while, so that a request that was wrongly sent would arrive. */
    public static void settle() throws InterruptedException {
        // 25 rounds of 20 ms, about half a second, with no condition to end early.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
