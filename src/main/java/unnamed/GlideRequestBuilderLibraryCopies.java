/*
 * Narrows the return type of the RequestBuilder and BaseRequestOptions overrides to
 * GlideRequestBuilder, so chained calls keep the subclass type. Most overrides call the superclass
 * method of the same name and cast its result. A few reach their result through a different
 * method.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/*
 * Library copy moved unchanged out of the build: GlideRequestBuilder, the request builder that Glide's
 * annotation processor generates for an AppGlideModule (GlideRequest: each RequestBuilder /
 * BaseRequestOptions override narrowed to the subclass). Glide 4.16 is on the class path whole and
 * the app's loads use its RequestBuilder (Glide.with(...).load(...)) directly, so no file needs it.
 */
final class GlideRequestBuilderLibraryCopies extends RequestBuilder {
    /**
     * Passes all four arguments unchanged to the RequestBuilder constructor.
     */
    GlideRequestBuilderLibraryCopies(com.bumptech.glide.Glide glide, RequestManager requestManager, Class cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    public final BaseRequestOptions transform(Transformation transformation) {
        // Calls the two-argument transform with true as the flag, not super.transform.
        return (GlideRequestBuilder) transform(transformation, true);
    }

    @Override
    public final RequestBuilder I_2(BaseRequestOptions options) {
        return (GlideRequestBuilder) super.I_2(options);
    }

    /**
     * clone and e_4 both return the result of K_2 cast to GlideRequestBuilder, not Object.clone.
     */
    @Override
    public final Object clone() {
        return (GlideRequestBuilder) super.K_2();
    }

    @Override
    public final BaseRequestOptions e_4() {
        return (GlideRequestBuilder) super.K_2();
    }

    @Override
    public final BaseRequestOptions g(f41 value) {
        // Each cast throws ClassCastException if the superclass hands back an object that is not a
        // GlideRequestBuilder.
        return (GlideRequestBuilder) super.g(value);
    }

    @Override
    public final BaseRequestOptions k() {
        return (GlideRequestBuilder) super.k();
    }

    @Override
    public final BaseRequestOptions o() {
        return (GlideRequestBuilder) super.o();
    }

    @Override
    public final BaseRequestOptions q() {
        return (GlideRequestBuilder) super.q();
    }

    @Override
    public final BaseRequestOptions override(int width, int height) {
        return (GlideRequestBuilder) super.override(width, height);
    }

    @Override
    public final BaseRequestOptions t(int i) {
        return (GlideRequestBuilder) super.t(i);
    }

    @Override
    public final BaseRequestOptions set(Option option, Object value) {
        return (GlideRequestBuilder) super.set(option, value);
    }

    @Override
    public final BaseRequestOptions A() {
        return (GlideRequestBuilder) super.A();
    }

    @Override
    public final BaseRequestOptions theme(Resources.Theme theme) {
        return (GlideRequestBuilder) super.theme(theme);
    }

    @Override
    public final BaseRequestOptions G() {
        return (GlideRequestBuilder) super.G();
    }

    @Override
    public final RequestBuilder H(RequestListener requestListener) {
        return (GlideRequestBuilder) super.H(requestListener);
    }

    @Override
    public final RequestBuilder K_2() {
        return (GlideRequestBuilder) super.K_2();
    }

    @Override
    public final RequestBuilder M(RequestBuilder requestBuilder) {
        return (GlideRequestBuilder) super.M(requestBuilder);
    }

    @Override
    public final RequestBuilder P(RequestListener requestListener) {
        return (GlideRequestBuilder) super.P(requestListener);
    }

    @Override
    public final RequestBuilder load(Object obj) {
        // load(Object) and load(String) go through T instead of super.load; load(Integer) below
        // calls super.load.
        return (GlideRequestBuilder) T(obj);
    }

    @Override
    public final RequestBuilder load(String str) {
        return (GlideRequestBuilder) T(str);
    }

    @Override
    public final RequestBuilder load(Integer num) {
        return (GlideRequestBuilder) super.load(num);
    }

    @Override
    public final BaseRequestOptions a(BaseRequestOptions options) {
        // a delegates to super.I_2, the same call the I_2 override makes.
        return (GlideRequestBuilder) super.I_2(options);
    }

    @Override
    public final BaseRequestOptions c() {
        return (GlideRequestBuilder) super.c();
    }

    @Override
    public final BaseRequestOptions d() {
        return (GlideRequestBuilder) super.d();
    }

    @Override
    public final BaseRequestOptions decode(Class cls) {
        return (GlideRequestBuilder) super.decode(cls);
    }

    @Override
    public final BaseRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        // Stores the strategy under DownsampleStrategy.OPTION through this class's own set
        // override, not through super.downsample.
        return (GlideRequestBuilder) set(DownsampleStrategy.OPTION, downsampleStrategy);
    }

    @Override
    public final BaseRequestOptions i() {
        return (GlideRequestBuilder) super.i();
    }

    @Override
    public final BaseRequestOptions j(Drawable drawable) {
        return (GlideRequestBuilder) super.j(drawable);
    }

    @Override
    public final BaseRequestOptions n() {
        // The only override that calls no superclass method: it sets field o and returns this
        // without a cast.
        o = true;
        return this;
    }

    @Override
    public final BaseRequestOptions p() {
        return (GlideRequestBuilder) super.p();
    }

    @Override
    public final BaseRequestOptions u() {
        return (GlideRequestBuilder) super.u();
    }

    @Override
    public final BaseRequestOptions z(gh2 value) {
        return (GlideRequestBuilder) super.z(value);
    }
}
