/*
 * Lets the user send free-text feedback through the right-hand header button. onRightClick checks
 * the text, then userFeedback posts it together with the stored account token. With a "200"
 * response, the server's message appears in a dialog whose click closes this screen. With "-1",
 * the message is shown and the form stays open for another try.
 */
package com.mibeto.ui.me;

import android.support.v4.content.ContextCompat;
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

public class YiJianActivity extends TextHeaderActivity {
    private EditText feed_et;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_yijian);
    }

    @Override
    public void initTitleBar() {
        // BOTH style gives the header a right-hand button labelled for submitting; its taps arrive
        // in onRightClick.
        initHeaderStyle(HeaderStyle.BOTH,"用户反馈","提交");
        right.setTextColor(ContextCompat.getColor(this,R.color.colorTheme2));
    }

    @Override
    public void initView() {
        feed_et = findViewById(R.id.feed_et);
    }

    @Override
    protected void onRightClick(View view) {
        super.onRightClick(view);
        // TextUtils.isEmpty only rejects zero length: an empty field shows the toast, while text
        // of only spaces, e.g. "  ", is still sent.
        if (!TextUtils.isEmpty(feed_et.getText().toString())){
            userFeedback(feed_et.getText().toString());
        }else {
            showShortToast("内容不能为空");
        }
    }
    private void userFeedback(String text){
        // The token comes from AccountManagerUtils, and the raw field text is sent unchanged.
        Call<BaseObjectType> call = NetworkRequests.getInstance().userFeedback(AccountManagerUtils.getInstance().getToken(),text);
        call.enqueue(new ProgressRequestCallback<BaseObjectType>(this,getResources().getString(R.string.loading_)) {

            @Override
            public void onResponseCallback(Call<BaseObjectType> call, Response<BaseObjectType> response) {
                if (response.body() != null) {
                BaseObjectType  entity = response.body();
                    if (entity != null) {
                        if (TextUtils.equals(entity.code,"200")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(YiJianActivity.this);
                            messagesDialog.show(entity.msg);
                            // The listener is attached after show; tapping the dialog finishes the
                            // activity, returning to the previous screen once the feedback is
                            // accepted.
                            messagesDialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            });

                        }else if (TextUtils.equals(entity.code,"-1")){
                            // On an error the activity stays open, so the typed text is kept for
                            // editing and resubmission.
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(YiJianActivity.this);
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
