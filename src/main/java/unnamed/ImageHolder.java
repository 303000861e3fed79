package unnamed;

import android.view.View;
import android.widget.ImageView;

/**
 * What an image load reports to (ImageLoader.loadInto, ImageLoadListener): the screen whose banner
 * takes the loaded image as its background, and the image view the image loads into. The kind
 * names the screen; every kind does the same. The callers of ImageLoader pass none yet (null).
 */
public final class ImageHolder {
    public final int kind;
    public final Screen activity;
    public final ImageView imageView;

    public ImageHolder(int kind, Screen activity, ImageView imageView) {
        this.kind = kind;
        this.activity = activity;
        this.imageView = imageView;
    }

    /**
     * The screen side: the layout that shows the banner image as its background.
     */
    public static final class Screen {
        public final View bannerLayout;

        public Screen(View bannerLayout) {
            this.bannerLayout = bannerLayout;
        }
    }
}
