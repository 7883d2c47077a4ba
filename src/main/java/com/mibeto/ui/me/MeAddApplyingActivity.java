/*
 * Collects one or more applicants for a plan and hands them, as a JSON array string, to
 * MeAddApplyingPayActivity. initView wires the main form and a button that inflates extra
 * applicant rows into more_ll, then loads picker data from select_data.json through initJsonData
 * and parseData into the three options lists. Both the main picker and each row's picker show
 * options1Items. The chosen second-level string becomes the identity value: it is kept in the
 * relatives field for the main form, and in the row picker's tag for each extra row. On login_btn,
 * onClick validates every entry and starts the pay screen with the array under "STRING_EXTRA".
 */
package com.mibeto.ui.me;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.mibeto.R;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequests;
import com.mibeto.network.ProgressRequestCallback;
import com.mibeto.ui.base.TextHeaderActivity;
import com.mibeto.utils.AccountManagerUtils;
import com.mibeto.utils.JsonBean;
import com.mibeto.utils.JsonFileReader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class MeAddApplyingActivity extends TextHeaderActivity {

    private TextView  picker_tv;
    private EditText  name_tv,idcard_tv;
    private LinearLayout more_ll;

    /**
     * Identity value for the main applicant. It is set only by showPickerView's select callback,
     * and while it stays empty the submit checks stop with a toast.
     */
    private String relatives = "";

    /**
     * Parallel picker levels filled by initJsonData: index i in options2Items and options3Items
     * belongs to options1Items.get(i), which is why the select callbacks can index options2Items
     * by the first-level position.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_addapplying);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "加入计划");
    }

    @Override
    public void initView() {
        picker_tv = findViewById(R.id.picker_tv);
        picker_tv.setOnClickListener(this);

        name_tv = findViewById(R.id.name_tv);
        idcard_tv = findViewById(R.id.idcard_tv);

        more_ll = findViewById(R.id.more_ll);
        // Clears any extra rows so the screen starts with only the main form's applicant, and the
        // child count at submit equals the number of rows the user added.
        more_ll.removeAllViews();
        findViewById(R.id.more_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap appends one new applicant row. It is inflated without a parent and
                // attached to more_ll further down, so rows are kept in the order they were added.
                final View itemView = LayoutInflater.from(MeAddApplyingActivity.this).inflate(R.layout.last_more, null);

                // This local shadows the field, so this row's picker callback writes only into its
                // own row and never touches the main form's picker or relatives.
                final TextView picker_tv = itemView.findViewById(R.id.picker_tv);
                picker_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OptionsPickerView pvOptions = new OptionsPickerView.Builder(MeAddApplyingActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                //返回的分别是三个级别的选中位置
                                picker_tv.setText( options1Items.get(options1).getPickerViewText());
                                // The identity is stored as the view's tag rather than in a field
                                // because every row needs its own value; onClick reads it back
                                // with getTag(). The visible text is the first-level name, not the
                                // stored value.
                                picker_tv.setTag(options2Items.get(options1).get(options2));
                                picker_tv.setTextColor(getResources().getColor(R.color.color_black));
                            }
                        })
                        .setTitleText("")
                        .setDividerColor(Color.GRAY)
                        .setTextColorCenter(Color.BLACK)
                        .setContentTextSize(16)
                        .setOutSideCancelable(false)
                        .build();

                        pvOptions.setPicker(options1Items);
                        pvOptions.show();
                    }
                });

                // Removing the row detaches it from more_ll, so the submit loop no longer sees it
                // and it is not sent.
                itemView.findViewById(R.id.remove_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        more_ll.removeView(itemView);
                    }
                });
                more_ll.addView(itemView);
            }
        });

        findViewById(R.id.login_btn).setOnClickListener(this);

        // Fills the option lists before any picker can be opened; both pickers read these lists
        // when a selection is made.
        initJsonData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.picker_tv:
                showPickerView();
                break;
            case R.id.login_btn:
                // Two paths. With no extra rows, the main form must have a name, an ID number and
                // an identity. With extra rows, the main applicant is checked for name and
                // identity, and each row for name and picker tag.
                if (more_ll.getChildCount()==0)
                {
                    if (TextUtils.isEmpty(name_tv.getText().toString()))
                    {
                        showShortToast("姓名不能为空");
                        return ;
                    }
                    if (TextUtils.isEmpty(idcard_tv.getText().toString()))
                    {
                        showShortToast("身份证号不能为空");
                        return ;
                    }
                    if (TextUtils.isEmpty(relatives))
                    {
                        showShortToast("身份不能为空");
                        return ;
                    }
                    try {
                        // A single applicant yields a one-element array such as [{"v_name":…,
                        // "v_idcard":…, "relatives":…}], passed on as a string.
                        JSONArray jao = new JSONArray();
                        JSONObject applicantJson = new JSONObject();
                        applicantJson.put("v_name",name_tv.getText().toString());
                        applicantJson.put("v_idcard",idcard_tv.getText().toString());
                        applicantJson.put("relatives",relatives);
                        jao.put(applicantJson);

                        Intent intent = new Intent(this,MeAddApplyingPayActivity.class);
                        intent.putExtra("STRING_EXTRA",jao.toString());
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    if (TextUtils.isEmpty(name_tv.getText().toString()))
                    {
                        showShortToast("姓名不能为空");
                        return ;
                    }
                    if (TextUtils.isEmpty(relatives))
                    {
                        showShortToast("身份不能为空");
                        return ;
                    }
                    try {
                        JSONArray jao = new JSONArray();
                        JSONObject applicantJson = new JSONObject();
                        applicantJson.put("v_name",name_tv.getText().toString());
                        applicantJson.put("v_idcard",idcard_tv.getText().toString());
                        applicantJson.put("relatives",relatives);
                        jao.put(applicantJson);

                        // Each row adds one object after the main applicant, so index 0 is always
                        // the main form; with two rows the array has three entries. The first row
                        // that fails a check shows a toast and returns, so nothing is sent even if
                        // earlier rows passed.
                        for (int i = 0; i < more_ll.getChildCount(); i++)
                        {
                            View moreView = more_ll.getChildAt(i);
                            // These locals shadow the fields and are looked up inside the row,
                            // because every row reuses the same view IDs as the main form.
                            TextView name_tv = moreView.findViewById(R.id.name_tv);
                            TextView idcard_tv = moreView.findViewById(R.id.idcard_tv);
                            TextView picker_tv = moreView.findViewById(R.id.picker_tv);

                            if (TextUtils.isEmpty(name_tv.getText().toString()))
                            {
                                showShortToast("姓名不能为空");
                                return ;
                            }
                            // A row whose picker was never used still has a null tag, which is
                            // caught here before toString() is called.
                            if (picker_tv.getTag() == null || TextUtils.isEmpty(picker_tv.getTag().toString()))
                            {
                                showShortToast("身份不能为空");
                                return ;
                            }

                            JSONObject personJson = new JSONObject();
                            personJson.put("v_name",name_tv.getText().toString());
                            personJson.put("v_idcard",idcard_tv.getText().toString());
                            // The tag is the second-level string set by that row's select
                            // callback.
                            personJson.put("relatives",picker_tv.getTag());
                            jao.put(personJson);

                        }

                        Intent intent = new Intent(this,MeAddApplyingPayActivity.class);
                        intent.putExtra("STRING_EXTRA",jao.toString());
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }


    /**
     * 普通加入计划
     */
    private void userApplying(final String info){
        // Posts info with the account token. Code "200" shows the message and closes the screen
        // when the dialog is clicked; "-1" only shows the message; other codes and network
        // failures produce no visible result.
        Call<BaseObjectType> call = NetworkRequests.getInstance().addFamilyplan(AccountManagerUtils.getInstance().getToken(),info);
        call.enqueue(new ProgressRequestCallback<BaseObjectType>(this,getResources().getString(R.string.loading_)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType> call, Response<BaseObjectType> response) {
                if (response.body() != null) {
                    BaseObjectType entity = response.body();
                    if (entity != null)
                    {


                        if (TextUtils.equals(entity.code,"200"))
                        {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(MeAddApplyingActivity.this);
                            messagesDialog.show(entity.msg);
                            messagesDialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                        }else if (TextUtils.equals(entity.code,"-1"))
                        {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(MeAddApplyingActivity.this);
                            messagesDialog.show(entity.msg);
                        }
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType> call, Throwable t) {

            }
        });
    }

    /**
     * 弹出pickerview
     */
    private void showPickerView()
    {
        // On selection, the visible text becomes the first-level name, while relatives stores the
        // second-level string at the chosen positions, and that stored value is what gets
        // submitted.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText();

               relatives =  options2Items.get(options1).get(options2);
                picker_tv.setText(tx);
                picker_tv.setTextColor(getResources().getColor(R.color.color_black));
            }
        })
                .setTitleText("")
                .setDividerColor(Color.GRAY)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(16)
                .setOutSideCancelable(false)
                .build();

        pvOptions.setPicker(options1Items);
        pvOptions.show();
    }

    /**
     * Flattens the parsed beans into the nested lists the picker needs; it must finish before a
     * picker selection indexes options2Items.
     */
    private void initJsonData() {//解析数据

        String JsonData = JsonFileReader.getJson(this, "select_data.json");//读取json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        // Builds one city-name list and one list of area lists per province. Example: a province
        // with two cities, the second without areas, adds two names to options2Items and [[its
        // areas…], [""]] to options3Items.
        for (int i=0;i<jsonBean.size();i++){//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c=0; c<jsonBean.get(i).getCityList().size(); c++){//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //无地区数据时添加空字符串，保持三级选项长度一致
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        ||jsonBean.get(i).getCityList().get(c).getArea().size()==0) {
                    // A city with a null or empty area list still gets one "" entry, so every city
                    // has at least one third-level item.
                    City_AreaList.add("");
                }else {
                    for (int d=0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName =  jsonBean.get(i).getCityList().get(c).getArea().get(d);

                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

    }

    /**
     * Parses the whole string as a JSON array and converts each element with Gson. Any exception,
     * including bad JSON or a non-object element whose optJSONObject result is null, stops the
     * loop, and the entries converted so far are returned; a string that is not an array gives an
     * empty list.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }
}
