/*
 * Per-position swipe and drag rules, plus a notification when an item moves.
 */
package com.sohu.ai.ui.listener;

import android.view.View;

public interface ItemTouchCallback {

    boolean canSwipe(int position);

    int getSwipeFlags(int position);

    void onItemMoved(View viewHolder, int targetPosition);

    int getDragFlags(int position);

}
