/*
 * Glide request listener that, once an image is ready, sets it as the background of the holder
 * activity's bannerLayout.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageLoadListener implements RequestListener<Drawable> {
    public final ImageHolder holder;

    public ImageLoadListener(ImageHolder aHolder) {
        holder = aHolder;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false leaves failure handling to Glide, so the target's own error handling
        // still runs.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // With no holder the callback does nothing; every kind copies the loaded
        // drawable onto the banner background.
        if (holder != null) {
            switch (holder.kind) {
                case 0:
                    holder.activity.bannerLayout.setBackground(drawable);
                    break;
                case 1:
                    holder.activity.bannerLayout.setBackground(drawable);
                    break;
                default:
                    holder.activity.bannerLayout.setBackground(drawable);
                    break;
            }
        }

        // Returning false lets Glide also deliver the drawable to the target, so it is shown there
        // as well as on the banner.
        return false;
    }
}
