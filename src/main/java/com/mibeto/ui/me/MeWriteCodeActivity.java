/*
 * Lets the user type an invite code and submit it together with their token through wanshanInvita.
 * The commit button is routed through this activity's onClick; empty input shows a toast and sends
 * nothing. On code "200" a dialog shows the server message, and tapping the dialog finishes the
 * screen. On "-1" the message is shown but the screen stays open so the code can be retried.
 */
package com.mibeto.ui.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mibeto.R;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequests;
import com.mibeto.network.ProgressRequestCallback;
import com.mibeto.ui.base.TextHeaderActivity;
import com.mibeto.utils.AccountManagerUtils;

import retrofit2.Call;
import retrofit2.Response;

//好友邀请码填写
public class MeWriteCodeActivity extends TextHeaderActivity {
    private EditText login_account_et;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_coupon_item);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "填写邀请码");
    }

    @Override
    public void initView() {
        login_account_et = findViewById(R.id.login_account_et);
        // The activity itself is the listener, so taps arrive in the onClick override below.
        findViewById(R.id.commit_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.commit_bt:
                // Only an empty field is rejected; text of spaces alone is still submitted.
                if (TextUtils.isEmpty(login_account_et.getText().toString())) {
                    showShortToast("邀请码不能为空");
                } else {
                    wanshanInvita(login_account_et.getText().toString());
                }
                break;
        }
    }

    private void wanshanInvita(String invita) {
        Call<BaseObjectType> call = NetworkRequests.getInstance().wanshanInvita(AccountManagerUtils.getInstance().getToken(), invita);
        call.enqueue(new ProgressRequestCallback<BaseObjectType>(this, getResources().getString(R.string.loading_)) {

            @Override
            public void onResponseCallback(Call<BaseObjectType> call, Response<BaseObjectType> response) {
                if (response.body() != null) {
                    BaseObjectType entity = response.body();
                    if (entity != null) {
                        if (TextUtils.equals(entity.code, "200")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(MeWriteCodeActivity.this);
                            messagesDialog.show(entity.msg);
                            // finish is tied to the dialog click, so the user sees the server's
                            // message before the screen closes.
                            messagesDialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                        } else if (TextUtils.equals(entity.code, "-1")) {
                            // On failure the screen stays open and the typed code is kept for a
                            // retry.
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(MeWriteCodeActivity.this);
                            messagesDialog.show(entity.msg);
                        }
                    }
                }
            }

            // This override does nothing, so a network failure shows no message from this class.
            @Override
            public void onFailureCallback(Call<BaseObjectType> call, Throwable t) {

            }
        });
    }
}
