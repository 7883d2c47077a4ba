/*
 * Declares the backend's endpoints as a Retrofit interface and hands out one shared instance of
 * it. getInstance builds Api from NetworkRequests.retrofit() on first use and returns the same
 * object afterwards. Each method returns a Call, which the caller runs with enqueue or execute.
 * Every endpoint targets index.php with control and action fixed in the path, adds the method's
 * own query or form fields, and gets its reply wrapped in BaseObjectType.
 */
package com.mibeto.network;

import com.mibeto.module.HelpUserInfo;
import com.mibeto.module.MUser;
import com.mibeto.module.Versions;
import com.mibeto.module.baokuan_shangpin.BaoKuanEntity;
import com.mibeto.module.category.GoodsClassEntity;
import com.mibeto.module.category.GoodsClassEntity2;
import com.mibeto.module.category.RecommendClassEntity;
import com.mibeto.module.discovery.DiscoveryShopEntity;
import com.mibeto.module.help_me.order.HelpOrderDetails;
import com.mibeto.module.home.HomeZhuTiEntity;
import com.mibeto.module.register.EfficacyCode;
import com.mibeto.module.register.TelCode;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 网络请求: the second service (user key auth, payload in datas, errors in datas.error).
 */
public class NetworkRequest {

    /**
     * Null until the first getInstance call; after that every caller shares this proxy.
     */
    private static Api api;

    public static Api getInstance() {
        if (api == null) {
            api = NetworkRequests.retrofit().create(Api.class);
        }
        return api;
    }

    public interface Api {

        /**
         * 图片验证码: datas.captcha_id and datas.full_path (the image URL).
         */
        @GET("index.php?control=seccode&action=makecodekey")
        Call<BaseObjectType<TelCode>> makeCaptcha();

        /**
         * Requests an SMS code for phone. All four values are sent as query parameters, so they
         * appear in the URL.
         */
        @GET("index.php?control=connect&action=get_sms_captcha")
        Call<BaseObjectType<TelCode>> userRigisterSendCode1(@Query("type") String type, @Query("phone") String phone,
                                                            @Query("id") String id,
                                                            @Query("captcha") String captcha);

        /**
         * The Java parameter codes is sent under the query name captcha.
         */
        @GET("index.php?control=connect&action=check_sms_captcha")
        Call<BaseObjectType<EfficacyCode>> userRigisterEfficacyCode(@Query("type") String type, @Query("phone") String phone,
                                                                    @Query("captcha") String codes);

        /**
         * FormUrlEncoded sends phone, captcha, password and client in the POST body rather than
         * the URL. The reply payload is an MUser.
         */
        @FormUrlEncoded
        @POST("index.php?control=connect&action=find_password")
        Call<BaseObjectType<MUser>> find_password(@Field("phone") String phone, @Field("captcha") String captcha,
                                                  @Field("password") String password, @Field("client") String client);

        /**
         * The member_account requests from here to bind_mobile_step2 identify the user by key and
         * come in pairs. The first of each pair returns TelCode; the second takes the typed
         * captcha and returns EfficacyCode.
         */
        @GET("index.php?control=member_account&action=get_paypwd_captcha")
        Call<BaseObjectType<TelCode>> userPayCode(@Query("key") String key);

        @GET("index.php?control=member_account&action=check_paypwd_captcha")
        Call<BaseObjectType<EfficacyCode>> userPayEfficacyCode(@Query("key") String key, @Query("captcha") String captcha);

        @GET("index.php?control=member_account&action=get_password_captcha")
        Call<BaseObjectType<TelCode>> userLoginCode(@Query("key") String key);

        @GET("index.php?control=member_account&action=check_password_captcha")
        Call<BaseObjectType<EfficacyCode>> userLoginEfficacyCode(@Query("key") String key, @Query("captcha") String captcha);

        @GET("index.php?control=member_account&action=bind_mobile_step1")
        Call<BaseObjectType<TelCode>> bind_mobile_step1(@Query("key") String key, @Query("mobile") String mobile);

        @GET("index.php?control=member_account&action=bind_mobile_step2")
        Call<BaseObjectType<EfficacyCode>> bind_mobile_step2(@Query("key") String key, @Query("captcha") String captcha);

        /**
         * Sends client and version and returns Versions, which holds need_update, url and message.
         */
        @GET("index.php?control=index&action=apk_version")
        Call<BaseObjectType<Versions>> apkVersion(@Query("client") String client, @Query("version") String version);

        /**
         * A raw BaseObjectType: no payload type is declared, so only the wrapper's own fields are
         * usable.
         */
        @FormUrlEncoded
        @POST("index.php?control=member_index&action=update_registration_id")
        Call<BaseObjectType> updateMemberRegistrationId(@Field("key") String key, @Field("registration_id") String registrationId);

        @GET("index.php?control=member_message&action=message_info")
        Call<BaseObjectType<HelpOrderDetails>> messageDetail(@Query("key") String key, @Query("message_id") String messageId);

        /**
         * Two overloads share one action. Without gc_id the reply parses as the first-level
         * GoodsClassEntity; with gc_id it parses as the second-level GoodsClassEntity2.
         */
        @GET("index.php?control=goods_class&action=index")
        Call<BaseObjectType<GoodsClassEntity>> goodsClass();

        @GET("index.php?control=goods_class&action=index")
        Call<BaseObjectType<GoodsClassEntity2>> goodsClass(@Query("gc_id") String gcId);

        @GET("index.php?control=brand&action=recommend_list")
        Call<BaseObjectType<RecommendClassEntity>> recommendClass();

        @FormUrlEncoded
        @POST("index.php?control=member_help&action=check_user")
        Call<BaseObjectType<HelpUserInfo>> checkUser(@Field("key") String key);

        /**
         * Posts key and pid in the form body. The reply is a raw BaseObjectType, as in
         * updateMemberRegistrationId.
         */
        @FormUrlEncoded
        @POST("index.php?control=member_help&action=register")
        Call<BaseObjectType> registerUser(@Field("key") String key, @Field("pid") String pid);

        @GET("index.php?control=activity&action=activity_info")
        Call<BaseObjectType<BaoKuanEntity>> goodsListBaoKuan(@Query("activity_id") String activityId);

        /**
         * Returns HomeZhuTiEntity for one special_id; client is sent as given.
         */
        @GET("index.php?control=index&action=special")
        Call<BaseObjectType<HomeZhuTiEntity>> specialData(@Query("special_id") String specialId, @Query("client") String client);

        /**
         * shopList and storeList take free-form query maps, so every pair put in params is
         * appended to the URL, and both parse into DiscoveryShopEntity. Retrofit rejects a map
         * holding a null key or value.
         */
        @GET("index.php?control=store&action=entrance_store_list")
        Call<BaseObjectType<DiscoveryShopEntity>> shopList(@QueryMap Map<String, Object> params);

        @GET("index.php?control=store&action=store_list")
        Call<BaseObjectType<DiscoveryShopEntity>> storeList(@QueryMap Map<String, Object> params);
    }
}
