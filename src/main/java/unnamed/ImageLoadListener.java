package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Relays image-load results to the holder's banner; both callbacks return false and consume
 * nothing.
 */
public final class ImageLoadListener implements ImageRequestListener {
    public final ImageHolder holder;

    public ImageLoadListener(ImageHolder aHolder) {
        holder = aHolder;
    }

    @Override
    public boolean onLoadFailed(ImageLoadException e, Object model, ImageTarget target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, ImageTarget target, ImageDataSource dataSource, boolean isFirstResource) {
        final Drawable drawable = (Drawable) resource;
        // With no holder the callback does nothing; every kind copies the image view's current
        // drawable onto the banner background.
        if (holder != null) {
            switch (holder.kind) {
                case 0:
                    holder.activity.bannerLayout.setBackground(holder.imageView.getDrawable());
                    break;
                case 1:
                    holder.activity.bannerLayout.setBackground(holder.imageView.getDrawable());
                    break;
                default:
                    holder.activity.bannerLayout.setBackground(holder.imageView.getDrawable());
                    break;
            }
        }

        return false;
    }
}
