package jp.co.dalratix.omotenashiguidelib.service;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * おもてなしガイド API（Retrofit）。
 */
public interface ApiService {

    /** デバイス登録 */
    @POST("devices")
    Call<Result<GetDevicesResult>> registerDevice(@Body GetDevicesParams params);

    /** 現在地のアドホックスポット */
    @GET("adhoc_spots")
    Call<Result<GetAdHocSpotsResult>> getAdHocSpots(@Query("location") String location, @Query("languages[]") String[] languages);

    /** 最新 top 件のアドホックスポット */
    @GET("adhoc_spots")
    Call<Result<GetAdHocSpotsResult>> getLatestAdHocSpots(@Query("top") Integer top, @Query("languages[]") String[] languages);

    /** 現在地のブロードキャスト */
    @GET("broadcasts")
    Call<Result<GetBroadCastResult>> getBroadcasts(@Query("location") String location, @Query("languages[]") String[] languages);

    /** 最新 top 件のブロードキャスト */
    @GET("broadcasts")
    Call<Result<GetBroadCastResult>> getLatestBroadcasts(@Query("top") Integer top, @Query("languages[]") String[] languages);

    /** 付近のスポット */
    @GET("spots")
    Call<Result<GetSpotlistResult>> getSpots(@Query("range") int range, @Query("longitude") double longitude,
                                             @Query("latitude") double latitude, @Query("language") String language);

    /** 同期するアーカイブの一覧 */
    @POST("sync")
    Call<Result<SyncResult>> sync(@Body SyncParams params);

    /** サーバ時刻 */
    @GET("time")
    Call<Result<GetTimeResult>> getTime();

    /** ログファイル送信 */
    @Multipart
    @POST("logs")
    Call<Result<Object>> sendLog(@Part("app_id") RequestBody appId, @Part MultipartBody.Part file);

    /** オンデマンドのアーカイブ一覧 */
    @POST("on_demand")
    Call<Result<OnDemandResult>> onDemand(@Body OnDemandParams params);
}
