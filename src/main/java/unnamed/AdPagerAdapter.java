/*
 * Pager adapter showing one web page per URL, with the page count fixed from the array length at
 * construction. instantiateItem inflates a page layout, loads urls[i] into its AdWebView through a
 * RoutingWebViewClient given this adapter, and adds the page to the pager. That root view is also
 * the page key, so isViewFromObject compares by identity and destroyItem removes it.
 * setPrimaryItem keeps the current page in primaryWebView.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.AdWebView;
import jp.co.draralor.nrkj.lp.LpActivity;

public final class AdPagerAdapter extends PagerAdapter {
    public final LpActivity activity;
    public WebView primaryWebView;
    public final int pageCount;
    public final String[] urls;
    public LpActivity lpActivity;
    public final LayoutInflater inflater;

    public AdPagerAdapter(LpActivity activity, String[] strArr) {
        this.activity = activity;
        this.urls = strArr;
        Object systemService = activity.getSystemService("layout_inflater");
        this.inflater = (LayoutInflater) systemService;
        this.pageCount = strArr.length;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public final int getCount() {
        return this.pageCount;
    }

    @Override
    public final void setPrimaryItem(ViewGroup viewGroup, int i, Object obj) {
        // The object is the root view from instantiateItem, so this cast needs that root to be a
        // WebView.
        this.primaryWebView = (WebView) obj;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewPager, int i) {
        // page layout holding a single web view
        View inflate = this.inflater.inflate(R.layout.layout_0c015a, viewPager, false);
        AdWebView adWebView = (AdWebView) inflate.findViewById(R.id.id_090717);
        adWebView.setWebViewClient(new RoutingWebViewClient((byte) 0, this));
        adWebView.loadUrl(this.urls[i]);
        viewPager.addView(inflate);
        return inflate;
    }

    @Override
    public final void destroyItem(ViewGroup viewPager, int i, Object obj) {
        viewPager.removeView((View) obj);
    }
}
