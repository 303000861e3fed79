/*
 * Configures Glide once for the whole app. Network loads of GlideUrl go through an OkHttp client
 * with a custom authenticator, and every default request carries a signature read from remote
 * config.
 */
package jp.co.draralor.nrkj;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

import okhttp3.OkHttpClient;

import unnamed.MetadataHelper;
import unnamed.ThrowHelper2;

@GlideModule
public final class NrkjGlideModule extends AppGlideModule {

    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // OkHttp consults this authenticator when a server answers with an authentication
        // challenge.
        builder.authenticator(new ThrowHelper2((byte) 7));
        // replace drops Glide's built-in loaders for this model and data pair, so URL loads cannot
        // bypass the client built here.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(builder.build()));
    }

    @Override
    public final void applyOptions(Context context, GlideBuilder glideBuilder) {
        // The remote value is the signature of every default request. Publishing a different
        // value therefore keys requests differently. An empty or missing value falls back to the
        // fixed string.
        String cacheDate = MetadataHelper.getRemoteString("glide_cache_date");
        if (TextUtils.isEmpty(cacheDate)) {
            cacheDate = "2026100900";
        }
        glideBuilder.setDefaultRequestOptions(new RequestOptions().signature(new ObjectKey(cacheDate)));
    }
}
