/*
 * Runs one of several tasks, picked by the kind byte, each on its own target object. Kind 10 marks
 * an edit-history manager active and blocks until that flag is cleared. Kind 26 fetches an ad
 * response and parses its tag-delimited format. It stores the banner type, link, image or text and
 * a result state in the ad view's fields. It then posts a kind-25 task, wrapping itself, to the ad
 * view's handler. Kind 25 reads those fields back, so it depends on kind 26 having run first: it
 * sizes and shows the image or text view, then reports the state to the route-search screen or to
 * the view's callback.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.helper.widget.Carousel;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.net.Socket;
import java.util.HashMap;
import java.util.WeakHashMap;

import jp.co.draralor.adlib.DraralorAdView;
import jp.co.draralor.nrkj.common.EditHistoryManage;
import jp.co.draralor.nrkj.game.noutrain.FavoriteActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

public final class DispatchRunnable implements Runnable {

    public final byte kind;

    public final Object target;

    /**
     * Builds the kind-10 task that keeps the given history manager marked active.
     */
    public DispatchRunnable(EditHistoryManage editHistoryManage, Handler handler) {
        this.kind = (byte) 10;
        this.target = editHistoryManage;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 10: {
                EditHistoryManage editHistoryManage = (EditHistoryManage) this.target;
                try {
                    // Active is set before the loop so the loop waits at least one step, and
                    // pending is cleared as the task starts.
                    editHistoryManage.active = true;
                    editHistoryManage.pending = false;
                    // Blocks this thread in one-second steps until onPause clears active;
                    // an interrupt ends the wait through the catch below.
                    while (editHistoryManage.active) {
                        Thread.sleep(1000L);
                    }
                } catch (Exception e) {
                    AppHelper.logException(e);
                }
                return;
            }
            case 25: {
                // The target is the kind-26 runnable that posted this task, so the ad view sits
                // one level down in its target.
                DraralorAdView draralorAdView = (DraralorAdView) ((DispatchRunnable) this.target).target;
                // The views change only after a successful load (state 0), and an image takes
                // priority over text.
                if (draralorAdView.state == 0) {
                    if (draralorAdView.adImage != null) {
                        DisplayMetrics displayMetrics = draralorAdView.dispmetrics;
                        int widthPixels = displayMetrics.widthPixels;
                        // The opacity field is scaled by density into a pixel height. For example,
                        // 50 at density 2.0 gives 100 px.
                        int height = Math.round(draralorAdView.opacity * displayMetrics.density);
                        draralorAdView.adImageView.setLayoutParams(new RelativeLayout.LayoutParams(widthPixels, height));
                        draralorAdView.adImageView.setImageBitmap(draralorAdView.adImage);
                        draralorAdView.adImageView.setVisibility(View.VISIBLE);
                        draralorAdView.adTextView.setVisibility(View.INVISIBLE);
                    } else if (draralorAdView.adType != null) {
                        DisplayMetrics displayMetrics = draralorAdView.dispmetrics;
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(displayMetrics.widthPixels,
                                Math.round(displayMetrics.density * 48.0f));
                        draralorAdView.adTextView.setLayoutParams(params);
                        // adType carries HTML in which kind 26 has already turned each "|" into a
                        // line break.
                        draralorAdView.adTextView.setText(Html.fromHtml(draralorAdView.adType));
                        draralorAdView.adTextView.setVisibility(View.VISIBLE);
                        draralorAdView.adImageView.setVisibility(View.INVISIBLE);
                    }
                }
                // With a result holder, the route-search activity handles the outcome. Otherwise
                // the view's callback, if any, receives the state.
                MultiRoleHolder adHost = draralorAdView.resultHolder;
                if (adHost != null) {
                    byte status = draralorAdView.state;
                    RouteSearchResultActivity routeSearchResultActivity = (RouteSearchResultActivity) adHost.target;
                    // The label is still null here because both success paths in kind 26 set it.
                    // When the activity's rotation is not -1 and the slot is one of the four
                    // listed, the activity loads another banner instead.
                    if (routeSearchResultActivity.adRotation != -1 && draralorAdView.label == null
                            && (draralorAdView.slotId.equals(AppSettings.prefKeyTwo) || draralorAdView.slotId.equals(AppSettings.prefKeyThree)
                            || draralorAdView.slotId.equals(AppSettings.prefKeyFour) || draralorAdView.slotId.equals(AppSettings.prefKeyFive))) {
                        routeSearchResultActivity.loadBannerAd();
                    } else if (draralorAdView.equals(routeSearchResultActivity.adView)
                            && (draralorAdView.slotId.equals(AppSettings.prefKeyTwo) || draralorAdView.slotId.equals(AppSettings.prefKeyThree)
                            || draralorAdView.slotId.equals(AppSettings.prefKeyFour) || draralorAdView.slotId.equals(AppSettings.prefKeyFive))) {
                        // Records the load state on the activity only when this view is the
                        // activity's own ad view.
                        routeSearchResultActivity.adLoadState = status;
                        String adSlot = draralorAdView.slotId;
                        String ticketSlot = AppSettings.prefKeyFour;
                        if (adSlot.equals(ticketSlot)) {
                            // The fourth slot logs an analytics event whether or not the load
                            // succeeded.
                            MetadataHelper.logEventWithLabel("MobileTicket", "ShowRouteBanner");
                        }
                        // The banner is shown only on success. For the fourth slot it is also
                        // shown only when isBlockedFlag returns false.
                        if (status == 0 && (!TransitUtils.isBlockedFlag() || !draralorAdView.slotId.equals(ticketSlot))) {
                            routeSearchResultActivity.showRouteBanner();
                        }
                    }
                } else {
                    AdCallback adListener = draralorAdView.adCallback;
                    if (adListener != null) {
                        adListener.onAdResult(draralorAdView, draralorAdView.state);
                    }
                }
                return;
            }
            case 26: {
                DraralorAdView draralorAdView = (DraralorAdView) this.target;
                // State 3 means loading. It becomes 0 on success and 2 on any exception. It stays
                // 3 when the response lacks the expected tags.
                draralorAdView.state = 3;
                try {
                    String response = draralorAdView.fetchBytes(draralorAdView.buildAdUrl()).toString();
                    if (response != null && response.length() > 0) {
                        int typeStart = response.indexOf("<btype>");
                        int typeEnd;
                        if (typeStart >= 0) {
                            typeEnd = response.indexOf("</btype>", typeStart);
                        } else {
                            typeEnd = -1;
                        }
                        String bannerType;
                        if (typeStart >= 0 && typeEnd >= 0) {
                            // Skips the 7 characters of "<btype>". For example,
                            // "<btype>text</btype>" yields "text".
                            typeStart += 7;
                            bannerType = response.substring(typeStart, typeEnd);
                        } else {
                            bannerType = "";
                        }
                        int known;
                        int isImage;
                        String openTag;
                        String closeTag;
                        // Only "text" and "image" are parsed. Any other type, including an empty
                        // one, leaves the state at 3.
                        if (bannerType.equals("text")) {
                            openTag = "<btext>";
                            closeTag = "</btext>";
                            known = 1;
                            isImage = 0;
                        } else if (bannerType.equals("image")) {
                            openTag = "<imgsrc>";
                            closeTag = "</imgsrc>";
                            known = 1;
                            isImage = 1;
                        } else {
                            known = 0;
                            isImage = 0;
                            openTag = "";
                            closeTag = "";
                        }
                        if (known == 1) {
                            int linkStart = response.indexOf("<ahref>");
                            int linkEnd = linkStart >= 0 ? response.indexOf("</ahref>", linkStart) : -1;
                            if (linkStart >= 0 && linkEnd >= 0) {
                                // The link comes from the first CDATA section found after
                                // "<ahref>".
                                int linkDataStart = response.indexOf("<![CDATA[", linkStart);
                                if (linkDataStart >= 0) {
                                    int linkDataEnd = response.indexOf("]]>", linkDataStart);
                                    if (linkDataEnd >= 0) {
                                        // 9 is the length of "<![CDATA[", so the substring starts
                                        // at the link itself.
                                        linkDataStart += 9;
                                        String link = response.substring(linkDataStart, linkDataEnd);
                                        String linkUrl;
                                        if (link.isEmpty()) {
                                            linkUrl = "";
                                        } else {
                                            String deviceId = draralorAdView.deviceId;
                                            // A non-empty device id is appended as a query
                                            // parameter. For example, a link ending "?a=1" with id
                                            // "x" becomes "?a=1&did=x".
                                            linkUrl = link.concat(deviceId != null && !deviceId.isEmpty() ? "&did=" + draralorAdView.deviceId : "");
                                        }
                                        // searchQuery is set before the content is checked, so a
                                        // link is kept even when the content part is missing.
                                        draralorAdView.searchQuery = linkUrl;
                                        // The content is found through the open tag chosen above,
                                        // taking the first CDATA section after it.
                                        int contentStart = response.indexOf(openTag);
                                        if (contentStart >= 0 && response.indexOf(closeTag, contentStart) >= 0) {
                                            int dataStart = response.indexOf("<![CDATA[", contentStart);
                                            if (dataStart >= 0) {
                                                int dataEnd = response.indexOf("]]>", dataStart);
                                                if (dataEnd >= 0) {
                                                    if (isImage == 1) {
                                                        dataStart += 9;
                                                        // For image banners the CDATA holds an address. Its
                                                        // bytes are fetched and decoded, and decodeByteArray
                                                        // returns null for data it cannot decode.
                                                        byte[] bytes = draralorAdView.fetchBytes(response.substring(dataStart, dataEnd))
                                                                .toByteArray();
                                                        draralorAdView.adImage = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, null);
                                                        draralorAdView.adType = null;
                                                        draralorAdView.label = "";
                                                        draralorAdView.clickUrl = linkUrl;
                                                        draralorAdView.state = 0;
                                                    } else {
                                                        dataStart += 9;
                                                        String text = DraralorAdView.decodeXml(response.substring(dataStart, dataEnd));
                                                        draralorAdView.adImage = null;
                                                        // "|" in the text splits lines. For example, "A|B"
                                                        // becomes "A<br>B" for the HTML view and "A\nB" for
                                                        // the label.
                                                        draralorAdView.adType = text.replace("|", "<br>");
                                                        draralorAdView.label = text.replace("|", "\n");
                                                        draralorAdView.clickUrl = linkUrl;
                                                        draralorAdView.state = 0;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Network and parsing failures alike end here and set state 2.
                    Log.e("DraralorAdView:", e.toString());
                    draralorAdView.state = 2;
                }
                // The result task is posted after the try block, so kind 25 runs after every
                // attempt, including failed ones.
                draralorAdView.handler.post(new DispatchRunnable((byte) 25, this));
                return;
            }
        }
    }

    /**
     * General constructor. Kind 25 expects a kind-26 runnable as its target, and kind 26 expects
     * the ad view.
     */
    public DispatchRunnable(byte kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
