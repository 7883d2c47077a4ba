/*
 * Shows one message's details, with its id taken from the STRING_EXTRA intent extra and fetched
 * with the stored user key once the views are bound. A 200 reply sets the header title and lists
 * each name and value pair of the content as an inflated row. When show_delivery is set, it also
 * shows a row that opens MePaysActivity with the message id. Any other code shows the server
 * message in a dialog, and failures do nothing.
 */
package com.mibeto.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;
import com.mibeto.module.Level;
import com.mibeto.module.help_me.order.HelpOrderDetails;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequest;
import com.mibeto.network.ProgressRequestCallback;
import com.mibeto.ui.base.TextHeaderActivity;
import com.mibeto.ui.me.MePaysActivity;
import com.mibeto.utils.AccountManagerUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 消息详情
 */
public class HomeMessageDetailsActivity extends TextHeaderActivity {
    private TextView order_states_tv;
    private TextView add_order_times;
    private TextView order_leix_tv;
    private LinearLayout orders_desc_ll;
    private LinearLayout order_ll_1, order_ll_2, order_ll_3;
    /**
     * Replaced in initTitleBar by the intent extra, which is null if the extra was not supplied.
     */
    private String order_id = "";


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_help_order2);
    }


    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "消息详情", "");
        // getOrderInfo in initView sends this value, so it must be read before that call.
        order_id = getIntent().getStringExtra("STRING_EXTRA");
    }

    @Override
    public void initView() {
        order_states_tv = findViewById(R.id.order_states_tv);
        add_order_times = findViewById(R.id.add_order_times);
        order_leix_tv = findViewById(R.id.order_leix_tv);
        orders_desc_ll = findViewById(R.id.orders_desc_ll);

        order_ll_1 = findViewById(R.id.order_ll_1);
        order_ll_2 = findViewById(R.id.order_ll_2);
        order_ll_3 = findViewById(R.id.order_ll_3);
        // Of the three rows, only order_ll_3 can become visible, and only when show_delivery is
        // true.
        order_ll_1.setVisibility(View.GONE);
        order_ll_2.setVisibility(View.GONE);

        getOrderInfo(order_id);
    }

    /**
     * 根据id获取消息详情
     *
     * @param order_id
     */
    public void getOrderInfo(String order_id) {
        Call<BaseObjectType<HelpOrderDetails>> call = NetworkRequest.getInstance().messageDetail(AccountManagerUtils.getInstance().getUserkey(), order_id);
        call.enqueue(new ProgressRequestCallback<BaseObjectType<HelpOrderDetails>>(this) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<HelpOrderDetails>> call, Response<BaseObjectType<HelpOrderDetails>> response) {
                if (response.body() == null) {
                    return;
                }
                BaseObjectType<HelpOrderDetails> entity = response.body();
                if (entity == null) {
                    return;
                }
                if (TextUtils.equals(entity.code, "200")) {
                    final HelpOrderDetails helpOrderDetails = entity.getObject();
                    title.setText(helpOrderDetails.title);
                    if (helpOrderDetails.show_delivery) {//是否显示填写物流信息
                        order_ll_3.setVisibility(View.VISIBLE);
                        // The click passes that message's message_id as STRING_EXTRA, the same key
                        // this screen reads its own id from.
                        order_ll_3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HomeMessageDetailsActivity.this, MePaysActivity.class);
                                intent.putExtra("STRING_EXTRA", helpOrderDetails.message_id);
                                startActivity(intent);
                            }
                        });
                    }
                    // Old rows are cleared first, so a repeated call to getOrderInfo replaces the
                    // list instead of appending duplicates.
                    orders_desc_ll.removeAllViews();
                    if (helpOrderDetails.content != null) {
                        for (Level level : helpOrderDetails.content) {
                            // Each Level becomes one row showing its name and its val. Inflating
                            // with a null parent drops the item root's layout params, so addView
                            // applies the container's defaults.
                            View msgView = LayoutInflater.from(HomeMessageDetailsActivity.this).inflate(R.layout.activity_help_order_item, null);
                            TextView level_name_tv = msgView.findViewById(R.id.level_name_tv);
                            TextView level_val_tv = msgView.findViewById(R.id.level_val_tv);
                            level_name_tv.setText(level.name);
                            level_val_tv.setText(level.val);
                            orders_desc_ll.addView(msgView);
                        }
                    } else {
                        // A null content list hides the whole block, while an empty list keeps it
                        // visible with no rows.
                        orders_desc_ll.setVisibility(View.GONE);
                    }

                } else {
                    // Any code other than 200 shows the server's msg, and the views keep their
                    // initial state.
                    HelpMessagesDialog messagesDialog = new HelpMessagesDialog(HomeMessageDetailsActivity.this);
                    messagesDialog.show(entity.msg);
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<HelpOrderDetails>> call, Throwable t) {

            }
        });
    }

}
