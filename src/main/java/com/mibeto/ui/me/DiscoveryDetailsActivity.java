package com.mibeto.ui.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.adapter.home.HomeGridViewAdapter;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;
import com.mibeto.dialog.newdialog.NewsDialog;
import com.mibeto.module.newentity.DiscoveryInfoEntity;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequests;
import com.mibeto.network.ProgressRequestCallback;
import com.mibeto.ui.base.TextHeaderActivity;
import com.mibeto.utils.GlideUtils;
import com.mibeto.view.CustWebView;
import com.mibeto.view.MGridView;
import com.mibeto.view.RoundImageView;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Shows one discovery entry. The id comes in as "STRING_EXTRA", and the screen is filled from the
 * server reply.
 */
public class DiscoveryDetailsActivity extends TextHeaderActivity {

    private MGridView home_5_gridview;  //图集
    private HomeGridViewAdapter homeGridViewAdapter;  //图集

    private RoundImageView vip_images_iv;//图片
    private TextView vip_name_tv;//姓名
    private TextView vip_discovery_tv;//性别、年龄
    private TextView jiahua_name_tv;//加入的计划
    private TextView jiaru_date_tv;//加入日期
    private TextView shengxiao_date_tv;//生效日期
    private TextView money_tv;//金额
    private TextView gongshi_date_tv;//公示时间

    private CustWebView n_survey_tv;//需求调查
    private CustWebView n_process_tv;//申请流程
    private CustWebView n_details_tv;//详情

    private String n_id = "";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_discverydetails_layout);
    }

    @Override
    public void initTitleBar() {
        // The id read here is the one dicNoticeInfo sends from initView. If the extra is missing
        // it becomes null instead of the "" default.
        n_id = getIntent().getStringExtra("STRING_EXTRA");
        initHeaderStyle(HeaderStyle.LEFT, "详情");
    }

    @Override
    public void initView() {
        vip_images_iv = findViewById(R.id.vip_images_iv);
        vip_name_tv = findViewById(R.id.vip_name_tv);
        vip_discovery_tv = findViewById(R.id.vip_discovery_tv);
        jiahua_name_tv = findViewById(R.id.jiahua_name_tv);
        jiaru_date_tv = findViewById(R.id.jiaru_date_tv);
        shengxiao_date_tv = findViewById(R.id.shengxiao_date_tv);
        money_tv = findViewById(R.id.money_tv);
        gongshi_date_tv = findViewById(R.id.gongshi_date_tv);
        n_survey_tv = findViewById(R.id.n_survey_tv);
        n_process_tv = findViewById(R.id.n_process_tv);
        n_details_tv = findViewById(R.id.n_details_tv);
        findViewById(R.id.help_tv).setOnClickListener(this);//帮助
        home_5_gridview = findViewById(R.id.home_5_gridview);//图集
        // The request goes out only after every view is found, because setData writes straight
        // into them.
        dicNoticeInfo(n_id);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.help_tv :
                NewsDialog messagesDialog = new NewsDialog(DiscoveryDetailsActivity.this);
                messagesDialog.show();
                break;
        }
    }

    /**
     * A null entity leaves every view as the layout defines it.
     */
    public void setData(DiscoveryInfoEntity discoveryInfoEntity) {
        if(discoveryInfoEntity != null) {
            GlideUtils.loadImage(this, discoveryInfoEntity.n_txurl, vip_images_iv);
            vip_name_tv.setText(discoveryInfoEntity.n_name);
            jiahua_name_tv.setText(discoveryInfoEntity.n_plan);
            jiaru_date_tv.setText(discoveryInfoEntity.join_time);
            shengxiao_date_tv.setText(discoveryInfoEntity.effective_time);
            // The amount gets a yuan suffix, so 300 shows as "300元".
            money_tv.setText(discoveryInfoEntity.n_helpmonry + "元");
            // Shows the start and end times joined by " - ".
            gongshi_date_tv.setText(discoveryInfoEntity.start_time+" - " + discoveryInfoEntity.end_time);
            // No base URL is given, so relative links or images inside the HTML have nothing to
            // resolve against.
            n_survey_tv.loadDataWithBaseURL(null,discoveryInfoEntity.n_survey, "text/html",  "utf-8", null);
            n_process_tv.loadDataWithBaseURL(null,discoveryInfoEntity.n_process, "text/html",  "utf-8", null);
            n_details_tv.loadDataWithBaseURL(null,discoveryInfoEntity.n_details, "text/html",  "utf-8", null);
            // Only n_sex 1 shows 男; every other value, including 0, shows 女. The spaces pad the
            // gap before the age, e.g. "男             30岁".
            vip_discovery_tv.setText((discoveryInfoEntity.n_sex == 1 ?"男":"女") +"             "+discoveryInfoEntity.n_age+"岁");
            // split takes a regex, so the pipe is escaped. "a|b|c" gives three photos, and
            // trailing empty pieces are dropped.
            String[] n_photo = discoveryInfoEntity.n_data.split("\\|");
            // A new adapter replaces any earlier one each time data arrives.
            homeGridViewAdapter = new HomeGridViewAdapter(this, n_photo);
            home_5_gridview.setAdapter(homeGridViewAdapter);
        }
    }

    private void dicNoticeInfo(String n_id) {
        Call<BaseObjectType<DiscoveryInfoEntity>> call = NetworkRequests.getInstance().dicNoticeInfo(n_id);
        call.enqueue(new ProgressRequestCallback<BaseObjectType<DiscoveryInfoEntity>>(this, getResources().getString(R.string.loading_)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<DiscoveryInfoEntity>> call, Response<BaseObjectType<DiscoveryInfoEntity>> response) {
                if (response.body() != null) {
                    BaseObjectType<DiscoveryInfoEntity> result = response.body();
                    if (result != null) {
                        // Only "200" fills the screen and "-1" shows the server message. Any other
                        // code changes nothing.
                        if(TextUtils.equals(result.code, "200")) {
                            DiscoveryDetailsActivity.this.setData(result.data);
                        } else if(TextUtils.equals(result.code, "-1")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(DiscoveryDetailsActivity.this);
                            messagesDialog.show(result.msg);
                        }
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<DiscoveryInfoEntity>> call, Throwable t) {

            }
        });
    }
}
