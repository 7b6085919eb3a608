/*
 * Holds the screen type, orientation and size that ScreenManager computes, with width, height and
 * type resolved through an optional parent instance. A parent's positive width or height, or its
 * non-null type, overrides the local field. updateScreenState records the effective type before
 * storing the new one, so toString can show both the previous and current type.
 */
package com.sohu.ai.system.screen

import android.content.res.Configuration

class ScreenInfoData {
    /**
     * When set, its values take priority in the three getters below; when null, only the local
     * fields are used.
     */
    private var parentInfo: ScreenInfoData? = null
    private var widthDp = 0
    private var heightDp = 0
    var screenDpi: Int = 0
    private var currentScreenType: ScreenType = ScreenType.NORMAL_SCREEN
    private var previousScreenType: ScreenType = currentScreenType
    var orientation: Int = Configuration.ORIENTATION_PORTRAIT

    var screenWidthDp: Int
        get() {
            // Having no parent, or a parent width of 0 or less, falls back to the local value;
            // e.g. parent 0 and local 411 gives 411.
            val ancestorWidthDp = parentInfo?.screenWidthDp ?: 0
            if (ancestorWidthDp > 0) {
                return ancestorWidthDp
            }
            return widthDp
        }
        set(value) {
            widthDp = value
        }

    var screenHeightDp: Int
        get() {
            val ancestorHeightDp = parentInfo?.screenHeightDp ?: 0
            if (ancestorHeightDp > 0) {
                return ancestorHeightDp
            }
            return heightDp
        }
        set(value) {
            heightDp = value
        }


    val screenType: ScreenType
        get() {
            // Any non-null parent type wins outright, so currentScreenType is returned only when
            // there is no parent.
            val ancestorScreenType = parentInfo?.screenType
            if (ancestorScreenType != null) {
                return ancestorScreenType
            }
            return currentScreenType
        }

    // 未使用，不保存传入的值
    fun setUnusedDpi(height: Int) {
    }

    fun updateScreenState(newType: ScreenType, newOrientation: Int, newWidthDp: Int) {
        // Read through the screenType getter, so the saved previous type is the parent's when a
        // parent exists, not necessarily currentScreenType.
        previousScreenType = screenType
        currentScreenType = newType
        orientation = newOrientation
        // Writes widthDp through the setter; the getter can still return the parent's width
        // instead.
        screenWidthDp = newWidthDp
    }

    override fun toString(): String {
        return "ScreenInfoData(prevScreenType=${previousScreenType},curScreenType=${screenType},orientation=${orientation},screenWidthDp=${screenWidthDp})"
    }

}
