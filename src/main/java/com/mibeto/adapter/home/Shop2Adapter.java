/*
 * Lists shops from the shopList request, filtered by keyword, location and the e_id given at
 * construction. Nothing loads until UpdateView stores the search values and calls refreshDown.
 * request then sends them with the page number, and a "200" response supplies the rows, the paging
 * flags and an entrance record that every bound row reads to show or hide its banner. Each
 * successful store list is also written to the static DiscoveryFragment.store_list, which
 * ShopAdapter writes too, so the last load to succeed wins. Rows open ShopsActivity with the
 * shop's store_id.
 */
package com.mibeto.adapter.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.adapter.BaseListViewAdapter;
import com.mibeto.adapter.discovery.EntranceInfo;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;
import com.mibeto.module.discovery.DiscoveryShop;
import com.mibeto.module.discovery.DiscoveryShopEntity;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequest;
import com.mibeto.network.ProgressRequestCallback;
import com.mibeto.ui.fragment.DiscoveryFragment;
import com.mibeto.ui.shops.ShopsActivity;
import com.mibeto.utils.GlideUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class Shop2Adapter extends BaseListViewAdapter<DiscoveryShop> {
    private String keyword = "";
    private String lng = "";
    private String lat = "";
    private Context context;
    private EntranceInfo entranceInfo;
    private String e_id ="";
    /**
     * The constructor starts no request, so the list stays empty until UpdateView is called.
     */
    public Shop2Adapter(Activity context, String e_id) {
        super(context, false);
        this.context = context;
        this.e_id = e_id;
    }


    /**
     * All three search values are replaced together before the reload through refreshDown(null).
     */
    public void UpdateView( String keyword,  String lng,  String lat){
        this.keyword=keyword;
        this.lng=lng;
        this.lat=lat;
        refreshDown(null);
    }

    @Override
    public void request(int page) {
        // Values are stored as Objects: "page" carries the fixed string "10" while "curpage"
        // carries the page argument.
        Map<String, Object> shopInfo = new HashMap<>();
        shopInfo.put("client", "android");
        shopInfo.put("keyword",keyword);
        shopInfo.put("page","10");
        shopInfo.put("curpage",page);
        shopInfo.put("lat",lat);
        shopInfo.put("lng",lng);
        // e_id stays as set in the constructor for every request this adapter makes.
        shopInfo.put("e_id",e_id);
        Call<BaseObjectType<DiscoveryShopEntity>> call = NetworkRequest.getInstance().shopList(shopInfo);
        call.enqueue(new ProgressRequestCallback<BaseObjectType<DiscoveryShopEntity>>(mContext, mContext.getString(R.string.loading_)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<DiscoveryShopEntity>> call, Response<BaseObjectType<DiscoveryShopEntity>> response) {
                if (response.body() != null) {
                    BaseObjectType<DiscoveryShopEntity>  entity = response.body();
                    if (entity != null) {

                        if (TextUtils.equals(entity.code, "200")) {
                            // entranceInfo is replaced on each successful response and read by
                            // ViewHolder.init, so rows bound after this use the new banner URL;
                            // before the first success it is null.
                            entranceInfo = entity.datas.entranceInfo;
                            // Static field: the latest list becomes visible to DiscoveryFragment,
                            // and any later writer overwrites it.
                            DiscoveryFragment.store_list=entity.getObject().store_list;
                            // hasmore and page_total go to the base class together with the rows.
                            notifiData(entity.getObject().store_list,entity.hasmore,entity.page_total);
                        }else  if (TextUtils.equals(entity.code, "-1")){
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(mContext);
                            // The "-1" branch shows the text from entity.getError() in a dialog;
                            // other codes are ignored.
                            messagesDialog.show(entity.getError());
                        }
                    }
                }
            }
            @Override
            public void onFailureCallback(Call<BaseObjectType<DiscoveryShopEntity>> call, Throwable t) {

            }
        });

    }

    @Override
    public View getView(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.shop_item2, null);
            holder = new ViewHolder(mContext,convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.init(getItem(position));
        return convertView;
    }

    private class ViewHolder {
        private ImageView shopimage_ri;
        private TextView shop_name;
        private TextView zhuyi_tv;
        private TextView juli_tv;
        private TextView sales_tv;
        private TextView evaluate_tv;
        private ImageView shangjia_banner;
        private View shangjia_banner_1;


        private Activity context;
        private View convertView;

        public ViewHolder(Activity context, View convertView) {
            // The rating bar gets a fixed progress of 5 once per holder, whichever shop the row
            // later shows.
            RatingBar ratingBar = convertView.findViewById(R.id.rating_bar);
            ratingBar.setProgress(5);
            shopimage_ri = convertView.findViewById(R.id.shopimage_ri);
            shop_name = convertView.findViewById(R.id.shop_name);
            zhuyi_tv = convertView.findViewById(R.id.zhuyi_tv);
            juli_tv = convertView.findViewById(R.id.juli_tv);
            sales_tv = convertView.findViewById(R.id.sales_tv);
            evaluate_tv = convertView.findViewById(R.id.evaluate_tv);
            shangjia_banner = convertView.findViewById(R.id.shangjia_banner);
            shangjia_banner_1 = convertView.findViewById(R.id.shangjia_banner_1);
            // Distance and collect-count texts are forced visible here, while ShopAdapter hides
            // the distance view.
            evaluate_tv.setVisibility(View.VISIBLE);
            juli_tv.setVisibility(View.VISIBLE);
            this.context = context;
            this.convertView = convertView;
        }

        public void init(final DiscoveryShop shop) {


            // With no entrance record yet, banner visibility is left unchanged, so a recycled row
            // keeps what its last bind set.
            if (entranceInfo != null){
                // An empty or null adv_url hides both banner views; otherwise both show and the
                // image loads, the same banner for every row.
                if (TextUtils.isEmpty(entranceInfo.adv_url)) {
                    shangjia_banner.setVisibility(View.GONE);
                    shangjia_banner_1.setVisibility(View.GONE);
                }else {
                    shangjia_banner.setVisibility(View.VISIBLE);
                    shangjia_banner_1.setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(context,entranceInfo.adv_url,shangjia_banner);
                }
            }
            // Reset on each bind so a recycled row opens the shop it now shows, with store_id
            // under "STRING_EXTRA".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopsActivity.class);
                    intent.putExtra("STRING_EXTRA",shop.store_id);
                    context.startActivity(intent);
                }
            });
            GlideUtils.loadImage(context,shop.store_avatar_url,shopimage_ri);
            shop_name.setText(shop.store_name);
            // For example store_collect 12, store_sales 30 and juli 1.5 show as "12收藏", "30销量" and
            // "距离1.5km".
            evaluate_tv.setText(shop.store_collect+"收藏");
            sales_tv.setText(shop.store_sales+"销量");
            juli_tv.setText("距离"+shop.juli +"km");
        }
    }
}
