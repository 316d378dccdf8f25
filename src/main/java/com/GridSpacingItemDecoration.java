/*
 * Spaces the items of a grid with spanCount columns, splitting each horizontal gap between its two
 * neighbours so every item in a row gets the same total side offset.
 */
package com;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration
{
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration (int spanCount, int spacing, boolean includeEdge)
    {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets (Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        int position = parent.getChildAdapterPosition (view);
        int column = position % spanCount;

        // With includeEdge, for spanCount 3 and spacing 30, columns get left/right 30/10, 20/20
        // and 10/30, so every gap and both outer edges total 30; the first row also gets top
        // spacing.
        if (includeEdge)
        {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount)
            {
                outRect.top = spacing;
            }

            outRect.bottom = spacing;
        }
        else
        {
            // Without edges, the same case gives 0/20, 10/10 and 20/0, and only rows after the
            // first get top spacing.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;

            if (position >= spanCount)
            {
                outRect.top = spacing;
            }
        }
    }
}
