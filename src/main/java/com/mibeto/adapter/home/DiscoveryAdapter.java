/*
 * Fills a list with discovery entries fetched from the indexNotice request, one inflated row per
 * entry. The constructor starts the first load through the base class's refreshDown. request
 * enqueues the call, hands a "200" result to notifiData and shows the server message in a
 * HelpMessagesDialog for "-1". getView recycles row views through a ViewHolder kept in the view's
 * tag, and each bind fills the texts, HTML body and avatar and sets a click that opens
 * DiscoveryDetailsActivity with the entry's n_id.
 */
package com.mibeto.adapter.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.adapter.BaseListViewAdapter;
import com.mibeto.adapter.discovery.EntranceInfo;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;
import com.mibeto.module.newentity.IndexDiscovery;
import com.mibeto.network.BaseSequenceType;
import com.mibeto.network.NetworkRequests;
import com.mibeto.network.ProgressRequestCallback;
import com.mibeto.ui.me.DiscoveryDetailsActivity;
import com.mibeto.utils.GlideUtils;
import com.mibeto.view.CustWebView;
import com.mibeto.view.RoundImageView;

import retrofit2.Call;
import retrofit2.Response;

public class DiscoveryAdapter extends BaseListViewAdapter<IndexDiscovery> {
    private String keyword = "";
    private String lng = "";
    private String lat = "";
    private Context context;
    private EntranceInfo entranceInfo;
    public DiscoveryAdapter(Activity context) {
        super(context, false);
        this.context = context;
        // Loading begins as soon as the adapter is built, without waiting for UpdateView.
        refreshDown(null);
    }
    /**
     * Stores the three search values and then reloads through refreshDown(null).
     */
    public void UpdateView( String keyword,  String lng,  String lat){
        this.keyword=keyword;
        this.lng=lng;
        this.lat=lat;
        refreshDown(null);
    }

    @Override
    public void request(int page) {
        Call<BaseSequenceType<IndexDiscovery>> call = NetworkRequests.getInstance().indexNotice();
        call.enqueue(new ProgressRequestCallback<BaseSequenceType<IndexDiscovery>>(mContext, mContext.getString(R.string.loading_)) {
            @Override
            public void onResponseCallback(Call<BaseSequenceType<IndexDiscovery>> call, Response<BaseSequenceType<IndexDiscovery>> response) {
                if (response.body() != null) {
                    BaseSequenceType<IndexDiscovery>  entity = response.body();
                    if (entity != null) {

                        // TextUtils.equals tolerates a null code, which matches neither branch;
                        // any code other than "200" or "-1" leaves the list as it was.
                        if (TextUtils.equals(entity.code, "200")) {
                            // The one-argument notifiData is used here, so no hasmore or page
                            // total is passed on, unlike the shop adapters.
                            notifiData(entity.getLists());
                        }else  if (TextUtils.equals(entity.code, "-1")){
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(mContext);
                            messagesDialog.show(entity.msg);
                        }
                    }
                }
            }
            @Override
            public void onFailureCallback(Call<BaseSequenceType<IndexDiscovery>> call, Throwable t) {

            }
        });

    }

    @Override
    public View getView(int position, View convertView) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so one is inflated and its holder
        // stored in the tag; later reuse then skips the findViewById lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.discovery_item, null);
            holder = new ViewHolder(mContext,convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so every text, image and listener set in
        // init is overwritten each time.
        holder.init(getItem(position));
        return convertView;
    }

    private class ViewHolder {
        private TextView time_tv;
        private TextView vip_name_tv;
        private TextView vip_discovery_tv;
        private TextView vip_money_tv;
        private CustWebView context_tv;
        private RoundImageView vip_images_iv;


        private Activity context;
        private View convertView;

        public ViewHolder(Activity context, View convertView) {
            this.context = context;
            this.convertView = convertView;
            time_tv = convertView.findViewById(R.id.time_tv);
            vip_name_tv = convertView.findViewById(R.id.vip_name_tv);
            vip_discovery_tv = convertView.findViewById(R.id.vip_discovery_tv);
            vip_money_tv = convertView.findViewById(R.id.vip_money_tv);
            context_tv = convertView.findViewById(R.id.context_tv);
            vip_images_iv = convertView.findViewById(R.id.vip_images_iv);

        }

        public void init(final IndexDiscovery indexDiscovery) {

            time_tv.setText(indexDiscovery.start_time);

            // Fixed labels are prepended to each value; for example n_helpmonry "500" shows as
            // "所获互助金：500元".
            vip_name_tv.setText("互助会员："+indexDiscovery.n_name);
            vip_discovery_tv.setText("互助计划："+indexDiscovery.n_plan);
            vip_money_tv.setText("所获互助金："+indexDiscovery.n_helpmonry+"元");
            // n_survey is loaded as an HTML document in UTF-8 with no base URL.
            context_tv.loadDataWithBaseURL(null,indexDiscovery.n_survey,"text/html", "utf-8", null);
            GlideUtils.loadImage(context,indexDiscovery.n_txurl,vip_images_iv);
            // The listener is replaced on each bind, so a recycled row opens the entry it now
            // shows; the id travels under the "STRING_EXTRA" key.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DiscoveryDetailsActivity.class);
                    intent.putExtra("STRING_EXTRA",indexDiscovery.n_id);
                    context.startActivity(intent);
                }
            });
        }
    }
}
