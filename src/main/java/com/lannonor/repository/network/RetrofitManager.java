/*
 * Builds and caches Retrofit implementations of Api, keyed by resolved host. getInstance maps the
 * request type to a host through NetWorkConfigUtil and returns the cached service for that host.
 * Otherwise it builds one whose OkHttp client adds the token to every request. The Gson converter
 * parses answers into the entity classes, and the RxJava adapter returns them as Observables.
 * Request types that resolve to the same host share one service and one client.
 */
package com.lannonor.repository.network;

import com.lannonor.app.LannoNorApp;
import com.lannonor.entity.AccountInfoEntity;
import com.lannonor.entity.ApolloConfigEntity;
import com.lannonor.entity.CheckAccountConfirmEntity;
import com.lannonor.entity.DocConfigDetailEntity;
import com.lannonor.entity.DocDetailEntity;
import com.lannonor.entity.FileInfoEntity;
import com.lannonor.entity.FileUploadEntity;
import com.lannonor.entity.RtcTokenEntity;
import com.lannonor.entity.RtmTokenEntity;
import com.lannonor.entity.SubjectInfoEntity;
import com.lannonor.entity.base.BaseErrorEntity;
import com.lannonor.utils.NetWorkConfigUtil;
import com.lannonor.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import rx.Observable;

/**
 * One Retrofit service per host. The host of a request type is the cached config entry of that
 * name, else the configured base URL; every request carries the stored token.
 */
public class RetrofitManager {
    /**
     * Keyed by host, not by request type. It is read and written only inside the synchronized
     * getInstance.
     */
    private static final Map<String, Api> sInstances = new HashMap<>();

    public interface Api {
        @GET("getAccountInfoByToken")
        Observable<AccountInfoEntity> getAccountInfo();

        @GET("getApolloConfig")
        Observable<ApolloConfigEntity> getApolloConfig(@Query("cfgName") String cfgName);

        @GET("checkAccountConfirm")
        Observable<CheckAccountConfirmEntity> checkAccountConfirm(@Query("accountId") String accountId);

        @GET("getDocConfigDetail")
        Observable<DocConfigDetailEntity> getDocConfigDetail(@Query("docRegistrationNo") String docRegistrationNo, @Query("docConfigId") String docConfigId);

        @GET("getDocDetail")
        Observable<DocDetailEntity> getDocDetail(@Query("docId") String docId);

        @GET("getFileInfo")
        Observable<FileInfoEntity> getFileInfo(@Query("customerId") String customerId, @Query("fileId") String fileId);

        /**
         * Each map key names a part and its RequestBody is that part's content.
         */
        @Multipart
        @POST("fileUpload")
        Observable<FileUploadEntity> fileUpload(@PartMap Map<String, RequestBody> parts);

        @GET("getRTCToken")
        Observable<RtcTokenEntity> getRtcToken(@Query("channelName") String channelName, @Query("uid") String uid);

        @GET("getRTMToken")
        Observable<RtmTokenEntity> getRtmToken(@Query("userId") String userId);

        @GET("getSubjectInfo")
        Observable<SubjectInfoEntity> getSubjectInfo();

        @POST("toBeSign")
        Observable<BaseErrorEntity> toBeSign(@Body String body);
    }

    /**
     * Synchronized so two threads cannot build two services for one host at the same time.
     */
    public static synchronized Api getInstance(String apiType) {
        String host = NetWorkConfigUtil.getBaseUrlByHostName(apiType);
        Api api = sInstances.get(host);
        // Example: if request types a and b resolve to one host, a's first call builds the service
        // and b then receives that same instance.
        if (api == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                // Read on every request rather than when the client is built, so a token stored
                // later is used by existing services. It is an empty string when none is stored.
                String token = PreferenceUtils.getPrefString(LannoNorApp.getInstances(), "token", "");
                // The token goes out twice, as the TM-Header-Token header and as a token cookie.
                // header() replaces any same-named header already on the request.
                return chain.proceed(chain.request().newBuilder()
                        .header("TM-Header-Token", token)
                        .header("Cookie", "token=" + token)
                        .build());
            }).build();
            api = new Retrofit.Builder()
                    .baseUrl(host.endsWith("/") ? host : host + "/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(Api.class);
            // Stored only after the build succeeds; a host that Retrofit rejects throws before
            // anything is cached, so the next call tries again.
            sInstances.put(host, api);
        }
        return api;
    }
}
