/*
 * Shows the signed-in user's avatar and name above a menu of account actions. Each resume either
 * reloads the profile with the stored token or resets the header to the placeholder avatar and
 * login prompt. Every click passes through BaseFragment first. While logged out, any click opens
 * LoginActivity; while logged in, the clicked id picks an activity, a web page, a dialog, a phone
 * call, a version check or logout. The version check and the profile load each enqueue a request
 * with a ProgressRequestCallback and act only on codes "200" and "-1".
 */
package com.mibeto.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.dialog.UpdateDialog;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;
import com.mibeto.module.Constant;
import com.mibeto.module.newentity.UserEntity;
import com.mibeto.module.newentity.UserInfoEntity;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequests;
import com.mibeto.network.ProgressRequestCallback;
import com.mibeto.ui.LoginActivity;
import com.mibeto.ui.WebActivity;
import com.mibeto.ui.base.BaseFragment;
import com.mibeto.ui.me.MeApplyHelpActivity;
import com.mibeto.ui.me.MeApplyJiLuActivity;
import com.mibeto.ui.me.MeApplyingActivity;
import com.mibeto.ui.me.MeCodeActivity;
import com.mibeto.ui.me.MePaysActivity;
import com.mibeto.ui.me.MeStartsActivity;
import com.mibeto.ui.me.MeWriteCodeActivity;
import com.mibeto.ui.me.MyDataActivity;
import com.mibeto.ui.me.YiJianActivity;
import com.mibeto.utils.AccountManagerUtils;
import com.mibeto.utils.AppUtils;
import com.mibeto.utils.GlideUtils;
import com.mibeto.utils.SharePreHelper;
import com.mibeto.utils.StringUtils;
import com.mibeto.view.RoundImageView;

import retrofit2.Call;
import retrofit2.Response;

public class MeFragment extends BaseFragment {
    private TextView name_tv;
    private RoundImageView me_avatar_iv;

    /**
     * The arguments bundle is empty and nothing in this class reads it.
     */
    public static MeFragment newInstance() {
        MeFragment fragment = new MeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
         initView(view);
        return view;
    }

    /**
     * Every menu id is bound to this fragment's onClick; a view added to the layout needs its own
     * line here to respond.
     */
    private void initView(View view){
        name_tv = view.findViewById(R.id.name_tv);
        me_avatar_iv = view.findViewById(R.id.me_avatar_iv);
        view.findViewById(R.id.meinfo_tv).setOnClickListener(this);
        view.findViewById(R.id.me_applying_rl).setOnClickListener(this);
        view.findViewById(R.id.starts_tv).setOnClickListener(this);
        view.findViewById(R.id.apply_tv).setOnClickListener(this);
        view.findViewById(R.id.about_tv).setOnClickListener(this);
        view.findViewById(R.id.usersfk_tv).setOnClickListener(this);
        view.findViewById(R.id.applying_tv).setOnClickListener(this);
        view.findViewById(R.id.code_tv).setOnClickListener(this);
        view.findViewById(R.id.yaoqing_ll).setOnClickListener(this);
        view.findViewById(R.id.help_ll).setOnClickListener(this);
        view.findViewById(R.id.pay_ll).setOnClickListener(this);
        view.findViewById(R.id.call_rl).setOnClickListener(this);
        view.findViewById(R.id.header_lt).setOnClickListener(this);
        view.findViewById(R.id.exit_tv).setOnClickListener(this);
        view.findViewById(R.id.tuiguang_ll).setOnClickListener(this);
        view.findViewById(R.id.versions_tv).setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the header shows fresh data after the user returns from another
        // screen.
        if (isLogin()) {
            userIndex(AccountManagerUtils.getInstance().getToken());
        } else {
            GlideUtils.loadImage(getActivity(), R.mipmap.test_avatar_icon, me_avatar_iv);
            name_tv.setText("请登录");
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The login check wraps the whole switch. When logged in, an id with no case below does
        // nothing; when logged out, every click leads to LoginActivity.
        if (isLogin()) {
            switch (v.getId()) {
                case R.id.code_tv:
                    Intent writeCode = new Intent(getActivity(), MeWriteCodeActivity.class);
                    startActivity(writeCode);
                    break;

                case R.id.meinfo_tv:
                    Intent intent = new Intent(getActivity(), MyDataActivity.class);
                    startActivity(intent);
                    break;
                case R.id.about_tv:
                    Intent about = new Intent(getActivity(), WebActivity.class);
                    // The About page opens in ABOUT mode, while the help page below reuses BANNER
                    // mode; only the ordinals are sent.
                    about.putExtra("TYPE", Constant.WebType.ABOUT.ordinal());
                    about.putExtra("STRING_EXTRA", "https://api.helpapp.example/html/about.html");
                    startActivity(about);
                    break;
                case R.id.help_ll:
                    Intent help = new Intent(getActivity(), WebActivity.class);
                    help.putExtra("TYPE", Constant.WebType.BANNER.ordinal());
                    help.putExtra("STRING_EXTRA", "https://api.helpapp.example/html/question.html");
                    startActivity(help);
                    break;
                case R.id.pay_ll:
                    Intent pay = new Intent(getActivity(), MePaysActivity.class);
                    startActivity(pay);
                    break;
                case R.id.yaoqing_ll:
                    Intent code_two = new Intent(getActivity(), MeCodeActivity.class);
                    startActivity(code_two);
                    break;
                case R.id.tuiguang_ll:
                    // Shows a fixed message in a dialog instead of opening a screen.
                    new HelpMessagesDialog(getActivity()).show("敬请期待");
                    break;
                case R.id.me_applying_rl:
                    Intent mApplying = new Intent(getActivity(), MeApplyingActivity.class);
                    startActivity(mApplying);
                    break;
                case R.id.starts_tv:
                    Intent stars = new Intent(getActivity(), MeStartsActivity.class);
                    startActivity(stars);
                    break;
                case R.id.apply_tv:
                    Intent mApply = new Intent(getActivity(), MeApplyHelpActivity.class);
                    startActivity(mApply);
                    break;
                case R.id.applying_tv:
                    Intent mApplyJi = new Intent(getActivity(), MeApplyJiLuActivity.class);
                    startActivity(mApplyJi);
                    break;
                case R.id.call_rl:
                    // Hands a fixed number and the current activity to StringUtils.call.
                    StringUtils.call("4000000000",getActivity());

                    break;
                case R.id.usersfk_tv:
                    Intent yijian = new Intent(getActivity(), YiJianActivity.class);
                    startActivity(yijian);
                    break;
                case R.id.versions_tv:
                    //版本更新
                    apkVersion(AppUtils.getVersionName(getActivity()));
                    break;
                case R.id.exit_tv:
                    // The dialog is shown first and its listener set afterwards; logout only
                    // happens when that listener fires.
                    HelpMessagesDialog messagesDialog = new HelpMessagesDialog(getActivity());
                    messagesDialog.show("确定退出登录");
                    messagesDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Both the account holder's token and the _token preference entry are
                            // emptied, then the header is reset locally without a request.
                            AccountManagerUtils.getInstance().setToken("");
                            SharePreHelper.getIns().setTextData("_token", "");
                            GlideUtils.loadImage(getActivity(), R.mipmap.test_avatar_icon, me_avatar_iv);
                            name_tv.setText("请登录");
                        }
                    });
                    break;
            }
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Opens UpdateDialog with the address the server sent and a fixed title.
     */
    private void showUpdateDialog(String url) {
        UpdateDialog dlg = new UpdateDialog(getActivity(), false);
        dlg.show(url, "新版更新");
    }

