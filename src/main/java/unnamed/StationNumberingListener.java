/*
 * Glide listener that, after an image loads, may replace it with a station numbering image named
 * by the ImageView's tag. On a failed load it returns false and changes nothing.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import jp.co.draralor.nrkj.R;

public final class StationNumberingListener implements RequestListener<Drawable> {
    public final boolean useStationNumbering;
    public final ImageView imageView;
    public final String excludedTag;

    public StationNumberingListener(boolean z, ImageView imageView, String str) {
        this.useStationNumbering = z;
        this.imageView = imageView;
        this.excludedTag = str;
    }

    @Override
    public final boolean onLoadFailed(GlideException exception, Object obj, Target<Drawable> target, boolean z) {
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable drawable, Object obj2, Target<Drawable> target, DataSource dataSource, boolean z) {
        // Returning false lets Glide set the loaded drawable on the target as usual.
        if (!this.useStationNumbering) {
            return false;
        }
        String stringRes = AppSettings.getStringRes(R.string.Hyousi_Shinai);
        ImageView imageView = this.imageView;
        // A tag equal to the Hyousi_Shinai string keeps the loaded image.
        if (stringRes.equals(imageView.getTag())) {
            return false;
        }
        String str = (String) imageView.getTag();
        // contains is a substring check, so a tag found anywhere inside excludedTag is skipped as
        // well.
        if (str == null || this.excludedTag.contains(str)) {
            return false;
        }
        // The address joins a fixed base path, the density bucket, utf8/eki/, the tag and .png.
        String buildUrl = StringUtils.buildUrl(str, ".png", new StringBuilder(("https://www.transit-info.example/common-assets/images/station_numbering/" + AppHelper.getDensityBucket() + "/").concat("utf8/eki/")));
        // Integer.MIN_VALUE for both sizes is Glide's Target.SIZE_ORIGINAL, so the image loads at
        // its own size; the new request replaces the one on this view.
        Glide.with(imageView.getContext()).load(buildUrl).override(Integer.MIN_VALUE, Integer.MIN_VALUE).into(imageView);
        // Returning true tells Glide that this listener handled the result, so the first drawable
        // is not set.
        return true;
    }
}
