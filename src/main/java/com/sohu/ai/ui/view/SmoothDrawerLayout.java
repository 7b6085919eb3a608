/*
 * Turns off the scrim and uses a drawer listener to shift the content child sideways by the opened
 * share of the drawer's width on every slide step. moveContent takes the sign from the drawer's
 * absolute gravity. findContentView picks the content child by its layout gravity. When no content
 * child is found, the drawer works as usual and nothing is moved.
 */
package com.sohu.ai.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * DrawerLayout whose content moves along with the drawer (the drawer pushes the page aside
 * instead of covering it), without the dim scrim.
 */
public class SmoothDrawerLayout extends DrawerLayout {

    public SmoothDrawerLayout(@NonNull Context context) {
        this(context, null);
    }

    public SmoothDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A fully transparent scrim leaves the page beside the open drawer undimmed.
        setScrimColor(0x00000000);
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                moveContent(drawerView, slideOffset);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Resetting to 0 on close brings the content back even if the last slide step did
                // not end at exactly 0.
                moveContent(drawerView, 0f);
            }
        });
    }

    private void moveContent(View drawerView, float slideOffset) {
        View content = findContentView();
        if (content == null) {
            return;
        }
        int gravity = ((LayoutParams) drawerView.getLayoutParams()).gravity;
        // START and END are resolved against the layout direction, so a start drawer in a
        // right-to-left layout counts as a right drawer.
        int absGravity = GravityCompat.getAbsoluteGravity(gravity, getLayoutDirection());
        // For example, a 300 px drawer at slide offset 0.5 moves the content by 150 px.
        float offset = drawerView.getWidth() * slideOffset;
        // A right drawer pushes the content left (negative translation); any other drawer pushes
        // it right.
        content.setTranslationX((absGravity & Gravity.RIGHT) == Gravity.RIGHT ? -offset : offset);
    }

    /**
     * The content is the child that is not a drawer (its layout gravity is none).
     */
    @Nullable
    private View findContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first child without gravity is taken; with none, null comes back and moveContent
            // does nothing.
            if (((LayoutParams) child.getLayoutParams()).gravity == Gravity.NO_GRAVITY) {
                return child;
            }
        }
        return null;
    }
}
