/*
 * Hosts the main screen, where a bottom tab bar switches among three fragments held in one
 * container, showing the chosen one and hiding the others. On create it builds the tabs, reports
 * the push registration id for a stored user, asks for storage permission, reads ShareInstall info
 * and registers a broadcast receiver. When that permission succeeds it sends the local version to
 * the server, and a reply code of -1 opens an update dialog. Tab changes come from the tab bar, a
 * RESULT_OK return for the login request, a broadcast carrying a position, and a static flag
 * checked on resume. Back must be pressed twice within two seconds to end the process.
 */
package com.mibeto.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.mibeto.R;
import com.mibeto.dialog.UpdateDialog;
import com.mibeto.module.Constant;
import com.mibeto.module.MUser;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequest;
import com.mibeto.network.NetworkRequests;
import com.mibeto.network.ProgressRequestCallback;
import com.mibeto.ui.base.BaseActivity;
import com.mibeto.ui.fragment.DiscoveryFragment;
import com.mibeto.ui.fragment.HomeFragment;
import com.mibeto.ui.fragment.MeFragment;
import com.mibeto.utils.AccountManagerUtils;
import com.mibeto.utils.AppUtils;
import com.mibeto.utils.SharePreHelper;
import com.sh.sdk.shareinstall.ShareInstall;
import com.sh.sdk.shareinstall.listener.AppGetInfoListener;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 主页面
 */

public class HomeActivity extends BaseActivity implements TabContainer.OnTabSelectListener {
    private TabContainer tabContainer;
    private FragmentManager fragmentManager;
    /**
     * Each fragment field stays null until its tab is first selected or a restored instance is
     * picked up, and setTabSelection uses null to choose between add and show.
     */
    private HomeFragment homeFragment;//首页
    private DiscoveryFragment discoveryFragment;//发现
    private MeFragment meFragment;//我的

