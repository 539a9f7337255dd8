package com.dradetra.forexnews.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces grid cells so gaps are equal and columns keep equal width; spanCount must be nonzero
 * because of the modulo below.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
private int spanCount;
private int spacing;
private boolean includeEdge;

public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        }

@Override
public void getItemOffsets(Rect outRect, View view,
        RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        if (includeEdge) {
        // E.g. spanCount 3, spacing 30 gives (left,right) of (30,10), (20,20), (10,30): inner gaps
        // and outer edges are all 30. Integer division rounds when spacing isn't divisible by
        // spanCount.
        outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
        outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

        if (position < spanCount) { // top edge
        outRect.top = spacing;
        }
        outRect.bottom = spacing; // item bottom
        } else {
        // Same numbers give (0,20), (10,10), (20,0): inner gaps 30, outer edges 0.
        outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
        outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
        // Only rows after the first get top spacing, so the first row sits flush with the top.
        if (position >= spanCount) {
        outRect.top = spacing; // item top
}
}
}
}
