package com.mibeto.ui.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;
import com.mibeto.module.Constant;
import com.mibeto.module.newentity.ApplyingInfoMsg;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequests;
import com.mibeto.ui.WebActivity;
import com.mibeto.ui.base.ImageHeaderActivity;
import com.mibeto.ui.messages.MessagesActivity;
import com.mibeto.utils.AccountManagerUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plan overview with six collapsible sections, three info pages, an apply button and an
 * unread-message badge in the header.
 */
public class HomeApplyingActivity extends ImageHeaderActivity {

    private TextView shijianfanwei_tv;  //适用范围
    private TextView jiarutiaojian_tv;  // 入会条件
    private TextView zuigaojuanxian_tv;  //最高捐献
    private TextView fentanguize_tv;  //分摊规则
    private TextView yueyaoqiu_tv;   // 余额要求
    private TextView dengdaiqi_tv;  //等待期
    private TextView num_tv;
    private TextView shijianfanwei_titles;  //适用范围
    private TextView jiarutiaojian_titles;  // 入会条件
    private TextView zuigaojuanxian_titles;  //最高捐献
    private TextView fentanguize_titles;  //分摊规则
    private TextView yueyaoqiu_titles;   // 余额要求
    private TextView dengdaiqi_titles;  //等待期

    private TextView home_message_num;//未读消息


    /**
     * Each flag is true while the next tap on its row should show the section text, and every tap
     * flips it. Because they start true, the first tap always shows.
     */
    private boolean shijianfanwei = true;  //适用范围
    private boolean jiarutiaojian = true;
    private boolean zuigaojuanxian = true;
    private boolean fentanguize = true;
    private boolean yueyaoqiu = true;
    private boolean dengdaiqi = true;

