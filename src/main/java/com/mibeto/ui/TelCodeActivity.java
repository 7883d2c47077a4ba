/*
 * Verifies the signed-in user by SMS code in one of three modes, chosen by the STRING_EXTRA string
 * read in setContentLayout. When the extra is missing or ends in STRING_EXTRA, the phone field is
 * filled from the account and locked. When it ends in OBJECT_EXTRA, the field stays editable for a
 * new number. The send button calls the mode's send request and starts the countdown on success.
 * The next button calls the matching verify request, which opens Password2Activity, opens
 * PayPassWordActivity, or shows a success dialog whose click closes the screen. Every request
 * carries the account's user key.
 */
package com.mibeto.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mibeto.R;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;
import com.mibeto.module.register.EfficacyCode;
import com.mibeto.module.register.TelCode;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequest;
import com.mibeto.network.ProgressRequestCallback;
import com.mibeto.ui.base.TextHeaderActivity;
import com.mibeto.utils.AccountManagerUtils;
import com.mibeto.utils.StringUtils;
import com.mibeto.view.TimingView;

import retrofit2.Call;
import retrofit2.Response;

public class TelCodeActivity extends TextHeaderActivity implements TextWatcher {

    private TimingView codeView;
    private EditText telView;
    private EditText codeEditView;
    private Button loginView;
    private String type="";


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_tel_code);
        // getStringExtra returns null when the extra is absent; every later branch tests
        // TextUtils.isEmpty first, so endsWith and equals never run on null.
        type = getIntent().getStringExtra("STRING_EXTRA");
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "", "");
    }

    @Override
    public void initView() {
        codeView = findViewById(R.id.regist_time_code);
        codeView.setOnClickListener(this);
        loginView = findViewById(R.id.login_next_);
        loginView.setOnClickListener(this);
        telView = findViewById(R.id.regist_tel_num_et);
        if (TextUtils.isEmpty(type)){
            telView.setText(AccountManagerUtils.getInstance().getUser().mobile);
            telView.setFocusable(false);
        } else if (type.endsWith("STRING_EXTRA")){
            telView.setText(AccountManagerUtils.getInstance().getUser().mobile);
            telView.setFocusable(false);
        } else if (type.endsWith("OBJECT_EXTRA")) {

        }
        codeEditView = findViewById(R.id.regist_code_et);
        // Watchers are attached after the prefill, so setting the account's number does not
        // trigger checkEnable at that point.
        telView.addTextChangedListener(this);
        codeEditView.addTextChangedListener(this);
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
        String phone = telView.getText().toString();
        switch (view.getId()) {
            case R.id.regist_time_code:
                if (!StringUtils.isMobileNO(phone)) {
                    showShortToast(getString(R.string.hint_valid_telephone_text));
                    return;
                }
                // A missing or empty type sends the code via userPayCode, a value ending in
                // STRING_EXTRA via userLoginCode, and one ending in OBJECT_EXTRA via
                // bind_mobile_step1 for the typed number; any other value sends nothing.
                if (TextUtils.isEmpty(type)) {
                userPayCode();
                }else if (type.endsWith("STRING_EXTRA")){
                    userLoginCode ();
                }else if (type.endsWith("OBJECT_EXTRA")) {
                    bind_mobile_step1 (phone );
                }
                break;
            case R.id.login_next_:
                if (!StringUtils.isMobileNO(phone)) {
                    showShortToast(getString(R.string.hint_valid_telephone_text));
                    return;
                }
                String code = codeEditView.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    showShortToast(getString(R.string.tips_empty_code_text));
                    return;
                }
                // The verify step matches the markers exactly, so a type that is neither empty nor
                // exactly one of the two values sends no request.
                if (TextUtils.isEmpty(type)) {
                    userPayEfficacyCode(code);
                }else if(type.equals("STRING_EXTRA")){
                    userLoginEfficacyCode(code);
                }else if (type.equals("OBJECT_EXTRA")){
                     bind_mobile_step2(code );
                 }
                break;
            default:
                break;
        }
    }

    /**
     * Enables the next button only while both fields hold text; the number's format is checked
     * later on click.
     */
    private void checkEnable() {
        String tel = telView.getText().toString();
        String code = codeEditView.getText().toString();
        if (!TextUtils.isEmpty(tel) && !TextUtils.isEmpty(code)) {
            loginView.setEnabled(true);
        } else {
            loginView.setEnabled(false);
        }
    }

    /**
     * 修改信息(支付修改)
     */
    public void userPayCode() {
        // Send request for the mode with no extra; only the user key is sent, not the phone
        // field's text.
        Call<BaseObjectType<TelCode>> call = NetworkRequest.getInstance().
                userPayCode(AccountManagerUtils.getInstance().getUserkey());
        call.enqueue(new ProgressRequestCallback<BaseObjectType<TelCode>>(this, getString(R.string.loading_)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<TelCode>> call, Response<BaseObjectType<TelCode>> response) {
                if (response.body() != null) {
                    BaseObjectType<TelCode> entity = response.body();
                    if (entity != null) {
                        // "200" starts the countdown; "-1" re-enables the timer view and shows the
                        // server error; any other code, a null body or a failure changes nothing.
                        if (TextUtils.equals(entity.code, "200")) {
                            codeView.startTiming();
                        } else if (TextUtils.equals(entity.code, "-1")) {
                            codeView.setEnabled(true);
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(TelCodeActivity.this);
                            messagesDialog.show(entity.getError());
                        }
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<TelCode>> call, Throwable t) {
            }
        });
    }

    /**
     *  修改信息(密码修改)
     * */
    public void userLoginCode(){
        // Send request for the STRING_EXTRA mode, again carrying only the user key.
        Call<BaseObjectType<TelCode>> call = NetworkRequest.getInstance().
                userLoginCode(AccountManagerUtils.getInstance().getUserkey());
        call.enqueue(new ProgressRequestCallback<BaseObjectType<TelCode>>(this, getString(R.string.loading_)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<TelCode>> call, Response<BaseObjectType<TelCode>> response) {
                if (response.body() != null) {
                    BaseObjectType<TelCode> entity = response.body();
                    if (entity != null) {
                        // Handled the same way as userPayCode: "200" starts the countdown and "-1"
                        // re-enables the view and shows the error.
                        if (TextUtils.equals(entity.code, "200")) {
                            codeView.startTiming();
                        } else if (TextUtils.equals(entity.code, "-1")) {
                            codeView.setEnabled(true);
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(TelCodeActivity.this);
                            messagesDialog.show(entity.getError());
                        }
                    }
                }
            }
            @Override
            public void onFailureCallback(Call<BaseObjectType<TelCode>> call, Throwable t) {}
        });
    }
    /**
     *  修改信息(手机修改)
     * */
    public void bind_mobile_step1(String phone) {
        // Send request for the OBJECT_EXTRA mode; unlike the other two, it includes the number
        // typed into the phone field.
        Call<BaseObjectType<TelCode>> call = NetworkRequest.getInstance().
                bind_mobile_step1(AccountManagerUtils.getInstance().getUserkey(),phone);
        call.enqueue(new ProgressRequestCallback<BaseObjectType<TelCode>>(this, getString(R.string.loading_)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<TelCode>> call, Response<BaseObjectType<TelCode>> response) {
                if (response.body() != null) {
                    BaseObjectType<TelCode> entity = response.body();
                    if (entity != null) {
                        // "200" starts the countdown, "-1" re-enables the view and shows the
                        // error, and other outcomes leave the screen unchanged.
                        if (TextUtils.equals(entity.code, "200")) {
                            codeView.startTiming();
                        } else if (TextUtils.equals(entity.code, "-1")) {
                            codeView.setEnabled(true);
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(TelCodeActivity.this);
                            messagesDialog.show(entity.getError());
                        }
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<TelCode>> call, Throwable t) {
            }
        });
    }


    /**
     * 验证绑定码(支付修改)
     */
    public void userPayEfficacyCode(String code) {
        // Verify request for the mode with no extra; only the user key and the entered code are
        // sent.
        Call<BaseObjectType<EfficacyCode>> call = NetworkRequest.getInstance().
                userPayEfficacyCode(AccountManagerUtils.getInstance().getUserkey(),code);
        call.enqueue(new ProgressRequestCallback<BaseObjectType<EfficacyCode>>(this, getString(R.string.loading_)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<EfficacyCode>> call, Response<BaseObjectType<EfficacyCode>> response) {
                if (response.body() != null) {
                    BaseObjectType<EfficacyCode> entity = response.body();
                    if (entity != null) {
                        if (TextUtils.equals(entity.code, "200")) {
                            // The marker extra and request code 100 go to Password2Activity. Its OK
                            // result is handled in onActivityResult.
                            Intent intent=new Intent(TelCodeActivity.this, Password2Activity.class);
                            intent.putExtra("STRING_EXTRA", "STRING_EXTRA");
                            startActivityForResult(intent,100);
                        } else if (TextUtils.equals(entity.code, "-1")) {
                            // On "-1" the user stays here to correct the code; other codes and
                            // failures do nothing.
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(TelCodeActivity.this);
                            messagesDialog.show(entity.getError());
                        }
                    }
                }
            }
            @Override
            public void onFailureCallback(Call<BaseObjectType<EfficacyCode>> call, Throwable t) {}
        });
    }

    /**
     * 验证绑定码(密码修改)
     * */
    public void userLoginEfficacyCode(String code){
        // Verify request for the STRING_EXTRA mode; only the user key and the entered code are
        // sent.
        Call<BaseObjectType<EfficacyCode>> call = NetworkRequest.getInstance().
                userLoginEfficacyCode(AccountManagerUtils.getInstance().getUserkey(),code);
        call.enqueue(new ProgressRequestCallback<BaseObjectType<EfficacyCode>>(this, getString(R.string.loading_)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<EfficacyCode>> call, Response<BaseObjectType<EfficacyCode>> response) {
                if (response.body() != null) {
                    BaseObjectType<EfficacyCode> entity = response.body();
                    if (entity != null) {
                        if (TextUtils.equals(entity.code, "200")) {
                            // PayPassWordActivity is started without a request code and this
                            // screen finishes at once, so onActivityResult never sees a result
                            // from this path.
                            Intent intent = new Intent(TelCodeActivity.this, PayPassWordActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (TextUtils.equals(entity.code, "-1")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(TelCodeActivity.this);
                            messagesDialog.show(entity.getError());
                        }
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<EfficacyCode>> call, Throwable t) {
            }
        });
    }



    /**
     * 验证绑定码(手机修改)
     *
     */
    public void bind_mobile_step2(String code ) {
        // Verify request for the OBJECT_EXTRA mode, sending the user key and entered code.
        Call<BaseObjectType<EfficacyCode>> call = NetworkRequest.getInstance().
                bind_mobile_step2(AccountManagerUtils.getInstance().getUserkey(),code);
        call.enqueue(new ProgressRequestCallback<BaseObjectType<EfficacyCode>>(this, getString(R.string.loading_)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<EfficacyCode>> call, Response<BaseObjectType<EfficacyCode>> response) {
                if (response.body() != null) {
                    BaseObjectType<EfficacyCode> entity = response.body();
                    if (entity != null) {
                        if (TextUtils.equals(entity.code, "200")) {
                            // On success a fixed message is shown, and the screen closes only when
                            // the dialog's click listener fires.
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(TelCodeActivity.this);
                            messagesDialog.show("修改成功");
                            messagesDialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                        } else if (TextUtils.equals(entity.code, "-1")) {
                            // On "-1" the server error is shown and the screen stays open for
                            // another try.
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(TelCodeActivity.this);
                            messagesDialog.show(entity.getError());
                        }
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<EfficacyCode>> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is accepted regardless of request code; in this class only
        // userPayEfficacyCode starts an activity for a result, and its OK is passed to this
        // screen's caller before closing.
        if(resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

}
