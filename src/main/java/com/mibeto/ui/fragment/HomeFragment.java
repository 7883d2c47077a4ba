/*
 * Builds the home screen. On view creation it requests home data and, separately, a notice list.
 * The home data fills the banner, the plan rows and the bottom image, and stores two fee values in
 * Constant. A self-reposting Runnable on autoTextViewHandler cycles the notices through
 * gongneng_atv. The unread-message badge is refreshed on each resume while logged in. Clicks on
 * the message icon, the plan rows and the notice area open other activities, or open LoginActivity
 * with request code 100 when logged out.
 */
package com.mibeto.ui.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mibeto.R;
import com.mibeto.adapter.home.HomeNavigationAdapter;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;
import com.mibeto.module.Constant;
import com.mibeto.module.newentity.GonggaoEntity;
import com.mibeto.module.newentity.HomeBanner;
import com.mibeto.module.newentity.HomeBannerEntity;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.BaseSequenceType;
import com.mibeto.network.NetworkRequests;
import com.mibeto.network.ProgressRequestCallback;
import com.mibeto.ui.LoginActivity;
import com.mibeto.ui.WebActivity;
import com.mibeto.ui.base.BaseFragment;
import com.mibeto.ui.me.HomeApplyingActivity;
import com.mibeto.ui.messages.HomeMessagesActivity;
import com.mibeto.ui.messages.MessagesActivity;
import com.mibeto.utils.AccountManagerUtils;
import com.mibeto.utils.GlideUtils;
import com.mibeto.view.AutoTextView;
import com.mibeto.view.FlyBanner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {
    private HomeNavigationAdapter homeNavigationAdapter;
    private FlyBanner homeBanner;
    private ImageView home_message_iv;
    private ImageView home_bottm_iv;
    private LinearLayout home_context_ll;
    private View parentView;
    private PullToRefreshScrollView scrollView;
    private AutoTextView gongneng_atv;
    /**
     * Index of the next notice that task shows. It runs from 0 up to article_list.size(); reaching
     * the size triggers the wrap back to 0.
     */
    private int autoPosition = 0;
    /**
     * Created with the fragment, so task runs on that thread. This handler's queue is the only
     * thing that schedules task.
     */
    private Handler autoTextViewHandler = new Handler();
    /**
     * Web address for the notice entry; tapping gonggao_tv opens nothing while this is null or
     * empty.
     */
    private String more;
    private TextView home_message_num;
    /**
     * Each run first schedules itself 3000 ms later, so the rotation keeps ticking even while the
     * list is null or empty. A run with autoPosition below the size shows that notice and points
     * the click listener at it. A run at the size only resets autoPosition and leaves the last
     * title on screen. With two notices the ticks show 0, then 1, then a silent reset, then 0
     * again, so a cycle of n notices takes n+1 ticks.
     */
    private Runnable task = new Runnable() {
        public void run() {
            autoTextViewHandler.postDelayed(this, 3000);
            if (article_list != null) {
                if (article_list.size() > autoPosition) {
                    final GonggaoEntity info = article_list.get(autoPosition);
                    gongneng_atv.setText(info.a_title);
                    // The listener is replaced on every tick, so a tap opens the notice currently
                    // shown, passed whole as OBJECT_EXTRA.
                    gongneng_atv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), HomeMessagesActivity.class);
                            intent.putExtra("OBJECT_EXTRA", info);
                            startActivity(intent);
                        }
                    });
                    autoPosition++;
                } else {
                    autoPosition = 0;
                }
            }
        }
    };
    /**
     * Replaced as a whole by jahzAdvertisementList; the null check in task covers a reply whose
     * list is null.
     */
    private List<GonggaoEntity> article_list = new ArrayList<>();

    /**
     * The arguments bundle is empty and nothing in this class reads it.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @TargetApi(23)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_home, container, false);
        scrollView = parentView.findViewById(R.id.scroll_View);
        scrollView.setOnRefreshListener(this);
        // Pull-to-refresh is disabled, so the refresh callbacks below only run if the mode is
        // changed.
        scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        homeBanner = parentView.findViewById(R.id.view_pager);
        home_message_iv = parentView.findViewById(R.id.home_message_iv);
        home_message_iv.setOnClickListener(this);
        RecyclerView mRecyclerView = parentView.findViewById(R.id.home_nav_recyclerview);
        homeNavigationAdapter = new HomeNavigationAdapter(getActivity());
        mRecyclerView.setAdapter(homeNavigationAdapter);
        // Navigation entries are laid out four to a row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        parentView.findViewById(R.id.gonggao_tv).setOnClickListener(this);
        home_message_num = parentView.findViewById(R.id.home_message_num);
        gongneng_atv = parentView.findViewById(R.id.gongneng_atv);
        home_bottm_iv = parentView.findViewById(R.id.home_bottm_iv);
        home_context_ll = parentView.findViewById(R.id.home_context_ll);
        // Both loads run on every view creation, so a recreated view refetches home data and
        // restarts the rotation task.
        index();
        jahzAdvertisementList();
        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count is only requested with a token; while logged out the badge keeps the state the
        // layout or the last reply gave it.
        if (isLogin()) {
            messageNum();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the rotation. Because task reposts itself, it would otherwise keep running, and
        // keep a reference to this fragment, after destruction.
        autoTextViewHandler.removeCallbacks(task);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Ends the refresh animation at once without reloading anything.
        scrollView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onClick(View v) {
        // BaseFragment's handler runs first, then the ids this screen owns.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.home_message_iv:
                if (isLogin()) {
                    Intent intent = new Intent(getActivity(), MessagesActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // Started for a result with request code 100, the same code the plan rows use
                    // when logged out.
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.gonggao_tv:
                if (!TextUtils.isEmpty(more)) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    // The web screen receives the enum ordinal, so reordering Constant.WebType
                    // changes the mode it opens in.
                    intent.putExtra("TYPE", Constant.WebType.GG.ordinal());
                    intent.putExtra("STRING_EXTRA", more);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 首页广告
     */
    public void home_Banner(final List<HomeBanner> adv_list) {
        // Logs the count, 0 for a null list, at error level under a shared tag.
        Log.e("TAG", "adv_list=>" + (adv_list == null ? 0 : adv_list.size()));
        List<String> imagesUrl = new ArrayList<>();
        // A null list leaves the banner and its earlier listener untouched; an empty list is
        // passed on as an empty URL list.
        if (adv_list != null) {
            // URLs are collected in list order, so a banner position maps straight back to the
            // same adv_list element in the click handler.
            for (HomeBanner banner : adv_list) {
                imagesUrl.add(banner.url.imgurl);
            }
            Log.e("TAG", "imagesUrl=>" + imagesUrl.size());
            homeBanner.setImagesUrl(imagesUrl);
            homeBanner.setOnItemClickListener(new FlyBanner.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("TYPE", Constant.WebType.BANNER.ordinal());
                    intent.putExtra("STRING_EXTRA", adv_list.get(position).addr);
                    startActivity(intent);
                }
            });
        }
    }

    public void setIndexItem(List<HomeBannerEntity.PlanEntity> plan) {
        // A null or empty plan keeps the current rows; any other list clears them and builds one
        // row per entry, in order.
        if (plan != null && plan.size() > 0) {
            home_context_ll.removeAllViews();
            for (final HomeBannerEntity.PlanEntity planEntity : plan) {
                // Inflated without a parent, so the item root's layout params are ignored and
                // addView applies the container's defaults.
                View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_home_item, null);
                TextView people_num_tv = itemView.findViewById(R.id.people_num_tv);
                TextView context_tv = itemView.findViewById(R.id.context_tv);
                ImageView context_iv = itemView.findViewById(R.id.context_iv);
                TextView p_introduction = itemView.findViewById(R.id.p_introduction);
                // For num 12 the text is 12 followed by the fixed suffix.
                people_num_tv.setText(planEntity.num + "人加入");
                p_introduction.setText(planEntity.p_introduction);
                // Condition and donation share one view, on two lines.
                context_tv.setText(planEntity.p_condition + "\n" + planEntity.p_donation);
                GlideUtils.loadImage(getActivity(), planEntity.p_photo.imgurl, context_iv);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The plan id and introduction go both into static fields of Constant and
                        // into the intent extras, so a later screen can read either.
                        if (isLogin()) {
                            Constant.id = planEntity.p_id;
                            Constant.p_introduction = planEntity.p_introduction;
                            Intent intent = new Intent(getActivity(), HomeApplyingActivity.class);
                            intent.putExtra("STRING_EXTRA", planEntity.p_introduction);
                            intent.putExtra("stc_id", planEntity.p_id);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivityForResult(intent, 100);
                        }
                    }
                });
                home_context_ll.addView(itemView);
            }
        }

    }

    /**
     * Loads home data. A response is applied only when the body is present, code is "200" and
     * the fragment is still on its screen. Failures are ignored and the previous content stays.
     */
    private void index() {
        Call<BaseObjectType<HomeBannerEntity>> call = NetworkRequests.getInstance().index();
        call.enqueue(new ProgressRequestCallback<BaseObjectType<HomeBannerEntity>>(getActivity(), getResources().getString(R.string.loading_1)) {

            @Override
            public void onResponseCallback(Call<BaseObjectType<HomeBannerEntity>> call, Response<BaseObjectType<HomeBannerEntity>> response) {
                if (response.body() != null) {
                    BaseObjectType<HomeBannerEntity> entity = response.body();
                    if (entity != null) {
                        if (TextUtils.equals(entity.code, "200") && getActivity() != null) {
                            // The fee values are stored globally on Constant for other screens,
                            // and each successful load overwrites them.
                            Constant.annualfee = entity.data.annualfee;
                            Constant.minmoney = entity.data.minmoney;
                            home_Banner(entity.data.lunbo);
                            setIndexItem(entity.data.plan);
                            // This step needs data.photo to be present as well as data.
                            GlideUtils.loadImage(getActivity(), entity.data.photo.imgurl, home_bottm_iv);
                        }
                    }
                }
            }

            @Override
            public void onFailureCallback(Call<BaseObjectType<HomeBannerEntity>> call, Throwable t) {

            }
        });
    }


    /**
     * Fetches the unread count with the current token. A positive count is shown on the badge;
     * zero or a negative count hides it. Code "-1" shows the server message in a dialog while the
     * fragment is attached. Failures and other codes change nothing.
     */
    private void messageNum() {
        Call<BaseObjectType<Integer>> call = NetworkRequests.getInstance()
                .messageNum(
                        AccountManagerUtils.getInstance().getToken()
                );
        call.enqueue(new Callback<BaseObjectType<Integer>>() {
            @Override
            public void onResponse(Call<BaseObjectType<Integer>> call, Response<BaseObjectType<Integer>> response) {
                if (response.body() != null) {
                    BaseObjectType<Integer> entity = response.body();
                    if (entity != null) {
                        if (TextUtils.equals(entity.code, "200")) {
                            if (entity.data > 0) {
                                if (home_message_num != null) {
                                    home_message_num.setVisibility(View.VISIBLE);
                                    home_message_num.setText("" + String.valueOf(entity.data));
                                }
                            } else {
                                home_message_num.setVisibility(View.GONE);
                            }
                        } else if (TextUtils.equals(entity.code, "-1") && getActivity() != null) {
                            // A reply after the fragment has left its screen shows nothing.
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(getActivity());
                            messagesDialog.show(entity.msg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseObjectType<Integer>> call, Throwable t) {
            }
        });
    }

    /**
     * Loads the notice list. On code "200" it replaces article_list and, while the fragment is
     * on its screen, restarts task so the rotation starts right away.
     */
    public void jahzAdvertisementList() {
        Call<BaseSequenceType<GonggaoEntity>> call = NetworkRequests.getInstance().jahzAdvertisementList();
        call.enqueue(new Callback<BaseSequenceType<GonggaoEntity>>() {
            @Override
            public void onResponse(Call<BaseSequenceType<GonggaoEntity>> call, Response<BaseSequenceType<GonggaoEntity>> response) {
                if (response.body() != null) {
                    BaseSequenceType<GonggaoEntity> entity = response.body();
                    if (entity != null) {
                        if (TextUtils.equals(entity.code, "200")) {
                            // May be null; task tolerates that and just keeps rescheduling.
                            article_list = entity.getLists();
                            // One rotation at a time, and none once the fragment is gone.
                            autoTextViewHandler.removeCallbacks(task);
                            if (getActivity() != null) {
                                autoTextViewHandler.post(task);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseSequenceType<GonggaoEntity>> call, Throwable t) {
            }
        });
    }

}
