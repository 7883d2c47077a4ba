/*
 * Loads the signed-in account's family members and lets the user tick any number of them, keeping
 * the ticked members in the shared static list Constant.addInfoList rather than in this activity.
 * initView starts an asynchronous request, and its callback passes the returned list to setDate,
 * which builds one row per member. Each row's tap handler uses indexOfPicked to add or remove that
 * member. The "完成" header button returns RESULT_OK so the caller can read Constant.addInfoList.
 * The back button clears that list instead, so cancelling discards every tick.
 */
package com.mibeto.ui.me;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;
import com.mibeto.module.Constant;
import com.mibeto.module.newentity.AddInfo;
import com.mibeto.network.BaseSequenceType;
import com.mibeto.network.NetworkRequests;
import com.mibeto.ui.base.TextHeaderActivity;
import com.mibeto.utils.AccountManagerUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MeFrimilyActivity extends TextHeaderActivity {

    /**
     * Container that setDate empties and refills with one inflated row per member.
     */
    private LinearLayout context_ll;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_addchengyuan_layout);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.BOTH,"添加成员","完成");
    }

    @Override
    public void initView() {
        context_ll = findViewById(R.id.context_ll);

        familyInfo();
    }

    @Override
    protected void onRightClick(View view) {
        super.onRightClick(view);
        // No Intent is attached: the caller reads the picks from Constant.addInfoList, which must
        // still hold them when this result arrives.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        // MePaysActivity reads the shared list only on RESULT_OK, so clearing here stops cancelled
        // ticks from lingering until the next visit.
        Constant.addInfoList.clear();
    }

    public void setDate(List<AddInfo> addInfoList){
        // A null or empty list returns early and leaves any rows already shown.
        if (addInfoList != null && addInfoList.size() > 0){
            // Clearing first keeps a repeated call from stacking a second copy of every row.
            context_ll.removeAllViews();
            for (final AddInfo addInfo : addInfoList){
                View  itemView = LayoutInflater.from(this).inflate(R.layout.account_mefrimily_item,null);

                LinearLayout select_ll = itemView.findViewById(R.id.select_ll);

                final ImageView select_iv = itemView.findViewById(R.id.select_iv);
                final TextView name_tv = itemView.findViewById(R.id.name_tv);

                name_tv.setText(addInfo.v_name);

                select_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tap toggles by name. Suppose "A" is not stored yet: the lookup gives
                        // -1, "A" is added and the selected icon is shown. A second tap finds "A"
                        // at its index, removes it and shows the unselected icon.
                        int i = indexOfPicked(addInfo.v_name);
                        if (i== -1){
                            Constant.addInfoList.add(addInfo);
                            select_iv.setImageResource(R.mipmap.icon_selected);
                        }else{
                            Constant.addInfoList.remove(i);
                            select_iv.setImageResource(R.mipmap.icon_unselectted);
                        }


                    }
                });

                context_ll.addView(itemView);
            }
        }
    }

    /**
     * Returns the position in Constant.addInfoList of the first stored member named v_name, or -1
     * when the list is empty or nothing matches.
     */
    public int indexOfPicked(String v_name){

        // Members are matched on v_name alone, so two entries with the same name share one stored
        // slot.
        if (Constant.addInfoList.size() !=0){
            for (int i = 0; i < Constant.addInfoList.size(); i++){
                if (v_name.equals(Constant.addInfoList.get(i).v_name)){
                    return i;
                }
            }
        }
        return -1;
    }

    private void familyInfo() {
        // The call is queued, not run here; the list appears only once the callback reaches
        // setDate.
        Call<BaseSequenceType<AddInfo>> call = NetworkRequests.getInstance().familyInfo(AccountManagerUtils.getInstance().getToken());
        call.enqueue(new Callback<BaseSequenceType<AddInfo>>() {
            @Override
            public void onResponse(Call<BaseSequenceType<AddInfo>> call, Response<BaseSequenceType<AddInfo>> response) {
                if (response.body() != null) {
                    BaseSequenceType<AddInfo> entity = response.body();
                    if (entity != null) {

                        // Only "200" builds rows, and "-1" shows the server's msg in a dialog. Any
                        // other code, a null body or a failure leaves the screen unchanged.
                        if (TextUtils.equals(entity.code, "200")) {
                            setDate(entity.getLists());
                        } else if (TextUtils.equals(entity.code, "-1")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(MeFrimilyActivity.this);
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
