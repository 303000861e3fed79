/*
 * Shows a web page with the browser footer hidden and turns links with custom schemes into app
 * actions. Each URL the WebView tries to load is matched by scheme in lower case, while the query
 * after the first "?" keeps its original case. Some schemes hand a result back to the caller and
 * finish the screen. The export schemes open the rewritten web address in another activity and
 * finish. Other schemes open in-app screens and leave the page open underneath, and any other URL
 * goes to the superclass client.
 */
package jp.co.draralor.nrkj.shared;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StringUtil;
import jp.co.draralor.nrkj.bimi.BimiWebViewActivity;
import jp.co.draralor.nrkj.live.LiveListActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationListActivity;
import jp.co.draralor.nrkj.user.RegistrationWebActivity;

public class DraralorAdLocalActivity extends RegistrationWebActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        LinearLayout lnrFooter = findViewById(R.id.browser_controller_layout);
		// Hiding the footer with GONE, not INVISIBLE, also gives its space to the page.
		lnrFooter.setVisibility(View.GONE); 
		// Installing this client here sends every link the page follows through the scheme checks
		// below.
		webView.setWebViewClient(new SchemeUrlOverrideClient());
	}

    public final class SchemeUrlOverrideClient extends RegistrationWebActivity.RegistrationWebViewClient {

    	@Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    		boolean result = false;
    		// The scheme checks use the lowercased URL; the query and the fallback keep the original case
    		String originalUrl = url;
    		url = url.toLowerCase();
    		DraralorAdLocalActivity self = DraralorAdLocalActivity.this;
		    Activity parent = self.getParent();
			Intent intent = new Intent();
			String query = "";
    		try{
    			String[] params = originalUrl.split("\\?");
    			if (params != null && params.length >= 2) {
    				query = params[1];
    			}
    		}
    		catch(NullPointerException e){
    			query = "";
    		}
    		
    		if (url.startsWith("gothere://")) {
    			intent.putExtra("RESULTVALUE_GOTHERE", query);
    			// When this activity is embedded in a parent, the result is set on the parent,
    			// because the parent is the one whose result the caller receives.
    			if (parent == null) {
    				self.setResult(Activity.RESULT_OK, intent);
    			} else {
    				parent.setResult(Activity.RESULT_OK, intent);
    			}
    			self.finish();
    			result = true;
    		} else if (url.startsWith("export://") || url.startsWith("exports://")) {
    			if (url.startsWith("export://")) {
					url = "http://" + originalUrl.substring("export://".length());
    			} else if (url.startsWith("exports://")) {
					url = "https://" + originalUrl.substring("exports://".length());
				}
				Uri uri = Uri.parse(url);
    			Intent intentAction = new Intent(Intent.ACTION_VIEW, uri);
    			self.startActivity(intentAction);
    			self.finish();
    			result = true;
    		} else if (url.startsWith("close://")) {
    			// Reports RESULT_OK with no extras, so the caller can tell a close from the
    			// value-carrying schemes.
    			if (parent == null) {
    				self.setResult(Activity.RESULT_OK, intent);
    			} else {
    				parent.setResult(Activity.RESULT_OK, intent);
    			}
    			self.finish();
    			result = true;
    		} else if (url.startsWith("cinema://")) {
    			intent.putExtra("RESULTVALUE_CINEMA", query);
    			if (parent == null) {
    				self.setResult(Activity.RESULT_OK, intent);
    			} else {
    				parent.setResult(Activity.RESULT_OK, intent);
    			}
    			self.finish();
    			result = true;
    		} else if (url.startsWith("season://")) {
    			intent.putExtra("RESULTVALUE_SEASON", query);
    			if (parent == null) {
    				self.setResult(Activity.RESULT_OK, intent);
    			} else {
    				parent.setResult(Activity.RESULT_OK, intent);
    			}
    			self.finish();
    			result = true;
    		} else if (url.startsWith("coupon://")) {
    			intent.putExtra("RESULTVALUE_COUPON", query);
    			if (parent == null) {
    				self.setResult(Activity.RESULT_OK, intent);
    			} else {
    				parent.setResult(Activity.RESULT_OK, intent);
    			}
    			self.finish();
    			result = true;
    		} else if (url.startsWith("bimi://")) {
    			// This screen and the ones below are started without finish(), so going back
    			// returns to this page.
    			Intent intent1 =  new Intent(self.context, BimiWebViewActivity.class);
    			self.startActivity(intent1);
    			result = true;
    		} else if (url.startsWith("searchroute://")) {
    			String f = "", t = "", k1 = "";
    			String[] params1 = query.split("&");
    			// Keys are matched case-sensitively on the original-case query. If a key repeats,
    			// the last value wins, and a missing key leaves its value as "". For example,
    			// "f=A&t=B" sets f and t and leaves k1 empty.
    			for (String p : params1) {
    				if (p.startsWith("f=")) {
    					f = StringUtil.CredentialCodec.decodeParam(p.substring(2));
    				} else if (p.startsWith("t=")) {
    					t = StringUtil.CredentialCodec.decodeParam(p.substring(2));
    				} else if (p.startsWith("k1=")) {
    					k1 = StringUtil.CredentialCodec.decodeParam(p.substring(3));
    				}
    			}
    			Intent intent2 =  new Intent(self.context, RouteSearchActivity.class);
    			intent2.putExtra("draralor.NorikaeSDK", true);
    			// The extra names include the "&" and "=" characters themselves, so the receiving
    			// screen must read them with exactly these strings.
    			intent2.putExtra("&f=", f);
    			intent2.putExtra("&t=", t);
    			intent2.putExtra("&k1=", k1);
    			self.startActivity(intent2);
    			result = true;
    		} else if (url.startsWith("searchdiagram://")) {
    			String f = "";
    			String[] params1 = query.split("&");
    			for (String p : params1) {
    				if (p.startsWith("f=")) {
    					f = StringUtil.CredentialCodec.decodeParam(p.substring(2));
    				}
    			}
    			Intent intent2 =  new Intent(self.context, TrainDiagramActivity.class);
    			intent2.putExtra("draralor.NorikaeSDK", true);
    			intent2.putExtra("&f=", f);
    			self.startActivity(intent2);
    			result = true;
    		} else if (url.startsWith("jorudanlive://")) {
    			Intent intent2 =  new Intent(self.context, LiveListActivity.class);
    			self.startActivity(intent2);
    			result = true;
			} else if (url.startsWith("traininformation://")) {
				Intent intent2 =  new Intent(self.context, TrainInformationListActivity.class);
				self.startActivity(intent2);
				result = true;
    		} else {
    			// The original-case URL is passed on, because the lowercased copy could change
    			// case-sensitive parts of a web address.
    			result = super.shouldOverrideUrlLoading(view, originalUrl);
    		}
    		return result;
    	}
    }
}
