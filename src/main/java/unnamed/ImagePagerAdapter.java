package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pages of the event popup (EventActivity, built by ClickActionHandler kind 2): one image per URL,
 * loaded through ImageLoader when the page is made.
 */
public final class ImagePagerAdapter extends PagerAdapter {
    public final Context context;
    public final String[] urls;
    public final int pageCount;

    public ImagePagerAdapter(Context context, String[] urls) {
        this.context = context;
        this.urls = urls;
        this.pageCount = urls.length;
    }

    @Override
    public final int getCount() {
        return this.pageCount;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(this.context);
        imageView.setAdjustViewBounds(true);
        ImageLoader.loadUrlInto(imageView, this.urls[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView((View) obj);
    }
}
