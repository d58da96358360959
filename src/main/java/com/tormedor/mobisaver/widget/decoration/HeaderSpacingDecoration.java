/*
 * Adds a top offset only above the item at adapter position 0 and leaves every other item's
 * offsets untouched, so the first item sits topSpacing below the list's top.
 */
package com.tormedor.mobisaver.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HeaderSpacingDecoration extends RecyclerView.ItemDecoration {

    private int topSpacing;

    public HeaderSpacingDecoration(int topSpacing) {
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (pos == 0) {
            outRect.set(0, topSpacing, 0, 0);
        }
    }

}
