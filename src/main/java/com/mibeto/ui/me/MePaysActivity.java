/*
 * Builds and submits a plan top-up order from the user's choices: payment channel (Alipay by
 * default, or WeChat), mode (an annual fee times a number of years, or a one-off amount), and the
 * members to pay for. The click handler, the amount text watcher and the years-dialog callback all
 * write the shared fields isAlipay, isAnnualFee, paySelectPrice and year_str. The pay click reads
 * those fields. Members are picked in MeFrimilyActivity, merged in from Constant.addInfoList in
 * onActivityResult, de-duplicated and shown as deletable rows. jahzupIndexOrder posts the order,
 * and a "200" reply on the Alipay channel is handed to PayTools.
 */
package com.mibeto.ui.me;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;
import com.mibeto.dialog.newdialog.PayYearsDialog;
import com.mibeto.module.Constant;
import com.mibeto.module.newentity.AddInfo;
import com.mibeto.module.newentity.NewsPayEntity;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequests;
import com.mibeto.network.ProgressRequestCallback;
import com.mibeto.ui.PayTools;
import com.mibeto.ui.base.TextHeaderActivity;
import com.mibeto.utils.AccountManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class MePaysActivity extends TextHeaderActivity implements PayYearsDialog.OnYearsSelectListener,TextWatcher{
    /**
     * alipay_iv and wechat_iv mark the payment channel; selec1_iv and selec2_iv mark annual-fee
     * mode and amount mode respectively.
     */
    private ImageView alipay_iv,wechat_iv,selec1_iv,selec2_iv;

    private boolean isAlipay = true;//判断是否是支付宝  默认支付宝
    private boolean isAnnualFee = true;//判断是选择 年平缴还是 捐赠  默认  年费

    private TextView years_tv;
    private TextView years_price_tv;

    private LinearLayout chengyyuan_ll;

    private TextView pay_1_tv,pay_2_tv,pay_3_tv;
    private EditText pay_4_tv;

    /**
     * Created on the first years_tv tap and reused afterwards, so it keeps its own state between
     * openings.
     */
    private PayYearsDialog payYearsDialog;

    /**
     * Sent as "year" only in annual-fee mode. It starts at "1" to match the single fee that
     * initView shows as the price.
     */
    private String year_str ="1";

    /**
     * The members the order pays for. They are shown in chengyyuan_ll and sent as the "user" JSON
     * array.
     */
    public List<AddInfo> addInfoList = new ArrayList<>();

    /**
     * 0, 1 and 2 are the preset buttons pay_1_tv, pay_2_tv and pay_3_tv, and 3 is the typed amount
     * in pay_4_tv.
     */
    private int paySelectPrice = 0;//  0 1 2 3

    @Override
    public void setContentLayout() {
        setContentView(R.layout.logistics_layout);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT,"计划充值");
    }

    @Override
    public void initView() {
        // The listed views route their taps to onClick below. pay_4_tv is the one input handled
        // through the TextWatcher methods instead.
        findViewById(R.id.pay_tv).setOnClickListener(this);
        findViewById(R.id.alipay_rl).setOnClickListener(this);
        findViewById(R.id.wechat_rl).setOnClickListener(this);
        findViewById(R.id.add_ren).setOnClickListener(this);
        findViewById(R.id.selec1_rl).setOnClickListener(this);
        findViewById(R.id.selec2_rl).setOnClickListener(this);
        alipay_iv = findViewById(R.id.alipay_iv);
        wechat_iv = findViewById(R.id.wechat_iv);
        selec1_iv = findViewById(R.id.selec1_iv);
        selec2_iv = findViewById(R.id.selec2_iv);

        years_tv = findViewById(R.id.years_tv);
        years_price_tv = findViewById(R.id.years_price_tv);

        years_price_tv.setText("￥"+Constant.annualfee);

        years_tv.setOnClickListener(this);

        chengyyuan_ll = findViewById(R.id.chengyyuan_ll);


        pay_1_tv = findViewById(R.id.pay_1_tv);
        pay_2_tv = findViewById(R.id.pay_2_tv);
        pay_3_tv = findViewById(R.id.pay_3_tv);
        pay_4_tv = findViewById(R.id.pay_4_tv);

        pay_1_tv.setOnClickListener(this);
        pay_2_tv.setOnClickListener(this);
        pay_3_tv.setOnClickListener(this);
        pay_4_tv.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.alipay_rl:
                // The guard makes a repeated tap on the already-chosen channel do nothing.
                if (!isAlipay){
                    isAlipay = true;
                    alipay_iv.setImageResource(R.mipmap.icon_selected);
                    wechat_iv.setImageResource(R.mipmap.icon_unselectted);
                }
                break;
            case R.id.wechat_rl:
                if (isAlipay){
                    isAlipay = false;
                    alipay_iv.setImageResource(R.mipmap.icon_unselectted);
                    wechat_iv.setImageResource(R.mipmap.icon_selected);
                }
                break;

            case R.id.pay_tv:
                // With no members, the toast is shown and no request is sent.
                if (addInfoList.size() > 0){
                    try {
                        // Each member becomes an object {"v_id", "v_name"}, and the whole array
                        // travels as one string under "user".
                        JSONArray jao = new JSONArray();
                        for(AddInfo addInfo : addInfoList){
                            JSONObject memberJson = new JSONObject();
                            memberJson.put("v_id", addInfo.v_id);
                            memberJson.put("v_name", addInfo.v_name);

                            jao.put(memberJson);
                        }
                        // paySelectPrice 0, 1 and 2 give the preset "20", "50" and "100", 3 gives
                        // the typed text, and any other value gives "0".
                        String amount = paySelectPrice == 0 ? "20"
                                : paySelectPrice == 1 ? "50"
                                : paySelectPrice == 2 ? "100"
                                : paySelectPrice == 3 ? pay_4_tv.getText().toString() : "0";
                        Log.e("TAG","msg->"+jao.toString());
                        Map<String,Object> payInfo = new HashMap<>();
                        payInfo.put("token", AccountManagerUtils.getInstance().getToken());
                        // The mode decides which fields carry values. Annual-fee mode sends the
                        // fee and year_str with minmoney "0". Amount mode sends annualfee and year
                        // as "0". For example, amount mode with preset index 1 sends annualfee
                        // "0", minmoney "50" and year "0".
                        payInfo.put("annualfee",isAnnualFee? Constant.annualfee:"0");
                        payInfo.put("minmoney",isAnnualFee? "0":amount);
                        payInfo.put("user",jao.toString());
                        payInfo.put("year",isAnnualFee? year_str:"0");
                        // Both r_source and the ino argument use 1 for Alipay and 2 for WeChat.
                        payInfo.put("r_source", isAlipay ? "1" : "2");
                        jahzupIndexOrder(payInfo,isAlipay ? 1 : 2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    showShortToast("请添加成员");
                }
                break;
            case R.id.pay_1_tv:
                // A preset tap switches to amount mode and highlights only the tapped button. Text
                // left in pay_4_tv is not cleared, but the amount uses the preset while the index
                // is 0, 1 or 2.
                isAnnualFee = false;
                selec1_iv.setImageResource(R.mipmap.icon_unselectted);
                selec2_iv.setImageResource(R.mipmap.icon_selected);
                paySelectPrice = 0;
                pay_1_tv.setBackgroundResource(R.mipmap.bg_shadow_chongzhi3);
                pay_2_tv.setBackgroundResource(R.mipmap.bg_shadow_chongzhi2);
                pay_3_tv.setBackgroundResource(R.mipmap.bg_shadow_chongzhi2);

                break;
            case R.id.pay_3_tv:
                isAnnualFee = false;
                selec1_iv.setImageResource(R.mipmap.icon_unselectted);
                selec2_iv.setImageResource(R.mipmap.icon_selected);
                // pay_3_tv maps to index 2 ("100") and pay_2_tv to index 1 ("50"), so the case
                // order here differs from the index order.
                paySelectPrice = 2;
                pay_1_tv.setBackgroundResource(R.mipmap.bg_shadow_chongzhi2);
                pay_2_tv.setBackgroundResource(R.mipmap.bg_shadow_chongzhi2);
                pay_3_tv.setBackgroundResource(R.mipmap.bg_shadow_chongzhi3);
                break;
            case R.id.pay_2_tv:
                isAnnualFee = false;
                selec1_iv.setImageResource(R.mipmap.icon_unselectted);
                selec2_iv.setImageResource(R.mipmap.icon_selected);
                paySelectPrice = 1;
                pay_1_tv.setBackgroundResource(R.mipmap.bg_shadow_chongzhi2);
                pay_2_tv.setBackgroundResource(R.mipmap.bg_shadow_chongzhi3);
                pay_3_tv.setBackgroundResource(R.mipmap.bg_shadow_chongzhi2);
                break;

            case R.id.selec1_rl:
                // Clearing the field leaves the amount choice as it was (see afterTextChanged).
                pay_4_tv.setText("");
                // Only the mode flips back. paySelectPrice and the preset highlight are kept for a
                // later switch to amount mode.
                if(!isAnnualFee){
                    isAnnualFee = true;
                    selec1_iv.setImageResource(R.mipmap.icon_selected);
                    selec2_iv.setImageResource(R.mipmap.icon_unselectted);
                }
                break;
            case R.id.years_tv:
                if (payYearsDialog == null){
                    payYearsDialog = new PayYearsDialog(this,MePaysActivity.this);
                }
                payYearsDialog.show();
                break;

            case R.id.selec2_rl:
                // This switches the mode only, so the amount is whichever preset index was last
                // set, which is 0 ("20") if none was tapped.
                if (isAnnualFee){
                    isAnnualFee = false;
                    selec1_iv.setImageResource(R.mipmap.icon_unselectted);
                    selec2_iv.setImageResource(R.mipmap.icon_selected);
                }
                break;

            case R.id.add_ren:
                Intent intent = new Intent(this,MeFrimilyActivity.class);
                // Request code 100 is the one onActivityResult checks.
                startActivityForResult(intent,100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request 100 merges members. On a cancel, the picker has already
        // cleared the shared list itself.
        if (RESULT_OK == resultCode && requestCode == 100){
            // New picks are appended to the current members and then de-duplicated, so picking a
            // member who is already present does not show them twice.
            addInfoList.addAll(Constant.addInfoList);
            removeDuplicates(addInfoList);
            // Clearing the shared list stops the same picks from being merged again on the next
            // visit.
            Constant.addInfoList.clear();
            if (addInfoList != null && addInfoList.size() > 0){

                // All rows are rebuilt from the merged list, and each row's delete button is bound
                // to the member it shows.
                chengyyuan_ll.removeAllViews();


                for (final AddInfo addInfo : addInfoList){


                    View  itemView = LayoutInflater.from(this).inflate(R.layout.account_mefrimily_item2,null);

                    final TextView name_tv = itemView.findViewById(R.id.name_tv);

                    // The click deletes the member this row was built for.
                    itemView.findViewById(R.id.del_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            DelView(addInfo);

                        }
                    });

                    name_tv.setText(addInfo.v_name);
                    chengyyuan_ll.addView(itemView);
                }
            }
        }
    }

    /**
     * Removes the first member equal to the one the row shows, then rebuilds every row. An
     * unmatched member changes nothing.
     */
    public void  DelView(AddInfo info){

        // The loop removes the first member equal to info, rebuilds the rows and stops, because
        // the indices shift after a removal.
        for (int i = 0; i < addInfoList.size(); i++){
            AddInfo addInfo = addInfoList.get(i);
            if (info.equals(addInfo)){
                addInfoList.remove(i);
                updateView();
                break;
            }
        }
    }

    public void updateView(){

        // Rows are cleared before the empty check, so deleting the last member leaves the
        // container blank.
        chengyyuan_ll.removeAllViews();

        if (addInfoList != null && addInfoList.size() > 0){


            for (final AddInfo addInfo : addInfoList){


                View  itemView = LayoutInflater.from(this).inflate(R.layout.account_mefrimily_item2,null);

                final TextView name_tv = itemView.findViewById(R.id.name_tv);

                itemView.findViewById(R.id.del_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        DelView(addInfo);

                    }
                });

                name_tv.setText(addInfo.v_name);
                chengyyuan_ll.addView(itemView);
            }
        }
    }


    /**
     * Keeps the first occurrence of each member in its original order, by AddInfo.equals; for
     * example, [A, B, A] becomes [A, B]. The result is always written into addInfoList. listNew is
     * built before the clear, so passing addInfoList itself still works.
     */
    public void removeDuplicates(List<AddInfo> list){
        System.out.println("list = [" + list.toString() + "]");
        List<AddInfo> listNew = new ArrayList<>();
        for(AddInfo addInfo : list){
            if(!listNew.contains(addInfo)){
                listNew.add(addInfo);
            }
        }
        addInfoList.clear();
        addInfoList.addAll(listNew);
        System.out.println("listNew = [" + listNew.toString() + "]");
        System.out.println("addInfoList = [" + addInfoList.toString() + "]");
    }

    /**
     * Posts the order map asynchronously. ino chooses the follow-up step once a "200" reply
     * arrives.
     */
    public void jahzupIndexOrder(Map<String,Object> perfect,final int ino) {
        Call<BaseObjectType<NewsPayEntity>> call = NetworkRequests.getInstance().jahzupIndexOrder(perfect);
        call.enqueue(new ProgressRequestCallback<BaseObjectType<NewsPayEntity>>(this, getResources().getString(R.string.loading_)){
            @Override
            public void onResponseCallback(Call<BaseObjectType<NewsPayEntity>> call, Response<BaseObjectType<NewsPayEntity>> response) {

                if (response.body() != null) {
                    BaseObjectType<NewsPayEntity> entity = response.body();
                    if (entity != null) {
                        if (TextUtils.equals(entity.code, "200")) {
                            // For ino 1, the returned alipay order string and status go to
                            // PayTools.doAlipay.
                            if (ino == 1){
                                PayTools payTools = new PayTools(MePaysActivity.this);
                                payTools.doAlipay(entity.data.alipay,entity.data.status);
                            }

                        } else if (TextUtils.equals(entity.code, "-1")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(MePaysActivity.this);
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

    @Override
    public void onYearsSelect(int years, String str) {

        // The chosen count is sent as "year", and the price shown is that many annual fees. For
        // example, 3 years with an annual fee of 10 shows "¥30".
        year_str =""+years;
        years_tv.setText(str);
        years_price_tv.setText("¥"+Constant.annualfee*years);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any edit that leaves text selects the typed amount, removes the highlight from all three
        // presets and switches to amount mode. An empty field changes nothing.
        if (editable.length() == 0) {
            return;
        }
        paySelectPrice = 3;
        pay_1_tv.setBackgroundResource(R.mipmap.bg_shadow_chongzhi2);
        pay_2_tv.setBackgroundResource(R.mipmap.bg_shadow_chongzhi2);
        pay_3_tv.setBackgroundResource(R.mipmap.bg_shadow_chongzhi2);
        isAnnualFee = false;
        selec1_iv.setImageResource(R.mipmap.icon_unselectted);
        selec2_iv.setImageResource(R.mipmap.icon_selected);
    }
}
