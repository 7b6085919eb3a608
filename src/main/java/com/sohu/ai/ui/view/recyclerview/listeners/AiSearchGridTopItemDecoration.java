/*
 * Gives every RecyclerView item except those in the first row a fixed top offset, spacing grid
 * rows apart.
 */
package com.sohu.ai.ui.view.recyclerview.listeners;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AiSearchGridTopItemDecoration extends RecyclerView.ItemDecoration {

    private int topSpacing = 0;

    public AiSearchGridTopItemDecoration(int topSpacing) {
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int index = parent.getChildAdapterPosition(view);
        int spanSize = 1;

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanSize = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        // Position divided by span count is the row: with 3 spans, positions 0–2 fall in row 0 and
        // get no gap. Non-grid managers keep spanSize 1, so only position 0 is exempt.
        if (index / spanSize == 0) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, topSpacing, 0, 0);
        }
    }
}
