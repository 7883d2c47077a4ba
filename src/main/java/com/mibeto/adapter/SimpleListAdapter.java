package com.mibeto.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list the caller owns; changes show after notifyDataSetChanged.
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {

    protected Activity context;
    protected List<T> list;

    public SimpleListAdapter(Activity context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The recycled row, or a new one from layout.
     */
    protected View inflate(int layout, View convertView, ViewGroup parent) {
        return convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
    }
}
