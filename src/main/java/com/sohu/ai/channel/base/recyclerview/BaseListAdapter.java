/*
 * Binds items from a raw list into BaseViewHolder instances inside a vlayout delegate adapter, and
 * wires up context, lifecycle owners, click handling and exposure tracking. Binding enters through
 * onBindViewHolder or the g hook and reaches bindViewHolder. That method looks up the item with f,
 * pushes context and owners into the holder through prepareHolder, and stops if the fragment is
 * detached or release() has run. Otherwise it registers exposure and the click proxy before
 * bindData hands the item over. Attach, detach and recycle callbacks are cast to BaseViewHolder
 * and forwarded to the holder and to the exposure helper. Once release() runs, later binds stop
 * before the holder receives data.
 */
package com.sohu.ai.channel.base.recyclerview;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapterAdapter;
import com.alibaba.android.vlayout.h_2;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.ai.ui.adapter.callback.DataConsumer;
import com.sohu.ai.ui.adapter.callback.DataSupplier;
import com.sohu.ai.ui.adapter.callback.ExposeBehaviorCondition;
import com.sohu.ai.ui.listener.ClickProxy;
import com.sohu.ai.ui.template.vlayout.preload.ModelProvider;
import com.sohu.ai.ui.template.vlayout.preload.PreloadableModel;

import java.util.List;

import org.jetbrains.annotations.Nullable;

@NBSInstrumented
public abstract class BaseListAdapter extends DelegateAdapterAdapter.Adapter implements com.alibaba.android.vlayout.b {

    /**
     * Raw item list read by position in f; a null list counts as empty because getItemCount
     * returns 0.
     */
    protected List dataList;

    protected ModelProvider preloadFactory;

    /**
     * Gates every exposeHelper call in bind, attach and detach, so exposeHelper must be non-null
     * whenever this is true.
     */
    private boolean exposeEnabled;
    private h_2 exposeHelper;
    /**
     * Set by release() and never cleared here; once true, bindViewHolder returns before binding
     * any data.
     */
    private boolean adapterRecycled;

    @Nullable
    protected LifecycleOwner lifecycleOwner;
    @Nullable
    protected ViewModelStoreOwner viewModelStoreOwner;

    @Nullable
    protected Context context;

    protected OnItemClickListener itemClickListener;

    private LifecycleEventObserver lifecycleObserver;

    /**
     * When a subclass implements the {@link ExposeBehaviorCondition},
     * and the value is true, it will disable exposure behavior.
     */
    private boolean isExposeDisabled() {
        return (this instanceof ExposeBehaviorCondition)
                && ((ExposeBehaviorCondition) this).check();
    }

