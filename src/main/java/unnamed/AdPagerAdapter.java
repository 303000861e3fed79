package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import jp.co.draralor.nrkj.common.AdWebView;
import jp.co.draralor.nrkj.lp.LpActivity;

public final class AdPagerAdapter extends BasePagerAdapter {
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
    public final void setPrimaryItem(Object obj) {
        this.primaryWebView = (WebView) obj;
    }

    @Override
    public final Object instantiateItem(ViewPager viewPager, int i) {
        // page layout holding a single web view
        View inflate = this.inflater.inflate(2131493210, viewPager, false);
        AdWebView adWebView = (AdWebView) inflate.findViewById(2131298071);
        adWebView.setWebViewClient(new RoutingWebViewClient((byte) 0, this));
        adWebView.loadUrl(this.urls[i]);
        viewPager.addView(inflate);
        return inflate;
    }

    @Override
    public final void destroyItem(ViewPager viewPager, Object obj) {
        viewPager.removeView((View) obj);
    }
}
