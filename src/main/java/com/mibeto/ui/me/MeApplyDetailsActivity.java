/*
 * Shows one member's plan certificate. initView reads two ids from the launching intent, binds
 * nine text views and then asks the server for the certificate using the account token and those
 * ids. The answer arrives asynchronously in jahzgetContract's callback. A code "200" payload goes
 * to setData to fill the labels, while code "-1" shows the server message in a dialog. Five
 * clickable areas lead elsewhere: three open WebActivity on a fixed page and two start other
 * screens of this package.
 */
package com.mibeto.ui.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;
import com.mibeto.module.Constant;
import com.mibeto.module.newentity.PingZentity;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequests;
import com.mibeto.ui.WebActivity;
import com.mibeto.ui.base.TextHeaderActivity;
import com.mibeto.utils.AccountManagerUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MeApplyDetailsActivity extends TextHeaderActivity {

    /**
     * Filled from the intent extras "stc_id" and "b_id", which MeApplyingActivity sets from a list
     * entry's p_id and v_id.
     */
    private String p_id,v_id;
    /**
     * Bound once in initView and written only by setData; each shows a fixed label followed by one
     * entity field.
     */
    private TextView p_num,p_name,p_price,p_baozhangren,
            p_idcard,p_date,p_date1,p_date2,p_yue;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_applying_item_details);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT,"保障凭证");
    }

    @Override
    public void initView() {
        p_id = getIntent().getStringExtra("stc_id");
        v_id = getIntent().getStringExtra("b_id");
        p_num =findViewById(R.id.p_num);
        p_name =findViewById(R.id.p_name);
        p_price =findViewById(R.id.p_price);
        p_baozhangren =findViewById(R.id.p_baozhangren);
        p_idcard =findViewById(R.id.p_idcard);
        p_date =findViewById(R.id.p_date);
        p_date1 =findViewById(R.id.p_date1);
        p_date2 =findViewById(R.id.p_date2);
        p_yue =findViewById(R.id.p_yue);
        // The views are all bound before this call, so the response callback finds them ready.
        // Note the argument order: v_id goes before p_id, the reverse of the field declaration.
        jahzgetContract(v_id,p_id);

        findViewById(R.id.shenqhuzhu_rl).setOnClickListener(this);
        findViewById(R.id.ljie_junan).setOnClickListener(this);
        findViewById(R.id.pay_rl).setOnClickListener(this);
        findViewById(R.id.new_1).setOnClickListener(this);
        findViewById(R.id.new_2).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; ids not matched below get no extra handling here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.new_1:
                // The three web entries differ only in page address and WebType ordinal: new_1 and
                // new_2 send BANNER, ljie_junan sends ABOUT, under "TYPE" and "STRING_EXTRA".
                Intent intent1 = new Intent(MeApplyDetailsActivity.this,WebActivity.class);
                intent1.putExtra("TYPE", Constant.WebType.BANNER.ordinal());
                intent1.putExtra("STRING_EXTRA","https://api.helpplan.example/html/vip.html");
                startActivity(intent1);
                break;
            case R.id.new_2:
                Intent intent2 = new Intent(MeApplyDetailsActivity.this,WebActivity.class);
                intent2.putExtra("TYPE", Constant.WebType.BANNER.ordinal());
                intent2.putExtra("STRING_EXTRA","https://api.helpplan.example/html/family.html");
                startActivity(intent2);
                break;
            case R.id.shenqhuzhu_rl:
                Intent intent = new Intent(MeApplyDetailsActivity.this,MeApplyHelpActivity.class);
                startActivity(intent);
                break;
            case R.id.ljie_junan:
                Intent intent0 = new Intent(MeApplyDetailsActivity.this,WebActivity.class);
                intent0.putExtra("TYPE", Constant.WebType.ABOUT.ordinal());
                intent0.putExtra("STRING_EXTRA","https://api.helpplan.example/html/about.html");
                startActivity(intent0);
                break;
            case R.id.pay_rl:
                Intent intent11 = new Intent(MeApplyDetailsActivity.this,MePaysActivity.class);
                startActivity(intent11);
                break;

        }
    }
    /**
     * Each field is appended to its label with plain string concatenation, so a null field prints
     * as "null". For example, a v_money of "5000" makes the price line end in "5000元".
     */
    public void setData(PingZentity pingZentity){

        // A null payload leaves whatever text the views already hold.
        if(null != pingZentity){

                p_num.setText("凭证编号："+pingZentity.v_num);
                p_name.setText("互助计划："+pingZentity.p_introduction);
                p_price.setText("最高获捐："+pingZentity.v_money+"元");
                p_baozhangren.setText("被保障人："+pingZentity.v_name);
                p_idcard.setText("身份证号："+pingZentity.v_idcard);
                p_date.setText("加入日期："+pingZentity.start_time);
                p_date1.setText("等待结束日："+pingZentity.wait_time);
                p_date2.setText("会员到期日："+pingZentity.end_time);
                p_yue.setText("余额："+pingZentity.v_balance+"元");

        }
    }
    /**
     * 方法描述：互助凭证详情
     */
    private void jahzgetContract( String v_id,String p_id) {
        Call<BaseObjectType<PingZentity>> call = NetworkRequests.getInstance().jahzgetContract(AccountManagerUtils.getInstance().getToken(),v_id,p_id);
        call.enqueue(new Callback<BaseObjectType<PingZentity>>() {
            @Override
            public void onResponse(Call<BaseObjectType<PingZentity>> call, Response<BaseObjectType<PingZentity>> response) {
                // Only a parsed body is examined; Retrofit leaves body() null for an HTTP error
                // status, and then nothing is shown.
                if (null != response.body()) {
                    BaseObjectType<PingZentity> mPingZentity = response.body();
                    if (null != mPingZentity ) {
                        // Codes other than "200" and "-1" are ignored without any message.
                        if (TextUtils.equals(mPingZentity.code, "200")) {
                            setData(mPingZentity.data);
                        } else if (TextUtils.equals(mPingZentity.code, "-1")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(MeApplyDetailsActivity.this);
                            messagesDialog.show(mPingZentity.msg);
                        }
                    }
                }
            }

            // Network or parse failures are dropped, so the labels keep their layout defaults.
            @Override
            public void onFailure(Call<BaseObjectType<PingZentity>> call, Throwable t) {
            }
        });
    }
}
