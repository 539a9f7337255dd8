/*
 * Runs as a Robolectric test on a 411 by 1600 dp screen, so the app starts in-process against the
 * local backend. It makes no assertions; everything it learns is printed. System properties carry
 * the backend's addresses into the app before any activity exists. After the splash it waits in
 * real time for the asynchronous replies, then walks the view tree to report tab labels and grid
 * texts.
 */
package com.dradetra.forexnews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradetra.forexnews.backend.BackendServer;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Paths;
import java.time.Duration;

/**
 * The README's start: does the host's part. It starts the backend stand-in with a data file
 * (-Ddata=FILE, else stubs/backend/categories.json), points the app's settings at it, launches the
 * app's launcher activity as the launcher does (-Doffline=true: with the network off), lets the
 * splash delay pass and prints what is on screen and what the server received.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer(Paths.get(System.getProperty("data", "stubs/backend/categories.json")));
        // Both properties are set before the first activity is built, so the app's first requests
        // already go to this server.
        System.setProperty("forexnews.baseUrl", server.baseUrl());
        System.setProperty(AppConstants.tokenUrlSetting, server.tokenUrl());
        Context context = RuntimeEnvironment.getApplication();
        // Boolean.getBoolean reads the system property "offline" and is true only when it equals
        // "true", ignoring case.
        if (Boolean.getBoolean("offline")) {
            // With no active network the app sees no connection.
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Builds the activity named in the launcher intent and takes it through create, start and
        // resume.
        Activity splash = start(launch);
        System.out.println("launched: " + splash.getClass().getSimpleName());
        // Advances the paused main looper's clock by 3000 ms, past the splash delay, running the
        // delayed task that starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // The intent the splash started is taken from its shadow and built the same way, and that
        // activity is the screen reported below.
        Activity screen = start(shadowOf(splash).getNextStartedActivity());
        System.out.println("after the splash: " + screen.getClass().getSimpleName()
                + (splash.isFinishing() ? " (splash finished)" : ""));

        TabLayout tabs = screen.findViewById(R.id.mainfragment_tabs);
        // No tab layout means the splash went elsewhere, such as the offline screen, so every
        // visible text is printed instead.
        if (tabs == null) {
            System.out.println("on screen: " + texts(screen.getWindow().getDecorView(), new StringBuilder()));
        } else {
            RecyclerView grid = screen.findViewById(R.id.category_RV_id);
            // Requests complete off the main thread, so the loop idles the main looper to deliver
            // replies and sleeps between tries. It gives up after 10 s of wall time even if the
            // grid or the token post never arrives.
            long end = System.currentTimeMillis() + 10000;
            while ((grid.getAdapter() == null || server.tokenPosts.isEmpty()) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // A further 100 ms of looper time lets the grid lay out the items its adapter just
            // received.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            StringBuilder labels = new StringBuilder();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                // Each tab uses a custom view, so its label is read from that view's text child.
                labels.append(i == 0 ? "" : " | ").append(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.text)).getText());
            }
            System.out.println("tabs: " + labels);
            System.out.println("category grid (" + (grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount())
                    + " items): " + texts(grid, new StringBuilder()));
        }
        // The token check looks up this device's stored token in the app's preferences and reports
        // whether the first token post's body contains it.
        System.out.println("server received: " + server.categoryRequests.size() + " categories call(s)"
                + (server.categoryRequests.isEmpty() ? "" : " with body " + server.categoryRequests.get(0).body)
                + "; " + server.tokenPosts.size() + " token post(s)"
                + (server.tokenPosts.isEmpty() ? "" : ", carrying this device's token: "
                + server.tokenPosts.get(0).body.contains(context.getSharedPreferences(context.getString(R.string.app_preference), 0)
                .getString(context.getString(R.string.client_token), "?"))));
        server.stop();
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Resolves the component's class by name, so whatever activity the app starts can be
        // built.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A depth-first walk that appends each shown TextView's text, joined by " | "; views that are
     * neither text nor groups are skipped.
     */
    private static StringBuilder texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) {
            out.append(out.length() == 0 ? "" : " | ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
