/*
 * Robolectric tests of MainActivity with an empty category list served. They cover the main
 * fragment's three pages, the tab colours and icons that follow selection, and the double back
 * press that leaves. They also cover back handling that BackPressFragment delegates through nested
 * child managers, and delivery of activity results to every fragment. Each test starts from a
 * freshly set-up activity.
 */
package com.dradetra.forexnews.ActivitiesFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dradetra.forexnews.ActivitiesFragments.Category.CategoryFragment;
import com.dradetra.forexnews.R;
import com.dradetra.forexnews.TestBackend;
import com.dradetra.forexnews.util.BackPressFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainActivity activity;

    @Before
    public void startMainScreen() {
        // An empty list lets the category page load without error; no test here reads categories.
        TestBackend.serveCategories();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Checks a tab's custom view: its label, the resolved colour of that label and the drawable
     * resource its icon was created from.
     */
    private void assertTab(TabLayout tabs, int position, int label, int icon, int colour) {
        TabLayout.Tab tab = tabs.getTabAt(position);
        TextView text = tab.getCustomView().findViewById(R.id.text);
        ImageView image = tab.getCustomView().findViewById(R.id.icon);
        assertEquals(activity.getString(label), text.getText());
        assertEquals(activity.getColor(colour), text.getCurrentTextColor());
        assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void mainFragmentShowsThreePagesUnderTabsThatTurnBlueWhenSelected() {
        // The main fragment sits in the activity's root container, and its pager must hold
        // Discover, Category and Info in that order.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.mainactivity_RL_id);
        assertTrue(shown instanceof MainFragment);
        ViewPager pager = activity.findViewById(R.id.mainfragment_viewpager_id);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(3, pages.getCount());
        assertTrue(pages.getItem(0) instanceof DiscoverFragment);
        assertTrue(pages.getItem(1) instanceof CategoryFragment);
        assertTrue(pages.getItem(2) instanceof InfoFragment);

        TabLayout tabs = activity.findViewById(R.id.mainfragment_tabs);
        assertEquals(3, tabs.getTabCount());
        // At start only the first tab is selected, with the coloured icon and blue text, and the
        // others are gray. The third tab is labelled with the app name and uses the saved icon.
        assertTab(tabs, 0, R.string.discover, R.drawable.ic_discover_color, R.color.blue);
        assertTab(tabs, 1, R.string.category, R.drawable.ic_category_gray, R.color.gray);
        assertTab(tabs, 2, R.string.app_name, R.drawable.ic_saved_gray, R.color.gray);

        // Selecting a tab moves the pager to it and swaps the colours, so the previously selected
        // tab turns gray.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        assertTab(tabs, 0, R.string.discover, R.drawable.ic_discover_gray, R.color.gray);
        assertTab(tabs, 1, R.string.category, R.drawable.ic_category_color, R.color.blue);

        tabs.getTabAt(2).select();
        assertTab(tabs, 1, R.string.category, R.drawable.ic_category_gray, R.color.gray);
        assertTab(tabs, 2, R.string.app_name, R.drawable.ic_saved_color, R.color.blue);
    }

    @Test
    public void backLeavesOnlyOnASecondPressWithinTwoSeconds() throws InterruptedException {
        BackPressFragment mainFragment = (BackPressFragment) activity.getSupportFragmentManager().findFragmentByTag("MainFragment");
        // With nothing on its child back stack the main fragment declines, leaving the press to
        // the activity.
        assertFalse(mainFragment.onBackPressed());

        // A first press does not finish the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        Thread.sleep(2100); // the app reads the wall clock
        // Over two seconds after the first press, this one counts as a first press again; an
        // immediate second press then finishes the activity.
        activity.onBackPressed();
        assertFalse("a press after more than 2 s is a first press again", activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fragmentBackHandlerPopsTheChildBackStackUnlessTheFirstChildConsumesThePress() {
        // A bare host with three nested BackPressFragments, each lower one on its parent's child
        // back stack: the parent holds the child, and the child holds the grandchild.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BackPressFragment parent = new BackPressFragment();
        host.getSupportFragmentManager().beginTransaction().add(parent, "parent").commitNow();
        BackPressFragment child = new BackPressFragment();
        parent.getChildFragmentManager().beginTransaction().add(child, "child").addToBackStack(null).commit();
        parent.getChildFragmentManager().executePendingTransactions();
        child.getChildFragmentManager().beginTransaction().add(new BackPressFragment(), "grandchild").addToBackStack(null).commit();
        child.getChildFragmentManager().executePendingTransactions();

        // The child consumes the press by popping its own back stack; the parent's stays.
        assertTrue(parent.onBackPressed());
        child.getChildFragmentManager().executePendingTransactions();
        assertEquals(0, child.getChildFragmentManager().getBackStackEntryCount());
        assertEquals(1, parent.getChildFragmentManager().getBackStackEntryCount());

        // Now the child declines, so the parent pops its back stack.
        assertTrue(parent.onBackPressed());
        parent.getChildFragmentManager().executePendingTransactions();
        assertEquals(0, parent.getChildFragmentManager().getBackStackEntryCount());
        // Both back stacks are empty and no child consumes the press, so it is left to the host.
        assertFalse(parent.onBackPressed());
    }

    public static class ResultFragment extends Fragment {
        /**
         * -1 marks that no result has arrived; the test sends 7.
         */
        int requestCode = -1;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
        }
    }

    @Test
    public void activityResultReachesEachFragment() {
        ResultFragment first = new ResultFragment();
        ResultFragment second = new ResultFragment();
        activity.getSupportFragmentManager().beginTransaction().add(first, "first").add(second, "second").commitNow();

        // The activity's own method must pass the result on to both fragments in its manager.
        activity.onActivityResult(7, 0, new Intent());

        assertEquals(7, first.requestCode);
        assertEquals(7, second.requestCode);
    }
}
