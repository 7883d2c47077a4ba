/*
 * Logs a user in with a mobile number and a verification code. The code button asks the server to
 * send a code and starts its countdown on success, and the login button checks that a code was
 * typed before submitting both. Codes 200 and 201 both store the returned token and set push alias
 * and tags from myinvita. Code 201 also opens LoginWanshanActivity with the mobile number, and
 * both codes then set RESULT_OK and finish. Code -1 shows the server message in a dialog.
 */
package com.mibeto.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.mibeto.R;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;
import com.mibeto.module.newentity.LoginEntity;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequests;
import com.mibeto.network.ProgressRequestCallback;
import com.mibeto.ui.base.TextHeaderActivity;
import com.mibeto.utils.AccountManagerUtils;
import com.mibeto.utils.SharePreHelper;
import com.mibeto.utils.StringUtils;
import com.mibeto.view.TimingView;

import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 登录
 */
public class LoginActivity extends TextHeaderActivity {
    private EditText accountView;
    private EditText codeEditView;
    private TimingView codeView;
    private Button loginBtn;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "登录");
    }

    @Override
    public void initView() {
        codeView = findViewById(R.id.regist_time_code);
        // This activity is the click listener for all three views, and their ids are matched in
        // performClick.
        codeView.setOnClickListener(this);
        codeEditView = findViewById(R.id.regist_code_et);
        accountView = findViewById(R.id.login_account_et);
        loginBtn = findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);
        findViewById(R.id.forget_tv).setOnClickListener(this);
    }

    @Override
    public void performClick(View v) {
        super.performClick(v);
        switch (v.getId()){
            case R.id.login_btn://登录
                // Only the code is checked for emptiness; the account text is sent as typed, even
                // when empty.
                String codeStr = codeEditView.getText().toString();
                if (TextUtils.isEmpty(codeStr)){
                    showShortToast(getString(R.string.tips_empty_code_text));
                    return;
                }
                login(accountView.getText().toString(),codeStr);
                break;
            case R.id.regist_time_code:
                // The account text is sent as is, with no format check here.
                sendCode(accountView.getText().toString());
                break;
            case R.id.forget_tv://客服電話
                StringUtils.call("4000000000",this);
                break;
        }
    }

    /**
     * 用户登录
     * @param mobile
     * @param code
     */
    private void login(String mobile,String code){
        Call<BaseObjectType<LoginEntity>> call = NetworkRequests.getInstance().login(mobile,code);
        call.enqueue(new ProgressRequestCallback<BaseObjectType<LoginEntity>>(this,getResources().getString(R.string.loading_1)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<LoginEntity>> call, Response<BaseObjectType<LoginEntity>> response) {
                if (response.body() == null){
                    return;
                }
                BaseObjectType<LoginEntity> entity = response.body();
                if (entity == null){
                    return;
                }
                // Example: myinvita abc gives the tags release and tagabc and the alias abc. The
                // 201 branch repeats these steps and differs only in opening the completion
                // screen.
                if (TextUtils.equals(entity.code,"200")){//登录成功
                    Set<String> tagSet = new HashSet<String>();
                    tagSet.add("release");
                    tagSet.add("tag"+entity.data.myinvita);
                    JPushInterface.setAliasAndTags(LoginActivity.this, entity.data.myinvita, tagSet);
                    // The token is written both to the _token preference and to
                    // AccountManagerUtils.
                    SharePreHelper.getIns().setTextData("_token",entity.data.token);
                    AccountManagerUtils.getInstance().setToken(entity.data.token);
                    // HomeActivity checks for this RESULT_OK on LOGIN_REQUEST_CODE to switch to
                    // its me tab.
                    setResult(RESULT_OK);
                    finish();
                }else if (TextUtils.equals(entity.code,"201")){//未完善资料
                    Set<String> tagSet = new HashSet<String>();
                    tagSet.add("release");
                    tagSet.add("tag"+entity.data.myinvita);
                    JPushInterface.setAliasAndTags(LoginActivity.this, entity.data.myinvita, tagSet);
                    SharePreHelper.getIns().setTextData("_token",entity.data.token);
                    AccountManagerUtils.getInstance().setToken(entity.data.token);
                    Intent intent = new Intent(LoginActivity.this, LoginWanshanActivity.class);
                    intent.putExtra("STRING_EXTRA",mobile);
                    // The completion screen is started before finish, so it takes this screen's
                    // place.
                    startActivity(intent);
                    setResult(RESULT_OK);
                    finish();
                }else if (TextUtils.equals(entity.code,"-1")){
                    HelpMessagesDialog helpMessagesDialog = new HelpMessagesDialog(LoginActivity.this);
                    helpMessagesDialog.show(entity.msg);
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<LoginEntity>> call, Throwable t) {

            }
        });
    }


    /**
     * 发送验证码
     * @param mobile
     */
    private void sendCode(String mobile){
        // The request carries only the mobile number, with a loading text shown by the progress
        // callback.
        Call<BaseObjectType> call = NetworkRequests.getInstance().sendCode(mobile);
        call.enqueue(new ProgressRequestCallback<BaseObjectType>(this,getResources().getString(R.string.loading_1)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType> call, Response<BaseObjectType> response) {
                if (response.body() == null){
                    return;
                }

                BaseObjectType entity = response.body();
                if (entity == null){
                    return;
                }
                if (TextUtils.equals(entity.code,"200")){//发送成功
                    // The countdown starts only after the server accepts the send; code -1 shows
                    // the server message, and other codes or failures leave the button as it was.
                    codeView.startTiming();
                }else if (TextUtils.equals(entity.code,"-1")){
                    HelpMessagesDialog helpMessagesDialog = new HelpMessagesDialog(LoginActivity.this);
                    helpMessagesDialog.show(entity.msg);
                }

            }

            @Override
            public void onFailureCallback(Call<BaseObjectType> call, Throwable t) {

            }
        });
    }

}
