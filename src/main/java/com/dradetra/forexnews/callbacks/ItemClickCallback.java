/*
 * The item arrives as Object, so each receiver casts it to the type its adapter holds.
 */
package com.dradetra.forexnews.callbacks;

import android.view.View;

/**
 * Receives a tap on a list item: its position, the item itself and the view that was tapped.
 */
public interface ItemClickCallback {
    void onItemClick(int position, Object item, View itemView);
}
