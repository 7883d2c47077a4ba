/*
 * Builds the settings screen, whose rows all report taps to this activity and are sorted by id in
 * performClick. The About, version and cache rows work for everyone. The other rows need a
 * logged-in user; otherwise LoginActivity is opened with request code 100, and onActivityResult
 * shows the logout row when that login returns successfully. Checking the version takes two steps:
 * the tap requests storage permissions with code 1, then permissionSuccess calls apkVersion, which
 * asks the server and shows either an update dialog or a message. Logging out clears the account
 * state, returns RESULT_OK to the caller and closes the screen.
 */
package com.mibeto.ui.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.dialog.ConfirmDialog;
import com.mibeto.dialog.UpdateDialog;
import com.mibeto.dialog.VersionDialog;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;
import com.mibeto.module.Versions;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequest;
import com.mibeto.network.ProgressRequestCallback;
import com.mibeto.ui.AboutActivity;
import com.mibeto.ui.LoginActivity;
import com.mibeto.ui.address.AddressActivity;
import com.mibeto.ui.base.TextHeaderActivity;
import com.mibeto.utils.AccountManagerUtils;
import com.mibeto.utils.AppUtils;
import com.mibeto.utils.DataCleanManager;
import com.mibeto.utils.SharePreHelper;

import retrofit2.Call;
import retrofit2.Response;

public class SettingActivity extends TextHeaderActivity {
    /**
     * The logout row, kept as a field so its visibility can follow the login state.
     */
    private LinearLayout submit;
    private TextView versionView;
    private TextView localVersionView;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT,getString(R.string.title_setting_str));
    }

    @Override
    public void initView() {

        // The activity itself is the listener for every row, so performClick below must have a
        // branch for each of these ids.
        findViewById(R.id.data_tv).setOnClickListener(this);
        findViewById(R.id.address_tv).setOnClickListener(this);
        findViewById(R.id.cach_tv).setOnClickListener(this);
     findViewById(R.id.notification_tv).setOnClickListener(this);
        findViewById(R.id.address_tv).setOnClickListener(this);
        findViewById(R.id.yijian_tv).setOnClickListener(this);
        submit = findViewById(R.id.logout_lt);
        submit.setOnClickListener(this);
        findViewById(R.id.about_tv).setOnClickListener(this);
        findViewById(R.id.account_ll).setOnClickListener(this);


        findViewById(R.id.version_lt).setOnClickListener(this);
        // The logout row only makes sense with a session, so it starts hidden for guests and is
        // shown later by onActivityResult after a successful login.
        if (isLogin()){
            submit.setVisibility(View.VISIBLE);
        }else {
            submit.setVisibility(View.GONE);
        }
        versionView = findViewById(R.id.version_tv);
        localVersionView = findViewById(R.id.local_verison_tv);
        // Fills the string resource's placeholder with the installed app's version name, so the
        // local version is visible before any server check.
        localVersionView.setText(getString(R.string.local_version_str, AppUtils.getVersionName(this)));
        if (!isLogin()){
            findViewById(R.id.logout_lt).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one performClick uses to launch LoginActivity, so only a
        // successful return from that login shows the logout row again; any other result leaves it
        // hidden.
        if(resultCode==Activity.RESULT_OK&&requestCode==100){
            if (isLogin()){
                findViewById(R.id.logout_lt).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        // Code 1 belongs to the storage permission request made by the version row, so the server
        // version check runs only once those permissions are granted; other codes are ignored
        // here.
        switch (requestCode){
            case 1:
                apkVersion(AppUtils.getVersionName(this));
                break;
        }
    }


    @Override
    public void performClick(View view) {
        super.performClick(view);
        // These three branches are tested before the login check, so they work without a session;
        // any other id falls through to the login check.
        if (view.getId()==R.id.about_tv){
            Intent aboutIntent=new Intent(this, AboutActivity.class);
            startActivity(aboutIntent);
        }else if (view.getId()==R.id.version_lt){
            requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},1);
        }else if (view.getId()==R.id.cach_tv){
             // On the cache dialog, confirm clears the app data and shows a toast, and cancel
             // dismisses the dialog; other ids do nothing.
             final VersionDialog dialog=new VersionDialog(this);
            dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.confirm:
                            DataCleanManager.cleanApplicationData(SettingActivity.this);
                            showShortToast("缓存清理完成");
                            break;
                        case R.id.cancel:
                            dialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            });
            dialog.show();


        }else if (isLogin()) {
            // Reached only when logged in. Registered ids without a case here, such as
            // notification_tv and version-unrelated extras, do nothing when tapped.
            switch (view.getId()){
                case R.id.data_tv:
                    Intent dataIntent=new Intent(this, MyDataActivity.class);
                    startActivity(dataIntent);
                    break;
                case R.id.account_ll:
                    Intent applyingIntent=new Intent(this, MeApplyingActivity.class);
                    startActivity(applyingIntent);
                    break;
                case R.id.address_tv:
                    Intent addressListIntent=new Intent(this, AddressActivity.class);
                    startActivity(addressListIntent);
                    break;
                case R.id.yijian_tv:
                    Intent yjIntent=new Intent(this, YiJianActivity.class);
                    startActivity(yjIntent);
                    break;
                case R.id.logout_lt:
                    // The confirm listener logs out, reports RESULT_OK so the calling screen can
                    // react, and finishes this activity.
                    final ConfirmDialog dialog=new ConfirmDialog(this);
                    dialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setLogOut();
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    });
                    dialog.show("确定退出？");
                    break;
            }

        }else {
            // A guest tapping any login-gated row is sent to log in; request code 100 ties the
            // result back to onActivityResult.
            Intent loginIntent=new Intent(this, LoginActivity.class);
            startActivityForResult(loginIntent,100);
        }
    }

    private void checkVersion(final boolean show) {
    }
    /**
     * Both stored user objects and the token (also its "_token" preference) are cleared.
     */
    private void setLogOut(){
        AccountManagerUtils.getInstance().setHelp_user(null);
        AccountManagerUtils.getInstance().setUser(null);
        AccountManagerUtils.getInstance().setToken("");
        SharePreHelper.getIns().setTextData("_token", "");
    }
    private void showUpdateDialog(String url, String message){
        // The dialog shows the download url and message taken from the server's version response.
        UpdateDialog updateDialog = new UpdateDialog(this, false);

        updateDialog.show(url,message);

    }
    public void apkVersion(String version){
        // Sends the platform "android" with the local version name; the server decides whether an
        // update is needed.
        Call<BaseObjectType<Versions>> call = NetworkRequest.getInstance().apkVersion("android",version);
        call.enqueue(new ProgressRequestCallback<BaseObjectType<Versions>>(this,getString(R.string.loading_)){

            @Override
            public void onResponseCallback(Call<BaseObjectType<Versions>> call, Response<BaseObjectType<Versions>> response) {
                if (response.body() != null) {
                    BaseObjectType<Versions> entity = response.body();
                    if (entity != null) {
                        // With code "200", the need_update flag picks the update dialog or the
                        // up-to-date message. With "-1", the server's error text is shown. Any
                        // other code, an empty body, or a network failure shows nothing.
                        if (TextUtils.equals(entity.code,"200")) {
                            if (entity.datas.need_update){
                                showUpdateDialog(entity.datas.url,entity.datas.message);
                            }else {
                                new HelpMessagesDialog(SettingActivity.this).show("当前是最新版本");
                            }

                        }else if (TextUtils.equals(entity.code,"-1")){
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(SettingActivity.this);
                            messagesDialog.show(entity.getError());
                        }
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<Versions>> call, Throwable t) {

            }
        });
    }
}