    /**
     * The listener and the positions are read at click time, not at bind time, so moves since the
     * bind and a listener cleared afterwards are both reflected; the NBS enter and exit calls
     * bracket the whole handler.
     */
    private void handleItemClick(BaseViewHolder holder, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (LogUtils.isDebug()) {
            LogUtils.d(BaseListAdapter.class.getSimpleName(), "onItemClick()");
        }
        // A local copy makes the null check and the call use the same reference.
        OnItemClickListener listener = itemClickListener;
        if (listener != null) {
            listener.onItemClick2(holder, holder.itemView, holder.getItemId(),
                    holder.getAdapterPosition(), holder.getItemViewType());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Returns null when there is no preloadFactory or no item; otherwise the factory builds the
     * model from the item.
     */
    @Override
    public PreloadableModel c(Object obj, int prefetchPosition) {
        if (preloadFactory == null) {
            return null;
        }
        if (obj == null) {
            return null;
        }
        return preloadFactory.createModel(obj);
    }

    @Override
    public Object f(int position) {
        // Because getItemCount is 0 for a null list, the list is never dereferenced when it is
        // null; with 3 items, positions 0 to 2 return items and -1 or 3 return null.
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return dataList.get(position);
    }

    /**
     * vlayout bind hook; bindItemAt records the child position before the normal bind runs.
     */
    @Override
    protected void g(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindItemAt((BaseViewHolder) holder, position, offsetTotal);
    }

    @Override
    public int getItemCount() {
        return (dataList != null) ? dataList.size() : 0;
    }

    @Override
    public int getItemViewType(int pos) {
        // Every position reports view type 0 unless a subclass overrides this.
        return 0;
    }

    @Override
    protected void h(RecyclerView.ViewHolder holder, int position, int offsetTotal, List payloads) {
        bindItemPayloads((BaseViewHolder) holder, position, offsetTotal, payloads);
    }

    protected void bindData(@NonNull BaseViewHolder holder, Object data) {
        holder.bindHolder(data);
    }

    /**
     * Unlike c, this passes a null item straight to the factory.
     */
    public PreloadableModel getPreloadItem(Object ojb) {
        return preloadFactory != null ? preloadFactory.createModel(ojb) : null;
    }

    public boolean isAdapterRecycled() {
        return adapterRecycled;
    }

    /**
     * The item lookup comes first, so out-of-range positions do nothing at all. prepareHolder runs
     * before the detached and recycled checks, so the holder still receives context and owners
     * even when binding stops there.
     */
    public void bindViewHolder(@NonNull BaseViewHolder holder, int position) {
        Object data = f(position);
        if (data == null) {
            return;
        }
        prepareHolder(holder);
        if (viewModelStoreOwner instanceof Fragment
                && ((Fragment) viewModelStoreOwner).isDetached()) {
            LogUtils.e("BaseListAdapter", "onBindViewHolder: try to bindHolder after fragment isDetached");
            return;
        }
        if (isAdapterRecycled()) {
            LogUtils.e("BaseListAdapter", "onBindViewHolder: try to bindHolder after adapter isRecycled");
            return;
        }

        // isExposeDisabled is evaluated on every bind, so a subclass condition can switch exposure
        // on and off at runtime.
        if (exposeEnabled && !isExposeDisabled()) {
            exposeHelper.g(holder, position);
        }
        // A new ClickProxy replaces the previous listener on each bind. If no item listener is set
        // at bind time, none is attached, so a listener set later only takes effect after the next
        // rebind.
        if (holder.getRootView() != null && itemClickListener != null) {
            holder.getRootView().setOnClickListener(
                    new ClickProxy((view) -> handleItemClick(holder, view)));
        }
        // The data is handed over last, after context, owners, exposure and click wiring are in
        // place.
        bindData(holder, data);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        onViewAttachedToWindow((BaseViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        onViewDetachedFromWindow((BaseViewHolder) holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        onViewRecycled((BaseViewHolder) holder);
    }

    /**
     * The child position is stored before binding, so the holder's bind code can read it through
     * getChildPos.
     */
    protected final void bindItemAt(BaseViewHolder holder, int position, int offsetTotal) {
        holder.setChildPos(position);
        bindViewHolder(holder, position);
    }


    protected final void bindItemPayloads(BaseViewHolder holder, int position, int offsetTotal, List payloads) {
        super.h(holder, position, offsetTotal, payloads);
    }

    /**
     * The order is superclass first, then the holder's dispatch, which queues the exposure task
     * and marks it attached, then the exposure helper.
     */
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.dispatchOnViewAttachedToWindow();
        if (exposeEnabled && !isExposeDisabled()) {
            exposeHelper.h(holder);
        }
    }

    /**
     * The holder's own detach hook runs while it still reports attached; the exposure helper is
     * notified after that.
     */
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.dispatchOnViewDetachedFromWindow();
        if (exposeEnabled && !isExposeDisabled()) {
            exposeHelper.i(holder);
        }
    }

    public final void setOnItemClickListener(OnItemClickListener clickEventCallback) {
        this.itemClickListener = clickEventCallback;
    }

    /**
     * The holder's recycle() clears its owners, cached providers and positions after the
     * superclass has handled the view.
     */
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        if (LogUtils.isDebug()) {
            LogUtils.d(BaseListAdapter.class.getSimpleName(), "onViewRecycled() called with: holder = [" + holder + "]");
        }
        super.onViewRecycled(holder);
        holder.recycle();
    }

    /**
     * Clears the lifecycle and ViewModelStore owners and marks the adapter recycled; dataList and
     * the click listener are left as they are.
     */
    public void release() {
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(lifecycleObserver);
        }
        lifecycleOwner = null;
        viewModelStoreOwner = null;
        adapterRecycled = true;
    }

    @CallSuper
    protected void prepareHolder(@NonNull BaseViewHolder holder) {
        if (this instanceof DataSupplier && holder instanceof DataConsumer) {
            ((DataConsumer) holder).accept(((DataSupplier) this).get());
        }
        holder.setContext(context);
        holder.setLifecycleOwner(lifecycleOwner, viewModelStoreOwner);
    }

    /**
     * Receives the holder, its root view, item id, adapter position and view type, all read when
     * the click happens.
     */
    public interface OnItemClickListener<VIEW_HOLDER extends BaseViewHolder> {
        void onItemClick2(VIEW_HOLDER holder, View view, long itemId, int adapterPosition,
                          int itemViewType);
    }
}
