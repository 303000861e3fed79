package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Listener of the line (rosen) image load in AppUtils2.loadStationImageWithFallback. The fallback
 * paths there make the view visible before loading; this does the same once the line image is
 * ready, or when it failed and a route image follows (useRouteFallback). Returns false, so Glide
 * still sets the image or starts the error request.
 */
public final class StationImageListener implements RequestListener<Drawable> {
    public final ImageView imageView;
    public final boolean useRouteFallback;

    public StationImageListener(ImageView imageView, boolean useRouteFallback) {
        this.imageView = imageView;
        this.useRouteFallback = useRouteFallback;
    }

    @Override
    public final boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        if (this.useRouteFallback) {
            this.imageView.setVisibility(View.VISIBLE);
        }
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.imageView.setVisibility(View.VISIBLE);
        return false;
    }
}
