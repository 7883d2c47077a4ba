package com.mibeto.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表的Adapter基类. Subclasses load a page in request(page) and hand the rows to notifiData.
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter {

    protected LayoutInflater layoutInflater;
    protected Activity mContext;

    private final List<T> data = new ArrayList<>();
    private int page = 1;
    private boolean hasmore;
    private PullToRefreshListView listView;

    /**
     * @param autoLoad every caller passes false and starts the first load itself
     */
    public BaseListViewAdapter(Activity context, boolean autoLoad) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    protected abstract View getView(int position, View convertView);

    public abstract void request(int page);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView);
    }

    /**
     * 一次性加载的数据, no further pages
     */
    public void notifiData(List<T> list) {
        notifiData(list, false, 1);
    }

    /**
     * Page 1 replaces the rows, later pages are appended.
     */
    public void notifiData(List<T> list, boolean hasmore, int pageTotal) {
        if (page == 1) {
            data.clear();
        }
        if (list != null) {
            data.addAll(list);
        }
        this.hasmore = hasmore;
        notifyDataSetChanged();
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    /**
     * 下拉刷新: loads page 1 again. listView may be null.
     */
    public void refreshDown(PullToRefreshListView listView) {
        this.listView = listView;
        page = 1;
        request(page);
    }

    /**
     * 上拉加载: loads the next page while the server reports more.
     */
    public void refreshUp(PullToRefreshListView listView) {
        this.listView = listView;
        if (hasmore) {
            page++;
            request(page);
        } else {
            listView.onRefreshComplete();
        }
    }
}
