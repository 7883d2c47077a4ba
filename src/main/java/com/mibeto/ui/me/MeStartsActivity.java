/*
 * Shows the signed-in user's total amount, avatar and invited friends, all taken from one
 * userGrade response. initView requests it with the current token and an empty id. The right
 * header button opens MeFrimilysActivity for request code 100, and the "id" it returns is stored
 * in v_id and sent in a second userGrade request. Each successful response fills the header
 * through setData and rebuilds the invitee rows through setListData. Tapping the invite view
 * passes v_id and v_name to MeCodeActivity.
 */
package com.mibeto.ui.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;
import com.mibeto.module.newentity.UserEntity;
import com.mibeto.module.newentity.UserInfo;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequests;
import com.mibeto.network.ProgressRequestCallback;
import com.mibeto.ui.base.TextHeaderActivity;
import com.mibeto.utils.AccountManagerUtils;
import com.mibeto.utils.GlideUtils;
import com.mibeto.view.RoundImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

//点亮星星和总数
public class MeStartsActivity extends TextHeaderActivity {
    private RatingBar product_e_rb;
    private TextView vipcount_tv;
    private TextView people_num_tv;
    private TextView me_edu_help;
    private RoundImageView touxiang_iv;
    /**
     * Stays empty until a result for request code 100 arrives; v_name below is set by setData from
     * the last successful response.
     */
    private String v_id = "";
    private String v_name = "";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.account_layout);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.BOTH, "额度查看", "切换");
    }

    @Override
    public void initView() {
        product_e_rb = findViewById(R.id.product_e_rb);
        product_e_rb.setProgress(3);
        vipcount_tv = findViewById(R.id.vipcount_tv);
        people_num_tv = findViewById(R.id.people_num_tv);
        me_edu_help = findViewById(R.id.me_edu_help);
        touxiang_iv = findViewById(R.id.touxiang_iv);

        // First load uses an empty id; a non-empty id is sent only after one is picked in
        // MeFrimilysActivity.
        userGrade(AccountManagerUtils.getInstance().getToken(), "");
        findViewById(R.id.yaoqing_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeStartsActivity.this, MeCodeActivity.class);
                intent.putExtra("v_id", v_id);
                intent.putExtra("v_name", v_name);
                startActivity(intent);
                // This screen closes after opening MeCodeActivity, so going back from there does
                // not return here.
                finish();

            }
        });

        // setListData adds rows to this container, so it must be assigned here in initView.
        context_ll = findViewById(R.id.context_ll);
    }

    @Override
    protected void onRightClick(View view) {
        super.onRightClick(view);
        Intent intent = new Intent(this, MeFrimilysActivity.class);
        // The code 100 must match the check in onActivityResult, or the picked id is ignored.
        startActivityForResult(intent, 100);
    }

    String id = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or unrelated result leaves the current id and the data on screen unchanged.
        if (RESULT_OK == resultCode && requestCode == 100) {
            id = data.getStringExtra("id");
            v_id = id;
            userGrade(AccountManagerUtils.getInstance().getToken(), id);
        }
    }

    private LinearLayout context_ll;

    private void setListData(List<UserInfo.Invita> mList) {
        // Old rows are cleared first, so a second response after switching replaces the list
        // instead of appending to it; a null or empty list leaves the container empty.
        context_ll.removeAllViews();
        if (mList != null && mList.size() > 0) {
            for (UserInfo.Invita invitee : mList) {
                // With a null parent, the layout params of the row's root are dropped and the row
                // gets LinearLayout defaults.
                View view = LayoutInflater.from(MeStartsActivity.this).inflate(R.layout.activity_start_item, null);

                TextView name_tv = view.findViewById(R.id.name_tv);
                TextView sex_tv = view.findViewById(R.id.sex_tv);
                TextView city_tv = view.findViewById(R.id.city_tv);
                TextView phone_tv = view.findViewById(R.id.phone_tv);
                TextView vip_tv = view.findViewById(R.id.vip_tv);

                name_tv.setText(invitee.v_name);
                sex_tv.setText(invitee.v_sex);
                city_tv.setText(invitee.v_city);
                phone_tv.setText(invitee.v_telephone);
                vip_tv.setText(invitee.v_status);

                context_ll.addView(view);
            }
        }
    }

    public void setData(UserEntity userEntity) {
        if (userEntity != null) {
            v_name = userEntity.v_name;
            // The label joins the user's name with a fixed suffix, and the amount is shown as the
            // server sent it.
            me_edu_help.setText(userEntity.v_name + "的总额度");
            vipcount_tv.setText(userEntity.v_money);
            // An empty avatar URL falls back to the bundled placeholder image.
            if (TextUtils.isEmpty(userEntity.v_touxiang)) {
                GlideUtils.loadImage(this, R.mipmap.test_avatar_icon, touxiang_iv);
            } else {
                GlideUtils.loadImage(this, userEntity.v_touxiang, touxiang_iv);
            }
        }
    }

    private void userGrade(String token, String id) {
        Call<BaseObjectType<UserInfo>> call = NetworkRequests.getInstance().userGrade(token, id);
        call.enqueue(new ProgressRequestCallback<BaseObjectType<UserInfo>>(this, getResources().getString(R.string.loading_)) {

            @Override
            public void onResponseCallback(Call<BaseObjectType<UserInfo>> call, Response<BaseObjectType<UserInfo>> response) {
                if (response.body() != null) {
                    BaseObjectType<UserInfo> entity = response.body();
                    if (entity != null) {
                        // Only code "200" updates the screen and "-1" shows the server message;
                        // any other code, or a network failure, leaves the screen as it was.
                        if (TextUtils.equals(entity.code, "200")) {
                            setData(entity.data.info);
                            // The count comes from data.num, not from the size of the invita list
                            // below.
                            people_num_tv.setText("我已邀请(" + entity.data.num + ")名好友");
                            setListData(entity.data.invita);
                        } else if (TextUtils.equals(entity.code, "-1")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(MeStartsActivity.this);
                            messagesDialog.show(entity.msg);
                        }
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<UserInfo>> call, Throwable t) {

            }
        });
    }
}
