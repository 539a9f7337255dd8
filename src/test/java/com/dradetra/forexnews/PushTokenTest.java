/*
 * Robolectric tests check that the device's push token reaches the backend by two paths: main
 * activity startup, and the messaging service's onNewToken. They also check that a value is posted
 * once per distinct token, is kept in preferences only after the server accepts it, and that both
 * paths send the same headers. Robolectric gives each test a fresh application, so preferences
 * start empty. The server from TestBackend lives for the whole process, so its request lists keep
 * growing. Each test therefore notes the list size at its start and looks only at posts after that
 * index.
 */
package com.dradetra.forexnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.dradetra.forexnews.ActivitiesFragments.MainActivity;
import com.dradetra.forexnews.backend.BackendServer;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    /**
     * The Robolectric application, whose preferences and package manager the helpers below read.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void startBackend() {
        // The server is created once per process; the first call also points the app's URL
        // settings at it before any activity loads them.
        server = TestBackend.server();
        // With no entries this writes {"msg":[]}, so the category call the main screen makes gets
        // an empty list.
        TestBackend.serveCategories();
    }

    private String storedToken() {
        // Null means no token was ever stored, which is what a refused post must leave behind.
        return context.getSharedPreferences(context.getString(R.string.app_preference), Context.MODE_PRIVATE)
                .getString(context.getString(R.string.client_token), null);
    }

    private BackendServer.Received awaitTokenPost(int before) throws InterruptedException {
        // The list is only appended to, so a post that arrives after the test started sits at
        // index before; with before = 3 this waits for size 4 and returns get(3).
        TestBackend.await(() -> server.tokenPosts.size() > before);
        return server.tokenPosts.get(before);
    }

    /** The messaging service as the manifest registers it, created as the host creates it. */
    private FirebaseMessagingService messagingService() throws ClassNotFoundException {
        // Finds the service the way the host would, through the MESSAGING_EVENT action limited to
        // this package, so the test exercises the class the manifest actually registers.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName()), 0);
        assertEquals(1, services.size());
        // asSubclass throws ClassCastException if the registered class is not a
        // FirebaseMessagingService.
        Class<? extends FirebaseMessagingService> type = Class.forName(services.get(0).serviceInfo.name)
                .asSubclass(FirebaseMessagingService.class);
        // create() runs onCreate before the test calls onNewToken.
        return Robolectric.buildService(type).create().get();
    }

    @Test
    public void mainScreenSendsTheDeviceTokenOnce() throws Exception {
        // getInstanceId here returns an already completed Task, so getResult hands back the same
        // token the activity will read.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        int before = server.tokenPosts.size();

        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(awaitTokenPost(before).body.contains(token));
        // The token must be stored before the second launch; otherwise that launch could see no
        // stored token and post again legitimately.
        TestBackend.await(() -> token.equals(storedToken()));

        Robolectric.buildActivity(MainActivity.class).setup();
        // A missing post cannot be awaited, so the looper runs for a fixed time to let a wrongly
        // sent one arrive.
        TestBackend.settle();
        assertEquals(before + 1, server.tokenPosts.size());
    }

    @Test
    public void newTokenIsSentOncePerDistinctValue() throws Exception {
        FirebaseMessagingService service = messagingService();
        String first = UUID.randomUUID().toString();
        String second = UUID.randomUUID().toString();
        int before = server.tokenPosts.size();

        // Without this post and store, the repeated value below would not show that duplicates are
        // skipped.
        service.onNewToken(first);
        assertTrue(awaitTokenPost(before).body.contains(first));
        TestBackend.await(() -> first.equals(storedToken()));
        service.onNewToken(first);
        TestBackend.settle();
        assertEquals(before + 1, server.tokenPosts.size());

        service.onNewToken(second);
        // Index before + 1 skips the first token's post, so this reads only the post made for the
        // second value.
        assertTrue(awaitTokenPost(before + 1).body.contains(second));
        TestBackend.await(() -> second.equals(storedToken()));
    }

    @Test
    public void aTokenTheServerRefusedIsSentAgainOnBothPaths() throws Exception {
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        String other = UUID.randomUUID().toString();
        // A path the server doesn't serve, so each post gets an error reply.
        System.setProperty(AppConstants.tokenUrlSetting, server.baseUrl() + "down");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            messagingService().onNewToken(other);
            TestBackend.settle();
            // Both paths tried and got an error, so nothing may be kept, which leaves both free to
            // try again later.
            assertNull(storedToken());
        } finally {
            // System properties outlive the test, so the working URL is put back even when an
            // assertion above fails.
            System.setProperty(AppConstants.tokenUrlSetting, server.tokenUrl());
        }
        int before = server.tokenPosts.size();

        Robolectric.buildActivity(MainActivity.class).setup();
        // The same token that was refused earlier is sent again now that the server accepts it.
        assertTrue(awaitTokenPost(before).body.contains(token));
        TestBackend.await(() -> token.equals(storedToken()));
        messagingService().onNewToken(other);
        assertTrue(awaitTokenPost(before + 1).body.contains(other));
    }

    @Test
    public void bothPathsSendTheSameAuthorizationHeader() throws Exception {
        int before = server.tokenPosts.size();
        Robolectric.buildActivity(MainActivity.class).setup();
        BackendServer.Received fromMainScreen = awaitTokenPost(before);
        // A token of the same length as the device's, so that every header can be compared.
        messagingService().onNewToken(UUID.randomUUID().toString());
        BackendServer.Received fromService = awaitTokenPost(before + 1);

        // Comparing the whole maps also compares length-dependent headers, which is why the token
        // above has the device token's length.
        assertEquals(fromMainScreen.headers, fromService.headers);
        // Beyond what every request carries, both carry the authorization header.
        TestBackend.await(() -> !server.categoryRequests.isEmpty());
        Set<String> own = new HashSet<>(fromMainScreen.headers.keySet());
        own.removeAll(server.categoryRequests.get(0).headers.keySet());
        assertFalse(own.isEmpty());
    }
}
