/*
 * Contract for components that may consume a back press; true means consumed.
 */
package com.dradetra.forexnews.util;

public interface BackHandler {
    boolean onBackPressed();
}
