/*
 * Passes a back press to the wrapped fragment's child fragments: with a non-empty child back
 * stack, the first child gets the press, and the stack is popped if that child declines.
 */
package com.dradetra.forexnews.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentBackHandler implements BackHandler {

    private Fragment fragment;

    public FragmentBackHandler(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onBackPressed() {
        // False when there is no fragment or no child back stack, so the caller handles the press
        // itself.
        if (fragment != null && fragment.getChildFragmentManager().getBackStackEntryCount() != 0){
            FragmentManager fragmentManager = fragment.getChildFragmentManager();
            // The first child must implement BackHandler, otherwise this cast throws
            // ClassCastException.
            BackHandler fragmentCanHandleBackEvent = (BackHandler) fragmentManager.getFragments()
                    .get(0);

            boolean fragmentHandledBackEvent = fragmentCanHandleBackEvent
                    .onBackPressed();
            // popBackStack() runs only when that handler declines; either way the press counts as handled.
            if (!fragmentHandledBackEvent) {
                fragmentManager.popBackStack();
            }
            return true;
        }
        return false;
    }

}
