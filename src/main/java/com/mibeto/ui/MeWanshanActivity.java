/*
 * Edits the user's name, phone number, sex and province/city. initView loads the province data
 * once from the asset province_data.json into parallel lists, where options1Items.get(i) is a
 * province, options2Items.get(i) holds its city names and options3Items.get(i) holds its per-city
 * area lists. setData prefills the fields and the province/city pair from the intent's UserEntity,
 * and the sex buttons and the two-level picker then update sexBoolean, v_provie and v_city. The
 * confirm button sends the token with all fields to userPerfect, which closes the screen on code
 * "200" or shows the server message on "-1".
 */
package com.mibeto.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.mibeto.R;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;
import com.mibeto.module.newentity.UserEntity;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequests;
import com.mibeto.network.ProgressRequestCallback;
import com.mibeto.ui.base.TextHeaderActivity;
import com.mibeto.utils.AccountManagerUtils;
import com.mibeto.utils.JsonBean;
import com.mibeto.utils.JsonFileReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Response;

public class MeWanshanActivity extends TextHeaderActivity {
    private TextView picker_tv;
    /**
     * These three lists share the province index i and must stay the same length, which the picker
     * relies on when it indexes them together.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /*** 男 */
    private ImageView sex_nan_iv;
    /*** 女 */
    private ImageView sex_nv_iv;
    /*** 姓名 */
    private EditText name_tv;
    /*** 手机号 */
    private EditText phone_tv;

