/*
 * Answers back presses through a new FragmentBackHandler each time, so nested instances chain
 * downward.
 */
package com.dradetra.forexnews.util;

import androidx.fragment.app.Fragment;

public class BackPressFragment extends Fragment implements BackHandler {

    @Override
    public boolean onBackPressed() {
        return new FragmentBackHandler(BackPressFragment.this).onBackPressed();
    }
}
