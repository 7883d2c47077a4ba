/*
 * Wraps a flyco CommonTabLayout found in the host activity and fills it with one tab per title in
 * the home tab array, pairing each title with the icons at the same index. Tab events reach this
 * class only after setOnTabSelectListener, and it then forwards them to the caller's own listener.
 * Selecting the third tab while logged out starts LoginActivity from the host activity, whose
 * onActivityResult receives it under LOGIN_REQUEST_CODE.
 */
package com.mibeto.ui;

import android.app.Activity;
import android.content.Intent;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.mibeto.R;
import com.mibeto.module.home.TabEntity;
import com.mibeto.utils.AccountManagerUtils;

import java.util.ArrayList;

public class TabContainer implements com.flyco.tablayout.listener.OnTabSelectListener {

    /**
     * Caller-facing callback kept separate from the library interface of the same name, so the
     * host only receives a position.
     */
    public interface OnTabSelectListener {
        /**
         * 参数说明：下标从0开始
         */
        void onTabSelect(int position);
    }

    private OnTabSelectListener selectListener;

    /**
     * Each icon array holds three entries; a title array longer than three makes the constructor
     * throw an ArrayIndexOutOfBoundsException.
     */
    private int[] mIconUnselectIds = {R.mipmap.home_bottm_pass_1, R.mipmap.home_bottm_pass_2,
            R.mipmap.home_bottm_pass_3};
    private int[] mIconSelectIds = {R.mipmap.home_bottm_select_1,R.mipmap.home_bottm_select_2,
            R.mipmap.home_bottm_select_3};

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private Activity activity;

    private CommonTabLayout commonTabLayout;
    private int currentPosition;

    public static final int LOGIN_REQUEST_CODE = 100;

    public TabContainer(Activity activity, int resourceID) {
        this.activity = activity;
        currentPosition = 0;
        String[] mTitles = activity.getResources().getStringArray(R.array.home_tabs_array);
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }

        commonTabLayout = activity.findViewById(resourceID);
        commonTabLayout.setTabData(mTabEntities);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.selectListener = listener;
        // The library listener is attached only here, so before this call taps switch tabs inside
        // the layout without reaching this class.
        commonTabLayout.setOnTabSelectListener(this);
    }

    /**
     * 设置显示多少个未读
     * @param position
     */
    public void setLabel(int position,int number){
        // A count of 0 still goes through showMsg and the margin call first; hideMsg then removes
        // the badge.
        commonTabLayout.showMsg(position,number);
        commonTabLayout.setMsgMargin(position, -10, 0);
        if(number==0){
            commonTabLayout.hideMsg(position);
        }
    }

    @Override
    public void onTabSelect(int position) {
        // The caller is notified before the tab switch and the login check run.
        if (selectListener != null) {
            selectListener.onTabSelect(position);
        }
        currentPosition = position;
        commonTabLayout.setCurrentTab(currentPosition);
        // 我的必须登录
        if (position == 2 && !AccountManagerUtils.getInstance().isLogin()) {
            // Position 2 has already been made current, so the tab stays selected while
            // LoginActivity is shown.
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
        }
    }

    @Override
    public void onTabReselect(int position) {
        // Reselection is forwarded as a plain selection but skips the currentPosition update and
        // the login check.
        if (selectListener != null) {
            selectListener.onTabSelect(position);
        }

    }
}
