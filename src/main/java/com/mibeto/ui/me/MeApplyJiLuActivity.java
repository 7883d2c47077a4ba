/*
 * Lists help records for the account. initView requests them with an empty id. The header's right
 * button opens MeFrimilysActivity for a result, and its returned "id" extra triggers the same
 * request for that member. On code "200" the callback writes two summary values into jilu_tv1 and
 * jilu_tv2 and passes the list to setContext_ll, which rebuilds the container from scratch. Code
 * "-1" shows the server message in a dialog.
 */
package com.mibeto.ui.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;
import com.mibeto.module.newentity.ApplyNewInfo;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequests;
import com.mibeto.ui.base.TextHeaderActivity;
import com.mibeto.utils.AccountManagerUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 捐赠记录
 */
public class MeApplyJiLuActivity extends TextHeaderActivity {
    private TextView jilu_tv1,jilu_tv2;
    private LinearLayout context_ll;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.cookies_layout);
    }

    @Override
    protected void onRightClick(View view) {
        super.onRightClick(view);
        Intent intent = new Intent(MeApplyJiLuActivity.this, MeFrimilysActivity.class);
        // Request code 100 is the only one onActivityResult acts on.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, meaning any result other than RESULT_OK, keeps the records currently
        // shown.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 100:
                    jahzplanhelp(data.getStringExtra("id"));
                    break;
            }
        }
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.BOTH,"互助记录","切换");
    }

    @Override
    public void initView() {
        jilu_tv1 = findViewById(R.id.jilu_tv1);
        jilu_tv2 = findViewById(R.id.jilu_tv2);
        context_ll = findViewById(R.id.context_ll);
        // An empty id is sent for the first load, before any member has been picked.
        jahzplanhelp("");
    }
    public void setContext_ll(List<ApplyNewInfo.AppliNewList> appliNewLists){

        // The container is cleared first so each reload replaces the rows instead of appending to
        // them. A null or empty list therefore leaves it empty.
        context_ll.removeAllViews();
        if(appliNewLists != null && appliNewLists.size() > 0){

            for (ApplyNewInfo.AppliNewList appliNewList : appliNewLists){

                // The row is inflated with no parent, so the item root's layout attributes are not
                // applied. The LinearLayout's default parameters are used when the row is added.
                View view = LayoutInflater.from(this).inflate(R.layout.cookies_item_layout,null);

                TextView date_tv = view.findViewById(R.id.date_tv);
                TextView name_tv = view.findViewById(R.id.name_tv);
                TextView bing_tv  = view.findViewById(R.id.bing_tv);
                TextView money_tv  = view.findViewById(R.id.money_tv);
                // r_time is shown as received, with no date formatting. The other three lines get
                // a label prefix, and the amount also gets a 元 suffix.
                date_tv.setText(appliNewList.r_time);
                name_tv.setText("姓名："+appliNewList.v_name);
                bing_tv.setText("病症："+appliNewList.illness);
                money_tv.setText("捐助金额："+appliNewList.r_money+"元");
                context_ll.addView(view);


            }
        }
    }

    /**
     * 方法描述：互助记录
     */
    private void jahzplanhelp(String id) {
        Call<BaseObjectType<ApplyNewInfo>> call = NetworkRequests.getInstance().jahzplanhelp(AccountManagerUtils.getInstance().getToken(),id);
        call.enqueue(new Callback<BaseObjectType<ApplyNewInfo>>() {
            @Override
            public void onResponse(Call<BaseObjectType<ApplyNewInfo>> call, Response<BaseObjectType<ApplyNewInfo>> response) {
                if (null != response.body()) {
                    BaseObjectType<ApplyNewInfo> types = response.body();
                    if (null != types) {
                        // The summary values and the list all come from the same payload, so they
                        // change together on every successful reload.
                        if (TextUtils.equals(types.code, "200")) {
                            jilu_tv1.setText(types.data.number);
                            jilu_tv2.setText(types.data.money);
                            setContext_ll(types.data.info);
                        } else if (TextUtils.equals(types.code, "-1")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(MeApplyJiLuActivity.this);
                            messagesDialog.show(types.msg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseObjectType<ApplyNewInfo>> call, Throwable t) {
            }
        });
    }
}
