/*
 * Shows items in a RecyclerView whose rows are data-binding layouts. Each row is inflated from one
 * layout and gets its item and the shared listener through the item and listener variables. A tap
 * anywhere on the row is reported to that listener. The adapter keeps its own copy of the list,
 * and each mutator changes that copy and then notifies the RecyclerView of the matching change.
 */
package com.zentania.dt11.defaultClasses.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zentania.dt11.defaultClasses.listeners.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import in.dt11.BR;

/** Rows bound through data binding: each row gets its item and the listener; a row tap reaches the listener. */
public class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    private final int layoutRes;
    private final List<T> items;
    private final ItemClickListener<? super T> listener;

    public RecyclerAdapter(int layoutRes, List<T> items, ItemClickListener<? super T> listener) {
        this.layoutRes = layoutRes;
        // Copying means later changes to the caller's list are not seen here. items must not be
        // null.
        this.items = new ArrayList<>(items);
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ViewDataBinding binding;

        public ViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        T item = items.get(position);
        // A binding that doesn't use a variable returns false from setVariable, so every row
        // layout can receive both calls.
        holder.binding.setVariable(BR.item, item);
        holder.binding.setVariable(BR.listener, listener);
        // Applies the bindings now rather than on the next frame, so the row shows its item before
        // it is laid out.
        holder.binding.executePendingBindings();
        // Captures item at bind time. Rebinding a recycled row replaces this lambda with one for
        // the new item.
        holder.itemView.setOnClickListener(v -> listener.onItemClicked(v, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the whole contents and redraws every row, since no difference is computed.
     */
    public void setItems(List<? extends T> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<? extends T> more) {
        int start = items.size();
        items.addAll(more);
        // Example: with 3 items, adding 2 more notifies positions 3 and 4 as inserted.
        notifyItemRangeInserted(start, more.size());
    }

    public void add(T item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public int size() {
        return items.size();
    }

    /**
     * Returns the adapter's own list. Changes made through it are not reported to the
     * RecyclerView.
     */
    public List<T> items() {
        return items;
    }

    public List<T> getItemList() {
        return items;
    }
}
