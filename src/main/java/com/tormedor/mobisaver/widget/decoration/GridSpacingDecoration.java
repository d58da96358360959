/*
 * Computes per-item offsets so that items in a grid or staggered-grid RecyclerView are separated
 * by equal gaps. getItemOffsets reads the span count from the layout manager. It can reserve
 * adapter position 0 as a header with its own offsets. It then derives each item's column from its
 * position and splits the spacing between the item's left and right sides. With includeEdge the
 * outer edges of the grid also get spacing; without it only the gaps between items do.
 */
package com.tormedor.mobisaver.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private boolean includeEdge;
    private boolean hasHeader;

    public GridSpacingDecoration(int spacing, boolean includeEdge, boolean hasHeader) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.hasHeader = hasHeader;
    }

    /**
     * Returns the span count of a GridLayoutManager or StaggeredGridLayoutManager, and -1 for any
     * other layout manager.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int pos = parent.getChildAdapterPosition(view);
        // The header gets spacing on its top, left and right only. Later positions are shifted
        // back by one so the first real item lands in column 0.
        if (hasHeader) {
            if (pos == 0) {
                outRect.set(spacing, spacing, spacing, 0);
                return;
            }
            pos--;
        }
        // The column comes from the position alone, which holds only while every item takes one
        // span.
        int column = pos % spanCount; // item column
        if (includeEdge) {
            // Example with spacing 30 and 3 spans: columns get left/right 30/10, 20/20 and 10/30,
            // so each gap between items is 10+20 or 20+10 = 30 and the outer edges are 30. Integer
            // division truncates, so the parts can come out one short when spacing isn't a
            // multiple of spanCount.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            // Only the first row gets a top offset while every row gets a bottom one, so vertical
            // gaps are also one spacing each.
            if (pos < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Same example without edges: left/right are 0/20, 10/10 and 20/0, which gives 30-wide
            // inner gaps and flush outer edges.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
            // Every row except the first gets a top offset, and no item gets a bottom offset.
            if (pos >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }

}
