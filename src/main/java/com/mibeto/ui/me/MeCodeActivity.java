/*
 * Shows an invitation code and its image for a member, and lets the user copy or share it.
 * initView reads the member id from the "v_id" extra and calls userInvita. A code "200" response
 * is kept in meCodeEntity; its info text goes to code_tv and its erweima image is loaded into
 * code_image_iv through GlideUtils. The header's right button opens MeFrimilysActivity with
 * request code 100, and the id it returns replaces the field and triggers a new request. Copy and
 * share both read meCodeEntity, so they do nothing until a load has succeeded.
 */
package com.mibeto.ui.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;
import com.mibeto.dialog.share.ShareDialog;
import com.mibeto.module.newentity.MeCodeEntity;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequests;
import com.mibeto.network.ProgressRequestCallback;
import com.mibeto.ui.base.TextHeaderActivity;
import com.mibeto.utils.AccountManagerUtils;
import com.mibeto.utils.GlideUtils;
import com.mibeto.utils.StringUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 方法描述：邀请有奖
 */
public class MeCodeActivity extends TextHeaderActivity {
    private TextView code_tv, who_cod_tv;
    private ImageView code_image_iv;
    /**
     * Null until the first code "200" response. After a member switch it keeps the previous entity
     * until the new response arrives.
     */
    private MeCodeEntity meCodeEntity;
    /**
     * Holds the member id of the latest request: it is set from the intent in initView and
     * overwritten by each successful pick.
     */
    private String id = "";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_mecode);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.BOTH, "邀请有奖", "切换");
    }

    @Override
    protected void onRightClick(View view) {
        super.onRightClick(view);
        Intent intent = new Intent(MeCodeActivity.this, MeFrimilysActivity.class);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 100:
                    // The returned id is stored in the field as well as passed on, so the field
                    // names the member last requested.
                    id = data.getStringExtra("id");
                    userInvita(AccountManagerUtils.getInstance().getToken(), id);

                    break;
            }
        }
    }

    @Override
    public void initView() {
        id = getIntent().getStringExtra("v_id");
        code_tv = findViewById(R.id.code_tv);
        who_cod_tv = findViewById(R.id.who_cod_tv);
        code_image_iv = findViewById(R.id.code_image_iv);
        findViewById(R.id.copy_tv).setOnClickListener(this);
        findViewById(R.id.share_tv).setOnClickListener(this);
        userInvita(AccountManagerUtils.getInstance().getToken(), id);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.copy_tv:       //复制按钮
                if (null != meCodeEntity) {
                    // The toast is shown before copying; StringUtils.copy receives the code text
                    // and this activity.
                    showShortToast("复制成功");
                    StringUtils.copy(meCodeEntity.info, this);
                }
                break;
            case R.id.share_tv:       //分享按钮
                if (null != meCodeEntity) {
                    // Shares meCodeEntity.href rather than the code text, and the dialog is shown
                    // against the clicked view.
                    ShareDialog dialog = new ShareDialog(this, meCodeEntity.href);
                    dialog.showDialog(v);
                }
                break;
        }
    }

    /**
     * 方法描述：获取邀请码
     */
    private void userInvita(String token, String id) {
        Call<BaseObjectType<MeCodeEntity>> call = NetworkRequests.getInstance().userInvita(token, id);
        call.enqueue(new ProgressRequestCallback<BaseObjectType<MeCodeEntity>>(this, getResources().getString(R.string.loading_)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<MeCodeEntity>> call, Response<BaseObjectType<MeCodeEntity>> response) {
                if (null != response.body()) {
                    BaseObjectType<MeCodeEntity> result = response.body();
                    if (null != result) {
                        if (TextUtils.equals(result.code, "200")) {
                            // The entity is stored before the views are updated, so copy and share
                            // work on the same data that is displayed.
                            meCodeEntity = result.data;
                            code_tv.setText(meCodeEntity.info);
                            GlideUtils.loadImage(MeCodeActivity.this, meCodeEntity.erweima, code_image_iv);
                        } else if (TextUtils.equals(result.code, "-1")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(MeCodeActivity.this);
                            messagesDialog.show(result.msg);
                        }
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<MeCodeEntity>> call, Throwable t) {
            }
        });
    }
}
