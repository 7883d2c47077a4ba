/*
 * Lists shops from the storeList request, filtered by keyword and location. As in Shop2Adapter,
 * loading waits for UpdateView, which stores the search values and calls refreshDown. A "200"
 * response supplies the rows, the paging flags and an entrance record whose adv_url drives the
 * banner of every row, and the store list is also written to the static
 * DiscoveryFragment.store_list. Rows show logo, name, distance and main business text, and a click
 * opens ShopsDetails2Activity with the whole shop object.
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
import com.mibeto.ui.shops.ShopsDetails2Activity;
import com.mibeto.utils.GlideUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ShopAdapter extends BaseListViewAdapter<DiscoveryShop> {
    private String keyword = "";
    private String lng = "";
    private String lat = "";
    private Context context;
    private EntranceInfo entranceInfo;
    public ShopAdapter(Activity context) {
        super(context, false);
        // No request is made here, so the list stays empty until UpdateView is called.
        this.context = context;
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
        // Unlike Shop2Adapter, no "client" or "e_id" entries are sent; "page" is the fixed string
        // "10" and "curpage" takes the page argument.
        Map<String, Object> shopInfo = new HashMap<>();
        shopInfo.put("keyword",keyword);
        shopInfo.put("page","10");
        shopInfo.put("curpage",page);
        shopInfo.put("lat",lat);
        shopInfo.put("lng",lng);
        Call<BaseObjectType<DiscoveryShopEntity>> call = NetworkRequest.getInstance().storeList(shopInfo);
        call.enqueue(new ProgressRequestCallback<BaseObjectType<DiscoveryShopEntity>>(mContext, mContext.getString(R.string.loading_)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<DiscoveryShopEntity>> call, Response<BaseObjectType<DiscoveryShopEntity>> response) {
                if (response.body() != null) {
                    BaseObjectType<DiscoveryShopEntity>  entity = response.body();
                    if (entity != null) {

                        // A null code matches neither branch, and codes other than "200" and "-1"
                        // leave the list untouched.
                        if (TextUtils.equals(entity.code, "200")) {
                            // Replaced on each successful response and read by every later
                            // ViewHolder.init; it stays null until the first success.
                            entranceInfo = entity.datas.entranceInfo;
                            // Shared static list: this overwrites whatever Shop2Adapter or an
                            // earlier load stored there.
                            DiscoveryFragment.store_list=entity.getObject().store_list;
                            // Rows, hasmore and page_total all go to the base class in one call.
                            notifiData(entity.getObject().store_list,entity.hasmore,entity.page_total);
                        }else  if (TextUtils.equals(entity.code, "-1")){
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(mContext);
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
            convertView = layoutInflater.inflate(R.layout.shop_item, null);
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
            evaluate_tv.setVisibility(View.VISIBLE);
            // The distance view is hidden in this list, and the distance text goes into sales_tv
            // in init instead.
            juli_tv.setVisibility(View.GONE);
            this.context = context;
            this.convertView = convertView;
        }

        public void init(final DiscoveryShop shop) {

                // With no entrance record, banner visibility is left as the row's last bind set
                // it; otherwise an empty or null adv_url hides both banner views and any other URL
                // shows and loads them.
                if (entranceInfo != null){
                if (TextUtils.isEmpty(entranceInfo.adv_url)) {
                    shangjia_banner.setVisibility(View.GONE);
                    shangjia_banner_1.setVisibility(View.GONE);
                }else {
                    shangjia_banner.setVisibility(View.VISIBLE);
                    shangjia_banner_1.setVisibility(View.VISIBLE);
                    GlideUtils.loadImage(context,entranceInfo.adv_url,shangjia_banner);
                }
            }
            // The listener is reset on each bind, so a recycled row opens the shop it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopsDetails2Activity.class);
                    // The whole DiscoveryShop goes under "OBJECT_EXTRA", so its type must be one
                    // putExtra accepts, such as Serializable or Parcelable.
                    intent.putExtra("OBJECT_EXTRA",shop);
                    context.startActivity(intent);
                }
            });
            GlideUtils.loadImage(context,shop.store_logo,shopimage_ri);
            shop_name.setText(shop.store_name);
            // In this layout sales_tv carries the distance, so juli 2.3 shows as "距离2.3km".
            sales_tv.setText("距离"+shop.juli +"km");
            // String concatenation turns a null introduction into the text "null" after the label.
            zhuyi_tv.setText("主营范围："+shop.introduction);
        }
    }
}
