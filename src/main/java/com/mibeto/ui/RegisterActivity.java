/*
 * Registers a new account by phone number in two network steps that both pass through the same
 * TextWatcher-driven screen. The captcha dialog is built once and reports back through
 * onCaptchaCode, which sends the SMS request. The send response decides whether the dialog closes
 * and the countdown starts. Verification forwards the checked phone and code to the next screen
 * and waits for its result under request code 100. An OK result there is passed up to this
 * screen's own caller before it finishes, so the whole registration chain closes together.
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
import com.mibeto.dialog.ConfirmCaptchaDialog;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;
import com.mibeto.module.Constant;
import com.mibeto.module.register.EfficacyCode;
import com.mibeto.module.register.TelCode;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequest;
import com.mibeto.network.ProgressRequestCallback;
import com.mibeto.ui.base.TextHeaderActivity;
import com.mibeto.utils.StringUtils;
import com.mibeto.view.TimingView;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Registration screen. A valid phone number opens the captcha dialog, and the SMS code request
 * goes out only after the captcha is entered. A checked code then hands off to Password2Activity.
 */
public class RegisterActivity extends TextHeaderActivity implements TextWatcher, ConfirmCaptchaDialog.OnItemCaptchaCode {

    /**
     * Countdown view that also serves as the send-code button; startTiming is called only after
     * the server accepts a send request.
     */
    private TimingView codeView;
    private EditText telView;
    private EditText codeEditView;
    private Button loginView;

    /**
     * Created once in initView with this activity as its OnItemCaptchaCode listener, so the same
     * dialog is reused for every send attempt and is dismissed only on a successful send.
     */
    private ConfirmCaptchaDialog confirmCaptchaDialog;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_regist);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "", "");
    }

    @Override
    public void initView() {
        codeView = findViewById(R.id.regist_time_code);
        codeView.setOnClickListener(this);
        codeEditView = findViewById(R.id.regist_code_et);
        // Both input fields register this activity as their watcher, so an edit in either one
        // reruns checkEnable through afterTextChanged.
        codeEditView.addTextChangedListener(this);
        loginView = findViewById(R.id.login_next_);
        loginView.setOnClickListener(this);
        telView = findViewById(R.id.regist_tel_num_et);
        telView.addTextChangedListener(this);
        findViewById(R.id.regist_ll).setOnClickListener(this);
        confirmCaptchaDialog = new ConfirmCaptchaDialog(this,this);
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
        // Read once before the switch; the send and next branches both validate it with
        // StringUtils.isMobileNO, so an invalid number stops either action with the same toast.
        String phone = telView.getText().toString();
        switch (view.getId()) {
            case R.id.regist_time_code:
                if (!StringUtils.isMobileNO(phone)) {
                    showShortToast(getString(R.string.hint_valid_telephone_text));
                    return;
                }
                // No network call happens here; the SMS request waits until the dialog calls
                // onCaptchaCode with the captcha id and answer.
                confirmCaptchaDialog.show("需要进行身份验证");
                break;
            case R.id.login_next_:
                if (!StringUtils.isMobileNO(phone)) {
                    showShortToast(getString(R.string.hint_valid_telephone_text));
                    return;
                }
                // The enabled state from checkEnable only guarantees non-empty fields, so the code
                // is checked again here before the verify request.
                String code = codeEditView.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    showShortToast(getString(R.string.tips_empty_code_text));
                    return;
                }
                userRigisterEfficacyCode(phone,code);
                break;
            case R.id.regist_ll:
                // Opens a fixed document page in WebActivity, passing the web type as its ordinal
                // under TYPE and the page address under STRING_EXTRA.
                Intent intent1 = new Intent(this, WebActivity.class);
                intent1.putExtra("TYPE", Constant.WebType.XY.ordinal());
                intent1.putExtra("STRING_EXTRA", "http://www.app.example/wap/tmpl/member/document.html?code=agreement");
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * Enables the next button only while both fields hold text, for example a typed number with an
     * empty code keeps it disabled; the number's format is not checked here.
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
     * 发送注册验证码
     */
    public void userRigisterSendCode(String phone, String id, String captcha) {
        // The first argument is a fixed "1"; phone, captcha id and captcha answer all come from
        // onCaptchaCode.
        Call<BaseObjectType<TelCode>> call = NetworkRequest.getInstance().
                userRigisterSendCode1("1", phone, id,captcha);
        call.enqueue(new ProgressRequestCallback<BaseObjectType<TelCode>>(this, getString(R.string.loading_)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<TelCode>> call, Response<BaseObjectType<TelCode>> response) {
                if (response.body() != null) {
                    BaseObjectType<TelCode> entity = response.body();
                    if (entity != null) {
                        // "200" means the send succeeded, so the dialog closes and the countdown
                        // starts; "-1" re-enables the timer view and shows the server error, while
                        // any other code, a null body or a network failure leaves the dialog and
                        // screen unchanged.
                        if (TextUtils.equals(entity.code, "200")) {
                            confirmCaptchaDialog.dismiss();
                            codeView.startTiming();
                        } else if (TextUtils.equals(entity.code, "-1")) {
                            codeView.setEnabled(true);
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(RegisterActivity.this);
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
     * 验证绑定码
     */
    public void userRigisterEfficacyCode(String phone,String code) {
        // phone and code are captured by the callback so the success path forwards exactly the
        // values the server verified.
        Call<BaseObjectType<EfficacyCode>> call = NetworkRequest.getInstance().
                userRigisterEfficacyCode("1",phone,code);
        call.enqueue(new ProgressRequestCallback<BaseObjectType<EfficacyCode>>(this, getString(R.string.loading_)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<EfficacyCode>> call, Response<BaseObjectType<EfficacyCode>> response) {
                if (response.body() != null) {
                    BaseObjectType<EfficacyCode> entity = response.body();
                    if (entity != null) {
                        if (TextUtils.equals(entity.code, "200")) {
                            NextActivity(phone,code);
                        } else if (TextUtils.equals(entity.code, "-1")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(RegisterActivity.this);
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

    public void NextActivity(String phone,String code) {
        Intent intent = new Intent(RegisterActivity.this, Password2Activity.class);
        intent.putExtra("regist_tel",phone);
        intent.putExtra("regist_code",code);
        // Request code 100 is what onActivityResult checks to recognise the return from
        // Password2Activity.
        startActivityForResult(intent,100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both an OK result and request code 100 are required; this screen then reports OK to its
        // own caller and closes.
        if(resultCode == RESULT_OK && requestCode == 100){
            setResult(RESULT_OK);
            RegisterActivity.this.finish();
        }
    }

    @Override
    public void onCaptchaCode(String captcha_id, String captcha_code) {
        // The phone is re-read when the callback fires, so an edit made while the dialog was open
        // is the number that gets sent.
        String phone = telView.getText().toString();
        userRigisterSendCode(phone,captcha_id,captcha_code);
    }
}
