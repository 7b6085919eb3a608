// Stand-in for the vlayout RecyclerView layout library as the app uses it (com.alibaba.android.vlayout;
// not served by any registry). Obfuscated names are kept as the app calls them.
// An adapter that can hand out its items and their preload models.
package com.alibaba.android.vlayout;

import com.sohu.ai.ui.template.vlayout.preload.PreloadableModel;

public interface b {
    /** The preload model for an item, or null. */
    PreloadableModel c(Object item, int position);

    /** The item at a position, or null when out of range. */
    Object f(int position);
}
