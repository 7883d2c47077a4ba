/*
 * Shows the applicants passed in "STRING_EXTRA" with their fees, then places an order for them.
 * initView reads the string into userInfo, parseNoHeaderJArray turns it into addInfoList, and
 * setRenData renders one row per entry. The totals are Constant.annualfee and Constant.minmoney
 * multiplied by the list size. The payment choice lives in isAlipay and is toggled by the two
 * payment rows. pay_tv sends the unchanged userInfo with the fees, plan id and source to
 * jahzupOrder, which passes the returned order to PayTools for Alipay.
 */
package com.mibeto.ui.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mibeto.R;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;
import com.mibeto.module.Constant;
import com.mibeto.module.newentity.AddInfo;
import com.mibeto.module.newentity.NewsPayEntity;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequests;
import com.mibeto.network.ProgressRequestCallback;
import com.mibeto.ui.PayTools;
import com.mibeto.ui.WebActivity;
import com.mibeto.ui.base.TextHeaderActivity;
import com.mibeto.utils.AccountManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class MeAddApplyingPayActivity extends TextHeaderActivity {

    private ImageView alipay_iv,wechat_iv;
    private TextView nianfei_tv, count_price_tv,jine_tv,count_jine_tv,ktnianfei_tv,count_ktnianfei_tv;

    private LinearLayout rencontext_ll;

    /**
     * The raw JSON array from the previous screen. It is sent unchanged as "user" in the order, so
     * the server receives the same entries that are displayed.
     */
    public   String userInfo = "";

    /**
     * Filled once by parseNoHeaderJArray; its size is the headcount behind every total on this
     * screen.
     */
    public List<AddInfo> addInfoList = new ArrayList<>();


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_addapplyingpay);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT,"支付");
    }


    @Override
    public void initView() {

        userInfo = getIntent().getStringExtra("STRING_EXTRA");
        rencontext_ll = findViewById(R.id.rencontext_ll);

        // Must run before setRenData and the total lines, which read addInfoList; run after them,
        // they would see an empty list and show no rows and zero totals.
        parseNoHeaderJArray();

        findViewById(R.id.pay_tv).setOnClickListener(this);

        setRenData();

        nianfei_tv = findViewById(R.id.nianfei_tv);
        count_price_tv = findViewById(R.id.count_price_tv);
        jine_tv = findViewById(R.id.jine_tv);
        count_jine_tv = findViewById(R.id.count_jine_tv);
        ktnianfei_tv = findViewById(R.id.ktnianfei_tv);
        count_ktnianfei_tv = findViewById(R.id.count_ktnianfei_tv);
        nianfei_tv.setText(Constant.annualfee+"元/人");
        // Total = (annualfee + minmoney) × headcount. For example, with an annual fee of 10, a
        // minimum of 20 and 3 people, this gives 30 + 60 = 90元, matching the two subtotal lines
        // below.
        count_price_tv.setText((Constant.annualfee*addInfoList.size()+Constant.minmoney*addInfoList.size())+"元");
        jine_tv.setText(Constant.minmoney+"元x"+addInfoList.size());
        ktnianfei_tv.setText(Constant.annualfee+"元x"+addInfoList.size());
        count_jine_tv.setText((Constant.minmoney*addInfoList.size())+"元");
        count_ktnianfei_tv.setText((Constant.annualfee*addInfoList.size())+"元");

        findViewById(R.id.alipay_rl).setOnClickListener(this);
        findViewById(R.id.wechat_rl).setOnClickListener(this);
        findViewById(R.id.ljie_more_tv).setOnClickListener(this);


        alipay_iv = findViewById(R.id.alipay_iv);
        wechat_iv = findViewById(R.id.wechat_iv);

    }

    /**
     * true means Alipay (r_source "1", ino 1) and false means WeChat (r_source "2", ino 2); Alipay
     * is the default.
     */
    private boolean isAlipay = true;

    public void setRenData()
    {
        rencontext_ll.removeAllViews();

        for (AddInfo addInfo:addInfoList)
        {
            // Every row shows the same plan text and minmoney price; only the applicant's name
            // differs.
            View view = LayoutInflater.from(this).inflate(R.layout.account_addapplyingpay_renitem,null);

            TextView name_tv = view.findViewById(R.id.name_tv);
            TextView jihuaname_tv = view.findViewById(R.id.jihuaname_tv);
            TextView jiage_tv = view.findViewById(R.id.jiage_tv);

            name_tv.setText(addInfo.v_name);
            jihuaname_tv.setText(Constant.p_introduction);
            jiage_tv.setText(Constant.minmoney+"元");

            rencontext_ll.addView(view);
        }
    }


    private void parseNoHeaderJArray() {
        JsonParser parser = new JsonParser();
        // getAsJsonArray throws if userInfo is not a JSON array, so this expects exactly the array
        // the previous screen built.
        JsonArray jsonArray = parser.parse(userInfo).getAsJsonArray();
        Gson gson = new Gson();
        for (JsonElement user : jsonArray) {
            AddInfo userBean = gson.fromJson(user, AddInfo.class);
            addInfoList.add(userBean);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.ljie_more_tv:
                Intent intent = new Intent(this,WebActivity.class);
                intent.putExtra("TYPE",Constant.WebType.BANNER.ordinal());
                // Opens the help page in WebActivity using the BANNER web type.
                intent.putExtra("STRING_EXTRA","https://api.assist-plan.example/html/question.html");
                startActivity(intent);
                break;
            case R.id.alipay_rl:
                // Icons change only when the choice actually switches, so repeated taps on the
                // selected row do nothing.
                if (!isAlipay)
                {
                    isAlipay = true;
                    alipay_iv.setImageResource(R.mipmap.icon_selected);
                    wechat_iv.setImageResource(R.mipmap.icon_unselectted);
                }

                break;
            case R.id.wechat_rl:
                if (isAlipay)
                {
                    isAlipay = false;
                    alipay_iv.setImageResource(R.mipmap.icon_unselectted);
                    wechat_iv.setImageResource(R.mipmap.icon_selected);
                }
                break;
            case R.id.pay_tv:
                Map<String,Object> payInfo = new HashMap<>();
                payInfo.put("token",AccountManagerUtils.getInstance().getToken());
                payInfo.put("annualfee",Constant.annualfee);
                payInfo.put("minmoney",Constant.minmoney);
                payInfo.put("user",userInfo);
                payInfo.put("plan_id",Constant.id);
                // r_source and the ino argument encode the same choice: 1 for Alipay, 2 for
                // WeChat.
                payInfo.put("r_source",isAlipay?"1":"2");

                jahzupOrder(payInfo,(isAlipay?1:2));
                break;
        }
    }

    /**
     * 普通加入计划
     */
    public void jahzupOrder(Map<String,Object> perfect, final int ino){
        // On code "200" with ino 1, data.alipay and data.status go to PayTools.doAlipay; only ino
        // 1 starts a payment here. Code "-1" shows the server message in a dialog, while other
        // codes and network failures produce no visible result.
        Call<BaseObjectType<NewsPayEntity>> call = NetworkRequests.getInstance().jahzupOrder(perfect);
        call.enqueue(new ProgressRequestCallback<BaseObjectType<NewsPayEntity>>(this,getResources().getString(R.string.loading_)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<NewsPayEntity>> call, Response<BaseObjectType<NewsPayEntity>> response) {
                if (response.body() != null) {
                    BaseObjectType<NewsPayEntity> entity = response.body();
                    if (entity != null)
                    {
                        if (TextUtils.equals(entity.code,"200"))
                        {
                            if (ino==1)
                            {
                                PayTools payTools = new PayTools(MeAddApplyingPayActivity.this);

                                payTools.doAlipay(entity.data.alipay,entity.data.status);
                            }

                        }else if (TextUtils.equals(entity.code,"-1"))
                        {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(MeAddApplyingPayActivity.this);
                            messagesDialog.show(entity.msg);
                        }
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<NewsPayEntity>> call, Throwable t) {

            }
        });
    }


}
