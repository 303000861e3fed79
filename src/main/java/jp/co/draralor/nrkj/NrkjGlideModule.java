package jp.co.draralor.nrkj;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import okhttp3.OkHttpClient;

import unnamed.AppUtils;
import unnamed.Builder;
import unnamed.ByteBufferFetcher;
import unnamed.GlideBuilder;
import unnamed.GlideRegistry;
import unnamed.MetadataHelper;
import unnamed.OkHttpGlideLoader;
import unnamed.TaggedAdapter;
import unnamed.ThrowHelper2;

public final class NrkjGlideModule extends AppUtils {

    @Override
    public final void onInit(Context context, Glide glide, GlideRegistry glideRegistry) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.g = new ThrowHelper2((byte) 7);
        // Glide network loads go through this OkHttp client.
        glideRegistry.register(new OkHttpGlideLoader(new OkHttpClient(builder)));
    }

    @Override
    public final void onSetup(Context context, GlideBuilder glideBuilder) {
        // The remote value is passed to withCacheKey on every default request. Publishing a
        // different value therefore keys requests differently. An empty or missing value falls
        // back to the fixed string.
        String cacheDate = MetadataHelper.getRemoteString("glide_cache_date");
        if (TextUtils.isEmpty(cacheDate)) {
            cacheDate = "2026100900";
        }
        glideBuilder.defaultRequestOptions = new TaggedAdapter((byte) 10, (Builder) new Builder().withCacheKey(new ByteBufferFetcher(cacheDate)));
    }
}
