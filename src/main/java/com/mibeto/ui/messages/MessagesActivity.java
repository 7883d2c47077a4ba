/*
 * Shows the user's messages in a pull-to-refresh list. MessagesAdapter starts loading as soon as
 * it is constructed, so this screen only attaches it and forwards refresh gestures to it.
 */
package com.mibeto.ui.messages;

import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mibeto.R;
import com.mibeto.ui.base.TextHeaderActivity;

public class MessagesActivity extends TextHeaderActivity {
    private MessagesAdapter adapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_messages_lists);
    }

    @Override
    public void initTitleBar() {
    initHeaderStyle(HeaderStyle.LEFT,getString(R.string.messages_home_titles));
    }

    @Override
    public void initView() {
        final PullToRefreshListView  listView = findViewById(R.id.base_listview);
        adapter=new MessagesAdapter(this);
        listView.setAdapter(adapter);
        // PULL_FROM_START allows pulling down from the top only, so in practice refreshDown is the
        // only path that reloads.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        TextView textView = findViewById(R.id.empty_view);
        // The list swaps in empty_view whenever the adapter has no rows, for example before the
        // first response or after an empty one.
        listView.setEmptyView(textView);
        initRefreshListView(this,listView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                adapter.refreshDown(listView);
                    }
            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                adapter.refreshUp(listView);
            }
        });
    }
}