    private String id = "";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_homeapplying_layout);
    }

    @Override
    public void initTitleBar() {
        // The title comes from "STRING_EXTRA" and is null when the caller leaves it out.
        String title = getIntent().getStringExtra("STRING_EXTRA");
        // BOTH puts the news icon on the right, and onRightClick opens the message list.
        initHeaderStyle(HeaderStyle.BOTH, title, R.mipmap.icon_news);
    }

    @Override
    public void initView() {
        findViewById(R.id.pay_tv).setOnClickListener(this);//申请
        findViewById(R.id.shijianfanwei_ll).setOnClickListener(this);//适用范围
        findViewById(R.id.jiarutiaojian_ll).setOnClickListener(this);//入会条件
        findViewById(R.id.zuigaojuanxian_ll).setOnClickListener(this);//最高捐献
        findViewById(R.id.fentanguize_ll).setOnClickListener(this);//分摊规则
        findViewById(R.id.yueyaoqiu_ll).setOnClickListener(this);//余额要求
        findViewById(R.id.dengdaiqi_ll).setOnClickListener(this);//等待期
        findViewById(R.id.new_1).setOnClickListener(this);
        findViewById(R.id.new_2).setOnClickListener(this);
        findViewById(R.id.new_3).setOnClickListener(this);

        shijianfanwei_tv = findViewById(R.id.shijianfanwei_tv);//适用范围
        jiarutiaojian_tv = findViewById(R.id.jiarutiaojian_tv);//入会条件
        zuigaojuanxian_tv = findViewById(R.id.zuigaojuanxian_tv);//最高捐献
        fentanguize_tv = findViewById(R.id.fentanguize_tv);//分摊规则
        yueyaoqiu_tv = findViewById(R.id.yueyaoqiu_tv);//余额要求
        dengdaiqi_tv = findViewById(R.id.dengdaiqi_tv);//等待期
        num_tv = findViewById(R.id.num_tv);
        shijianfanwei_titles = findViewById(R.id.shijianfanwei_titles);//适用范围
        jiarutiaojian_titles = findViewById(R.id.jiarutiaojian_titles);//入会条件
        zuigaojuanxian_titles = findViewById(R.id.zuigaojuanxian_titles);//最高捐献
        fentanguize_titles = findViewById(R.id.fentanguize_titles);//分摊规则
        yueyaoqiu_titles = findViewById(R.id.yueyaoqiu_titles);//余额要求
        dengdaiqi_titles = findViewById(R.id.dengdaiqi_titles);//等待期
        home_message_num = findViewById(R.id.home_message_num);//未读消息

        // The plan id comes from "stc_id", not "STRING_EXTRA". A missing extra sends null to
        // jahzGetPlan.
        id = getIntent().getStringExtra("stc_id");
        jahzGetPlan(id);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.pay_tv:
                intent = new Intent(this, HomeApplyingDetialActivity.class);
                intent.putExtra("STRING_EXTRA", getIntent().getStringExtra("STRING_EXTRA"));
                startActivity(intent);
                break;
            case R.id.new_1 :
                intent = new Intent(this, WebActivity.class);
                // TYPE is sent as an ordinal, so reordering Constant.WebType changes the int
                // WebActivity receives.
                intent.putExtra("TYPE", Constant.WebType.BANNER.ordinal());
                // The page address travels under the same "STRING_EXTRA" key WebActivity reads.
                intent.putExtra("STRING_EXTRA", "https://api.mutualhelp.example/html/vip.html");
                startActivity(intent);
                break;
            case R.id.new_2 :
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("TYPE", Constant.WebType.BANNER.ordinal());
                intent.putExtra("STRING_EXTRA", "https://api.mutualhelp.example/html/family.html");
                startActivity(intent);
                break;
            case R.id.shijianfanwei_ll :
                // Shows the text on the first tap and hides it on the next. The other five rows
                // follow the same pattern with their own flag.
                if (shijianfanwei) {
                    shijianfanwei = false;
                    shijianfanwei_tv.setVisibility(View.VISIBLE);
                } else {
                    shijianfanwei = true;
                    shijianfanwei_tv.setVisibility(View.GONE);
                }
                break;
            case R.id.jiarutiaojian_ll :
                if (jiarutiaojian) {
                    jiarutiaojian = false;
                    jiarutiaojian_tv.setVisibility(View.VISIBLE);
                } else {
                    jiarutiaojian = true;
                    jiarutiaojian_tv.setVisibility(View.GONE);
                }
                break;
            case R.id.zuigaojuanxian_ll :
                if (zuigaojuanxian) {
                    zuigaojuanxian = false;
                    zuigaojuanxian_tv.setVisibility(View.VISIBLE);
                } else {
                    zuigaojuanxian = true;
                    zuigaojuanxian_tv.setVisibility(View.GONE);
                }
                break;
            case R.id.fentanguize_ll :
                if (fentanguize) {
                    fentanguize = false;
                    fentanguize_tv.setVisibility(View.VISIBLE);
                } else {
                    fentanguize = true;
                    fentanguize_tv.setVisibility(View.GONE);
                }
                break;
            case R.id.yueyaoqiu_ll :
                if (yueyaoqiu) {
                    yueyaoqiu = false;
                    yueyaoqiu_tv.setVisibility(View.VISIBLE);
                } else {
                    yueyaoqiu = true;
                    yueyaoqiu_tv.setVisibility(View.GONE);
                }
                break;
            case R.id.dengdaiqi_ll :
                if (dengdaiqi) {
                    dengdaiqi = false;
                    dengdaiqi_tv.setVisibility(View.VISIBLE);
                } else {
                    dengdaiqi = true;
                    dengdaiqi_tv.setVisibility(View.GONE);
                }
                break;
            case R.id.new_3 :
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("TYPE", Constant.WebType.BANNER.ordinal());
                intent.putExtra("STRING_EXTRA", "https://api.mutualhelp.example/html/healthy.html");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onRightClick(View view) {
        super.onRightClick(view);
        Intent intent = new Intent(this, MessagesActivity.class);
        startActivity(intent);
    }

    /**
     *   查询计划
     */
    private void jahzGetPlan(String id) {
        // The plan is requested with the current login token and the id from the intent.
        Call<BaseObjectType<ApplyingInfoMsg>> call = NetworkRequests.getInstance().jahzGetPlan(AccountManagerUtils.getInstance().getToken(), id);
        call.enqueue(new Callback<BaseObjectType<ApplyingInfoMsg>>() {
            @Override
            public void onResponse(Call<BaseObjectType<ApplyingInfoMsg>> call, Response<BaseObjectType<ApplyingInfoMsg>> response) {
                if (response.body() != null) {
                    BaseObjectType<ApplyingInfoMsg> result = response.body();
                    if (result != null) {
                        // On "200" all six bodies, their six titles and num_tv are filled in one
                        // pass, with each view paired to the field of the same topic.
                        if(TextUtils.equals(result.code, "200")) {
                            ApplyingInfoMsg applyingInfoMsg = result.data;
                            num_tv.setText(applyingInfoMsg.p_number);
                            jiarutiaojian_tv.setText(applyingInfoMsg.p_condition);
                            fentanguize_tv.setText(applyingInfoMsg.p_rule);
                            shijianfanwei_tv.setText(applyingInfoMsg.p_event);
                            zuigaojuanxian_tv.setText(applyingInfoMsg.p_donation);
                            yueyaoqiu_tv.setText(applyingInfoMsg.p_balance);
                            dengdaiqi_tv.setText(applyingInfoMsg.p_waiting);
                            jiarutiaojian_titles.setText(applyingInfoMsg.p_condition_title);
                            fentanguize_titles.setText(applyingInfoMsg.p_rule_title);
                            shijianfanwei_titles.setText(applyingInfoMsg.p_event_title);
                            zuigaojuanxian_titles.setText(applyingInfoMsg.p_donation_title);
                            yueyaoqiu_titles.setText(applyingInfoMsg.p_balance_title);
                            dengdaiqi_titles.setText(applyingInfoMsg.p_waiting_title);
                        } else if(TextUtils.equals(result.code, "-1")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(HomeApplyingActivity.this);
                            messagesDialog.show(result.msg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseObjectType<ApplyingInfoMsg>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLogin()) {
            messageNum();
        }
    }

    /**
     *   消息数量获取
     */
    private void messageNum() {
        Call<BaseObjectType<Integer>> call = NetworkRequests.getInstance().messageNum(AccountManagerUtils.getInstance().getToken());
        call.enqueue(new Callback<BaseObjectType<Integer>>() {
            @Override
            public void onResponse(Call<BaseObjectType<Integer>> call, Response<BaseObjectType<Integer>> response) {
                if (response.body() != null) {
                    BaseObjectType<Integer> result = response.body();
                    if (result != null) {
                        if (TextUtils.equals(result.code, "200")) {
                            // A count above zero shows the badge, e.g. 3 shows "3". Zero or a
                            // negative count hides it.
                            if(result.data > 0){
                                if(home_message_num != null){
                                    home_message_num.setVisibility(View.VISIBLE);
                                    // The Integer is turned into a String first, because setText
                                    // with an int treats it as a string resource id.
                                    home_message_num.setText(""+result.data);
                                }
                            }else{
                                home_message_num.setVisibility(View.GONE);
                            }
                        } else if (TextUtils.equals(result.code, "-1")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(HomeApplyingActivity.this);
                            messagesDialog.show(result.msg);
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<BaseObjectType<Integer>> call, Throwable t) {

            }
        });
    }
}
