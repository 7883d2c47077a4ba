package com.mibeto.ui.me;

import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.mibeto.R;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequests;
import com.mibeto.network.ProgressRequestCallback;
import com.mibeto.ui.base.TextHeaderActivity;
import com.mibeto.utils.AccountManagerUtils;
import com.mibeto.view.BgImageViewAware;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import retrofit2.Call;
import retrofit2.Response;

/**
 * About page that shows a server-supplied image in a single ImageView.
 */
public class MeAboutsActivity extends TextHeaderActivity {

    private ImageView imageView;
    @Override
    public void setContentLayout() {
        // Uses activity_collection_layout, which must contain about_image_iv for initView.
        setContentView(R.layout.activity_collection_layout);
    }

    @Override
    public void initTitleBar() {
        initHeaderStyle(HeaderStyle.LEFT, "关于我们");
    }

    @Override
    public void initView() {
        imageView = findViewById(R.id.about_image_iv);
        jahzaboutour();
    }

    /**
     *   查询关于我们信息
     */
    public void jahzaboutour() {
        Call<BaseObjectType<String>> call = NetworkRequests.getInstance().jahzaboutour(AccountManagerUtils.getInstance().getToken());
        call.enqueue(new ProgressRequestCallback<BaseObjectType<String>>(this) {
            @Override
            public void onResponseCallback(Call<BaseObjectType<String>> call, Response<BaseObjectType<String>> response) {
                if (response.body() != null) {
                    BaseObjectType<String> result = response.body();
                    if (result != null) {
                        // Only "200" loads the image, and any other code leaves the view
                        // unchanged. result.data is passed to the loader as the image uri.
                        if (TextUtils.equals(result.code, "200")) {
                            Log.e("TAG","--->"+result.data);
                            MeAboutsActivity.this.loadImageToBackground(result.data, MeAboutsActivity.this.imageView);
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
     * The view is wrapped in BgImageViewAware before being handed to ImageLoader.
     */
    public void loadImageToBackground(String uri, ImageView view) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // init has to come before displayImage. Once the singleton is configured, Universal Image
        // Loader ignores later init calls, so the first configuration stays in use.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        imageLoader.displayImage(uri, new BgImageViewAware(view));
    }
}
