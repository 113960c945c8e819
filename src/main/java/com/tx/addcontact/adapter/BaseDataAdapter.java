/*
 * Base for every list adapter. It keeps its own list of items, inflates item_list for every row,
 * and lets a subclass fill each row through bind. Every change to the list calls
 * notifyDataSetChanged, so all rows are bound again.
 */
package com.tx.addcontact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tx.addcontact.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists' common part: rows of item_list over a list of data that can be emptied, appended to
 * or replaced.
 */
public abstract class BaseDataAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context context;
    /**
     * Owned by the adapter: callers' lists are copied in by addAll, so later changes to those
     * lists do not show.
     */
    private final List<T> datas = new ArrayList<>();

    public BaseDataAdapter(Context context) {
        this.context = context;
    }

    /**
     * Empties the rows without loading new ones.
     */
    public void refresh() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows. Unlike setDatas, list must not be null, since
     * ArrayList.addAll throws NullPointerException on null.
     */
    public void addDatas(List<T> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces all rows; null is treated as an empty list.
     */
    public void setDatas(List<T> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list, parent, false);
        // The anonymous subclass exists because ViewHolder is abstract. Row views are not cached,
        // so each bind looks them up with findViewById.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bind(holder.itemView, datas.get(position), position);
    }

    /** Fills the row view with item; the row's texts are itemtitle, itemcontent and itemtime. */
    protected abstract void bind(View view, T item, int position);

    /**
     * id must name a TextView inside the row, or the cast fails.
     */
    protected static void setText(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }
}
