/*
 * Shows a themed page for the id passed in the intent. It requests the page data, fills a banner
 * at the top, and then builds a vertical stack of sections in home_context_ll. initView queues the
 * first request once the views are found, and a pull-down on the scroll view queues it again. On
 * code "200" the container is emptied, and setOtherProject walks the response entries in order,
 * handing each entry with a known key to a setHome_ method that inflates a layout, fills its title
 * and images or an adapter, and appends it. Taps on the banner and on images pass the item's type
 * and data to ViewUtils.onBannerView.
 */
package com.mibeto.ui.product;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mibeto.R;
import com.mibeto.adapter.ad.AdGridViewAdapter;
import com.mibeto.adapter.ad.AdProductListViewAdapter2;
import com.mibeto.adapter.home.HomeGridViewAdapter2;
import com.mibeto.dialog.network_toast.HelpMessagesDialog;
import com.mibeto.module.home.Banner;
import com.mibeto.module.home.ContentObject;
import com.mibeto.module.home.HomeEntity;
import com.mibeto.module.home.HomeOther;
import com.mibeto.module.home.HomeZhuTiEntity;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequest;
import com.mibeto.network.ProgressRequestCallback;
import com.mibeto.ui.ViewUtils;
import com.mibeto.ui.base.TextHeaderActivity;
import com.mibeto.utils.AppUtils;
import com.mibeto.utils.GlideUtils;
import com.mibeto.view.FlyBanner;
import com.mibeto.view.MGridView;
import com.mibeto.view.NewestListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The scroll view is set to pull from the start only in initView, so of the two listener methods
 * only onPullDownToRefresh is reached.
 */
