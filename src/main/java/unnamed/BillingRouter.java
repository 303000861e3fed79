/*
 * Acts as the Play Billing purchase listener and connection starter for the billing screens, and
 * in its route-search role captures and shares one stitched screenshot of the fare list. The final
 * mode byte picks the role: billing methods cast delegate to PlayBillingActivity when mode is 2
 * and to PlayBillingWebviewActivity otherwise, while the screenshot methods expect the activity
 * passed to the route-search constructor. For billing, connectBilling builds a fresh client with
 * this object as its listener, restoreTickets or restoreWebTicket launch the purchase flow for the
 * stored ticket, and onPurchasesUpdated consumes, acknowledges or reports each returned purchase
 * according to its ticket type. For screenshots, captureScreenshot shows a progress dialog kept in
 * host, renders the screen pieces into one bitmap and hands it to a background task, and
 * shareScreenshot closes that dialog and opens a share chooser or shows an error toast.
 */
package unnamed;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.journeyapps.barcodescanner.CaptureActivity;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.billing.PlayBillingActivity;
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

/**
 * Every field is public, and most are typed as Object, so each role can store its own kind of
 * value in the same slots; what a slot holds depends on which constructor built the object.
 */
public final class BillingRouter implements PurchasesUpdatedListener {
    /**
     * Fixed at construction: 2 selects the PlayBillingActivity branches, the route-search
     * constructor sets 5 and the no-argument one sets 4, and every value other than 2 takes the
     * webview branch in the billing methods.
     */
    public final byte mode;
    /**
     * The activity this role works for; every method casts it without checking, so a mismatch with
     * mode raises ClassCastException at its first use.
     */
    public Object delegate;
    /**
     * Screenshot role only: holds the capturing MessageDialog, and stays null until
     * captureScreenshot runs.
     */
    public Object host;
    /**
     * In the route-search role this is the prefetch argument, and shareScreenshot opens the share
     * chooser only while it is true.
     */
    public boolean registered;
    /**
     * Null after the billing constructor; onPurchasesUpdated stores the PurchasableItem of the
     * matched ticket here, and the route-search constructor stores its string argument here.
     */
    public Object handler;
    public boolean enabled;
    /**
     * In the route-search role, the BaseTabActivity that supplies the Context for the capturing
     * dialog.
     */
    public Object receiver;
    /** Billing role: one flag per catalog entry, set when that product's details came back. */
    public Object loadedFlags;
    /** Billing role: ProductDetails[] indexed like loadedFlags. */
    public Object productDetails;
    public static BicycleMapBinding sharedInstance;

    /**
     * Leaves every other field at its default of null or false, so delegate must be set before any
     * method that casts it runs.
     */
    public BillingRouter() {
        mode = 4;
    }

    /**
     * delegate must be a PlayBillingActivity when mode is 2 and a PlayBillingWebviewActivity for
     * any other mode, because the billing methods cast it by mode alone. registered and enabled
     * are the done flags of the in-app and the subscription product query (TaggedDispatcher2,
     * TaggedTaskHandler); whichever query ends second runs CompositeHandler.applySelection.
     */
    public BillingRouter(BaseTabActivity self, byte mode) {
        this.mode = mode;
        {
            this.delegate = self;
            {
                this.registered = false;
                this.enabled = false;
                this.handler = null;
            }
        }
    }

    /**
     * Sets up the screenshot role with mode 5: delegate is the result screen that
     * captureScreenshot and shareScreenshot read, receiver supplies the dialog's Context, and
     * registered gates sharing.
     */
    public BillingRouter(RouteSearchResultActivity activity, BaseTabActivity self, boolean prefetch, boolean stretchAllColumns, String headerFooterGroup) {
        this.delegate = activity;
        this.receiver = self;
        {
            this.registered = prefetch;
            {
                mode = 5;
                this.enabled = stretchAllColumns;
                this.handler = headerFooterGroup;
            }
        }
    }

