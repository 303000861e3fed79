package jp.co.dalratix.omotenashiguidelib.service;

import android.net.Uri;

import com.fasterxml.jackson.databind.JsonNode;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * キャッシュサーバ上のファイル取得（Retrofit）。
 */
public interface CacheService {

    /** ヘッダのみ（Last-Modified の確認） */
    @HEAD
    Call<Void> head(@Url Uri uri);

    /** ファイル取得 */
    @GET
    Call<ResponseBody> getFile(@Url Uri uri);

    /** 大きなファイルのダウンロード */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url Uri uri);

    /** JSON リソース */
    @GET
    Call<JsonNode> getJson(@Url Uri uri);
}
