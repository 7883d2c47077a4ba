/*
 * Adapter behind the message list. Construction calls refreshDown(null), which leads to request()
 * fetching messagePush with the stored token. A "200" response hands its list to notifiData; other
 * codes and failures leave the rows unchanged. Each row's ViewHolder shows operate_time, operator
 * and p_text. Tapping a row reuses HomeMessagesActivity by wrapping the row's text in a
 * GonggaoEntity.
 */
package com.mibeto.ui.messages;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.adapter.BaseListViewAdapter;
import com.mibeto.module.Messages;
import com.mibeto.module.newentity.GonggaoEntity;
import com.mibeto.network.BaseSequenceType;
import com.mibeto.network.NetworkRequests;
import com.mibeto.network.ProgressRequestCallback;
import com.mibeto.utils.AccountManagerUtils;

import retrofit2.Call;
import retrofit2.Response;

public class MessagesAdapter extends BaseListViewAdapter<Messages> {

    public MessagesAdapter(Activity context) {
        super(context, false);
        // Starts the first fetch while the adapter is being created, before any list view exists,
        // which is why null is passed.
        refreshDown(null);
    }

    @Override
    protected View getView(int position, View convertView) {
        ViewHolder holder;
        // Row recycling: a holder is built once per inflated view and stored as its tag, so reused
        // views skip findViewById and are only rebound.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.messages_item, null);
            holder = new ViewHolder(mContext, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.init(getItem(position));
        return convertView;
    }

    @Override
    public void request(int page) {
        // The page argument is not part of the call, so every request asks for the same full
        // message list.
        Call<BaseSequenceType<Messages>> call = NetworkRequests.getInstance().

                messagePush(AccountManagerUtils.getInstance().getToken());
        call.enqueue(new ProgressRequestCallback<BaseSequenceType<Messages>>(mContext, mContext.getString(R.string.loading_)) {

            @Override
            public void onResponseCallback(Call<BaseSequenceType<Messages>> call, Response<BaseSequenceType<Messages>> response) {
                if (response.body() != null) {
                    BaseSequenceType<Messages> entity = response.body();
                    if (entity != null) {
                        if (TextUtils.equals(entity.code, "200")) {
                            notifiData(entity.getLists());
                        }
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseSequenceType<Messages>> call, Throwable t) {

            }
        });
    }

    /**
     * Caches one row's text views and keeps its activity so the row's click can start a new
     * screen.
     */
    private class ViewHolder{
        TextView  message_date_tv,  message_titles_tv, message_context_tv,me_crowd_product_tv;
        Activity activity;
        View convertView;
        public ViewHolder(Activity context, View convertView) {
            activity=context;
            this.convertView=convertView;
              message_date_tv = convertView.findViewById(R.id.message_date_tv);
             message_titles_tv = convertView.findViewById(R.id.message_titles_tv);
              message_context_tv = convertView.findViewById(R.id.message_context_tv);
            me_crowd_product_tv = convertView.findViewById(R.id.me_crowd_product_tv);
        }
        /**
         * A fresh click listener is set on every bind, so a recycled row always opens the message
         * it currently shows.
         */
        public void init(final Messages messages){
                // operate_time goes into me_crowd_product_tv, and operator is used as the row
                // title.
                me_crowd_product_tv.setText(messages.operate_time);
            message_titles_tv.setText(messages.operator);
            message_context_tv.setText(messages.p_text);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the row's operator and text into the same fields a notice uses, so
                    // HomeMessagesActivity shows a message exactly like a notice from
                    // "OBJECT_EXTRA".
                    GonggaoEntity info=new GonggaoEntity();
                    info.a_title=messages.operator;
                    info.a_text=messages.p_text;
                    Intent intent=new Intent(activity, HomeMessagesActivity.class);
                    intent.putExtra("OBJECT_EXTRA",info);
                    activity.startActivity(intent);
                }
            });
        }
    }
}
