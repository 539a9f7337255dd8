/*
 * Hosts three pages in a ViewPager (DiscoverFragment, CategoryFragment, InfoFragment) and gives
 * each tab a custom icon-and-label view. setupWithViewPager creates one tab per page, and each tab
 * then gets a view inflated from custom_view, attached by position. A tab listener switches each
 * tab between a colored icon with blue text when selected and a gray icon with gray text when not.
 * The listener keys on positions 0 to 2, which must match the order in which pages are added to
 * the adapter.
 */
package com.dradetra.forexnews.ActivitiesFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dradetra.forexnews.ActivitiesFragments.Category.CategoryFragment;
import com.dradetra.forexnews.R;
import com.dradetra.forexnews.adapters.MainPagerAdapter;
import com.dradetra.forexnews.util.BackPressFragment;
import com.dradetra.forexnews.util.SessionPrefs;

public class MainFragment extends BackPressFragment {

    View rootView;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView =inflater.inflate(R.layout.main_fragment, container, false);

        SessionPrefs prefs = new SessionPrefs(rootView.getContext());

        tabLayout = rootView.findViewById(R.id.mainfragment_tabs);
        viewPager = rootView.findViewById(R.id.mainfragment_viewpager_id);
        MainPagerAdapter adapter = new MainPagerAdapter(getChildFragmentManager());
        // Titles are empty because each tab shows its own custom view instead of adapter text. The
        // order here fixes tab positions 0, 1 and 2 used below.
        adapter.addFragment(new DiscoverFragment(),"");
        adapter.addFragment(new CategoryFragment(),"");
        adapter.addFragment(new InfoFragment(),"");
        viewPager.setAdapter(adapter);
        // Must come before getTabAt, since the tabs only exist once the pager is linked; before
        // that getTabAt would return null.
        tabLayout.setupWithViewPager(viewPager);

        // Tab 0 is styled as selected by hand because the listener is added later and does not see
        // the initial selection.
        View tab1View  = LayoutInflater.from(getActivity()).inflate(R.layout.custom_view, null);
        ImageView icon1 = tab1View.findViewById(R.id.icon);
        TextView text1 = tab1View.findViewById(R.id.text);
        icon1.setImageResource(R.drawable.ic_discover_color);
        text1.setText(getActivity().getResources().getString(R.string.discover));
        text1.setTextColor(getResources().getColor(R.color.blue));
        tabLayout.getTabAt(0).setCustomView(tab1View);



        // Tabs 1 and 2 start with gray icons. Only the icon is set here, so the text color stays
        // at the layout default until the listener first recolors the tab.
        View tab2View = LayoutInflater.from(getActivity()).inflate(R.layout.custom_view, null);
        ImageView icon2 = tab2View.findViewById(R.id.icon);
        TextView text2 = tab2View.findViewById(R.id.text);
        icon2.setImageResource(R.drawable.ic_category_gray);
        text2.setText(getActivity().getResources().getString(R.string.category));
        tabLayout.getTabAt(1).setCustomView(tab2View);

        View tab3View = LayoutInflater.from(getActivity()).inflate(R.layout.custom_view, null);
        ImageView icon3 = tab3View.findViewById(R.id.icon);
        TextView text3 = tab3View.findViewById(R.id.text);
        icon3.setImageResource(R.drawable.ic_saved_gray);
        // The third tab's label comes from the app_name string, shown beside the saved icon.
        text3.setText(getActivity().getResources().getString(R.string.app_name));
        tabLayout.getTabAt(2).setCustomView(tab3View);



        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            // Resets the tab being left to its gray icon and gray text. A position outside 0 to 2
            // leaves the view unchanged.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) { //unselect
                View view = tab.getCustomView();
                ImageView icon = view.findViewById(R.id.icon);
                TextView text = view.findViewById(R.id.text);

                switch (tab.getPosition()) {
                    case 0:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_discover_gray));
                        text.setTextColor(getResources().getColor(R.color.gray));
                        break;
                    case 1:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_category_gray));
                        text.setTextColor(getResources().getColor(R.color.gray));
                        break;
                    case 2:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_saved_gray));
                        text.setTextColor(getResources().getColor(R.color.gray));
                        break;
                }

                tab.setCustomView(view);
            }

            // Mirror of onTabUnselected, giving the tab being entered its colored icon and blue
            // text. Both switches must list the same positions.
            @Override
            public void onTabSelected(TabLayout.Tab tab) { //on select
                View view = tab.getCustomView();
                ImageView icon = view.findViewById(R.id.icon);
                TextView text = view.findViewById(R.id.text);

                switch (tab.getPosition()) {
                    case 0:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_discover_color));
                        text.setTextColor(getResources().getColor(R.color.blue));
                        break;
                    case 1:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_category_color));
                        text.setTextColor(getResources().getColor(R.color.blue));
                        break;
                    case 2:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_saved_color));
                        text.setTextColor(getResources().getColor(R.color.blue));
                        break;
                }

                tab.setCustomView(view);
            }
        });

        // Makes tab 0 the selected tab once setup is done, matching the hand styling of tab1View.
        tabLayout.getTabAt(0).select();

        return  rootView;
    }

}