    /**
     * Province and city names that are sent on confirm; they stay empty unless setData or a picker
     * selection fills them.
     */
    private String v_provie = "";
    private String v_city = "";
    /**
     * true means male and is sent as "1"; false is sent as "2".
     */
    private boolean sexBoolean = true;
    private UserEntity info;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_login_wanshan);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "个人信息修改", "");
    }

    @Override
    public void initView() {
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.help_tv).setVisibility(View.VISIBLE);

        picker_tv = findViewById(R.id.picker_tv);
        picker_tv.setOnClickListener(this);
        // Reads and parses the asset on the main thread before the fields are filled; the picker
        // needs these lists before showPickerView runs.
        initJsonData();

        // Hides the residence section, so the picker row stays the only location input on this
        // screen.
        findViewById(R.id.ccs).setVisibility(View.GONE);//居住地

        findViewById(R.id.sex_nan).setOnClickListener(this);
        findViewById(R.id.sex_nv).setOnClickListener(this);

        sex_nan_iv = findViewById(R.id.sex_nan_iv);
        sex_nv_iv = findViewById(R.id.sex_nv_iv);
        name_tv = findViewById(R.id.name_tv);
        phone_tv = findViewById(R.id.phone_tv);
        // A missing extra gives null, which setData skips, leaving every field at its layout
        // default.
        info = (UserEntity) getIntent().getSerializableExtra("OBJECT_EXTRA");
        setData(info);
    }

    public void setData(UserEntity userEntity) {
        if (userEntity != null) {
            name_tv.setText(userEntity.v_name);
            phone_tv.setText(userEntity.v_telephone);
            // These may be null if the record has no location, and the confirm map would then
            // carry null for these keys.
            v_provie = userEntity.v_provie;
            v_city = userEntity.v_city;
            // Equal names show once, for example province "A" and city "A" shows "A"; otherwise
            // they are joined with no separator, as in "AB".
            if (TextUtils.equals(userEntity.v_provie, userEntity.v_city)) {
                picker_tv.setText(userEntity.v_provie);
            } else {
                picker_tv.setText(userEntity.v_provie + userEntity.v_city);
            }
            // Only v_sex 1 counts as male; every other value, including 0, selects female.
            sexBoolean = userEntity.v_sex == 1;
            if (userEntity.v_sex == 1) {
                sex_nan_iv.setImageResource(R.mipmap.icon_male);
                sex_nv_iv.setImageResource(R.mipmap.icon_unselectted);
            } else {
                sex_nan_iv.setImageResource(R.mipmap.icon_unselectted);
                sex_nv_iv.setImageResource(R.mipmap.icon_female);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.picker_tv:
                showPickerView();
                break;
            case R.id.login_btn://确认修改
                Map<String, Object> perfect = new HashMap<>();
                perfect.put("token", AccountManagerUtils.getInstance().getToken());
                perfect.put("v_name", name_tv.getText().toString());
                perfect.put("v_sex", sexBoolean ? "1" : "2");
                perfect.put("v_telephone", phone_tv.getText().toString());
                // If the picker was never used, the values copied in setData are sent back
                // unchanged.
                perfect.put("v_provie", v_provie);
                perfect.put("v_city", v_city);
                userPerfect(perfect);
                break;
            case R.id.sex_nan://男
                // Tapping the option that is already selected does nothing; only a switch updates
                // the flag and both icons.
                if (sexBoolean == true) {
                } else {
                    sexBoolean = true;
                    sex_nan_iv.setImageResource(R.mipmap.icon_male);
                    sex_nv_iv.setImageResource(R.mipmap.icon_unselectted);
                }
                break;
            case R.id.sex_nv://女
                if (sexBoolean == true) {
                    sexBoolean = false;
                    sex_nan_iv.setImageResource(R.mipmap.icon_unselectted);
                    sex_nv_iv.setImageResource(R.mipmap.icon_female);
                }
                break;
        }

    }


    /**
     * A new picker is built on each tap, and it keeps no selection from the previous one.
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText() + options2Items.get(options1).get(options2);
                v_provie = options1Items.get(options1).getPickerViewText();
                v_city = options2Items.get(options1).get(options2);
                // This uses the same single-name rule as setData, so a reopened screen shows the
                // same text as a fresh pick.
                if (v_provie.equals(v_city)) {
                    picker_tv.setText(v_provie);
                } else {
                    picker_tv.setText(tx);
                }

                // Switches the row from its placeholder styling to black once a real value is
                // chosen.
                picker_tv.setTextColor(getResources().getColor(R.color.color_black));
            }
        })

                .setTitleText("")
                .setDividerColor(Color.GRAY)
                .setTextColorCenter(Color.GRAY) //设置选中项文字颜色
                .setContentTextSize(16)
                .setOutSideCancelable(false)
                .build();

        // Only the first two levels are passed, so the picker shows provinces and their cities.
        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();
    }

    private void initJsonData() {//解析数据

        String JsonData = JsonFileReader.getJson(this, "province_data.json");//获取assets目录下的json文件数据

        // parseData returns an empty list when the JSON is unreadable, which leaves the picker
        // with no entries.
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        // For example, a province with 2 cities gets a CityList of size 2 and a Province_AreaList
        // of size 2, one area list per city.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {

                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);

                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                // One area list is added per city, which keeps this list index-aligned with
                // CityList.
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
     * Parses the text as a JSON array and maps each element with Gson. Any exception ends the
     * loop, so the list returned holds only the entries parsed before the failure, and a
     * non-object element stops it at that point.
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


    /**
     * 个人信息完善
     */
    private void userPerfect(final Map<String, Object> perfect) {
        // This calls userPerfect on NetworkRequests, while the ID card screen calls mePerfect; the
        // two screens use different endpoints.
        Call<BaseObjectType> call = NetworkRequests.getInstance().userPerfect(perfect);
        call.enqueue(new ProgressRequestCallback<BaseObjectType>(this, getResources().getString(R.string.loading_1)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType> call, Response<BaseObjectType> response) {
                if (response.body() != null) {
                    BaseObjectType entity = response.body();
                    if (entity != null) {
                        if (TextUtils.equals(entity.code, "200")) {
                            // Finishes without setResult, so the caller sees the default result
                            // code.
                            finish();
                        } else if (TextUtils.equals(entity.code, "-1")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(MeWanshanActivity.this);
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

}
