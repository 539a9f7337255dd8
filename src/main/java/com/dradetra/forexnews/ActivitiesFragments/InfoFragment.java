package com.dradetra.forexnews.ActivitiesFragments;

import androidx.fragment.app.Fragment;

/**
 * The third page of the main screen.
 */
public class InfoFragment extends Fragment {
}
