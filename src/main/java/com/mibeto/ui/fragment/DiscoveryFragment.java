/*
 * Shows a discovery list whose loading is handed to DiscoveryAdapter, plus a message icon with an
 * unread badge. Pull-to-refresh starts disabled, and any pull calls the adapter's refreshDown or
 * refreshUp with the list view itself. Each onResume refreshes the badge for a logged-in user
 * through messageNum. Tapping the icon opens messages, or the login screen when logged out.
 */
package com.mibeto.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mibeto.R;
import com.mibeto.adapter.home.DiscoveryAdapter;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;
import com.mibeto.module.discovery.DiscoveryShop;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequests;
import com.mibeto.ui.LoginActivity;
import com.mibeto.ui.base.BaseFragment;
import com.mibeto.ui.messages.MessagesActivity;
import com.mibeto.utils.AccountManagerUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiscoveryFragment extends BaseFragment {

    private View view;
    public static List<DiscoveryShop> store_list = null;
    
    private DiscoveryAdapter adapter;
    private ImageView home_message_iv;
    private TextView home_message_num;

    public static DiscoveryFragment newInstance() {
        DiscoveryFragment fragment = new DiscoveryFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_discovery, container, false);

        final PullToRefreshListView listView = view.findViewById(R.id.base_listview);
        adapter = new DiscoveryAdapter(getActivity());        
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        TextView textHintView = view.findViewById(R.id.empty_view);
        // This text view shows in place of the list while the adapter has no rows.
        listView.setEmptyView(textHintView);
        initRefreshListView(getActivity(), listView);

        // Both directions pass the list view to the adapter, which does the loading for that
        // direction.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.refreshDown(listView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.refreshUp(listView);
            }
        });
        home_message_iv = view.findViewById(R.id.home_message_iv);
        home_message_iv.setOnClickListener(this);
        home_message_num = view.findViewById(R.id.home_message_num);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.home_message_iv:
                // A logged-out user is sent to login with code 100. This class does not override
                // onActivityResult, so the messages screen only opens on the next tap.
                if (isLogin()) {
                    Intent intent = new Intent(getActivity(), MessagesActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 100);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a logged-in user's count is fetched; logged out, the badge keeps whatever state it
        // had.
        if (isLogin()) {
            messageNum();
        }
    }

    private void messageNum() {
        // Uses the account token rather than the user key, and a plain Callback, so this request
        // shows no loading indicator.
        Call<BaseObjectType<Integer>> call = NetworkRequests.getInstance().messageNum(AccountManagerUtils.getInstance().getToken());
        call.enqueue(new Callback<BaseObjectType<Integer>>() {
            @Override
            public void onResponse(Call<BaseObjectType<Integer>> call, Response<BaseObjectType<Integer>> response) {
                if (response.body() != null) {
                    BaseObjectType<Integer> entity = response.body();
                    if (entity != null) {
                        if (TextUtils.equals(entity.code, "200")) {
                            // A positive count shows the number, for example 3 shows "3". Zero or
                            // less hides the badge.
                            if (entity.data > 0) {
                                if (home_message_num != null) {
                                    home_message_num.setVisibility(View.VISIBLE);
                                    home_message_num.setText("" + String.valueOf(entity.data));
                                }
                            } else {
                                home_message_num.setVisibility(View.GONE);
                            }
                        } else if (TextUtils.equals(entity.code, "-1") && getActivity() != null) {
                            // A reply after the fragment has left its screen shows nothing.
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(getActivity());
                            messagesDialog.show(entity.msg);
                        }
                    }
                }
            }

            // A failed count request leaves the badge as it was.
            @Override
            public void onFailure(Call<BaseObjectType<Integer>> call, Throwable t) {

            }
        });
    }
}
