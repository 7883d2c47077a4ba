/*
 * Shows the account's plan entries. initView wires the add button, binds the list and empty-state
 * containers, and loads the entries through userApplying, whose progress callback passes a code
 * "200" list to setData. setData either builds one row per entry or swaps to the empty
 * placeholder. Tapping a row opens MeApplyDetailsActivity for that entry, and its pay button opens
 * MePaysActivity. Its remove icon asks for confirmation before jahzdeletefamily deletes the entry
 * by v_id; on success userApplying runs again and the list is rebuilt from the server.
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
import com.mibeto.dialog.network_toast.HelpMessagesDialog2;
import com.mibeto.module.Constant;
import com.mibeto.module.newentity.ApplyingEntity;
import com.mibeto.module.newentity.ApplyingInfo;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequests;
import com.mibeto.network.ProgressRequestCallback;
import com.mibeto.ui.base.TextHeaderActivity;
import com.mibeto.utils.AccountManagerUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 方法描述：正在申请
 */
public class MeApplyingActivity extends TextHeaderActivity {
    /**
     * After each setData call exactly one of the two is visible: no_date_ll for a null or empty
     * list, show_date_ll otherwise.
     */
    private LinearLayout no_date_ll,show_date_ll;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_account_pwd);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT,"我的互助计划");
    }

    @Override
    public void initView() {
        findViewById(R.id.add_aaplying).setOnClickListener(this);

        no_date_ll = findViewById(R.id.no_date_ll);
        show_date_ll = findViewById(R.id.show_date_ll);
        // Loading starts only after both containers are bound, since setData toggles their
        // visibility.
        userApplying(AccountManagerUtils.getInstance().getToken());
    }

    public void setData(List<ApplyingInfo> info){
        if(info != null && info.size() > 0){
            // Old rows are removed before new ones are added, so a reload after a delete does not
            // duplicate entries.
            show_date_ll.removeAllViews();
            show_date_ll.setVisibility(View.VISIBLE);
            no_date_ll.setVisibility(View.GONE);

            // The loop variable is final because the three anonymous listeners below capture it;
            // each listener acts on its own row's entry.
            for (final ApplyingInfo applyingInfo : info){

                View view = LayoutInflater.from(this).inflate(R.layout.activity_applying_item,null);
                TextView name_tv = view.findViewById(R.id.name_tv);
                TextView jihua_date_tv = view.findViewById(R.id.jihua_date_tv);
                TextView jianyi_pay_tv = view.findViewById(R.id.jianyi_pay_tv);
                TextView v_balance_tv = view.findViewById(R.id.v_balance_tv);
                TextView pay_tv = view.findViewById(R.id.pay_tv);
                // Deletion takes two steps: this icon only opens the confirmation dialog, and the
                // request is sent from the dialog's listener.
                view.findViewById(R.id.remove_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HelpMessagesDialog2 messagesDialog = new HelpMessagesDialog2(MeApplyingActivity.this);
                        messagesDialog.show("确定删除");
                        messagesDialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only a click on the dialog's confirm view deletes; any other
                                // view id reaching this listener does nothing here.
                                switch (v.getId()){
                                    case R.id.confirm:
                                        jahzdeletefamily(applyingInfo.v_id);
                                        break;
                                }
                            }
                        });
                    }
                });
                name_tv.setText(applyingInfo.v_name);
                v_balance_tv.setText(applyingInfo.v_balance+"元");
                jianyi_pay_tv.setText("建议充值"+applyingInfo.minmoney+"元以上");
                jihua_date_tv.setText(applyingInfo.p_introduction+" | 等待期"+applyingInfo.start_time+"天");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MeApplyingActivity.this,MeApplyDetailsActivity.class);
                        // The keys match what MeApplyDetailsActivity reads: p_id under "stc_id"
                        // and v_id under "b_id".
                        intent.putExtra("stc_id",applyingInfo.p_id);
                        intent.putExtra("b_id",applyingInfo.v_id);
                        startActivity(intent);
                    }
                });
                pay_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MeApplyingActivity.this,MePaysActivity.class);
                        startActivity(intent);
                    }
                });
                show_date_ll.addView(view);
            }
         }else{
            show_date_ll.setVisibility(View.GONE);
            no_date_ll.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.add_aaplying:
                // Sets the shared flag in Constant before closing, so the screen shown next can
                // read it; the add action starts no activity of its own.
                Constant.isBooleanHomeIndex = true;
                finish();
                break;
        }
    }

    /**
     * 方法描述：获取我的互助计划
     */
    private void userApplying(String token) {
        Call<BaseObjectType<ApplyingEntity>> call = NetworkRequests.getInstance().userApplying(token);
        // ProgressRequestCallback is given this activity and the loading_ text. It reports through
        // onResponseCallback and onFailureCallback rather than the plain Retrofit methods.
        call.enqueue(new ProgressRequestCallback<BaseObjectType<ApplyingEntity>>(this, getResources().getString(R.string.loading_)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<ApplyingEntity>> call, Response<BaseObjectType<ApplyingEntity>> response) {
                if (null != response.body()) {
                    BaseObjectType<ApplyingEntity> result = response.body();
                    if (null != result ) {
                        if (TextUtils.equals(result.code, "200")) {
                            setData(result.data.info);
                        } else if (TextUtils.equals(result.code, "-1")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(MeApplyingActivity.this);
                            messagesDialog.show(result.msg);
                        }
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<ApplyingEntity>> call, Throwable t) {
            }
        });
    }
    /**
     * 方法描述：删除家庭成员
     */
    private void jahzdeletefamily(String v_id){
        Call<BaseObjectType> call = NetworkRequests.getInstance().jahzdeletefamily(AccountManagerUtils.getInstance().getToken(),v_id);
        // The delete request uses the separate loading_1 text for its progress display.
        call.enqueue(new ProgressRequestCallback<BaseObjectType>(this, getResources().getString(R.string.loading_1)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType> call, Response<BaseObjectType> response) {
                if (null != response.body()) {
                    BaseObjectType<ApplyingEntity> result = response.body();
                    if (null != result ) {
                        if (TextUtils.equals(result.code, "200")) {
                            // A successful delete refetches the whole list rather than removing
                            // the row locally, so the rows shown come from the server's latest
                            // answer.
                            userApplying(AccountManagerUtils.getInstance().getToken());
                        } else if (TextUtils.equals(result.code, "-1")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(MeApplyingActivity.this);
                            messagesDialog.show(result.msg);
                        }
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType> call, Throwable t) {
            }
        });
    }
}
