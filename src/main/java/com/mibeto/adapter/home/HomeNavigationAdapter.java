/*
 * A RecyclerView adapter that reports zero items, so the list stays empty and no holder is ever
 * bound.
 */
package com.mibeto.adapter.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 首页导航: the home tab's entry grid. HomeFragment gives it no entries, so it shows none.
 */
public class HomeNavigationAdapter extends RecyclerView.Adapter<HomeNavigationAdapter.ViewHolder> {

    private final Activity activity;

    public HomeNavigationAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A holder wraps a bare View with no layout, and onBindViewHolder sets nothing on it.
        return new ViewHolder(new View(activity));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Holds only the item view; no child views are looked up.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
