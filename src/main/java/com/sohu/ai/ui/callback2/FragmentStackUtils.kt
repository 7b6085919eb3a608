package com.sohu.ai.ui.callback2

import androidx.fragment.app.FragmentManager

/**
 * Back-press dispatch through the fragment stack.
 */
object FragmentStackUtils {

    /**
     * Gives the back press to the top visible fragment that handles it (an [OnBackPressListener]),
     * looking first into its child fragments, then pops the back stack.
     * @return true if the press was consumed
     */
    @JvmStatic
    fun handleBackPress(fragmentManager: FragmentManager?): Boolean {
        if (fragmentManager == null || fragmentManager.isStateSaved) {
            return false
        }
        val fragments = fragmentManager.fragments
        for (i in fragments.indices.reversed()) {
            val fragment = fragments[i]
            if (fragment == null || !fragment.isAdded || !fragment.isVisible) {
                continue
            }
            if (handleBackPress(fragment.childFragmentManager)) {
                return true
            }
            if (fragment is OnBackPressListener && fragment.onBackPressed()) {
                return true
            }
        }
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
            return true
        }
        return false
    }
}
