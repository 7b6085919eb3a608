/*
 * Holds fixed UI sizes as {width, height} pixel arrays, each a design value multiplied once, at
 * class load, by the screen scale factor and truncated to int.
 */
package com.sohu.ai.ui.density;

import android.util.Pair;

/**
 * 按屏幕密度换算后的尺寸
 */
public class PullSizes {

    /**
     * Must stay declared above the arrays, because static initializers run in text order and the
     * arrays would otherwise read 0 and every size would be 0. Example: a scale of 1.5 turns 55
     * into 82.5, stored as 82.
     */
    private static final float density = ScreenDensity.getScale();

    public static final int[] ICON_SIZE_DP = new int[]{(int) (55 * density), (int) (55 * density)};
    public static final int[] BANNER_SIZE = new int[]{(int) (176 * density), (int) (99 * density)};
    public static final int[] CARD_SIZE = new int[]{(int) (105 * density), (int) (144 * density)};
    public static final int[] WIDE_BANNER_SIZE = new int[]{(int) (375 * density), (int) (140 * density)};
    public static final int[] HEADER_SIZE = new int[]{(int) (1024 * density), (int) (225 * density)};
    public static final int[] TAB_SIZE = new int[]{(int) (105 * density), (int) (59 * density)};
    public static int[] POPUP_SIZE = new int[]{(int) (491 * density), (int) (335 * density)};

    static {
        new Pair<>((int) (236 * density), (int) (236 * density));
    }
    public static final int[] ICON_SIZE_PX = new int[]{(int) (55 * density), (int) (55 * density)};
    public static final int[] AVATAR_SIZE = new int[]{(int) (71 * density), (int) (97 * density)};


}
