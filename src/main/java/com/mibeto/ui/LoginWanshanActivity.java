/*
 * Collects a user's name, sex, province and city and submits them with the account token and a
 * stored invitation value; a "200" reply closes the screen. A JSON list of provinces read by
 * JsonFileReader is turned by initJsonData into parallel lists that back a two-level province and
 * city picker. The picker's selection fills v_provie and v_city, and the sex buttons toggle
 * sexBoolean and their icons. The login button reads all of this state at the moment of the click.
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
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequests;
import com.mibeto.network.ProgressRequestCallback;
import com.mibeto.ui.base.TextHeaderActivity;
import com.mibeto.utils.AccountManagerUtils;
import com.mibeto.utils.JsonBean;
import com.mibeto.utils.JsonFileReader;
import com.mibeto.utils.SharePreHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Response;

public class LoginWanshanActivity extends TextHeaderActivity {

    /**
     * Parallel lists: options2Items.get(i) holds the city names of province options1Items.get(i),
     * and options3Items.get(i).get(c) holds the areas of city c in that province.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private TextView picker_tv, invitation;
    private ImageView sex_nan_iv, sex_nv_iv;
    private EditText name_tv, phone_tv;

    /**
     * Stay empty until the picker reports a selection, and are sent empty if the user never picks.
     */
    private String v_provie = "";
    private String v_city = "";
    private String phone = "";
    /**
     * True means the first option, sent as "1", and false is sent as "2"; the form starts with the
     * first option selected.
     */
    private boolean sexBoolean = true;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_login_wanshan);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "个人信息完善", "");
    }

    @Override
    public void initView() {


        // May be null when the extra is absent; it is only sent when non-empty.
        phone = getIntent().getStringExtra("STRING_EXTRA");

        findViewById(R.id.login_btn).setOnClickListener(this);

        picker_tv = findViewById(R.id.picker_tv);
        picker_tv.setOnClickListener(this);

        // Must run before the picker can be shown, because showPickerView reads the option lists
        // it fills.
        initJsonData();

        findViewById(R.id.phone_ll).setVisibility(View.GONE);
        findViewById(R.id.phone_v).setVisibility(View.GONE);

        findViewById(R.id.sex_nan).setOnClickListener(this);
        findViewById(R.id.sex_nv).setOnClickListener(this);
        sex_nan_iv = findViewById(R.id.sex_nan_iv);
        sex_nv_iv = findViewById(R.id.sex_nv_iv);

        name_tv = findViewById(R.id.name_tv);
        phone_tv = findViewById(R.id.phone_tv);
        invitation = findViewById(R.id.phone_tv);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.picker_tv:
                showPickerView();
                break;
            case R.id.login_btn:
                Map<String, Object> perfect = new HashMap<>();
                perfect.put("token", AccountManagerUtils.getInstance().getToken());
                perfect.put("v_name", name_tv.getText().toString());
                perfect.put("v_sex", sexBoolean ? "1" : "2");
                if (!TextUtils.isEmpty(phone)) {
                    perfect.put("v_telephone", phone);
                }
                perfect.put("v_provie", v_provie);
                perfect.put("v_city", v_city);
                // The value stored under "_psw" is sent as the invitation, with null replaced by
                // an empty string.
                perfect.put("invitation", SharePreHelper.getIns().getTextData("_psw") == null ? "" : SharePreHelper.getIns().getTextData("_psw"));
                userPerfect(perfect);
                break;
            case R.id.sex_nan:
                // Icons are only swapped when the selection actually changes, so tapping the
                // selected option again does nothing.
                if (!sexBoolean) {
                    sexBoolean = true;
                    sex_nan_iv.setImageResource(R.mipmap.icon_male);
                    sex_nv_iv.setImageResource(R.mipmap.icon_unselectted);
                }
                break;
            case R.id.sex_nv:
                if (sexBoolean) {
                    sexBoolean = false;
                    sex_nan_iv.setImageResource(R.mipmap.icon_unselectted);
                    sex_nv_iv.setImageResource(R.mipmap.icon_female);
                }
                break;
        }
    }

    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Indexes come from the same parallel lists, so options1 = 2 and options2 = 0 take
                // province 2's name and the first city of province 2. When the two names are
                // equal, for example province "A" with city "A", the label shows "A" rather than
                // "AA".
                String text = options1Items.get(options1).getPickerViewText() + options2Items.get(options1).get(options2);
                v_provie = options1Items.get(options1).getPickerViewText();
                v_city = options2Items.get(options1).get(options2);
                if (v_provie.equals(v_city)) {
                    picker_tv.setText(v_provie);
                } else {
                    picker_tv.setText(text);
                }
                picker_tv.setTextColor(getResources().getColor(R.color.color_black));
            }
        })
                .setTitleText("")
                .setDividerColor(Color.GRAY)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .setOutSideCancelable(false)
                .build();
        // Only the province and city levels are passed, so options3Items is never shown.
        pvOptions.setPicker(options1Items, options2Items);
        pvOptions.show();
    }

    private void initJsonData() {

        String JsonData = JsonFileReader.getJson(this, "province_data.json");

        // parseData returns an empty list when the text cannot be parsed, which leaves every
        // option list empty.
        ArrayList<JsonBean> jsonBean = parseData(JsonData);

        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<String> CityList = new ArrayList<>();
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);
                ArrayList<String> City_AreaList = new ArrayList<>();
                // A city with a null or empty area list gets one empty string, so every city has
                // at least one entry in options3Items.
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);
                        City_AreaList.add(AreaName);
                    }
                }
                Province_AreaList.add(City_AreaList);
            }
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
        }
    }

    /**
     * Each array element is converted to a string and parsed again by Gson. Any exception stops
     * the loop and returns the beans parsed so far; a non-object element fails because
     * optJSONObject gives null for it.
     */
    public ArrayList<JsonBean> parseData(String result) {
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

    private void userPerfect(Map<String, Object> perfect) {
        Call<BaseObjectType> call = NetworkRequests.getInstance().userPerfect(perfect);
        call.enqueue(new ProgressRequestCallback<BaseObjectType>(this, getResources().getString(R.string.loading_1)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType> call, Response<BaseObjectType> response) {
                if (response.body() != null) {
                    BaseObjectType entity = response.body();
                    if (entity != null) {
                        // A "200" reply finishes this screen and returns to the previous one; "-1"
                        // shows the server's msg, and other codes or a failed call leave the form
                        // open.
                        if (TextUtils.equals(entity.code, "200")) {
                            finish();
                        } else if (TextUtils.equals(entity.code, "-1")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(LoginWanshanActivity.this);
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
