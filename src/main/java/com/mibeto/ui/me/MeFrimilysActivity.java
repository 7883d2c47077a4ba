/*
 * Loads the account's family members and shows each as a tappable row with the same fixed avatar
 * icon. Tapping a row ends the screen at once with RESULT_OK and that member's v_id in the result
 * extra "id". It uses the same layouts, request and response-code handling as the multi-select
 * member screen. Unlike that screen, it stores nothing in shared static state, so only the
 * returned Intent carries the choice.
 */
package com.mibeto.ui.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;
import com.mibeto.module.newentity.AddInfo;
import com.mibeto.network.BaseSequenceType;
import com.mibeto.network.NetworkRequests;
import com.mibeto.ui.base.TextHeaderActivity;
import com.mibeto.utils.AccountManagerUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MeFrimilysActivity extends TextHeaderActivity {

    private LinearLayout context_ll;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_addchengyuan_layout);
    }

    @Override
    public void initTitleBar() {
        // The header has only a left button, so tapping a row is the only way this screen returns
        // a result.
        initHeaderStyle(HeaderStyle.LEFT,"选择成员");
    }


    @Override
    public void initView() {
        context_ll = findViewById(R.id.context_ll);

        familyInfo();
    }



    public void setDate(List<AddInfo> addInfoList){
        // A null or empty list returns early and keeps any existing rows.
        if (addInfoList != null && addInfoList.size() > 0){
            // Removing old rows first prevents duplicates if setDate runs again.
            context_ll.removeAllViews();
            for (final AddInfo addInfo : addInfoList){
                View  itemView = LayoutInflater.from(this).inflate(R.layout.account_mefrimily_item,null);

                LinearLayout select_ll = itemView.findViewById(R.id.select_ll);

                final ImageView select_iv = itemView.findViewById(R.id.select_iv);
                final TextView name_tv = itemView.findViewById(R.id.name_tv);
                // Every row gets this one icon, replacing the selection icon that the shared item
                // layout is also used for in the multi-select screen.
                select_iv.setImageResource(R.mipmap.icon_headportrait_tjcy);
                name_tv.setText(addInfo.v_name);

                select_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An Intent with no target, used only as the result payload that the
                        // caller reads under "id".
                        Intent intent = new Intent();
                        intent.putExtra("id",addInfo.v_id);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                });

                context_ll.addView(itemView);
            }
        }
    }

    private void familyInfo() {
        Call<BaseSequenceType<AddInfo>> call = NetworkRequests.getInstance().familyInfo(AccountManagerUtils.getInstance().getToken());
        call.enqueue(new Callback<BaseSequenceType<AddInfo>>() {
            @Override
            public void onResponse(Call<BaseSequenceType<AddInfo>> call, Response<BaseSequenceType<AddInfo>> response) {
                if (response.body() != null) {
                    BaseSequenceType<AddInfo> entity = response.body();
                    if (entity != null) {

                        // "200" fills the list and "-1" shows msg in a dialog. Other codes, a null
                        // body or a failure change nothing.
                        if (TextUtils.equals(entity.code, "200")) {
                            setDate(entity.getLists());
                        } else if (TextUtils.equals(entity.code, "-1")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(MeFrimilysActivity.this);
                            messagesDialog.show(entity.msg);
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<BaseSequenceType<AddInfo>> call, Throwable t) {

            }
        });
    }

}
