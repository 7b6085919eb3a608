/*
 * Holds one unit of parse work, unchanged after construction: the PreloadParseWorkType to
 * dispatch, the view holder to pass and the PreloadListener to call; PreloadManager drops it if
 * any of the three is null.
 */
package com.sohu.ai.ui.template.vlayout.preload;

import androidx.recyclerview.widget.RecyclerView;

public class PreloadParseWork {
    private PreloadParseWorkType workType;
    private RecyclerView.ViewHolder viewHolder;
    private PreloadManager.PreloadListener listener;

    public PreloadParseWork(PreloadParseWorkType workType, RecyclerView.ViewHolder viewHolder, PreloadManager.PreloadListener listener) {
        this.workType = workType;
        this.viewHolder = viewHolder;
        this.listener = listener;
    }

    public PreloadManager.PreloadListener getListener() {
        return listener;
    }

    public RecyclerView.ViewHolder getViewHolder() {
        return viewHolder;
    }

    public PreloadParseWorkType getWorkType() {
        return workType;
    }
}
