/*
 * Generic RecyclerView adapter over a list of items that binds every position into a
 * BaseRecyclerViewHolder. Full binds pass an argument array of item, edit flag and extra list,
 * while payload binds pass only the item; both paths do nothing once mDestroyed is set. Attach,
 * detach and recycle callbacks from RecyclerView are cast to BaseRecyclerViewHolder and forwarded
 * to the holder and to adapterDelegate. Mutators change mDataSet and then raise the matching
 * RecyclerView change notification.
 */
package com.sohu.ai.mvp.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.b;
import com.alibaba.android.vlayout.h_2;
import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.ai.mvp.ui.viewholder.BaseRecyclerViewHolder;
import com.sohu.ai.ui.template.vlayout.preload.ModelProvider;
import com.sohu.ai.ui.template.vlayout.preload.PreloadableModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds the items as mDataSet, typed by the subclass.
 */
@NBSInstrumented
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter implements b {
    /**
     * Built with this adapter and called on binds, attaches, detaches and each setData.
     */
    private h_2 adapterDelegate = new h_2(this);

    /**
     * Starts as a LinkedList, but the list constructor may keep a caller's list; getDataList hands
     * out this same reference.
     */
    protected List<T> mDataSet;

    /**
     * Passed as the third element of every full-bind argument array.
     */
    private List extraData = new ArrayList<>();

    /**
     * Passed as the second element of every full-bind argument array, so holders see it only on
     * their next full bind.
     */
    protected boolean editMode;

    /**
     * When null, c returns no model for any item.
     */
    private ModelProvider preloadProvider;

    /**
     * Filled by trackHolder and emptied by recycleHolders, so each holder in it is recycled once
     * per pass.
     */
    protected List<BaseRecyclerViewHolder> holderList = new ArrayList<>();
    protected OnItemClickListener itemClickListener;

    /**
     * When true, both bind paths skip all work and holders keep their previous content.
     */
    protected boolean mDestroyed;

    public BaseRecyclerViewAdapter() {
        this.mDataSet = new LinkedList<>();
    }

    /**
     * A non-null list is kept as given, not copied, so changes the caller makes afterwards show up
     * here without a notification.
     */
    public BaseRecyclerViewAdapter(List<T> dataList) {
        if (dataList == null) {
            this.mDataSet = new LinkedList<>();
        } else {
            this.mDataSet = dataList;
        }
    }

    @Override
    public PreloadableModel c(Object item, int i) {
        if (preloadProvider == null) {
            return null;
        }
        if (item == null) {
            return null;
        }
        return preloadProvider.createModel(item);
    }

    @Override
    public Object f(int position) {
        if (CollectionUtils.isEmpty(mDataSet)) {
            return null;
        }
        if (position < 0 || position >= mDataSet.size()) {
            return null;
        }
        return mDataSet.get(position);
    }

    /**
     * Position must be 0 to size inclusive; otherwise the list add throws before any notification
     * is sent.
     */
    public synchronized void insertItem(T item, int position) {
        mDataSet.add(position, item);
        notifyItemInserted(position);
    }

    @Override
    public int getItemCount() {
        return mDataSet != null ? mDataSet.size() : 0;
    }

    /**
     * A null list throws here; an empty list adds nothing and notifies a range of length 0.
     */
    public synchronized void insertItems(List<T> items, int position) {
        mDataSet.addAll(position, items);
        notifyItemRangeInserted(position, items.size());
    }

    protected void trackHolder(BaseRecyclerViewHolder holder) {
        holderList.add(holder);
    }

    public void clearData() {
        if (mDataSet != null) {
            mDataSet.clear();
            notifyDataSetChanged();
        }
    }

    public List<T> getDataList() {
        return mDataSet;
    }

    /**
     * A position at or past the data size binds a null item, which covers a subclass that reports
     * more rows than mDataSet holds.
     */
    public void bindHolder(final BaseRecyclerViewHolder viewHolder, int position) {
        if (LogUtils.isDebug()) {
            LogUtils.d("BaseRecyclerViewAdapter", "onBindViewHolder: mDestroyed:" + this.mDestroyed + "   type:" + viewHolder.getItemViewType());
        }

        if (!mDestroyed) {
            // Called before the holder binds, and only on this path or after a handled payload
            // bind.
            adapterDelegate.g(viewHolder, position);

            if (position >= mDataSet.size()) {
                viewHolder.bind(position, new Object[]{null, editMode, extraData});
            } else {
                viewHolder.bind(position, new Object[]{mDataSet.get(position), editMode, extraData});
            }

            // The listener is set again on every bind, and on each click it reads
            // getAdapterPosition, not the bound position, so it stays correct after inserts or
            // removals.
            View rootView = viewHolder.getRootView();
            if (rootView != null) {
                if (itemClickListener != null) {
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v);
                            if (LogUtils.isDebug()) {
                                LogUtils.d("BaseRecyclerViewAdapter", "onItemClick()");
                            }
                            itemClickListener.onItemClick3(viewHolder, viewHolder.itemView,
                                    viewHolder.getItemId(), viewHolder.getAdapterPosition(), viewHolder.getItemViewType());
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }
        }
    }


    /**
     * When the holder returns false (no payloads), the base RecyclerView.Adapter payload method
     * falls back to onBindViewHolder(holder, position), so a full bind runs and calls the delegate
     * itself.
     */
    public void bindHolderWithPayloads(BaseRecyclerViewHolder holder, int position, List<Object> payloads) {
        if (!mDestroyed) {
            if (position >= mDataSet.size()) {
                //位置超出数据范围时，用占位对象绑定
                if (!holder.bind(payloads, position, new Object[] { new Object() })) {
                    super.onBindViewHolder(holder, position, payloads);
                } else {
                    adapterDelegate.g(holder, position);
                }
            } else {
                if (!holder.bind(payloads, position, new Object[] { mDataSet.get(position)})) {
                    super.onBindViewHolder(holder, position, payloads);
                } else {
                    adapterDelegate.g(holder, position);
                }
            }
        }
    }


    /**
     * The holder queues its exposure work before the delegate is told about the attach.
     */
    public void onViewAttachedToWindow(BaseRecyclerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.dispatchOnViewAttachedToWindow();
        adapterDelegate.h(holder);
    }

    public void onViewDetachedFromWindow(@NonNull BaseRecyclerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.dispatchOnViewDetachedFromWindow();
        adapterDelegate.i(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        bindHolder((BaseRecyclerViewHolder)holder,position);
    }

    /**
     * Any holder that is not a BaseRecyclerViewHolder throws ClassCastException here, as do the
     * other casting overrides.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        onViewAttachedToWindow((BaseRecyclerViewHolder)holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        onViewDetachedFromWindow((BaseRecyclerViewHolder)holder);
    }

    public void onViewRecycled(@NonNull BaseRecyclerViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        onViewRecycled((BaseRecyclerViewHolder) holder);
    }

    /**
     * Null entries are skipped; the list is cleared afterwards so the next pass starts empty.
     */
    public void recycleHolders(){
        for (int i = 0;i < holderList.size();i++){
            if(holderList.get(i) != null){
                holderList.get(i).recycle();
            }
        }
        holderList.clear();
    }


    /**
     * The count is read before clearing so the removal notification covers every old item; e.g. 5
     * items notify removal of range 0 to 4.
     */
    public void removeAllItems() {
        int itemCount = mDataSet.size();
        mDataSet.clear();
        notifyItemRangeRemoved(0, itemCount);
    }

    /**
     * The delegate is reset first, then a fresh LinkedList is filled with a copy of the items, so
     * unlike the constructor the caller's list is not kept; null or empty input leaves no items.
     */
    public void setData(List<T> dataList) {
        adapterDelegate.j();
        this.mDataSet = new LinkedList<>();
        if(CollectionUtils.isNotEmpty(dataList)){
            this.mDataSet.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The listener gets the holder, its item view, item id, current adapter position and view
     * type.
     */
    public interface OnItemClickListener{
        void onItemClick3(@NonNull BaseRecyclerViewHolder baseRecyclerViewHolder, @NonNull View v, long itemId, int adapterPosition, int itemViewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        bindHolderWithPayloads((BaseRecyclerViewHolder) holder, position, payloads);
    }
}
