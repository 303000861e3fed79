package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import jp.co.draralor.nrkj.common.AdWebView;

/**
 * The travel tab of the route search screen (tag "FRAGMENT_TAG_TRAVEL"): a web page whose app
 * links SchemeWebViewClient handles. Links that search a route or switch the compass and the
 * location tracking go to the callback, the screen that holds the tab.
 */
public final class RouteFragment extends Fragment {
    public AdWebView webView;
    public FilterController2 callback;
    public ProgressBar progressBar;

    /** A tab showing the page at url; an empty url leaves the page blank. */
    public static RouteFragment newInstance(String url, FilterController2 callback) {
        RouteFragment fragment = new RouteFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(requireContext());
        this.webView = new AdWebView(requireContext(), null);
        this.webView.setWebViewClient(new SchemeWebViewClient(this, requireContext(), requireActivity()));
        layout.addView(this.webView, new FrameLayout.LayoutParams(-1, -1));
        this.progressBar = new ProgressBar(requireContext());
        this.progressBar.setVisibility(View.GONE);
        layout.addView(this.progressBar, new FrameLayout.LayoutParams(-2, -2, 17));
        String url = getArguments() != null ? getArguments().getString("url") : null;
        if (!TextUtils.isEmpty(url)) {
            this.webView.loadUrl(url);
        }
        return layout;
    }

    /** Shows the spinner while a page loads. */
    public final void setLoading(boolean loading) {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }
}
