/*
 * Robolectric tests of the category page against TestBackend's server. Each test sets what the
 * server will return, opens MainActivity, finds the category fragment among the main fragment's
 * pages and waits for the grid to fill. They cover the first fetch and the cache later opens read,
 * malformed replies, case-insensitive search, pull-to-refresh online and offline, an item's two
 * tap targets and the grid's spacing. The helpers read names from laid-out grid children, so a
 * test must wait for layout before comparing.
 */
package com.dradetra.forexnews.ActivitiesFragments.Category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dradetra.forexnews.ActivitiesFragments.MainActivity;
import com.dradetra.forexnews.ActivitiesFragments.NewsDetail.NewsDetailF;
import com.dradetra.forexnews.R;
import com.dradetra.forexnews.TestBackend;
import com.dradetra.forexnews.backend.BackendServer;
import com.dradetra.forexnews.util.CategoryPrefs;
import com.dradetra.forexnews.util.GridSpacingItemDecoration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    private static final String GOLD = "{\"id\":1,\"name\":\"Gold\",\"image\":\"g.png\"}";
    private static final String OIL = "{\"id\":2,\"name\":\"Oil\",\"image\":\"o.png\"}";
    private static final String GOLDEN_CROSS = "{\"id\":3,\"name\":\"Golden Cross\",\"image\":\"c.png\"}";

    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void startBackend() {
        // The server is shared across tests, so the tests count requests relative to its current
        // total rather than from zero.
        server = TestBackend.server();
    }

    /** Starts the main screen and returns the category page from its pager. */
    private CategoryFragment openCategories() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment main = activity.getSupportFragmentManager().findFragmentByTag("MainFragment");
        // The pager adds its pages to the main fragment's child manager, not to the activity's.
        for (Fragment page : main.getChildFragmentManager().getFragments()) {
            if (page instanceof CategoryFragment) {
                return (CategoryFragment) page;
            }
        }
        throw new AssertionError("no category page");
    }

    private static CategoryFragment loaded(CategoryFragment fragment) throws InterruptedException {
        // Waits until an adapter is set and at least one child is laid out; an empty category list
        // never satisfies this.
        TestBackend.await(() -> fragment.recyclerView.getAdapter() != null && fragment.recyclerView.getChildCount() > 0);
        return fragment;
    }

    /**
     * Reads child views, that is, items laid out on screen in layout order, not the adapter's
     * data.
     */
    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.category_item_name_id)).getText().toString());
        }
        return names;
    }

    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout has no getter for its listener, so reflection fetches the one the
        // fragment registered and calls it as a user's pull would. The spinner is turned on first,
        // so the test can see the fragment turn it off.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void firstOpenFetchesAndCachesLaterOpensUseTheCache() throws Exception {
        String served = TestBackend.serveCategories(GOLD, OIL, GOLDEN_CROSS);
        // A baseline, so the assertions count only requests this test causes.
        int requests = server.categoryRequests.size();

        CategoryFragment fragment = loaded(openCategories());

        assertEquals(requests + 1, server.categoryRequests.size());
        assertTrue(new JSONObject(server.categoryRequests.get(requests).body).has("user_id"));
        // Both sides are parsed and re-serialized, so only the content, not the formatting, has to
        // match what was served.
        assertEquals(new JSONObject(served).toString(),
                new JSONObject(CategoryPrefs.getValue(context, CategoryPrefs.categoryKey)).toString());
        // The grid lays out two columns.
        assertEquals(2, ((GridLayoutManager) fragment.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(List.of("Gold", "Oil", "Golden Cross"), names(fragment.recyclerView));

        // The server now offers only Oil, yet the second open shows all three names and makes no
        // request, so it read the cache. settle gives any late request time to arrive before the
        // count is checked.
        TestBackend.serveCategories(OIL);
        CategoryFragment later = loaded(openCategories());
        TestBackend.settle();
        assertEquals(requests + 1, server.categoryRequests.size());
        assertEquals(List.of("Gold", "Oil", "Golden Cross"), names(later.recyclerView));
    }

    @Test
    public void responseThatIsNotTheExpectedJsonShowsTheErrorAndNoGrid() throws Exception {
        // One body that is not JSON and one that parses but carries a category with only a name;
        // both must end in the error toast with no adapter and the spinner off.
        for (String bad : new String[]{"not json", "{\"msg\":[{\"Category\":{\"name\":\"Gold\"}}]}"}) {
            TestBackend.serve(bad);
            // Cleared each round, so the wait sees only this round's toast.
            ShadowToast.reset();
            CategoryFragment fragment = openCategories();
            TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);

            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error in Saved "));
            assertNull(fragment.recyclerView.getAdapter());
            assertFalse(fragment.refreshLayout.isRefreshing());
        }
    }

    @Test
    public void searchShowsOnlyNamesContainingTheTextInAnyCase() throws Exception {
        TestBackend.serveCategories(GOLD, OIL, GOLDEN_CROSS);
        CategoryFragment fragment = loaded(openCategories());
        EditText search = fragment.rootView.findViewById(R.id.category_search_ET_id);

        // "gOL" matches Gold and Golden Cross whatever the case, but not Oil. Idling lets the grid
        // lay out the filtered list before it is read, and empty text restores all three.
        search.setText("gOL");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Gold", "Golden Cross"), names(fragment.recyclerView));

        search.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Gold", "Oil", "Golden Cross"), names(fragment.recyclerView));
    }

    @Test
    public void pullToRefreshFetchesAgainOnlineAndAlertsOffline() throws Exception {
        TestBackend.serveCategories(GOLD, OIL);
        CategoryFragment fragment = loaded(openCategories());
        // Kept to detect that the refresh installed a new adapter rather than updating this one.
        RecyclerView.Adapter<?> first = fragment.recyclerView.getAdapter();

        TestBackend.serveCategories(GOLDEN_CROSS);
        pullToRefresh(fragment.refreshLayout);
        TestBackend.await(() -> fragment.recyclerView.getAdapter() != first);
        assertEquals(1, fragment.recyclerView.getAdapter().getItemCount());
        assertFalse(fragment.refreshLayout.isRefreshing());

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Offline, the page still fills from the cache written earlier, so loaded returns.
        CategoryFragment offline = loaded(openCategories());
        int requests = server.categoryRequests.size();
        pullToRefresh(offline.refreshLayout);

        // The offline pull shows an alert with the info title and the Wi-Fi message, stops the
        // spinner and sends no request.
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(context.getString(R.string.info), shadowOf(alert).getTitle());
        assertEquals(context.getString(R.string.wifi_connected_info), shadowOf(alert).getMessage());
        assertFalse(offline.refreshLayout.isRefreshing());
        assertEquals(requests, server.categoryRequests.size());

        // The connection comes back while the same screen is open: the next pull fetches.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        pullToRefresh(offline.refreshLayout);
        TestBackend.await(() -> server.categoryRequests.size() == requests + 1);
    }

    @Test
    public void tapOnCardOpensTheCategoryAndOnTheRestOfTheItemOpensNewsDetail() throws Exception {
        TestBackend.serveCategories(GOLD, OIL);
        CategoryFragment fragment = loaded(openCategories());
        // Position 1 is Oil, the second served category.
        View item = fragment.recyclerView.findViewHolderForAdapterPosition(1).itemView;

        item.findViewById(R.id.category_item_cardview_id).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // second tap's intent.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MoreDetailsA.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("isCategory", false));
        MoreDetailsA details = Robolectric.buildActivity(MoreDetailsA.class, opened).setup().get();
        ViewGroup content = details.findViewById(android.R.id.content);
        // The detail screen's only content view is its TextView.
        assertEquals("Oil", ((TextView) content.getChildAt(0)).getText().toString());

        item.performClick();
        assertEquals(NewsDetailF.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gridSpacingOffsetsWithAndWithoutEdges() throws Exception {
        TestBackend.serveCategories(GOLD, OIL, GOLDEN_CROSS);
        RecyclerView grid = loaded(openCategories()).recyclerView;
        // Rects are left, top, right, bottom for items 0 to 2, with two columns and spacing 10.
        // With edges, each column's outer side gets 10 and the inner sides 5 each, the first row
        // gets 10 on top and every item gets 10 below. Item 2, first column of the second row, is
        // therefore 10, 0, 5, 10. Without edges, outer sides and bottoms are 0 and only the second
        // row gets 10 on top, so item 2 is 0, 10, 5, 0.
        int[][] withEdges = {{10, 10, 5, 10}, {5, 10, 10, 10}, {10, 0, 5, 10}};
        int[][] withoutEdges = {{0, 0, 5, 0}, {5, 0, 0, 0}, {0, 10, 5, 0}};
        // The first decoration is the one the fragment installed, so it must behave as two
        // columns, spacing 10, edges included.
        RecyclerView.ItemDecoration[] decorations = {grid.getItemDecorationAt(0), new GridSpacingItemDecoration(2, 10, false)};
        int[][][] expected = {withEdges, withoutEdges};
        for (int d = 0; d < 2; d++) {
            for (int position = 0; position < 3; position++) {
                Rect offsets = new Rect();
                decorations[d].getItemOffsets(offsets, grid.findViewHolderForAdapterPosition(position).itemView, grid, null);
                assertEquals("decoration " + d + ", item " + position, new Rect(expected[d][position][0], expected[d][position][1],
                        expected[d][position][2], expected[d][position][3]), offsets);
            }
        }
    }
}
