/*
 * Splits each gap between two neighbouring cells so that every column loses the same width in
 * total. The column is the adapter position modulo spanCount, so every item counts as one span.
 */
package com.jalrenia.support.recyclerview.divider;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal gaps of spacing px between the cells of a grid with spanCount columns, none at its edges.
 */
public class GridLayoutItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpacing;
    private final int mSpanCount;

    public GridLayoutItemDecoration(int spacing, int spanCount) {
        mSpacing = spacing;
        mSpanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % mSpanCount;
        outRect.left = column * mSpacing / mSpanCount;
        // With spacing 30 and 3 columns, the left/right insets are 0/20, 10/10 and 20/0, so each
        // cell loses 20 and neighbours meet with a 30 px gap.
        outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
        if (position >= mSpanCount) outRect.top = mSpacing;
    }
}
