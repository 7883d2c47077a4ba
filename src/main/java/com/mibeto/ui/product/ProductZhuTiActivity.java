/*
 * Shows one activity's goods list. It requests the data with the "STRING_EXTRA" id, then fills a
 * description, the header title, a banner image and the list. The adapter is built once in
 * initView over rec_goods_list, and each reply refills that same list in place and notifies the
 * adapter. The header text set from "OBJECT_EXTRA" in initTitleBar is replaced by the title in the
 * response.
 */
package com.mibeto.ui.product;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.adapter.product.BaoKuanAdapter;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;
import com.mibeto.module.baokuan_shangpin.BaoKuanEntity;
import com.mibeto.module.baokuan_shangpin.BaoKuanGoods;
import com.mibeto.module.baokuan_shangpin.BaoKuanObject;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequest;
import com.mibeto.network.ProgressRequestCallback;
import com.mibeto.ui.base.TextHeaderActivity;
import com.mibeto.utils.GlideUtils;
import com.mibeto.view.NewestListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ProductZhuTiActivity extends TextHeaderActivity  {
    private ImageView baokuan_banner;
    private NewestListView listView;
    private TextView desc_tv;
    private String titles;
    private BaoKuanAdapter baoKuanAdapter;
    //暴款商品列
    private List<BaoKuanGoods> rec_goods_list = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_zhutihuodong);

    }

    @Override
    public void initTitleBar() {
        titles = getIntent().getStringExtra("OBJECT_EXTRA");
        // Falls back to the fixed header text when the extra is null or empty.
        if (TextUtils.isEmpty(titles)) {
            initHeaderStyle(HeaderStyle.LEFT, "活动专题", "");
        } else {
            initHeaderStyle(HeaderStyle.LEFT, titles, "");
        }
    }

    @Override
    public void initView() {
        baokuan_banner = findViewById(R.id.baokuan_banner);
        listView = findViewById(R.id.base_mlistview);
        desc_tv = findViewById(R.id.desc_tv);
        TextView empty_2_view = findViewById(R.id.empty_2_view);
        // Shown while the list is empty, including before the reply arrives and when the reply
        // holds no goods.
        listView.setEmptyView(empty_2_view);
        baoKuanAdapter = new BaoKuanAdapter(ProductZhuTiActivity.this, rec_goods_list);
        listView.setAdapter(baoKuanAdapter);
        // Queued after the adapter is attached, so the callback can fill rec_goods_list and notify
        // the adapter.
        goodsListBaoKuan();

    }

    public void goodsListBaoKuan() {
        // The id is read from the intent on each call; it is null if the extra is absent.
        Call<BaseObjectType<BaoKuanEntity>> call = NetworkRequest.getInstance().goodsListBaoKuan(getIntent().getStringExtra("STRING_EXTRA"));
        call.enqueue(new ProgressRequestCallback<BaseObjectType<BaoKuanEntity>>(this, getString(R.string.loading_)) {

            @Override
            public void onResponseCallback(Call<BaseObjectType<BaoKuanEntity>> call, Response<BaseObjectType<BaoKuanEntity>> response) {
                if (response.body() != null) {

                    BaseObjectType<BaoKuanEntity> entity = response.body();
                    if (entity != null) {

                        if (TextUtils.equals(entity.code, "200")) {


                            BaoKuanEntity baoKuanEntity = entity.getObject();
                            if (baoKuanEntity != null) {
                                final BaoKuanObject info = baoKuanEntity.info;
                                if (info != null) {
                                    // desc_tv is only made visible here and never hidden, so an
                                    // empty description keeps whatever visibility the layout gives
                                    // it.
                                    if (!TextUtils.isEmpty(info.activity_desc)) {
                                        desc_tv.setVisibility(View.VISIBLE);
                                        desc_tv.setText(info.activity_desc);
                                    }
                                    // Overwrites the header from initTitleBar even when
                                    // activity_title is null or empty.
                                    title.setText(info.activity_title);
                                    GlideUtils.loadImage(ProductZhuTiActivity.this, info.activity_banner_url, baokuan_banner);
                                    // Cleared before filling, so a reply without
                                    // activity_goods_list leaves the list empty and the empty view
                                    // shows.
                                    rec_goods_list.clear();
                                    if (info.activity_goods_list != null) {
                                        rec_goods_list.addAll(info.activity_goods_list);

                                    }
                                    baoKuanAdapter.notifyDataSetChanged();
                                }
                            }

                        } else   if (TextUtils.equals(entity.code, "-1")) {
                            // Shows the server's error text; the list and header keep their
                            // current contents.
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(ProductZhuTiActivity.this);
                            messagesDialog.show(entity.getError());
                        }

                    }

                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<BaoKuanEntity>> call, Throwable t) {

            }

        });
    }
}
