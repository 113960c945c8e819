/*
 * Declares the server calls relative to the client's base URL. POST calls send their arguments as
 * form-encoded fields, and every value, including page and size, is passed as a String. Each call
 * returns an Observable that sends its request when subscribed.
 */
package com.tx.addcontact.api;

import com.tx.addcontact.entity.Awardrecordentity;
import com.tx.addcontact.entity.Bannerentity;
import com.tx.addcontact.entity.Codeentity;
import com.tx.addcontact.entity.Contactentity;
import com.tx.addcontact.entity.GroupListentity;
import com.tx.addcontact.entity.Messageentity;
import com.tx.addcontact.entity.Myresourcesentity;
import com.tx.addcontact.entity.UserInfoentity;
import com.tx.addcontact.entity.Weishangentity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The app's server calls. An unknown userID is answered with code -2.
 */
public interface ApiService {

    /**
     * GET without parameters; the banners arrive under data, not info.
     */
    @GET("groupon")
    Observable<Bannerentity> groupon();

    /** Records the use of a job; code 1 for a member, -3 for a non-member. */
    @FormUrlEncoded
    @POST("addAPPBehavior")
    Observable<Codeentity> addAPPBehavior(@Field("userID") String userID, @Field("activity") String activity,
                                          @Field("button") String button, @Field("device") String device);

    /**
     * Sends userID and joinType; the profile arrives in UserInfoentity's info.
     */
    @FormUrlEncoded
    @POST("getUserInfo")
    Observable<UserInfoentity> getUserInfo(@Field("userID") String userID, @Field("joinType") String joinType);

    /**
     * Sends only userID; the result is a plain code and message.
     */
    @FormUrlEncoded
    @POST("Cancellation")
    Observable<Codeentity> Cancellation(@Field("userID") String userID);

    /** id: the category, 0 all, 1 up to 50 members, 2 over 50. */
    @FormUrlEncoded
    @POST("getGroupList")
    Observable<GroupListentity> getGroupList(@Field("id") String id, @Field("page") String page, @Field("size") String size);

    /**
     * Pages through the article list without a userID.
     */
    @FormUrlEncoded
    @POST("getweishangArticle")
    Observable<Weishangentity> getweishangArticle(@Field("page") String page, @Field("size") String size);

    /**
     * Sends userID; the records arrive as a list in info.
     */
    @FormUrlEncoded
    @POST("awardRecord")
    Observable<Awardrecordentity> awardRecord(@Field("userID") String userID);

    /**
     * GET without parameters; answers with the service contact.
     */
    @GET("getCode")
    Observable<Contactentity> getCode();

    /**
     * Sends userID; the messages arrive as a list in info.
     */
    @FormUrlEncoded
    @POST("getMessage")
    Observable<Messageentity> getMessage(@Field("userID") String userID);

    /**
     * Sends userID, the text and the photo as three string form fields.
     */
    @FormUrlEncoded
    @POST("addSuggestions")
    Observable<Codeentity> addSuggestions(@Field("userID") String userID, @Field("content") String content, @Field("photo") String photo);

    /**
     * Sends userID; the answer carries the groupID values that deleteGroup takes.
     */
    @FormUrlEncoded
    @POST("getMyResources")
    Observable<Myresourcesentity> getMyResources(@Field("userID") String userID);

    /**
     * Sends userID and groupID; the outcome is read from Codeentity's code.
     */
    @FormUrlEncoded
    @POST("deleteGroup")
    Observable<Codeentity> deleteGroup(@Field("userID") String userID, @Field("groupID") String groupID);

    /** Finds or registers the user of this phone number; msg is the userID. */
    @FormUrlEncoded
    @POST("login")
    Observable<Codeentity> login(@Field("phone") String phone);

    /**
     * Sends userID and the banner id as form fields; only a code and message come back.
     */
    @FormUrlEncoded
    @POST("bannerClickLog")
    Observable<Codeentity> bannerClickLog(@Field("userID") String userID, @Field("id") String id);

    /** Hands the code of a WeChat authorization to the server, which binds the WeChat user. */
    @FormUrlEncoded
    @POST("wxLogin")
    Observable<Codeentity> wxLogin(@Field("userID") String userID, @Field("code") String code);
}
