/*
 * Base for fragments. It provides a no-op click handler, a login check through
 * AccountManagerUtils, the same permission flow as BaseActivity and the pull-to-refresh label
 * setup. Permissions are requested through the fragment's own requestPermissions, so the answer
 * arrives in this fragment's onRequestPermissionsResult.
 */
package com.mibeto.ui.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mibeto.utils.AccountManagerUtils;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }

    public boolean isLogin() {
        return AccountManagerUtils.getInstance().isLogin();
    }

    /**
     * Calls permissionSuccess(requestCode) once every permission is granted, asking for the
     * missing ones first.
     */
    public void requestPermission(String[] permissions, int requestCode) {
        // The fragment must be attached here, because getActivity supplies the Context for the
        // check.
        String[] missing = BaseActivity.missingPermissions(getActivity(), permissions);
        if (missing.length == 0) {
            permissionSuccess(requestCode);
        } else {
            requestPermissions(missing, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (BaseActivity.allGranted(grantResults)) {
            permissionSuccess(requestCode);
        }
    }

    public void permissionSuccess(int requestCode) {
    }

    /**
     * Only the list view is used; the activity argument is not read.
     */
    public void initRefreshListView(Activity activity, PullToRefreshListView listView) {
        initRefreshLabels(listView);
    }

    /**
     * TextHeaderActivity calls this too, so both show the same pull, release and loading texts.
     */
    static void initRefreshLabels(PullToRefreshBase<?> listView) {
        listView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
        listView.getLoadingLayoutProxy().setReleaseLabel("松开刷新");
        listView.getLoadingLayoutProxy().setRefreshingLabel("正在加载…");
    }
}
