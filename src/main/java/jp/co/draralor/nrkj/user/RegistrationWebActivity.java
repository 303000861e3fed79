/*
 * Shows a registration web page from the intent's "URL" extra in a WebView whose client is a
 * UrlRouterWebViewClient of kind 8. The toolbar title is first picked by sign-in state, then
 * replaced by the "LPTITLE" extra when any extras exist. The "LPBUTTON", "LPBUYBUTTON", "LPNAME"
 * and "LPTEXT" extras decide which of four inherited buttons get full-width layout and which query
 * text their click listeners carry. The activity finishes whenever it stops.
 */
package jp.co.draralor.nrkj.user;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.AdWebView;
import jp.co.draralor.nrkj.common.WebViewActivity;

import unnamed.ActionClickListener3;
import unnamed.AppState;
import unnamed.DeviceUtils;
import unnamed.ThemeColors;
import unnamed.TransitUtils;
import unnamed.UrlRouterWebViewClient;
import unnamed.ViewClickDispatcher;

public class RegistrationWebActivity extends WebViewActivity
{
	public static final int DEFAULT_MODE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		String title;
		super.onCreate(savedInstanceState);
		if (TransitUtils.isSignedIn()) {
			title = getString(R.string.title_button_lagout);
		} else {
			title = getString(R.string.title_button_register);
		}
		Toolbar localToolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(localToolbar);

		// If the toolbar is null, setTitle throws and the catch skips the whole block, so the
		// title and color steps succeed or fail together without stopping onCreate.
		try {
			localToolbar.setTitle(title);
			setTitle(title);
			localToolbar.setBackgroundColor(ThemeColors.getToolbarColor());
		} catch (Exception localException2) {
		}
		if ((DeviceUtils.isTablet()) && (localToolbar != null)) {
			try {
				localToolbar.setVisibility(View.GONE);
			} catch (Exception localException4) {
			}
		}
		Bundle extras = getIntent().getExtras();
		String url = "";
		String pageName = null;
		String lpText = null;
		if (extras != null) {
			// When extras exist but hold no "URL" key, url becomes null here and is reset to ""
			// below, so loadUrl never receives null.
			url = null;
			if (extras.containsKey("URL")) {
				url = extras.getString("URL");
			}
			// With extras present, the title is set again from "LPTITLE"; when that key is absent,
			// Bundle.getString returns null, so the signed-in title chosen above is replaced.
			localToolbar = (Toolbar)findViewById(R.id.toolbar);
			setSupportActionBar(localToolbar);

			try {
				localToolbar.setTitle(extras.getString("LPTITLE"));
				setTitle(extras.getString("LPTITLE"));
				localToolbar.setBackgroundColor(ThemeColors.getToolbarColor());
			} catch (Exception localException3) {}

			if (DeviceUtils.isTablet()) {
				if (localToolbar != null) {
					try {
						localToolbar.setVisibility(Toolbar.GONE);
					} catch (Exception localException4) {}
				}
			}
			if (extras.containsKey("LPBUTTON")) {
				int i = extras.getInt("LPBUTTON");
				if ((extras.containsKey("LPBUYBUTTON")) && (extras.getBoolean("LPBUYBUTTON"))) {
					// The layout params (-1, -2) are MATCH_PARENT width and WRAP_CONTENT height.
					button1.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
					if (extras.containsKey("LPTITLE")) {
						button1.setText(getString(R.string.buy_button_text) + extras.getString("LPTITLE") + "を" + getString(R.string.button_register));
					} else {
						button1.setText(getString(R.string.buy_button_text) + getString(R.string.button_register));
					}
				}

				if (extras.containsKey("LPNAME")) {
					pageName = extras.getString("LPNAME");
					// Only the part before the first dot is kept, so "top.html" becomes "top". A
					// name of just "." splits into an empty array; indexing it throws, and the
					// catch sets pageName to null.
					if (pageName.indexOf('.') >= 0) {
						String[] arrayOfString2;
						arrayOfString2 = pageName.split("\\.");
						try {
							pageName = arrayOfString2[0];
						} catch (Exception localException5) {
							pageName = null;
						}
					}
				}

				if (extras.containsKey("LPTEXT")) {
					lpText = extras.getString("LPTEXT");
				}
				// With i of 2, both button2 and button4 are widened; 3 widens only button2; 1
				// widens button4 only when the AppState check passes. Any other value widens
				// neither.
				if (i == 2) {
					button2.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
					button4.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
				} else if (i == 3) {
					button2.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
				} else if ((AppState.isActiveSince("", "2014/09/30")) && (i == 1)) {
					button4.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
				}
			}
			if (url == null) {
				url = "";
			}
		}
		// The client is set before loadUrl so that its callbacks apply to this first load.
		webView = (AdWebView)findViewById(R.id.id_09100f);
		webView.setWebViewClient(new UrlRouterWebViewClient(this, (byte) 8));
		webView.loadUrl(url);
		setupWebView();

		// With pageName "top", str4 and str6 are "page=top" and str5 is "?page=top". Without a
		// page name, all three are empty and str7 falls back to "".
		final String str4 = pageName != null ? "page=" + pageName : "";
		final String str5 = pageName != null ? "?page=" + pageName : "";
		final String str6 = pageName != null ? "page=" + pageName : "";
		final String str7 = lpText != null ? lpText : "";

		new UrlRouterWebViewClient(this, (byte) 8);

		// button1, button3 and button4 share one listener class and are told apart only by the
		// last byte argument: 0, 1 or 2.
		button1.setOnClickListener(new ActionClickListener3(this, str4, str7, (byte) 0));
		button2.setOnClickListener(new ViewClickDispatcher(this, str5, (byte) 23));
		button3.setOnClickListener(new ActionClickListener3(this, str6, str7, (byte) 1));
		button4.setOnClickListener(new ActionClickListener3(this, str6, str7, (byte) 2));
	}

	@Override
	public final void onStop()
	{
		super.onStop();
		// Leaving the screen by any route ends the activity, so it is never resumed from the
		// stopped state.
		finish();
	}


	/**
	 * The registration page's client (UrlRouterWebViewClient kind 8) for links taken by their URL:
	 * screens that catch their own schemes first (DraralorAdLocalActivity) hand it the rest.
	 */
	public class RegistrationWebViewClient extends WebViewClient {
		private final UrlRouterWebViewClient router = new UrlRouterWebViewClient(RegistrationWebActivity.this, (byte) 8);

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The string callback is adapted to the router's request-based method. The synthetic
			// request reports a main-frame GET with a gesture, no redirect and no headers.
			return router.shouldOverrideUrlLoading(view, new WebResourceRequest() {
				public Uri getUrl() { return Uri.parse(url); }
				public boolean isForMainFrame() { return true; }
				public boolean isRedirect() { return false; }
				public boolean hasGesture() { return true; }
				public String getMethod() { return "GET"; }
				public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
			});
		}
	}
}