    /**
     * Parses the ShareInstall payload as JSON and stores its info value, or an empty string when
     * absent, under the _psw preference; malformed JSON is only printed and nothing is stored.
     */
    private AppGetInfoListener listener = new AppGetInfoListener() {
        @Override
        public void onGetInfoFinish(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String info = jsonObject.optString("info","");
                SharePreHelper.getIns().setTextData("_psw",info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initView();
        updateDeviceToken();
        // Request code 0x1 is the one matched in permissionSuccess, so the version check is tied
        // to this storage request.
        requestPermission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"}, 0x1);
        ShareInstall.getInstance().getInfo(getIntent(), listener);
        // Registered once here; the only unregister call is in onDestroy.
        registerBackReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to the existing instance is read through the same listener, so it
        // can overwrite the stored _psw value.
        ShareInstall.getInstance().getInfo(intent, listener);
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        switch (requestCode) {
            case 0x1:
                // The local version name is what the server compares; only its reply decides
                // whether the update dialog opens.
                String version_str = AppUtils.getVersionName(this);
                apkVersion(version_str);
                break;
        }
    }

    /**
     * Order matters here: fragmentManager must be set and restored fragments adopted before
     * setTabSelection(0), which reads both.
     */
    private void initView() {
        //初始化底部tbar
        initTabBar();
        //初始化fragmentManager
        fragmentManager = getSupportFragmentManager();
        // After a restore the saved fragments are back in the manager; take them up again so
        // setTabSelection shows and hides those instead of adding a second set.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof HomeFragment) {
                homeFragment = (HomeFragment) fragment;
            } else if (fragment instanceof DiscoveryFragment) {
                discoveryFragment = (DiscoveryFragment) fragment;
            } else if (fragment instanceof MeFragment) {
                meFragment = (MeFragment) fragment;
            }
        }
        //设置首页默认选中
        setTabSelection(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("TAG","onResume");
        // The flag is cleared before switching, so the jump to tab 0 happens once per time it is
        // set and later resumes leave the current tab alone.
        if (Constant.isBooleanHomeIndex){//跳转至首页
            Constant.isBooleanHomeIndex =false;
            tabContainer.onTabSelect(0);
        }
    }

    /**
     * 显示页面
     * @param index
     */
    private void setTabSelection(int index){
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 隐藏所有Fragment
        hideFragments(transaction);
        // Indexes 0, 1 and 2 map to home, discovery and me; any other index hides all three and
        // shows nothing. For example, first selecting 2 adds a new MeFragment, and selecting 0
        // later hides it and shows the kept HomeFragment.
        switch (index){
            case 0://主页
                if (homeFragment == null){
                    homeFragment = HomeFragment.newInstance();
                    transaction.add(R.id.container_fragment,homeFragment);
                }else {
                    transaction.show(homeFragment);
                }
                break;
            case 1://发现
                if (discoveryFragment == null){
                    discoveryFragment = DiscoveryFragment.newInstance();
                    transaction.add(R.id.container_fragment,discoveryFragment);
                }else {
                    transaction.show(discoveryFragment);
                }
                break;
            case 2://我的
                if (meFragment == null){
                    meFragment = MeFragment.newInstance();
                    transaction.add(R.id.container_fragment,meFragment);
                }else{
                    transaction.show(meFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets the switch commit even after state has been saved, such as
        // when it runs from onActivityResult or a broadcast, at the cost that the change may be
        // lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有fragment
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Only fragments already created are hidden; null fields are skipped because those
        // fragments were never added.
        if (homeFragment != null){
            transaction.hide(homeFragment);
        }
        if (discoveryFragment != null){
            transaction.hide(discoveryFragment);
        }
        if (meFragment != null){
            transaction.hide(meFragment);
        }
    }

    private void initTabBar() {
        // The tab bar is bound to the common_tab_layout view and reports selections back to
        // onTabSelect in this class.
        tabContainer = new TabContainer(this, R.id.common_tab_layout);
        tabContainer.setOnTabSelectListener(this);
    }

    /**
     * 底部tbar选中回掉
     * @param id
     */
    @Override
    public void onTabSelect(int id) {
        // Tab ids are passed through unchanged as setTabSelection indexes.
        setTabSelection(id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LoginActivity sets RESULT_OK after codes 200 and 201, so a successful login launched
        // with LOGIN_REQUEST_CODE lands on tab 2.
        if (resultCode == RESULT_OK && requestCode == TabContainer.LOGIN_REQUEST_CODE){//切换到我的
            tabContainer.onTabSelect(2);
        }

    }

    /**
     * Time of the last press that showed the exit toast; it starts at 0, so the first press always
     * shows the toast.
     */
    private long exitTime;

    @Override
    public void onBackPressed() {
        // Example: a press at time t shows the toast; a press at t+1500 ms is within 2000 and
        // exits, while one at t+2500 ms shows the toast again and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            showShortToast(getString(R.string.tips_exit_str));
            exitTime = System.currentTimeMillis();
        } else {
            // With tabContainer null, onReceive skips any broadcast that arrives during shutdown;
            // System.exit then ends the whole process, not just this activity.
            tabContainer =null;
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    private void registerBackReceiver(){
        // Only the MESSAGE_BACK_HOME_EXTRA action is matched, and any exception from registration
        // is swallowed, so the screen still opens without the receiver.
        IntentFilter intentFilter = new IntentFilter(Constant.MESSAGE_BACK_HOME_EXTRA);
        try {
            registerReceiver(receiver, intentFilter);
        }catch (Exception e){}
    }

    /**
     * Switches to the tab in the int extra position, defaulting to 0 when absent; null intents and
     * other actions are ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null|| !TextUtils.equals(intent.getAction(),Constant.MESSAGE_BACK_HOME_EXTRA)){
                return;
            }
            int position = intent.getIntExtra("position",0);
            if (tabContainer != null){
                tabContainer.onTabSelect(position);
            }
        }
    };

    /**
     * 显示版本更新对话框
     */
    private void showUpdateDialog(String url){
        UpdateDialog updateDialog = new UpdateDialog(this,false);
        updateDialog.show(url,"新版更新");
    }

    /**
     * The reply is handled through a ProgressRequestCallback bound to this activity, and only the
     * existing code check acts on it.
     */
    public void apkVersion(String versionName) {
        Call<BaseObjectType<String>> call = NetworkRequests.getInstance().jahzindexedition(versionName);
        call.enqueue(new ProgressRequestCallback<BaseObjectType<String>>(this) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<String>> call, Response<BaseObjectType<String>> response) {
                if (response.body() == null) {
                    return;
                }
                BaseObjectType<String> entity = response.body();
                if (entity == null) {
                    return;
                }
                // Only code "-1" opens the update dialog with data as its URL. Other codes and
                // failures are ignored.
                if (TextUtils.equals(entity.code, "-1")) {
                    //结果显示
                    showUpdateDialog(entity.data);
                }

            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<String>> call, Throwable t) {

            }
        });
    }

    /**
     * 更新设备的token，用于消息推送
     */
    private void updateDeviceToken(){
        // The registration id is read before the user check, but alias, tags and the server report
        // are set only when a user is stored.
        String token = JPushInterface.getRegistrationID(this);
        MUser mUser = AccountManagerUtils.getInstance().getUser();
        if(mUser != null){
            // Example: userid 42 gives the tags release and tag42 and the alias 42.
            Set<String> tagSet = new HashSet<String>();
            tagSet.add("release");
            tagSet.add("tag"+ AccountManagerUtils.getInstance().getUser().userid);
            JPushInterface.setAliasAndTags(this, AccountManagerUtils.getInstance().getUser().userid, tagSet);
            Log.e("AS","token->"+token);
            // The id is sent with the user's key, and both the reply and any failure are ignored.
            Call<BaseObjectType> call = NetworkRequest.getInstance().updateMemberRegistrationId(mUser.key,token);
            call.enqueue(new Callback<BaseObjectType>() {
                @Override
                public void onResponse(Call<BaseObjectType> call, Response<BaseObjectType> response) {

                }

                @Override
                public void onFailure(Call<BaseObjectType> call, Throwable t) {

                }
            });
        }
    }
}
