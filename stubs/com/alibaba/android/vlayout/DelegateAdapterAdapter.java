// Stand-in for the vlayout RecyclerView layout library as the app uses it (com.alibaba.android.vlayout;
// not served by any registry). Obfuscated names are kept as the app calls them.
package com.alibaba.android.vlayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class DelegateAdapterAdapter {

    /**
     * A sub-adapter whose rows are bound with their offset in the whole list (offsetTotal) as
     * well as their position inside this adapter.
     */
    public abstract static class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /** Binds a row; offsetTotal is the row's position in the whole list. */
        protected void g(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        }

        /** Binds a row with payloads; by default a full bind. */
        protected void h(RecyclerView.ViewHolder holder, int position, int offsetTotal, List payloads) {
            g(holder, position, offsetTotal);
        }
    }

    private DelegateAdapterAdapter() {
    }
}
