package com.dradetra.forexnews.ActivitiesFragments;

import androidx.fragment.app.Fragment;

/**
 * The first page of the main screen.
 */
public class DiscoverFragment extends Fragment {
}