    /**
     * Sends the installed version name. On code "200" the server's message is shown as is; on code
     * "-1" data is treated as the update address and passed to showUpdateDialog. Other codes and
     * failures are ignored.
     */
    public void apkVersion(String version) {
        Call<BaseObjectType<String>> call = NetworkRequests.getInstance().jahzindexedition(version);
        call.enqueue(new ProgressRequestCallback<BaseObjectType<String>>(getActivity(), getString(R.string.loading_)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<String>> call, Response<BaseObjectType<String>> response) {
                if (response.body() != null) {
                    BaseObjectType<String> entity = response.body();
                    if (entity != null) {
                        if (TextUtils.equals(entity.code, "200")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(getActivity());
                            messagesDialog.show(entity.msg);
                        } else if (TextUtils.equals(entity.code, "-1")) {
                            showUpdateDialog(entity.data);
                        }
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<String>> call, Throwable t) {

            }
        });
    }
    /**
     * Loads the profile for token. On "200" it fills the avatar and name, using the bundled
     * placeholder when v_touxiang is empty; on "-1" it shows the server message. The "200" path
     * needs data and data.user to be present.
     */
    private void userIndex(String token) {
        Call<BaseObjectType<UserInfoEntity>> call = NetworkRequests.getInstance().userIndex(token);
        call.enqueue(new ProgressRequestCallback<BaseObjectType<UserInfoEntity>>(getActivity()) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<UserInfoEntity>> call, Response<BaseObjectType<UserInfoEntity>> response) {
                if (response.body() != null) {
                    BaseObjectType<UserInfoEntity> entity = response.body();
                    if (entity != null) {
                        if (TextUtils.equals(entity.code, "200")) {
                            UserInfoEntity userInfoEntity = entity.data;
                            UserEntity userEntity = userInfoEntity.user;
                            if (TextUtils.isEmpty(userEntity.v_touxiang)) {
                                GlideUtils.loadImage(getActivity(), R.mipmap.test_avatar_icon, me_avatar_iv);
                            } else {
                                GlideUtils.loadImage(getActivity(), userEntity.v_touxiang, me_avatar_iv);
                            }

                            name_tv.setText(userEntity.v_name);
                        } else if (TextUtils.equals(entity.code, "-1")) {
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(getActivity());
                            messagesDialog.show(entity.msg);
                        }
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<UserInfoEntity>> call, Throwable t) {

            }
        });
    }

}
