/*
 * Declares the app's HTTP calls for Retrofit. Each method pairs a path relative to the base URL
 * with its parameters and returns a Call that sends nothing until it is executed or enqueued.
 * Object replies come in BaseObjectType and lists in BaseSequenceType. Every POST except the image
 * upload is form-encoded, and most carry a token field.
 */
package com.mibeto.network;

import com.mibeto.module.Messages;
import com.mibeto.module.newentity.AddInfo;
import com.mibeto.module.newentity.ApplyNewInfo;
import com.mibeto.module.newentity.ApplyingEntity;
import com.mibeto.module.newentity.ApplyingInfoMsg;
import com.mibeto.module.newentity.DiscoveryInfoEntity;
import com.mibeto.module.newentity.GonggaoEntity;
import com.mibeto.module.newentity.HomeBannerEntity;
import com.mibeto.module.newentity.ImageEntity;
import com.mibeto.module.newentity.IndexDiscovery;
import com.mibeto.module.newentity.LoginEntity;
import com.mibeto.module.newentity.MeCodeEntity;
import com.mibeto.module.newentity.NewsPayEntity;
import com.mibeto.module.newentity.PingZentity;
import com.mibeto.module.newentity.UserInfo;
import com.mibeto.module.newentity.UserInfoEntity;
import com.mibeto.module.register.EfficacyCode;
import com.mibeto.module.register.TelCode;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface Interfaceing {

    // Mark: - 基本的接口接口

    @GET("jahzsendcode")
    Call<BaseObjectType> sendCode(@Query("phone") String phone);

    /**
     * The form fields are named telephone and code, while sendCode passes the same number as a
     * phone query parameter.
     */
    @FormUrlEncoded
    @POST("jahzphonelogin")
    Call<BaseObjectType<LoginEntity>> login(@Field("telephone") String phone, @Field("code") String code);


    @GET("jahzindexindex")
    Call<BaseObjectType<HomeBannerEntity>> index();


    /**
     * edition is the only field sent, and the reply's data is typed as a plain String.
     */
    @FormUrlEncoded
    @POST("jahzindexedition")
    Call<BaseObjectType<String>> jahzindexedition(@Field("edition") String edition);

    // Mark: - 用户的操作

    @FormUrlEncoded
    @POST("jahzuporder")
    Call<BaseObjectType<NewsPayEntity>> jahzupOrder(@FieldMap Map<String, Object> param);


    /**
     * Posts a caller-built FieldMap, like jahzupOrder, but to a different path; Retrofit fails the
     * request with IllegalArgumentException on a null key or value.
     */
    @FormUrlEncoded
    @POST("jahzindexorder")
    Call<BaseObjectType<NewsPayEntity>> jahzupIndexOrder(@FieldMap Map<String, Object> param);


    /**
     * The part name closes its own quote early, so the part header also carries filename
     * image.jpg; the content type comes from the RequestBody the caller builds.
     */
    @POST("jahzuploadimage")
    @Multipart
    Call<BaseObjectType<ImageEntity>> uploadAvatar(@Part("image\"; filename=\"image.jpg") RequestBody avatar);


    @FormUrlEncoded
    @POST("jahzphotoupdate")
    Call<BaseObjectType> jahzphotoupdate(@Field("token") String token,@Field("v_touxiang") String v_touxiang );

    /**
     * Whatever the map holds is sent as fields, each value form-encoded from its string form; the
     * reply data stays untyped.
     */
    @FormUrlEncoded
    @POST("jahzuserperfect")
    Call<BaseObjectType> userPerfect(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("jahzperfectcard")
    Call<BaseObjectType> mePerfect(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("jahzfeedbackinfo")
    Call<BaseObjectType> userFeedback(@Field("token") String myToken, @Field("text") String text);

    @FormUrlEncoded
    @POST("jahzuserinvita")
    Call<BaseObjectType<MeCodeEntity>> userInvita(@Field("token") String myToken, @Field("id") String id);


    @FormUrlEncoded
    @POST("jahzgradeinfo")
    Call<BaseObjectType<UserInfo>> userGrade(@Field("token") String myToken, @Field("id") String id);


    /**
     * info is one string field, so the caller must serialize a structured plan before passing it.
     */
    @FormUrlEncoded
    @POST("jahzaddfamilyplan")
    Call<BaseObjectType> addFamilyplan(@Field("token") String myToken, @Field("info") String model);

    /**
     * List reply: entries come from getList, which returns datas, and getSize gives 0 when datas
     * is absent.
     */
    @FormUrlEncoded
    @POST("jahzgetfamilyinfo")
    Call<BaseSequenceType<AddInfo>> familyInfo(@Field("token") String myToken);


    @FormUrlEncoded
    @POST("jahzdeletefamily")
    Call<BaseObjectType> jahzdeletefamily(@Field("token") String myToken, @Field("v_id") String id);


    @FormUrlEncoded
    @POST("jahzplanhelp")
    Call<BaseObjectType<ApplyNewInfo>> jahzplanhelp(@Field("token") String myToken, @Field("id") String id);

    /**
     * Besides the token, sends two ids as v_id and p_id, in that parameter order.
     */
    @FormUrlEncoded
    @POST("jahzgetcontract")
    Call<BaseObjectType<PingZentity>> jahzgetContract(@Field("token") String myToken, @Field("v_id") String vipId, @Field("p_id") String pid);

    @FormUrlEncoded
    @POST("jahzgetplan")
    Call<BaseObjectType<ApplyingInfoMsg>> jahzGetPlan(@Field("token") String myToken, @Field("id") String vipId);


    @FormUrlEncoded
    @POST("jahzinfoinvita")
    Call<BaseObjectType> wanshanInvita(@Field("token") String myToken, @Field("invita") String inviteCode);

    /**
     * The path already holds a query string, and Retrofit appends type and phone after it.
     */
    @GET("index.php?control=connect&action=get_sms_captcha")
    Call<BaseObjectType<TelCode>> userRigisterSendCode(@Query("type") String type, @Query("phone") String phone);

    /**
     * Same endpoint as userRigisterSendCode, plus id and captcha queries; a null id or captcha is
     * left out of the URL.
     */
    @GET("index.php?control=connect&action=get_sms_captcha")
    Call<BaseObjectType<TelCode>> userRigisterSendCode1(@Query("type") String type, @Query("phone") String phone,
                                                        @Query("id") String id,
                                                        @Query("captcha") String captcha);

    /**
     * Checks an SMS code: the codes argument goes out as the captcha query, next to type and
     * phone.
     */
    @GET("index.php?control=connect&action=check_sms_captcha")
    Call<BaseObjectType<EfficacyCode>> userRigisterEfficacyCode(@Query("type") String type, @Query("phone") String phone,
                                                                @Query("captcha") String codes);


    @FormUrlEncoded
    @POST("jahzuserinfo")
    Call<BaseObjectType<UserInfo>> userInfo(@Field("token") String token);



    @FormUrlEncoded
    @POST("jahzmyplaninfo")
    Call<BaseObjectType<ApplyingEntity>> userApplying(@Field("token") String token);


    @FormUrlEncoded
    @POST("jahzlistpush")
    Call<BaseSequenceType<Messages>> messagePush(@Field("token") String token);

    /**
     * The Integer in data may be null when the reply has none, so unboxing it directly can throw.
     */
    @FormUrlEncoded
    @POST("jahzupdatepush")
    Call<BaseObjectType<Integer>> messageNum(@Field("token") String token);

    @FormUrlEncoded
    @POST("jahznoticeinfo")
    Call<BaseObjectType<DiscoveryInfoEntity>> dicNoticeInfo(@Field("n_id") String noticeId);

    @GET("jahzadvertisementlist")
    Call<BaseSequenceType<GonggaoEntity>> jahzAdvertisementList();

    @GET("jahzindexnotice")
    Call<BaseSequenceType<IndexDiscovery>> indexNotice();


    @FormUrlEncoded
    @POST("jahzaboutour")
    Call<BaseObjectType<String>> jahzaboutour(@Field("token") String token);

    @FormUrlEncoded
    @POST("jahzuserindex")
    Call<BaseObjectType<UserInfoEntity>> userIndex(@Field("token") String token);
}
