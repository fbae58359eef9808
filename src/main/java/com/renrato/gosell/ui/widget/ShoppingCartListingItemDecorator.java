package com.renrato.gosell.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Side spaces, and a bottom space under the last row so that it clears a bar laid over the list. */
public class ShoppingCartListingItemDecorator extends RecyclerView.ItemDecoration {
    private final int leftSpace;
    private final int rightSpace;
    private final int lastItemBottomSpace;

    public ShoppingCartListingItemDecorator(int leftSpace, int rightSpace, int lastItemBottomSpace) {
        this.leftSpace = leftSpace;
        this.rightSpace = rightSpace;
        this.lastItemBottomSpace = lastItemBottomSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = leftSpace;
        outRect.right = rightSpace;
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.bottom = lastItemBottomSpace;
        }
    }
}
