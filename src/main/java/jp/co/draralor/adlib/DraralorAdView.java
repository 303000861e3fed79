/*
 * Shows one house ad as an image or a line of text inside a RelativeLayout and handles taps on it.
 * Every constructor funnels into init, which resets the ad fields and adds an ImageView and a
 * TextView. Both child views start hidden and report clicks to this view. buildAdUrl turns slotId,
 * the four keywords and deviceId into a request URL, fetchBytes reads a URL's whole body into
 * memory, and decodeXml unescapes entity text. onClick sends a tap either to the route-search
 * result screen held by resultHolder or to an external viewer for clickUrl.
 */
package jp.co.draralor.adlib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

import unnamed.AdCallback;
import unnamed.AppSettings;
import unnamed.MultiRoleHolder;

public class DraralorAdView extends RelativeLayout implements View.OnClickListener {
    public String slotId;
    public String adType;
    public String keyword1;
    public String keyword2;
    public String keyword3;
    public String keyword4;
    public Context context;
    /**
     * init does not reset this, and buildAdUrl adds the did parameter only when it is non-empty.
     */
    public String deviceId = "";
    public DisplayMetrics dispmetrics;
    public Handler handler;
    public ImageView adImageView;
    public AdCallback adCallback;
    public TextView adTextView;
    public String clickUrl;
    public Bitmap adImage;
    public String label;
    public byte state;
    public byte opacity = 50;
    public String searchQuery;
    public MultiRoleHolder resultHolder;

    public DraralorAdView(Context context) {
        super(context);
        this.init(context);
    }

    public DraralorAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public DraralorAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    /**
     * Entities are replaced in a fixed order with &amp; last, so "&amp;lt;" becomes "&lt;" and is
     * not unescaped a second time into "<". The input must be non-null because its length is read
     * before the try, and an empty string returns empty.
     */
    public static String decodeXml(String xml) {
        String str = "";
        if (xml.length() == 0) {
            return str;
        }
        try {
            xml = xml.replaceAll("&quot;", "\"");
            xml = xml.replaceAll("&lt;", "<");
            xml = xml.replaceAll("&gt;", ">");
            return xml.replaceAll("&amp;", "&");
        } catch (Exception e) {
            Log.e("DraralorAdView.decodeXML", e.toString());
            return str;
        }
    }

    /**
     * Reads the body in 4096-byte chunks until read reports no more bytes, and the finally block
     * disconnects on both return and failure. Any exception, checked ones included, passes through
     * sneakyThrow unchanged. Callers can therefore receive an IOException that the signature does
     * not declare.
     */
    public final ByteArrayOutputStream fetchBytes(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                InputStream inputStream = connection.getInputStream();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read <= 0) {
                        return stream;
                    }
                    stream.write(buffer, 0, read);
                }
            } finally {
                connection.disconnect();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Shared by all three constructors, so every instance starts with an empty slotId, null
     * keywords and callback, state 0, and both child views hidden.
     */
    public final void init(Context context) {
        this.context = context;
        this.handler = new Handler();
        this.slotId = "";
        keyword1 = null;
        keyword2 = null;
        keyword3 = null;
        keyword4 = null;
        adCallback = null;
        clickUrl = null;
        adImage = null;
        label = null;
        state = 0;
        adType = null;
        searchQuery = null;
        this.dispmetrics = new DisplayMetrics();
        ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(this.dispmetrics);
        adImageView = new ImageView(this.context);
        adImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        adImageView.setAdjustViewBounds(true);
        adImageView.setOnClickListener(this);
        adImageView.setVisibility(INVISIBLE);
        // The image view is added before the text view, so RelativeLayout draws the text view on
        // top where the two overlap.
        addView(adImageView);
        adTextView = new TextView(this.context);
        adTextView.setBackgroundColor(0xFFFFFFFF);
        adTextView.setTextColor(0xFF666666);
        adTextView.setText("");
        adTextView.setGravity(Gravity.CENTER_VERTICAL);
        adTextView.setPadding(5, 0, 5, 0);
        adTextView.setOnClickListener(this);
        adTextView.setVisibility(INVISIBLE);
        addView(adTextView);
    }

    /**
     * Only non-empty keywords are added, each URL-encoded as UTF-8, while slotId and deviceId are
     * appended as given. For slotId A1, keyword1 "a b" and keyword3 "x" with no deviceId, the
     * query after the path is "?s=A1&kwd1=a+b&kwd3=x&enc=utf8". An encoding failure yields an
     * empty string rather than a partial URL.
     */
    public final String buildAdUrl() {
        String str = "";
        // The house-ad server can be replaced (for example by a loopback one) through this setting.
        String adUrl2 = System.getProperty("draralor.housead.url", "https://ad.example") + "/b3/cgi/barapi.cgi?s=" + slotId;
        String str2;
        try {
            str2 = keyword1;
            if (str2 != null && str2.length() > 0) {
                adUrl2 = adUrl2 + "&kwd1=" + URLEncoder.encode(keyword1, "UTF-8");
            }
            str2 = keyword2;
            if (str2 != null && str2.length() > 0) {
                adUrl2 = adUrl2 + "&kwd2=" + URLEncoder.encode(keyword2, "UTF-8");
            }
            str2 = keyword3;
            if (str2 != null && str2.length() > 0) {
                adUrl2 = adUrl2 + "&kwd3=" + URLEncoder.encode(keyword3, "UTF-8");
            }
            str2 = keyword4;
            if (str2 != null && str2.length() > 0) {
                adUrl2 = adUrl2 + "&kwd4=" + URLEncoder.encode(keyword4, "UTF-8");
            }
            str2 = adUrl2;
            if (!(deviceId == null || deviceId.isEmpty())) {
                str = "&did=" + deviceId;
            }
            return str2 + str + "&enc=utf8";
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void onClick(View v) {
        if (clickUrl != null && !clickUrl.trim().isEmpty()) {
            // With a holder, its target must be a RouteSearchResultActivity, and only the four
            // slot ids from AppSettings do anything. For those slots, an http or https clickUrl
            // starts a station lookup with searchQuery and any other clickUrl opens the coupon
            // list. clickUrl itself is never passed to the activity.
            if (resultHolder != null) {
                final RouteSearchResultActivity activity = (RouteSearchResultActivity) resultHolder.target;
                if (slotId != null && clickUrl != null && (slotId.equals(AppSettings.prefKeyTwo) || this.slotId.equals(AppSettings.prefKeyThree) || this.slotId.equals(AppSettings.prefKeyFour) || this.slotId.equals(AppSettings.prefKeyFive))) {
                    if (!this.clickUrl.startsWith("http://")) {
                        if (!this.clickUrl.startsWith("https://")) {
                            activity.openCouponList();
                            return;
                        }
                    }
                    activity.fetchStationInfo(searchQuery);
                }
            } else {
                try {
                    // Without a holder the URL goes to whatever app handles ACTION_VIEW. NEW_TASK
                    // is needed because context may not be an Activity. When no app matches, the
                    // tap is silently dropped.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is required. The
        // declared return type only lets callers write throw sneakyThrow(...), because this method
        // never returns.
        throw (T) thrown;
    }

}
