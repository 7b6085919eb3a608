// Stand-in for the vlayout RecyclerView layout library as the app uses it (com.alibaba.android.vlayout;
// not served by any registry). Obfuscated names are kept as the app calls them.
// Preload helper of one adapter: when a row is bound, the preload models of the next rows in the
// scroll direction are collected; a detached row's model is dropped; j() drops all
// (the data changed). Handing them to the app's PreloadManager is left until that class compiles
// (it needs LogUtils).
package com.alibaba.android.vlayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.ai.ui.template.vlayout.preload.PreloadableModel;

import java.util.ArrayDeque;
import java.util.Deque;

public class h_2 {
    /** Rows preloaded ahead of the one bound. */
    private static final int PRELOAD_AHEAD = 3;
    /** Most models kept. */
    private static final int MAX_TRACKED = 32;

    private final b adapter;
    private final Deque<PreloadableModel> queued = new ArrayDeque<>();
    private int lastBoundPosition = -1;

    public h_2(b adapter) {
        this.adapter = adapter;
    }

    /** A row was bound at position. */
    public void g(RecyclerView.ViewHolder holder, int position) {
        int step = position >= lastBoundPosition ? 1 : -1;
        lastBoundPosition = position;
        for (int k = 1; k <= PRELOAD_AHEAD; k++) {
            int p = position + k * step;
            PreloadableModel model = modelAt(p);
            if (model != null) {
                queued.remove(model);
                queued.addLast(model);
                if (queued.size() > MAX_TRACKED) {
                    queued.removeFirst();
                }
            }
        }
    }

    /** A row was attached to the window. */
    public void h(RecyclerView.ViewHolder holder) {
    }

    /** A row was detached from the window: its own preload is no longer needed. */
    public void i(RecyclerView.ViewHolder holder) {
        PreloadableModel model = modelAt(holder.getAdapterPosition());
        if (model != null) {
            queued.remove(model);
        }
    }

    /** The data changed: drops all collected models. */
    public void j() {
        queued.clear();
        lastBoundPosition = -1;
    }

    private PreloadableModel modelAt(int position) {
        if (position < 0) {
            return null;
        }
        Object item = adapter.f(position);
        return item == null ? null : adapter.c(item, position);
    }
}