public class ProductZhuTi2Activity extends TextHeaderActivity implements PullToRefreshBase.OnRefreshListener2{
    private FlyBanner home_banner;
    private LinearLayout home_context_ll;
    private PullToRefreshScrollView scrollView;
    /**
     * Read from the "STRING_EXTRA" intent extra in setContentLayout and sent with every request;
     * it is null if the extra is absent.
     */
    private String special_id;
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    homeData(special_id);
        scrollView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.fragment_home_zhuti);
        // initView queues the first request with this value, so it must be read before initView
        // runs.
        special_id = getIntent().getStringExtra("STRING_EXTRA");
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "活动专题", "");
    }

    @Override
    public void initView() {
        scrollView = findViewById(R.id.scroll_View);
        scrollView.setOnRefreshListener(this);
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        home_banner = findViewById(R.id.view_pager);
        // banner fills the screen width, height scaled from it
        LinearLayout.LayoutParams linearParams= (LinearLayout.LayoutParams) home_banner.getLayoutParams();
        // For a 1080 px wide screen the height is 1080 × 0.53125 = 573.75, which the int cast
        // truncates to 573.
        linearParams.height = (int) (AppUtils.getAppWidth(ProductZhuTi2Activity.this) * 0.53125);
        linearParams.width=AppUtils.getAppWidth(ProductZhuTi2Activity.this);
        home_banner.setLayoutParams(linearParams);
        home_context_ll = findViewById(R.id.home_context_ll);
        // Queued last, because the response callback adds views to home_context_ll and sets up
        // home_banner, and both must already be found.
        homeData(special_id);

                                }
    /**
     * Handles key "goods1". It adds one list section whose adapter gets all of goods.content and
     * an empty string. When goods or its content is null or empty, nothing is added, so no bare
     * title row appears.
     */
    public void setHome_08(final HomeOther goods) {
        if (goods!=null){
            if (goods.content!=null&&goods.content.size()>0){
                View home_7=LayoutInflater.from(ProductZhuTi2Activity.this).inflate(R.layout.home_ad_7,null);
                LinearLayout home_7_titles_ll = home_7.findViewById(R.id.home_7_titles_ll);
                TextView home_7_titles = home_7.findViewById(R.id.home_7_titles);
                NewestListView home_7_listview=home_7.findViewById(R.id.home_7_listview);
                // A null or empty title hides the whole title row, not just the text.
                if (TextUtils.isEmpty(goods.title)) {
                    home_7_titles_ll.setVisibility(View.GONE);
                } else {
                    home_7_titles_ll.setVisibility(View.VISIBLE);
                    home_7_titles.setText(goods.title);
                }
                AdProductListViewAdapter2 adProductListViewAdapter=new AdProductListViewAdapter2(ProductZhuTi2Activity.this,goods.content,"");
                home_7_listview.setAdapter(adProductListViewAdapter);
                home_context_ll.addView(home_7);

            }

        }
    }
    /**
     * Handles key "goods2". It inflates the same grid layout as setHome_06, looks up its views by
     * the home_5 ids, and adds one grid section for all of goods.content. Null or empty content
     * adds nothing.
     */
    public void setHome_07(final HomeOther goods) {
    if (goods!=null){
        if (goods.content!=null&&goods.content.size()>0){
            View home_6=LayoutInflater.from(ProductZhuTi2Activity.this).inflate(R.layout.home_ad_6,null);
            LinearLayout home_6_titles_ll = home_6.findViewById(R.id.home_5_titles_ll);
            TextView home_6_titles = home_6.findViewById(R.id.home_5_titles);
            MGridView home_6_gridview=home_6.findViewById(R.id.home_5_gridview);
            if (TextUtils.isEmpty(goods.title)) {
                home_6_titles_ll.setVisibility(View.GONE);
            } else {
                home_6_titles_ll.setVisibility(View.VISIBLE);
                home_6_titles.setText(goods.title);
            }
            HomeGridViewAdapter2 guessAdapter = new HomeGridViewAdapter2(ProductZhuTi2Activity.this,goods.content);
            home_6_gridview.setAdapter(guessAdapter);
            home_context_ll.addView(home_6);

        }

    }
    }
    /**
     * Handles key "goods". It shows all of goods.content in one grid through HomeGridViewAdapter2,
     * and adds the section only when the content is non-empty.
     */
    public void setHome_06(final HomeOther goods) {
        if (goods!=null){
            if (goods.content!=null&&goods.content.size()>0){
                View home_5=LayoutInflater.from(ProductZhuTi2Activity.this).inflate(R.layout.home_ad_6,null);
                LinearLayout home_5_titles_ll = home_5.findViewById(R.id.home_5_titles_ll);
                TextView home_5_titles = home_5.findViewById(R.id.home_5_titles);
                MGridView home_5_gridview=home_5.findViewById(R.id.home_5_gridview);
                if (TextUtils.isEmpty(goods.title)) {
                    home_5_titles_ll.setVisibility(View.GONE);
                } else {
                    home_5_titles_ll.setVisibility(View.VISIBLE);
                    home_5_titles.setText(goods.title);
                }
                HomeGridViewAdapter2 guessAdapter = new HomeGridViewAdapter2(ProductZhuTi2Activity.this,goods.content);
                home_5_gridview.setAdapter(guessAdapter);
                home_context_ll.addView(home_5);

            }

        }
    }
    /**
     * Handles key "home5". It adds one block per ContentObject, each repeating the same title,
     * with four images: the square one and three rectangles. Each image opens its own slot's type
     * and data. A null or empty list adds nothing.
     */
    public void setHome_05(List<ContentObject> home_05,String title) {
if (home_05!=null){
// Declaring the object final lets each click listener below capture the object of its own
// iteration rather than a shared one.
for (final ContentObject contentObject:home_05){
    View home_5=LayoutInflater.from(ProductZhuTi2Activity.this).inflate(R.layout.home_ad_3,null);
    LinearLayout home_4_titles_ll = home_5.findViewById(R.id.home_4_titles_ll);
    TextView home_4_titles = home_5.findViewById(R.id.home_4_titles);
    ImageView home_4_image_01 = home_5.findViewById(R.id.home_4_image_01);
    ImageView home_4_image_02 = home_5.findViewById(R.id.home_4_image_02);
    ImageView home_4_image_03 = home_5.findViewById(R.id.home_4_image_03);
    ImageView home_4_image_04 = home_5.findViewById(R.id.home_4_image_04);
    if (TextUtils.isEmpty(title)) {
        home_4_titles_ll.setVisibility(View.GONE);
    } else {
        home_4_titles_ll.setVisibility(View.VISIBLE);
        home_4_titles.setText(title);
    }
    // Each slot's image field goes to the view whose click listener uses the same slot's type and
    // data, so a tap opens what the image shows.
    GlideUtils.loadImage(ProductZhuTi2Activity.this,contentObject.square_image,home_4_image_01);
    GlideUtils.loadImage(ProductZhuTi2Activity.this,contentObject.rectangle1_image,home_4_image_02);
    GlideUtils.loadImage(ProductZhuTi2Activity.this,contentObject.rectangle2_image,home_4_image_03);
    GlideUtils.loadImage(ProductZhuTi2Activity.this,contentObject.rectangle3_image,home_4_image_04);
    home_4_image_04.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewUtils.onBannerView(ProductZhuTi2Activity.this, contentObject.rectangle3_type, contentObject.rectangle3_data,"");

        }
    });
    home_4_image_03.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewUtils.onBannerView(ProductZhuTi2Activity.this, contentObject.rectangle2_type, contentObject.rectangle2_data,"");

        }
    });
    home_4_image_02.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewUtils.onBannerView(ProductZhuTi2Activity.this, contentObject.rectangle1_type, contentObject.rectangle1_data,"");

        }
    });
    home_4_image_01.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewUtils.onBannerView(ProductZhuTi2Activity.this, contentObject.square_type, contentObject.square_data, "");

        }
    });
    home_context_ll.addView(home_5);


}

}
    }
    /**
     * Handles key "home4". It works like setHome_05 with three images (square, rectangle1 and
     * rectangle2), and adds one block per item, each with the shared title.
     */
    public void setHome_04(List<ContentObject> home_04,String title) {
if (home_04!=null){
    for (final ContentObject contentObject:home_04){
        View home_4=LayoutInflater.from(ProductZhuTi2Activity.this).inflate(R.layout.home_ad_2,null);
        LinearLayout home_3_titles_ll = home_4.findViewById(R.id.home_3_titles_ll);
        TextView home_3_titles = home_4.findViewById(R.id.home_3_titles);
        ImageView home_3_image_01 = home_4.findViewById(R.id.home_3_image_01);
        ImageView home_3_image_02 = home_4.findViewById(R.id.home_3_image_02);
        ImageView home_3_image_03 = home_4.findViewById(R.id.home_3_image_03);
        if (TextUtils.isEmpty(title)) {
            home_3_titles_ll.setVisibility(View.GONE);
        } else {
            home_3_titles_ll.setVisibility(View.VISIBLE);
            home_3_titles.setText(title);
        }
        GlideUtils.loadImage(ProductZhuTi2Activity.this,contentObject.square_image,home_3_image_01);
        GlideUtils.loadImage(ProductZhuTi2Activity.this,contentObject.rectangle1_image,home_3_image_02);
        GlideUtils.loadImage(ProductZhuTi2Activity.this,contentObject.rectangle2_image,home_3_image_03);
        home_3_image_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             ViewUtils.onBannerView(ProductZhuTi2Activity.this, contentObject.rectangle2_type, contentObject.rectangle2_data,"");

            }
        });
        home_3_image_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.onBannerView(ProductZhuTi2Activity.this, contentObject.rectangle1_type, contentObject.rectangle1_data,"");

            }
        });
        home_3_image_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.onBannerView(ProductZhuTi2Activity.this, contentObject.square_type, contentObject.square_data, "");

            }
        });
        home_context_ll.addView(home_4);


    }
}

    }
    /**
     * Handles key "home3". Unlike the other list handlers, it adds a single block for the whole
     * list and hands the list to AdGridViewAdapter. An empty but non-null list still adds the
     * block and its title.
     */
    public void setHome_03(List<ContentObject> home_03,String title) {
if (home_03!=null){
    View home_3=LayoutInflater.from(ProductZhuTi2Activity.this).inflate(R.layout.home_ad_4,null);
    LinearLayout home_2_titles_ll = home_3.findViewById(R.id.home_2_titles_ll);
    TextView home_2_titles = home_3.findViewById(R.id.home_2_titles);
    MGridView homeAdGridview = home_3.findViewById(R.id.home_2_gridview);
    if (TextUtils.isEmpty(title)) {
        home_2_titles_ll.setVisibility(View.GONE);
    } else {
        home_2_titles_ll.setVisibility(View.VISIBLE);
        home_2_titles.setText(title);
    }
    AdGridViewAdapter adGridViewAdapter = new AdGridViewAdapter(ProductZhuTi2Activity.this, home_03);
    homeAdGridview.setAdapter(adGridViewAdapter);

    home_context_ll.addView(home_3);

}

    }
    /**
     * Handles key "home2". It adds one three-image block per item, built from the square,
     * rectangle1 and rectangle2 fields.
     */
    public void setHome_02(List<ContentObject> home_02,String title) {
if (home_02!=null){
    for (final ContentObject contentObject:home_02) {
        View home_2=LayoutInflater.from(ProductZhuTi2Activity.this).inflate(R.layout.home_ad_1,null);
        LinearLayout home_1_titles_ll = home_2.findViewById(R.id.home_1_titles_ll);
        TextView home_1_titles = home_2.findViewById(R.id.home_1_titles);
        ImageView home_1_image_01 = home_2.findViewById(R.id.home_1_image_01);
        ImageView home_1_image_02 = home_2.findViewById(R.id.home_1_image_02);
        ImageView home_1_image_03 = home_2.findViewById(R.id.home_1_image_03);
        if (TextUtils.isEmpty(title)) {
            home_1_titles_ll.setVisibility(View.GONE);
        } else {
            home_1_titles_ll.setVisibility(View.VISIBLE);
            home_1_titles.setText(title);
        }
        GlideUtils.loadImage(ProductZhuTi2Activity.this,contentObject.square_image,home_1_image_01);
        GlideUtils.loadImage(ProductZhuTi2Activity.this,contentObject.rectangle1_image,home_1_image_02);
        GlideUtils.loadImage(ProductZhuTi2Activity.this,contentObject.rectangle2_image,home_1_image_03);
        home_1_image_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              ViewUtils.onBannerView(ProductZhuTi2Activity.this, contentObject.rectangle2_type, contentObject.rectangle2_data,"");

            }
        });
        home_1_image_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              ViewUtils.onBannerView(ProductZhuTi2Activity.this, contentObject.rectangle1_type, contentObject.rectangle1_data,"");

            }
        });
        home_1_image_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             ViewUtils.onBannerView(ProductZhuTi2Activity.this, contentObject.square_type, contentObject.square_data, "");

            }
        });
        home_context_ll.addView(home_2);
    }

}

    }
    /**
     * Handles key "home1". It adds one full-width image block per item, and a tap on the image
     * opens that item's type and data.
     */
    public void setHome_01(List<ContentObject> home_01, String title) {
        if (home_01!=null){
            for (final ContentObject contentObject:home_01) {
        View home_1=LayoutInflater.from(ProductZhuTi2Activity.this).inflate(R.layout.home_ad_0,null);
        LinearLayout home_0_titles_ll = home_1.findViewById(R.id.home_0_titles_ll);
        TextView home_0_titles = home_1.findViewById(R.id.home_0_titles);
        ImageView home_0_image = home_1.findViewById(R.id.home_0_image);

                // image fills the screen width, height scaled from it
                LinearLayout.LayoutParams linearParams_images= (LinearLayout.LayoutParams) home_0_image.getLayoutParams();
                // The size is set on each inflated block before its image loads. For a 1080 px
                // screen the height is 1080 × 0.40625 = 438.75, truncated to 438.
                linearParams_images.height = (int) (AppUtils.getAppWidth(ProductZhuTi2Activity.this) * 0.40625);
                linearParams_images.width=AppUtils.getAppWidth(ProductZhuTi2Activity.this);
                home_0_image.setLayoutParams(linearParams_images);
        if (TextUtils.isEmpty(title)) {
            home_0_titles_ll.setVisibility(View.GONE);
        } else {
            home_0_titles_ll.setVisibility(View.VISIBLE);
            home_0_titles.setText(title);
        }

        GlideUtils.loadImage(ProductZhuTi2Activity.this,contentObject.image,home_0_image);
        home_0_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.onBannerView(ProductZhuTi2Activity.this, contentObject.type, contentObject.data,"");

            }
        });
        home_context_ll.addView(home_1);
            }
        }

    }
    /**
     * The image URLs are collected in adv_list order, so the position the banner reports on a tap
     * indexes the same Banner in adv_list. A null or empty list hides the banner instead of
     * clearing its images.
     */
    public void home_Banner(final List<Banner> adv_list){
        List<String> imagesUrl= new ArrayList<String>();
        if(adv_list!=null &&  adv_list.size()>0){
            home_banner.setVisibility(View.VISIBLE);


            for (Banner banner:adv_list){
                imagesUrl.add(banner.image);
            }
            // Replaces the banner's images on each successful reply, so a refresh does not append
            // to the earlier set.
            home_banner.setImagesUrl(imagesUrl);
            home_banner.setOnItemClickListener(new FlyBanner.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    //跳转广告页
                    ViewUtils.onBannerView(ProductZhuTi2Activity.this, adv_list.get(position).type, adv_list.get(position).data,"");

                }
            });
        }else{
            home_banner.setVisibility(View.GONE);
        }

    }
    /**
     * Sections are added in the order of the list. Each entry is checked against every key, and
     * entries with an unrecognised key add nothing. The keys map across: "goods" goes to
     * setHome_06, "goods1" to setHome_08 and "goods2" to setHome_07.
     */
    public void setOtherProject(List<HomeOther> other) {
        if (other!=null){
            for (HomeOther homeOther:other){
                if (homeOther.key.equals("home1")){
                    setHome_01(homeOther.content,homeOther.title);
                }
                if (homeOther.key.equals("home2")){
                    setHome_02(homeOther.content,homeOther.title);
                }
                if (homeOther.key.equals("home3")){
                    setHome_03(homeOther.content,homeOther.title);
                }
                if (homeOther.key.equals("home4")){
                    setHome_04(homeOther.content,homeOther.title);
                }
                if (homeOther.key.equals("home5")){
                    setHome_05(homeOther.content,homeOther.title);
                }
                if (homeOther.key.equals("goods")){
                    setHome_06(homeOther);

                }
                if (homeOther.key.equals("goods1")){
                  setHome_08(homeOther);

                }
                if (homeOther.key.equals("goods2")){
                    setHome_07(homeOther);

                }
            }
        }
    }

    /**
     * Clears the container when code "200" comes back, so a refresh replaces the sections instead
     * of appending a second copy. On any other code, or on failure, the sections shown stay. The
     * banner is not cleared here; home_Banner refills or hides it.
     */
    public void homeData(String special_id) {
        // The id is sent with the fixed platform value "android"; the reply is handled on the
        // callback below.
        Call<BaseObjectType<HomeZhuTiEntity>> call = NetworkRequest.getInstance().specialData(special_id, "android");
        call.enqueue(new ProgressRequestCallback<BaseObjectType<HomeZhuTiEntity>>(this, getString(R.string.loading_)) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<HomeZhuTiEntity>> call, Response<BaseObjectType<HomeZhuTiEntity>> response) {
                if (response.body() != null) {

                    BaseObjectType<HomeZhuTiEntity> entity = response.body();
                    if (entity != null) {

                        // Only "200" rebuilds the page and only "-1" shows a message; any other
                        // code changes nothing on screen.
                        if (TextUtils.equals(entity.code, "200")) {
                            HomeEntity homeEntity = entity.getObject().list;
                            // Cleared before the null check, so a "200" reply with no list leaves
                            // the container empty while the banner keeps its previous state.
                            home_context_ll.removeAllViews();
                            if (homeEntity != null) {
                                //轮播
                                home_Banner(homeEntity.adv_list);
                                //其他项目
                                setOtherProject(homeEntity.other);
                            }

                        } else   if (TextUtils.equals(entity.code, "-1")) {
                            // Shows the server's error text from entity.getError() in a dialog;
                            // the sections already on screen stay.
                            HelpMessagesDialog messagesDialog = new HelpMessagesDialog(ProductZhuTi2Activity.this);
                            messagesDialog.show(entity.getError());
                        }

                    }

                }
            }

            // Failures are ignored; the sections already shown stay.
            @Override
            public void onFailureCallback(Call<BaseObjectType<HomeZhuTiEntity>> call, Throwable t) {

            }

        });
    }
}
