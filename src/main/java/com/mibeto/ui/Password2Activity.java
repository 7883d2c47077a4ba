/*
 * Sets a new password at the end of a forgot-password flow. The phone number and verification code
 * come in as the intent extras "regist_tel" and "regist_code", and the user types the new password
 * twice. Both fields share one TextWatcher, which enables the submit button only while both are
 * non-empty. A submit checks emptiness, then StringUtils.passwordStrength, then equality, before
 * calling find_password. On code "200" the returned user is stored in AccountManagerUtils and the
 * caller gets RESULT_OK.
 */
package com.mibeto.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mibeto.R;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;
import com.mibeto.module.MUser;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequest;
import com.mibeto.network.ProgressRequestCallback;
import com.mibeto.ui.base.TextHeaderActivity;
import com.mibeto.utils.AccountManagerUtils;
import com.mibeto.utils.StringUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 忘记密码修改
 */
public class Password2Activity extends TextHeaderActivity implements TextWatcher {
    private EditText passwordView;
    private EditText regist_pwd_et2;
    private Button loginBtn;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_password);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "", "");
    }

    @Override
    public void initView() {
        loginBtn = findViewById(R.id.login_commit_);
        loginBtn.setOnClickListener(this);
        passwordView = findViewById(R.id.regist_pwd_et);
        // The activity itself watches both fields, so an edit in either one reruns checkEnable.
        passwordView.addTextChangedListener(this);
        regist_pwd_et2 = findViewById(R.id.regist_pwd_et2);
        regist_pwd_et2.addTextChangedListener(this);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        checkEnable();
    }


    @Override
    public void performClick(View view) {
        super.performClick(view);
        switch (view.getId()) {
            case R.id.login_commit_:
                String passWord = passwordView.getText().toString();
                String password2 = regist_pwd_et2.getText().toString();
                // Checks run in order (empty, strength, match), and only the first failing one is
                // reported.
                if (TextUtils.isEmpty(passWord)) {
                    showShortToast(getString(R.string.tips_empty_password_text));
                } else {
                    // The actual strength rule lives in StringUtils.passwordStrength; the dialog
                    // text only describes it.
                    if (!StringUtils.passwordStrength(passWord)) {
                        new HelpMessagesDialog(this).show("密码太过简单，请使用2种以上字符设置密码");
                    } else {
                        // The comparison is exact, so "abc123" and "abc123 " count as different.
                        if (password2.equals(passWord)) {
                            // Missing extras arrive as null and are passed on unchanged to the
                            // request.
                            find_password(getIntent().getStringExtra("regist_tel"), getIntent().getStringExtra("regist_code"), passWord);
                        } else {
                            showShortToast("两次输入密码不一致");
                        }
                    }
                }

                break;
        }
    }

    private void checkEnable() {
        String password = passwordView.getText().toString();
        String password2 = regist_pwd_et2.getText().toString();
        // Only an empty field disables the button; a field holding only spaces still enables it.
        if (TextUtils.isEmpty(password)
                || TextUtils.isEmpty(password2)) {
            loginBtn.setEnabled(false);
        } else {
            loginBtn.setEnabled(true);
        }
    }

    /**
     * 用户重新设置密码
     *
     * @param regist_tel  手机号
     * @param regist_code 验证码
     * @param regist_pwd  密码
     */
    public void find_password(String regist_tel, String regist_code, String regist_pwd) {
        // The literal "android" is sent as the last argument along with phone, code and new
        // password.
        Call<BaseObjectType<MUser>> call = NetworkRequest.getInstance().find_password(regist_tel, regist_code, regist_pwd, "android");
        call.enqueue(new ProgressRequestCallback<BaseObjectType<MUser>>(this, getString(R.string.loading_1)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<MUser>> call, Response<BaseObjectType<MUser>> response) {
                if (response.body() != null) {
                    BaseObjectType<MUser> entity = response.body();
                    if (entity != null) {
                        if (TextUtils.equals(entity.code, "200")) {
                            // The user stored here and RESULT_OK together tell the calling screen
                            // that the reset succeeded.
                            AccountManagerUtils.getInstance().setUser(entity.getObject());
                            setResult(RESULT_OK);
                            finish();
                        } else if (TextUtils.equals(entity.code, "-1")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(Password2Activity.this);
                            // This screen reads the text with getError(), while the profile
                            // screens read the msg field.
                            messagesDialog.show(entity.getError());
                        }
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<MUser>> call, Throwable t) {
            }
        });
    }


}
