/*
 * Sets item offsets for a GridLayoutManager list that mixes full-width items with rows of narrower
 * items. getItemOffsets asks the layout manager's SpanSizeLookup whether an item fills the whole
 * span count. Full-width items get double horizontal spacing. The other items get offsets chosen
 * by their place after the nearest earlier full-width item.
 */
package com.tormedor.mobisaver.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class SpanSizeSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    /**
     * Precomputed in the constructor so that outer edges use twice the base spacing.
     */
    private int doubleSpacing;

    public SpanSizeSpacingDecoration(int spacing) {
        this.spacing = spacing;
        this.doubleSpacing = spacing * 2;
    }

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
        // The cast assumes a GridLayoutManager; items narrower than the full span take this
        // branch.
        if (spanCount != ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup().getSpanSize(pos)) {
            int index = 1;
            // Walks back to the nearest earlier full-width item, which must exist. After the
            // decrement, index is this item's 0-based index after it.
            for (; spanCount != ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup().getSpanSize(pos - index); index++) {

            }
            index--;
            // For a three-span grid, index 0 or 3 is a left column with double left spacing and
            // index 2 or 5 is a right column with double right spacing. Index 1 or 4 is the
            // middle, with spacing on both sides. Inner gaps are then 0+spacing = spacing and
            // outer edges are 2×spacing.
            if (index % spanCount == 0) {
                outRect.left = doubleSpacing;
                outRect.right = 0;
            } else if (index % spanCount == 2) {
                outRect.right = doubleSpacing;
                outRect.left = 0;
            } else {
                outRect.left = spacing;
                outRect.right = spacing;
            }
            // Narrow items get no top offset and a bottom offset of spacing.
            outRect.top = 0;
            outRect.bottom = spacing;
            return;
        }

        //顶部左右间距
        if (pos == 0) {
            outRect.set(doubleSpacing, spacing, doubleSpacing, spacing);
        } else {
            outRect.set(doubleSpacing, 0, doubleSpacing, spacing);
        }
    }
}