    /**
     * Any exception during the capture ends in shareScreenshot(null, 1), which dismisses the
     * dialog and shows the capture-error toast; only a finished bitmap goes to the background
     * task.
     */
    public void captureScreenshot() {
        // The message text comes from the result screen's strings, but the dialog is built on
        // receiver's Context.
        MessageDialog mMessageDialog = new MessageDialog((Context) receiver, "", ((RouteSearchResultActivity) delegate).getString(R.string.msg_capturing));
        // Stored before it is shown, so shareScreenshot can dismiss it no matter how the capture
        // ends.
        host = mMessageDialog;
        mMessageDialog.show();
        String tag = RouteSearchResultActivity.TAG;
        Bitmap bmOverlay2 =   null;


        try {
            // Maps the pager page to an index in the fragment manager's list. Page 0 uses index 1
            // when more than one fragment exists, and 0 otherwise; later pages add 1 when
            // hasLeadingPage is set. For example, page 2 with a leading page reads
            // fragments.get(3).
            int index = 0;
            List<Fragment> fragments = ((RouteSearchResultActivity) delegate).getSupportFragmentManager().getFragments();
            if (((RouteSearchResultActivity) delegate).viewPager.getCurrentItem() == 0) {
                if (((RouteSearchResultActivity) delegate).getSupportFragmentManager().getFragments().size() > 1) {
                    index = 1;
                } else {
                    index = 0;
                }
            } else if (((RouteSearchResultActivity) delegate).hasLeadingPage) {
                index = ((RouteSearchResultActivity) delegate).viewPager.getCurrentItem() + 1;
            } else {
                index = ((RouteSearchResultActivity) delegate).viewPager.getCurrentItem();
            }

            // If the chosen fragment is not a RouteFareFragment, the code falls back to the
            // fragment one past the current page; that cast is unchecked, so a wrong type there
            // ends in the outer catch and the error toast.
            Fragment fragment = fragments.get(index);
            RouteFareFragment routeFareFragment = null;
            if (!(fragment instanceof RouteFareFragment)) {
                routeFareFragment = (RouteFareFragment) ((RouteSearchResultActivity) delegate).getSupportFragmentManager().getFragments().get(((RouteSearchResultActivity) delegate).viewPager.getCurrentItem() + 1);
            } else {
                routeFareFragment = (RouteFareFragment) fragment;
            }


            ListView listView = routeFareFragment.listView;

            Adapter searchAdapter = listView.getAdapter();
            // merge all bitmaps to one drawer canvas
            Bitmap bmOverlay = null;
            Canvas bitMapCanvas = null;
            // allItemsCount counts the current route's features, and maxListCount adds two rows
            // per section plus one. With 10 features and 3 sections, maxListCount is 17, and
            // adapter rows 10 through 16 are rendered below.
            int allItemsCount = ((RouteSearchResultActivity) delegate).searchResult.countAllFeatures(((RouteSearchResultActivity) delegate).searchResult.routes.get(((RouteSearchResultActivity) delegate).currentRouteIndex));
            int maxListCount = (allItemsCount + ((RouteSearchResultActivity) delegate).searchResult.routes.get(((RouteSearchResultActivity) delegate).currentRouteIndex).sectionCount * 2 + 1);


            int height = 0;
            View view;
            // Pieces are stacked top to bottom in the order they are added to this list, and
            // height adds up their heights so the final bitmap fits them exactly.
            ArrayList<Bitmap> bitMapListToMerge = new ArrayList<Bitmap>();


            // The top border's current on-screen size sets its bitmap size; if the view has not
            // been laid out yet, it has zero width or height, createBitmap throws, and the whole
            // capture fails.
            View topView = (TextView) ((RouteSearchResultActivity) delegate).findViewById(R.id.upperBorderLayout);

            Bitmap bitMap = Bitmap.createBitmap(topView.getWidth(), topView.getHeight(),
                    Bitmap.Config.ARGB_8888);
            bitMapCanvas = new Canvas(bitMap);
            topView.draw(bitMapCanvas);
            bitMapListToMerge.add(bitMap);
            height = topView.getHeight();


            // The optional border sits in its own try block, so a failure here is only logged and
            // the capture goes on; it is included only while it is visible.
            try {
                View borderLlsv = (TextView) ((RouteSearchResultActivity) delegate).findViewById(R.id.borderLlsv);

                if (borderLlsv.getVisibility() == View.VISIBLE) {
                    Bitmap bitMap2 = Bitmap.createBitmap(borderLlsv.getWidth(), borderLlsv.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    bitMapCanvas = new Canvas(bitMap2);
                    borderLlsv.draw(bitMapCanvas);
                    bitMapListToMerge.add(bitMap2);
                    height += borderLlsv.getHeight();
                }
            } catch (Exception x) {
                AppHelper.logException(x);
            }

            // The footer is added before the list rows, so it lands third from the top in the
            // merged image, above every row.
            View routeFareFragmentFooterLayout = routeFareFragment.footerLayout;

            Bitmap bitMapfooter = Bitmap.createBitmap(routeFareFragmentFooterLayout.getWidth(), routeFareFragmentFooterLayout.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas bitMapFooterCanvas = new Canvas(bitMapfooter);
            routeFareFragmentFooterLayout.draw(bitMapFooterCanvas);
            bitMapListToMerge.add(bitMapfooter);
            height += routeFareFragmentFooterLayout.getHeight();


            //dynamic list details information

            for (int i = 0; i < maxListCount; i++) {
                // Only positions at or above allItemsCount pass this test, so the first
                // allItemsCount iterations do nothing.
                if (i >= allItemsCount) {
                    // Each row is inflated fresh with no convertView and its nested drawer layout
                    // is hidden. It is then measured at the list's exact width with unbounded
                    // height and laid out, so draw has a size to render into.
                    view = searchAdapter.getView(i, null, listView);
                    if (view.findViewById(R.id.spotDrawerNestedLayout) != null) {
                        view.findViewById(R.id.spotDrawerNestedLayout).setVisibility(View.GONE);
                    }
                    view.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

                    // A row that measures zero in either dimension is skipped, because
                    // createBitmap rejects a zero size.
                    if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
                        bitMap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                                Bitmap.Config.ARGB_8888);
                        bitMapCanvas = new Canvas(bitMap);
                        view.draw(bitMapCanvas);
                        bitMapListToMerge.add(bitMap);
                        height += view.getMeasuredHeight();
                    }
                }
            }


            //DRAW BOTTOM BUBBLE IMAGE
            Bitmap limitedDownIcon = BitmapFactory.decodeResource(((RouteSearchResultActivity) delegate).getResources(), R.drawable.info_bubble_th_limited_down);
            // The nine-patch bubble is stretched to the list's measured width at the decoded
            // bitmap's natural height, closing the image under the rows. It is skipped when either
            // resource load returns null, and a drawable of another type fails the cast and ends
            // the capture.
            NinePatchDrawable limitDawableObject = (NinePatchDrawable) ((RouteSearchResultActivity) delegate).getResources().getDrawable(R.drawable.info_bubble_th_limited_down, null);
            if ((limitDawableObject != null) && (limitedDownIcon != null)) {
                limitDawableObject.setBounds(new Rect(0, 0, listView.getMeasuredWidth(), limitedDownIcon.getHeight()));
                bitMap = Bitmap.createBitmap(listView.getMeasuredWidth(), limitedDownIcon.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitMap);
                limitDawableObject.draw(c);
                bitMapListToMerge.add(bitMap);
                height += bitMap.getHeight();
            }


            // The output is as wide as the list's measured width. Narrower pieces leave
            // transparent space on the right, and wider ones are clipped at x = 0.
            bmOverlay = Bitmap.createBitmap(listView.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
            bitMapCanvas = new Canvas(bmOverlay);

            Bitmap bitMapmultiLayerItem = null;
            int currentHeight = 0;
            Paint pictPaint = new Paint();

            // Each piece is drawn at the running y offset and recycled right away, so none can be
            // used again after the merge. For example, heights 40, 20 and 60 land at y = 0, 40 and
            // 60.
            for (int i = 0; i < bitMapListToMerge.size(); i++) {
                bitMapmultiLayerItem = bitMapListToMerge.get(i);
                if (bitMapmultiLayerItem == null) {
                    continue;
                }
                bitMapCanvas.drawBitmap(bitMapmultiLayerItem, 0, currentHeight, pictPaint);
                currentHeight = currentHeight + bitMapmultiLayerItem.getHeight();
                bitMapmultiLayerItem.recycle();
            }

            bmOverlay2 = bmOverlay;
        } catch (Exception e) {
            bmOverlay2 = null;
            AppHelper.logException(e);
        }

        if (bmOverlay2 == null) {
            shareScreenshot(null, 1);
            return;
        }

        // The merged bitmap goes to TaskRunnable5 on a new single-thread executor, and the
        // executor itself is passed to the task along with this router.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new TaskRunnable5(this, bmOverlay2, executor, (byte) 24));
    }


    /**
     * Replaces the activity's BillingClient. Any existing client's connection is ended and dropped
     * first, so this listener is fed by one client at a time. The new client enables pending
     * purchases for one-time products and reports updates to onPurchasesUpdated here.
     * startConnection reports setup through a CompositeHandler carrying forceRefresh, tagged 7 in
     * mode 2 and 8 otherwise.
     */
    public void connectBilling(boolean forceRefresh) {
        switch (mode) {
            case 2:
                if (((PlayBillingActivity)  delegate).billingClient != null) {
                    ((PlayBillingActivity)  delegate).billingClient.endConnection();
                    ((PlayBillingActivity)  delegate).billingClient = null;
                }

                ((PlayBillingActivity)  delegate).billingClient = BillingClient.newBuilder(((PlayBillingActivity)  delegate).self)
                        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                        .setListener(this)
                        .build();
                ((PlayBillingActivity)  delegate).billingClient.startConnection(new CompositeHandler(this, forceRefresh, (byte) 7));
                break;
            default:
                if (((PlayBillingWebviewActivity) delegate).billingClient != null) {
                    ((PlayBillingWebviewActivity) delegate).billingClient.endConnection();
                    ((PlayBillingWebviewActivity) delegate).billingClient = null;
                }

                ((PlayBillingWebviewActivity) delegate).billingClient = BillingClient.newBuilder(((PlayBillingWebviewActivity) delegate).self)
                        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                        .setListener(this)
                        .build();
                ((PlayBillingWebviewActivity) delegate).billingClient.startConnection(new CompositeHandler(this, forceRefresh, (byte) 8));
                break;
        }
    }

    /**
     * Closes any capturing dialog first, then either opens a share chooser or shows a toast. The
     * chooser needs registered to be true, a non-null uri and a code other than 1. For example,
     * shareScreenshot(uri, 0) with registered false skips sharing and shows the generic
     * unknown-error toast.
     */
    public void shareScreenshot(Uri uri, int code) {
        RouteSearchResultActivity rs = (RouteSearchResultActivity) delegate;
        MessageDialog mMessageDialog2 = (MessageDialog) host;
        if (mMessageDialog2 != null) {
            mMessageDialog2.dismiss();
        }

        if (registered && uri != null && code != 1) {
            try {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // Grants the receiving app read access to the content uri; without it, the target
                // could not open the stream.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                rs.startActivity(Intent.createChooser(share, null));
                return;
            } catch (Exception e) {
                AppHelper.logException(e);
            }
        }

        String message = "";
        // A toast follows unless the chooser opened. Codes 1 to 3 pick a
        // specific message; any other code gets the generic one.
        switch (code) {
            case 1:
                message = rs.getString(R.string.msg_error_captureScreen);
                break;
            case 2:
                message = rs.getString(R.string.msg_error_maxRouteDataSize);
                break;
            case 3:
                message = rs.getString(R.string.msg_error_routeDataSize);
                break;
            default:
                message = rs.getString(R.string.msg_error_unknown);
        }
        Toast.makeText(rs.self, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Launches the purchase flow for the ticket id and type last saved under INAPP_BILLING_TICKET
     * and INAPP_BILLING_TICKETTYPE. If the ticket catalog is not loaded yet, it posts a UI task
     * (tag 0 in mode 2, tag 2 otherwise) and returns without launching.
     */
    public void restoreTickets() {
        switch (mode) {
            case 2:
                if (PlayBillingActivity.ticketList == null) {
                    ((PlayBillingActivity) delegate).runOnUiThread(new PlayBillingUiTask(this, (byte) 0));
                    return;
                }

                String pageValue = AppSettings.getStringOrDefault("INAPP_BILLING_TICKET", "");
                String ticketType = AppSettings.getStringOrDefault("INAPP_BILLING_TICKETTYPE", "");
                // Set here and reset to false at the start of the mode-2 branch of
                // onPurchasesUpdated.
                PlayBillingActivity.cleared = true;
                ProductDetails product = null;
                // Scans the whole catalog without stopping, so if an id occurs more than once, the
                // last match wins.
                for (int i = 0; i < PlayBillingActivity.ticketList.ticketCount; i++) {
                    if (pageValue.equals(PlayBillingActivity.ticketList.ticketIds[i])) {
                        product = PlayBillingActivity.ticketList.productDetails.get(i);
                    }
                }

                // Nothing happens when no ticket matches or previousActivity is null, and the
                // caller gets no signal in either case.
                if (product != null && ((PlayBillingActivity) delegate).previousActivity != null) {
                    String offerToken = "";
                    // Only a ticket typed as monthly fee gets an offer token, taken from the first
                    // subscription offer; other types, or a missing offer list, launch with the
                    // product details alone.
                    if (ticketType.equals(((PlayBillingActivity) delegate).getString(R.string.ticket_monthly_fee))) {
                        if (product.getSubscriptionOfferDetails() != null) {
                            offerToken = product.getSubscriptionOfferDetails().get(0).getOfferToken();
                        }
                    }

                    BillingFlowParams.ProductDetailsParams productParams;
                    if (!TextUtils.isEmpty(offerToken)) {
                        BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                        paramsBuilder.setProductDetails(product);
                        paramsBuilder.setOfferToken(offerToken);
                        productParams = paramsBuilder.build();
                    } else {
                        BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                        paramsBuilder.setProductDetails(product);
                        productParams = paramsBuilder.build();
                    }

                    List<BillingFlowParams.ProductDetailsParams> productDetailsParamList = new ArrayList<BillingFlowParams.ProductDetailsParams>();
                    productDetailsParamList.add(productParams);

                    BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
                    flowBuilder.setProductDetailsParamsList(new ArrayList<BillingFlowParams.ProductDetailsParams>(productDetailsParamList));
                    // launchBillingFlow opens the Play purchase screen on previousActivity, and
                    // its outcome arrives later through onPurchasesUpdated.
                    BillingFlowParams params = flowBuilder.build();
                    ((PlayBillingActivity) delegate).billingClient.launchBillingFlow(((PlayBillingActivity) delegate).previousActivity, params);
                }

                break;
            default:
                // Webview branch: the same flow, except the catalog is the instance productList
                // instead of the static ticketList, and cleared is left untouched.
                if (((PlayBillingWebviewActivity) delegate).productList == null) {
                    ((PlayBillingWebviewActivity) delegate).runOnUiThread(new WebviewBillingUiTask(this, (byte) 2));
                    return;
                }

                String name = AppSettings.getStringOrDefault("INAPP_BILLING_TICKET", "");
                String type = AppSettings.getStringOrDefault("INAPP_BILLING_TICKETTYPE", "");
                String field = PlayBillingWebviewActivity.pageValue;

                ProductDetails detail = null;
                for (int i = 0; i < ((PlayBillingWebviewActivity) delegate).productList.ticketCount; i++) {
                    if (name.equals(((PlayBillingWebviewActivity) delegate).productList.ticketIds[i])) {
                        detail = ((PlayBillingWebviewActivity) delegate).productList.productDetails.get(i);
                    }
                }

                if (detail != null && ((PlayBillingWebviewActivity) delegate).previousActivity != null) {
                    String offerToken = "";
                    if (type.equals(((PlayBillingWebviewActivity) delegate).getString(R.string.ticket_monthly_fee))) {
                        if (detail.getSubscriptionOfferDetails() != null) {
                            offerToken = detail.getSubscriptionOfferDetails().get(0).getOfferToken();
                        }
                    }

                    BillingFlowParams.ProductDetailsParams productDetailsParams;
                    if (!TextUtils.isEmpty(offerToken)) {
                        BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                        paramsBuilder.setProductDetails(detail);
                        paramsBuilder.setOfferToken(offerToken);
                        productDetailsParams = paramsBuilder.build();
                    } else {
                        BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
                        paramsBuilder.setProductDetails(detail);
                        productDetailsParams = paramsBuilder.build();
                    }

                    List<BillingFlowParams.ProductDetailsParams> queryData = new ArrayList<>();
                    queryData.add(productDetailsParams);

                    BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
                    flowBuilder.setProductDetailsParamsList(new ArrayList<>(queryData));
                    BillingFlowParams purchaseParams = flowBuilder.build();
                    ((PlayBillingWebviewActivity) delegate).billingClient.launchBillingFlow(((PlayBillingWebviewActivity) delegate).previousActivity, purchaseParams);
                }

                break;
        }
    }

    /**
     * Casts delegate to PlayBillingWebviewActivity whatever the mode, so it suits only the webview
     * billing screen; the fallback UI task is tagged 1.
     */
    public void restoreWebTicket() {
        ProductDetails product = ((PlayBillingWebviewActivity) delegate).productInfo;
        // The product is taken directly from productInfo with no offer token. When it or the
        // previous activity is missing, a UI task is posted instead.
        if (product != null && ((PlayBillingWebviewActivity) delegate).previousActivity != null) {
            String field = PlayBillingWebviewActivity.pageValue;

            BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
            paramsBuilder.setProductDetails(product);
            BillingFlowParams.ProductDetailsParams productDetailsParams = paramsBuilder.build();

            List<BillingFlowParams.ProductDetailsParams> queryData = new ArrayList<>();
            queryData.add(productDetailsParams);

            BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
            flowBuilder.setProductDetailsParamsList(new ArrayList<>(queryData));
            BillingFlowParams purchaseParams = flowBuilder.build();
            ((PlayBillingWebviewActivity) delegate).billingClient.launchBillingFlow(((PlayBillingWebviewActivity) delegate).previousActivity, purchaseParams);
            return;
        }

        ((PlayBillingWebviewActivity) delegate).runOnUiThread(new WebviewBillingUiTask(this, (byte) 1));
    }

    /**
     * Called by the client built in connectBilling. Response code 0 is OK, 1 is user cancelled and
     * 7 is item already owned, and purchase state 1 means purchased. Each purchase on the OK path
     * is matched to a catalog ticket and then consumed, acknowledged or reported; failures and
     * exceptions take error paths that remove INAPP_BILLING_ADDENDDATE.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        switch (mode) {
            case 2: {
                PlayBillingActivity self = (PlayBillingActivity) delegate;

                int responseCode = billingResult.getResponseCode();
                String responseData = String.format(Locale.getDefault(), "responseCode:%d debugMessage:%s", billingResult.getResponseCode(), billingResult.getDebugMessage());

                PlayBillingActivity.cleared = false;
                try {
                    if (responseCode == 0) {
                        if (purchases != null) {
                            // the ticket type found for one purchase carries over to the next
                            String productType = "";
                            // An exception for one purchase, such as the missing-token check,
                            // leaves this loop, so later purchases in the same list go unhandled
                            // and the catch block's error path runs instead.
                            for (Object element : purchases) {
                                Purchase purchase = (Purchase) element;
                                if (PlayBillingActivity.ticketList != null) {
                                    // Finds the first catalog index whose id equals any of the
                                    // purchase's product ids, and the labelled break leaves both
                                    // loops at that match.
                                    labelFor2:for (int i = 0; i < PlayBillingActivity.ticketList.ticketCount; i++) {
                                        for (Object product : purchase.getProducts()) {
                                            if (((String) product).equals(PlayBillingActivity.ticketList.ticketIds[i])) {
                                                productType = PlayBillingActivity.ticketList.ticketTypes[i];

                                                if (PlayBillingActivity.ticketList.purchasableItems != null) {
                                                    // After the loop, handler holds the item of the last
                                                    // purchase that matched a ticket with a
                                                    // purchasable-item list.
                                                    handler = (PurchasableItem) PlayBillingActivity.ticketList.purchasableItems.get(i);
                                                }

                                                break labelFor2;
                                            }
                                        }
                                    }
                                }

                                // Single-pass tickets are consumed so they can be bought again.
                                // Monthly tickets are only acknowledged, and only when purchased
                                // and not yet acknowledged, so a repeated update does not
                                // acknowledge twice. Both results go to a PurchaseResponseListener
                                // holding the purchase.
                                if (productType.equals(self.getString(R.string.ticket_single_pass))) {
                                    String token = purchase.getPurchaseToken();
                                    if (token == null) {
                                        throw new IllegalArgumentException("Purchase token must be set");
                                    }

                                    ConsumeParams tokenParams = ConsumeParams.newBuilder().setPurchaseToken(token).build();
                                    purchase.getPurchaseToken();
                                    self.billingClient.consumeAsync(tokenParams, new PurchaseResponseListener(this, purchase));
                                } else if (productType.equals(self.getString(R.string.ticket_monthly_fee))) {
                                    purchase.getPurchaseState();
                                    if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                                        String token2 = purchase.getPurchaseToken();
                                        if (token2 == null) {
                                            throw new IllegalArgumentException("Purchase token must be set");
                                        }
                                        AcknowledgePurchaseParams tokenParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token2).build();
                                        self.billingClient.acknowledgePurchase(tokenParams, new PurchaseResponseListener(this, purchase));
                                    }
                                } else {
                                    // A purchase whose type matches neither ticket kind is only
                                    // reported by mail; it is neither consumed nor acknowledged
                                    // here.
                                    self.sendAcknowledgeMail("Error Ticket type is unknown", purchase.getOriginalJson());
                                }
                            }
                        } else {
                            // OK with a null list: the stored add-end date is removed, the list is
                            // refreshed, the user sees the confirm dialog, and a mail is sent.
                            AppHelper.appendLog("Error onPurchasesUpdated list null. " + responseData);
                            AppSettings.removePref("INAPP_BILLING_ADDENDDATE");
                            self.refreshList();
                            self.showConfirmDialog(self);
                            self.sendAcknowledgeMail("Error onPurchasesUpdated list null", responseData);
                        }
                    } else {
                        AppHelper.appendLog("Error onPurchasesUpdated not OK. " + responseData);
                        AppSettings.removePref("INAPP_BILLING_ADDENDDATE");
                        self.refreshList();

                        // Code 1 (user cancelled) stops after the refresh; code 7 (already owned)
                        // skips the dialog but still sends the mail; every other code gets both.
                        if (responseCode != 1) {
                            if (responseCode != 7) {
                                self.showConfirmDialog(self);
                            }

                            self.sendAcknowledgeMail("Error onPurchasesUpdated not OK", responseData);
                        }
                    }
                } catch (Exception e) {
                    // Same cleanup as the failure paths, with the exception text added to both the
                    // log line and the mail.
                    AppHelper.logException(e);
                    AppHelper.appendLog(String.format("Error onPurchasesUpdated. Exception:%s %s", e, responseData));
                    AppSettings.removePref("INAPP_BILLING_ADDENDDATE");
                    self.refreshList();
                    self.showConfirmDialog(self);
                    self.sendAcknowledgeMail("Error onPurchasesUpdated", String.format("Exception:%s %s", e, responseData));
                }
                break;
            } default: {
                // Webview branch: it differs by rebuilding a missing catalog, by handling
                // productInfo, and by launching the web view where mode 2 refreshes the list and
                // shows a dialog.
                PlayBillingWebviewActivity asyncWorker = (PlayBillingWebviewActivity) delegate;

                int responseCode = billingResult.getResponseCode();
                String responseData = String.format(Locale.getDefault(), "responseCode:%d debugMessage:%s", billingResult.getResponseCode(), billingResult.getDebugMessage());

                String field = PlayBillingWebviewActivity.pageValue;
                try {
                    if (responseCode == 0) {
                        if (purchases != null) {
                            // A missing catalog is rebuilt from the remote plus_tickets text, but
                            // only when that text is non-empty and the device language is
                            // Japanese. The parallel arrays filled by parse become one InAppTicket
                            // per index, and the rebuild is reported.
                            if (asyncWorker.productList == null && !TextUtils.isEmpty(MetadataHelper.getRemoteString("plus_tickets")) && LanguageUtils.isJapanese()) {
                                asyncWorker.productList = new InAppTicketList();
                                asyncWorker.productList.parse(new BufferedReader(new StringReader(MetadataHelper.getRemoteString("plus_tickets"))));

                                asyncWorker.productList.tickets = new ArrayList<>();
                                for (int i = 0; i < asyncWorker.productList.ticketCount; i++) {
                                    InAppTicket element = new InAppTicket();
                                    element.productId = asyncWorker.productList.ticketIds[i];
                                    element.name = asyncWorker.productList.ticketNames[i];
                                    element.type = asyncWorker.productList.ticketTypes[i];
                                    element.description = asyncWorker.productList.ticketDetails[i];
                                    element.extra = asyncWorker.productList.ticketExtras[i];
                                    asyncWorker.productList.tickets.add(element);
                                }
                                AppHelper.reportError("FirebasePlusTicket");
                            }

                            // the ticket type found for one purchase carries over to the next
                            String productType = "";
                            for (Object entry : purchases) {
                                Purchase purchase = (Purchase) entry;
                                if (asyncWorker.productList != null) {
                                    labelFor2:for (int i = 0; i < asyncWorker.productList.ticketCount; i++) {
                                        for (Object product : purchase.getProducts()) {
                                            if (((String) product).equals(asyncWorker.productList.ticketIds[i])) {
                                                productType = asyncWorker.productList.ticketTypes[i];

                                                if (asyncWorker.productList.purchasableItems != null) {
                                                    handler = (PurchasableItem) asyncWorker.productList.purchasableItems.get(i);
                                                }

                                                break labelFor2;
                                            }
                                        }
                                    }
                                }

                                // When productInfo is set, which is the product restoreWebTicket
                                // buys, the purchase is acknowledged whatever its ticket type,
                                // with listener tag 0. Otherwise the type decides, with tag 1 for
                                // consume and tag 2 for acknowledge.
                                if (asyncWorker.productInfo != null) {
                                    purchase.getPurchaseState();
                                    if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                                        String obj = purchase.getPurchaseToken();
                                        if (obj == null) {
                                            throw new IllegalArgumentException("Purchase token must be set");
                                        }
                                        AcknowledgePurchaseParams tokenParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(obj).build();
                                        asyncWorker.billingClient.acknowledgePurchase(tokenParams, new WebviewPurchaseResponseListener(this, purchase, (byte) 0));
                                    }
                                } else if (productType.equals(asyncWorker.getString(R.string.ticket_single_pass))) {
                                    String str1 = purchase.getPurchaseToken();
                                    if (str1 == null) {
                                        throw new IllegalArgumentException("Purchase token must be set");
                                    }

                                    ConsumeParams tokenParams = ConsumeParams.newBuilder().setPurchaseToken(str1).build();
                                    purchase.getPurchaseToken();
                                    asyncWorker.billingClient.consumeAsync(tokenParams, new WebviewPurchaseResponseListener(this, purchase, (byte) 1));
                                } else if (productType.equals(asyncWorker.getString(R.string.ticket_monthly_fee))) {
                                    purchase.getPurchaseState();
                                    if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                                        String str13 = purchase.getPurchaseToken();
                                        if (str13 == null) {
                                            throw new IllegalArgumentException("Purchase token must be set");
                                        }
                                        AcknowledgePurchaseParams tokenParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(str13).build();
                                        asyncWorker.billingClient.acknowledgePurchase(tokenParams, new WebviewPurchaseResponseListener(this, purchase, (byte) 2));
                                    }

                                } else {
                                    // For an unknown type, the catalog's ids and types and the
                                    // purchase's product ids are logged before the error report.
                                    // Failures while logging are swallowed, so the acknowledgement
                                    // mail is still sent.
                                    try {
                                        if (asyncWorker.productList == null) {
                                            AppHelper.logMessage("mTickets == null");
                                        } else {
                                            AppHelper.logMessage("mTickets.ticketCount=" + asyncWorker.productList.ticketCount);
                                            for (int i = 0; i < asyncWorker.productList.ticketCount; i++) {
                                                AppHelper.logMessage("mTickets.ticketID=" + asyncWorker.productList.ticketIds[i]);
                                                AppHelper.logMessage("mTickets.ticketType=" + asyncWorker.productList.ticketTypes[i]);
                                            }
                                        }
                                        for (Object product : purchase.getProducts()) {
                                            AppHelper.logMessage("product=" + (String) product);
                                        }
                                        AppHelper.reportError("ErrorTicketTypeIsUnknown");
                                    } catch (Exception e) {
                                        AppHelper.logException(e);
                                    }
                                    asyncWorker.sendAcknowledgement("Error Ticket type is unknown", purchase.getOriginalJson());
                                }
                            }
                        } else {
                            // The error paths here open the web view instead of refreshing a list;
                            // the rules for codes 1 and 7 match the mode-2 branch.
                            AppHelper.logMessage(responseData);
                            AppHelper.reportError("ErrorOnPurchasesUpdatedListNull");
                            AppHelper.appendLog("Error onPurchasesUpdated list null. " + responseData);
                            AppSettings.removePref("INAPP_BILLING_ADDENDDATE");
                            asyncWorker.launchWebView();
                            asyncWorker.sendAcknowledgement("Error onPurchasesUpdated list null", responseData);
                        }
                    } else {
                        AppHelper.logMessage(responseData);
                        AppHelper.reportError("ErrorOnPurchasesUpdatedNotOK");
                        AppHelper.appendLog("Error onPurchasesUpdated not OK. " + responseData);
                        AppSettings.removePref("INAPP_BILLING_ADDENDDATE");
                        if (responseCode != 1) {
                            if (responseCode != 7) {
                                asyncWorker.launchWebView();
                            }
                            asyncWorker.sendAcknowledgement("Error onPurchasesUpdated not OK", responseData);
                        }
                    }
                } catch (Exception e1) {
                    AppHelper.logMessage(String.format("%s %s", new Object[]{e1, responseData}));
                    AppHelper.reportError("ErrorOnPurchasesUpdatedException");
                    AppHelper.logException(e1);
                    AppHelper.appendLog(String.format("Error onPurchasesUpdated. Exception:%s %s", new Object[]{e1, responseData}));
                    AppSettings.removePref("INAPP_BILLING_ADDENDDATE");
                    asyncWorker.launchWebView();
                    asyncWorker.sendAcknowledgement("Error onPurchasesUpdated", String.format("Exception:%s %s", e1, responseData));
                }
            }
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time and never fails, so a caller that lets T be inferred
        // as RuntimeException can throw a checked exception without declaring it.
        throw (T) thrown;
    }
}
