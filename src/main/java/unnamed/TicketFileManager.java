/*
 * Static helpers for the ticket screens. They fill HTML templates kept in the cache directory
 * under the storage root with the fields of the shared ticketDetail, write the filled pages beside
 * them, and open them in MaaSWebActivity through a file URL with query flags. The same class
 * builds API and web URLs from its endpoint tables, checks stored expiry times and preference
 * keys, and converts "year-month-day hour:minute:second" strings to Calendar or to compact digit
 * strings. ticketDetail must be set before any page or JSON is written, since every path is built
 * from its directory.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.maas.MaaSWebActivity;

import org.json.JSONObject;

public final class TicketFileManager {
    /**
     * Shared ticket detail that openTicketPage, writeTicketDetailJson and writeTopPage read for
     * names, prices, shops and the directory every path is built from; it must be set before they
     * run, or they throw NullPointerException.
     */
    public static SessionData2 ticketDetail;
    public static int statusCode;
    /** The used tickets the ticket list answer counts; the ticket screen then shows its guide to them (retry_guid). */
    public static int retryCount;
    public static int ticketState;
    public static long ticketTime;
    /**
     * Starts as an empty list, while purchasedTickets and ticketSessions start null until
     * assigned.
     */
    public static ArrayList ticketList = new ArrayList();
    public static ArrayList purchasedTickets;
    public static ArrayList ticketSessions;
    /** Location tracking of the activated ride tickets, created on the first activation that asks for it. */
    public static RideTicketLocationCallback ticketSession;
    public static final String[] shopTypes = {"DOMHOTEL", "DOMAIR", "EXPBUS"};
    /**
     * Subdirectory of the storage root, with its trailing slash, that holds every ticket
     * directory; createCacheDir deletes and recreates it.
     */
    public static final String cacheDirName;
    /**
     * Joins the ticket code and the shop product code in the names of filled ticket pages, both
     * when a page is written and when its file URL is built, so the two must stay the same.
     */
    public static final String productSeparator;
    /**
     * Nine single-bit masks, from 1 << 0 = 1 up to 1 << 8 = 256.
     */
    public static final int[] bitFlags = {1, 2, 4, 8, 16, 32, 64, 128, 256};
    /**
     * Endpoint table indexed by getApiUrl; every entry already has its own query, so callers
     * append with "&". Index 4 is the single-ticket activation that isActivateUrl looks for.
     */
    public static final String[] apiEndpoints = {"gotoPurchase?service_id=plus-android&ticket_ver=26",
            "gotoChange?service_id=plus-android&ticket_ver=26",
            "getPurchasedTicketList?order=" + MediaUtils.urlEncode("-inuse,-activate_time,expire_time")
            + "&service_id=plus-android&ticket_ver=26", "getPurchasedTickets?service_id=plus-android&ticket_ver=26",
            "activateTicket?service_id=plus-android&ticket_ver=26",
            "cancelPurchase?service_id=plus-android&ticket_ver=26",
            "getUserStatus?service_id=plus-android&ticket_ver=26",
            "expireTickets?service_id=plus-android&ticket_ver=26",
            "activateTickets?service_id=plus-android&ticket_ver=26", "login?service_id=plus-android&ticket_ver=26",
            "logout?service_id=plus-android&ticket_ver=26"};
    /**
     * Web paths in the same order as apiEndpoints; getCancelUrl uses index 5.
     */
    public static final String[] webPaths = {"/products/gotoPurchase.php?service_id=plus-android", "/?service_id=plus-android",
            "/?service_id=plus-android", "/?service_id=plus-android", "/?service_id=plus-android",
            "/products/cancelPurchase.php?service_id=plus-android", "/?service_id=plus-android",
            "/?service_id=plus-android", "/?service_id=plus-android", "/?service_id=plus-android",
            "/?service_id=plus-android"};
    public static final String[] allowedHosts = {".mobility-dev.example", ".digitalticket.mobility-partner.example"};
    public static JSONObject cachedJson = null;

    static {
        cacheDirName = "maasdir/";
        productSeparator = "_s_p_h_";
    }

    /**
     * Turns a stored value into "true" or "false" for URL flags: "" and "-" give "false", and
     * anything else, such as a time string, gives "true".
     */
    public static String toFlagString(String value) {
        return String.valueOf(!isEmptyOrDash(value));
    }

    /**
     * Same test as !isEmptyOrDash, taken through the string form.
     */
    public static boolean parseFlag(String flag) {
        flag = toFlagString(flag);
        if (flag.equals("true")) {
            return true;
        }
        return false;
    }

    /**
     * Deletes the whole cache directory under the storage root and creates it again empty. True
     * means only that no exception was thrown; the mkdir result does not change it, and mkdir
     * creates only the last path level.
     */
    public static boolean createCacheDir() {
        try {
            String storageRoot = StorageUtil.getStorageRoot();
            AppSettings.deleteFile(storageRoot + cacheDirName);
            // the storage root is fetched once more before the directory is recreated
            StorageUtil.getStorageRoot();
            new File(StorageUtil.getStorageRoot() + cacheDirName).mkdir();
            return true;
        } catch (Exception e) {
            AppHelper.logException(e);
        }
        return false;
    }

    /**
     * Fills the ticket template for one shop product of a product group and opens it in
     * MaaSWebActivity. The product comes from position when it is in range, otherwise from the
     * first product whose code equals shopProductCode. The method returns silently when ticket or
     * group is null, when neither selector is given, or when the product or its shop is not found.
     * It throws IOException when the template cannot be read or the page cannot be written.
     */
    public static void openTicketPage(Ticket ticket, int position, String shopProductCode, Context context, ProductGroup productGroup, String fallbackActivateTime, boolean isQr) throws IOException {
        if (ticket == null || productGroup == null) {
            return;
        }
        // A position or a product code is needed to pick a product.
        if (position < 0 && TextUtils.isEmpty(shopProductCode)) {
            return;
        }
        // A position past the end ends the call here, even when shopProductCode would have
        // matched; only a negative position falls through to the code search.
        if (position >= productGroup.products.size()) {
            return;
        }
        // The template is read from the ticket detail's directory and named by the ticket's file
        // key; a missing file throws FileNotFoundException out of the method.
        String filePath = StringUtils.appendWithSuffix(ticket.fileKey, ".html", new StringBuilder().append(StorageUtil.getStorageRoot()).append(cacheDirName).append(ticketDetail.directory).append("/").append(ticketDetail.directory).append("/ticket_"));
        File file = new File(filePath);
        FileInputStream fileInputStream = new FileInputStream(file);
        InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        StringBuilder stringBuilder = new StringBuilder();
        // readLine drops line ends, so each line gets "\n" back, and the text ends with one extra
        // newline.
        for (; ; ) {
            String line = bufferedReader.readLine();
            if (line == null) break;
            stringBuilder.append(line);
            stringBuilder.append("\n");
        }
        String html = stringBuilder.toString();
        bufferedReader.close();
        // userOptionCount holds the chosen product index from here on; -1 means none has been
        // chosen yet.
        int userOptionCount = -1;
        if (position >= 0 && position < productGroup.products.size()) {
            userOptionCount = position;
        }
        // Runs only when position gave nothing, and the first match wins: for codes A, B, B and
        // the code B, the index is 1.
        if (userOptionCount == -1 && !TextUtils.isEmpty(shopProductCode)) {
            for (int i2 = 0; i2 < productGroup.products.size(); i2++) {
                if (((ShopProduct) productGroup.products.get(i2)).productCode.equals(shopProductCode)) {
                    userOptionCount = i2;
                    break;
                }
            }
        }
        if (userOptionCount == -1) {
            return;
        }
        ShopInfo shopInfo = null;
        // The shopInfo == null guard keeps the first shop with the product's shop code, even
        // though the loop runs to the end.
        for (int i3 = 0; i3 < ticketDetail.shops.size(); i3++) {
            if (shopInfo == null && ((ShopInfo) ticketDetail.shops.get(i3)).shopCode.equals(((ShopProduct) productGroup.products.get(userOptionCount)).shopCode)) {
                shopInfo = (ShopInfo) ticketDetail.shops.get(i3);
            }
        }
        if (shopInfo == null) {
            return;
        }
        // The stored activation time key is the child ticket code, then the product code, then
        // "activate_time"; a missing value reads as "-".
        String activateKey = ticket.childTicketCode + ((ShopProduct) productGroup.products.get(userOptionCount)).productCode + "activate_time";
        String activateTime = AppSettings.getStringOrDefault(activateKey, "-");
        shopProductCode = ((ShopProduct) productGroup.products.get(userOptionCount)).productCode;
        // The caller's fallback time is used only when nothing is stored; openTicketFromTab passes
        // "", so there it never applies.
        if (!TextUtils.isEmpty(fallbackActivateTime) && activateTime.equals("-")) {
            activateTime = fallbackActivateTime;
        }
        // String.replace swaps every occurrence. "{ticket_name}" ends in a brace, so replacing it
        // first leaves "{ticket_name_ja}" intact for the later call.
        html = html.replace("{ticket_name}", ticketDetail.ticketName).replace("{ticket_code}", ticket.ticketCode).replace("{child_ticket_name}", ticket.childTicketName).replace("{shop_name}", shopInfo.shopName).replace("{shop_product_name}", ((ShopProduct) productGroup.products.get(userOptionCount)).productName).replace("{shop_code}", shopInfo.shopCode).replace("{shop_product_code}", ((ShopProduct) productGroup.products.get(userOptionCount)).productCode).replace("{ticket_name_ja}", ticketDetail.ticketNameJa);
        // For each price type, fills its name, Japanese name and amount placeholders keyed by its
        // id, and its count from numbers, where optInt gives 0 for an id with no entry.
        for (int i2 = 0; i2 < ticketDetail.prices.size(); i2++) {
            PriceType priceType = (PriceType) ticketDetail.prices.get(i2);
            html = html.replace(ListUtils.buildPlaceholder(priceType.id, "}", new StringBuilder().append("{price_name_")), priceType.nameEn);
            html = html.replace(ListUtils.buildPlaceholder(priceType.id, "_ja}", new StringBuilder().append("{price_name_")), priceType.nameJa);
            html = html.replace(ListUtils.buildPlaceholder(priceType.id, "}", new StringBuilder().append("{price_")), Integer.toString(priceType.amount));
            if (ticketDetail.numbers != null) {
                html = html.replace(ListUtils.buildPlaceholder(priceType.id, "}", new StringBuilder().append("{num_")), Integer.toString(ticketDetail.numbers.optInt(Integer.toString(priceType.id))));
            }
        }
        // The id placeholders take the text before the first "-", so "12-3" gives "12", and a code
        // with no dash is used whole; lat and lon are written as plain integers.
        html = html.replace("{ticket_id}", ticketDetail.ticketId.split("-")[0]).replace("{child_ticket_code}", ticket.childTicketCode).replace("{child_ticket_id}", ticket.childTicketCode.split("-")[0]).replace("{child_ticket_name_ja}", ticket.childTicketNameJa).replace("{shop_id}", shopInfo.shopCode).replace("{shop_name_ja}", shopInfo.shopNameJa).replace("{address}", shopInfo.address).replace("{address_ja}", shopInfo.addressJa).replace("{phone}", shopInfo.phone).replace("{lat}", Integer.toString(shopInfo.lat)).replace("{lon}", Integer.toString(shopInfo.lon)).replace("{access}", shopInfo.access).replace("{access_ja}", shopInfo.accessJa).replace("{opening_hours}", shopInfo.openingHours).replace("{opening_hours_ja}", shopInfo.openingHoursJa).replace("{regular_day_off}", shopInfo.regularDayOff).replace("{regular_day_off_ja}", shopInfo.regularDayOffJa).replace("{shop_description}", shopInfo.shopDescription).replace("{shop_description_ja}", shopInfo.shopDescriptionJa).replace("{website_url}", shopInfo.websiteUrl).replace("{shop_product_id}", ((ShopProduct) productGroup.products.get(userOptionCount)).productCode.split("-")[0]).replace("{shop_product_name_ja}", ((ShopProduct) productGroup.products.get(userOptionCount)).productNameJa).replace("{shop_product_description}", ((ShopProduct) productGroup.products.get(userOptionCount)).productDescription).replace("{shop_product_description_ja}", ((ShopProduct) productGroup.products.get(userOptionCount)).productDescriptionJa).replace("{jtdata_url}", ticketDetail.jtdataUrl).replace("{child_layout_id}", ticket.childLayoutId);
        String activatedParam = "";
        // activated_time is added only for a real stored or fallback time, in the compact digit
        // form from formatCompactDate.
        if (parseFlag(activateTime)) {
            activatedParam = "&activated_time=" + formatCompactDate(activateTime);
        }
        // The filled page goes next to the template, named ticket code, separator, product code
        // and ".html", and replaces any earlier copy; the file URL built below must name this same
        // file.
        file = new File(StringUtils.appendWithSuffix(((ShopProduct) productGroup.products.get(userOptionCount)).productCode, ".html", new StringBuilder().append(StorageUtil.getStorageRoot()).append(cacheDirName).append(ticketDetail.directory).append("/").append(ticketDetail.directory).append("/").append(ticket.ticketCode).append(productSeparator)));
        FileWriter fileWriter = new FileWriter(file, false);
        BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
        PrintWriter printWriter = new PrintWriter(bufferedWriter);
        printWriter.println(html);
        // Closing the PrintWriter closes the whole writer chain and flushes the page before the
        // activity loads it.
        printWriter.close();
        fileWriter.close();
        String qrParam = "";
        if (isQr) {
            qrParam = "&qr=1";
        }
        // The page opens as a file URL whose query carries the auth type, activated true or false,
        // the group's ticket product code, after_activation=false, the product code, the optional
        // activated time, the compact expire time and qr=1 in QR mode.
        Intent intent = new Intent(context, MaaSWebActivity.class);
        intent.putExtra("WEBVIEW_TITLE", shopInfo.shopName);
        intent.putExtra("LAYER_TYPE_SOFTWARE", false);
        StringBuilder urlBuilder = new StringBuilder("file://");
        urlBuilder.append(StorageUtil.getStorageRoot());
        urlBuilder.append(cacheDirName);
        urlBuilder.append(ticketDetail.directory);
        urlBuilder.append("/");
        urlBuilder.append(ticketDetail.directory);
        urlBuilder.append("/");
        urlBuilder.append(ticket.ticketCode);
        urlBuilder.append(productSeparator);
        urlBuilder.append(((ShopProduct) productGroup.products.get(userOptionCount)).productCode);
        urlBuilder.append(".html?auth_type=");
        urlBuilder.append(((ShopProduct) productGroup.products.get(userOptionCount)).authType);
        urlBuilder.append("&activated=");
        urlBuilder.append(toFlagString(activateTime));
        urlBuilder.append("&ticket_product_code=");
        urlBuilder.append(productGroup.ticketProductCode);
        urlBuilder.append("&after_activation=false&shop_product_code=");
        // The appended text ends with "&expire_time=", so the expire time appended next becomes
        // its value.
        StringBuilderUtils.appendAll(urlBuilder, ((ShopProduct) productGroup.products.get(userOptionCount)).productCode, activatedParam, "&expire_time=");
        // An empty expireTime passes through formatCompactDate unchanged and leaves expire_time
        // empty.
        intent.putExtra("WEBVIEW_TARGETURL", urlBuilder.append(formatCompactDate(ticketDetail.expireTime)).append(qrParam).toString());
        context.startActivity(intent);
    }

    /**
     * Tab entry point with no fallback activation time, so only a stored time marks the ticket as
     * activated.
     */
    public static void openTicketFromTab(Ticket ticket, int position, String shopProductCode, BaseTabActivity activity, ProductGroup productGroup, boolean isQr) throws IOException {
        openTicketPage(ticket, position, shopProductCode, activity, productGroup, "", isQr);
    }

    /**
     * Writes ticketDetail.json as text to a ticket_detail.json file in the ticket detail's
     * directory and overwrites any earlier one.
     */
    public static void writeTicketDetailJson() throws IOException {
        File file = new File(StringUtils.appendWithSuffix(ticketDetail.directory, "/ticket_detail.json", new StringBuilder().append(StorageUtil.getStorageRoot()).append(cacheDirName).append(ticketDetail.directory).append("/")));
        FileWriter fileWriter = new FileWriter(file, false);
        BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
        PrintWriter printWriter = new PrintWriter(bufferedWriter);
        printWriter.println(ticketDetail.json);
        printWriter.close();
        fileWriter.close();
    }

    /**
     * Fills the top.html template with the ticket names, the per-price placeholders and the jtdata
     * URL, then writes the result to top2.html beside it. top.html itself is left unchanged, so
     * the page can be rebuilt after ticketDetail changes.
     */
    public static void writeTopPage() throws IOException {
        String topPageContent = StringUtils.appendWithSuffix(ticketDetail.directory, "/top.html", new StringBuilder().append(StorageUtil.getStorageRoot()).append(cacheDirName).append(ticketDetail.directory).append("/"));
        File inputFile = new File(topPageContent);
        FileInputStream fileInputStream = new FileInputStream(inputFile);
        InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        StringBuilder stringBuilder = new StringBuilder();
        for (; ; ) {
            String line = bufferedReader.readLine();
            if (line == null) break;
            stringBuilder.append(line);
            stringBuilder.append("\n");
        }
        topPageContent = stringBuilder.toString();
        bufferedReader.close();
        topPageContent = topPageContent.replace("{ticket_name}", ticketDetail.ticketName).replace("{ticket_name_ja}", ticketDetail.ticketNameJa);
        for (int i = 0; i < ticketDetail.prices.size(); i++) {
            PriceType priceType = (PriceType) ticketDetail.prices.get(i);
            topPageContent = topPageContent.replace(ListUtils.buildPlaceholder(priceType.id, "}", new StringBuilder().append("{price_name_")), priceType.nameEn);
            topPageContent = topPageContent.replace(ListUtils.buildPlaceholder(priceType.id, "_ja}", new StringBuilder().append("{price_name_")), priceType.nameJa);
            topPageContent = topPageContent.replace(ListUtils.buildPlaceholder(priceType.id, "}", new StringBuilder().append("{price_")), Integer.toString(priceType.amount));
            // As in openTicketPage, a null numbers object leaves the count placeholders unfilled.
            if (ticketDetail.numbers != null) {
                topPageContent = topPageContent.replace(ListUtils.buildPlaceholder(priceType.id, "}", new StringBuilder().append("{num_")), Integer.toString(ticketDetail.numbers.optInt(Integer.toString(priceType.id))));
            }
        }
        topPageContent = topPageContent.replace("{jtdata_url}", ticketDetail.jtdataUrl);
        inputFile = new File(StringUtils.appendWithSuffix(ticketDetail.directory, "/top2.html", new StringBuilder().append(StorageUtil.getStorageRoot()).append(cacheDirName).append(ticketDetail.directory).append("/")));
        FileWriter fileWriter = new FileWriter(inputFile, false);
        BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
        PrintWriter printWriter = new PrintWriter(bufferedWriter);
        printWriter.println(topPageContent);
        printWriter.close();
        fileWriter.close();
    }

    /**
     * Starts with "&" so it can be appended to a query that already exists.
     */
    public static String getEidParam() {
        return "&eid=" + AppSettings.getStorageId();
    }

    /**
     * Joins the fixed API base with apiEndpoints[index], whose query already exists, then adds the
     * device id and the language; an index outside 0 to 10 throws ArrayIndexOutOfBoundsException.
     */
    public static String getApiUrl(int index) {
        String baseUrl = AppSettings.baseUrl;
        return "https://api-ticket.transitapp.example/jti/api/" + apiEndpoints[index] + "&did=" + AppConfig.getDeviceId(false) + "&lang=" + LanguageUtils.getLanguageTag();
    }

    /**
     * Cancel page on the ticket web host: the webPaths entry at index 5 plus the language.
     */
    public static String getCancelUrl() {
        String baseUrl = AppSettings.baseUrl;
        return "https://ticket.transitapp.example" + webPaths[5] + "&lang=" + LanguageUtils.getLanguageTag();
    }

    public static void readBaseUrl() {
        String baseUrl = AppSettings.baseUrl;
    }

    /**
     * Shared query for the ticket top page: fixed app, version, language and service parameters,
     * then the store address when the flag check allows it. The position is added only when
     * latitude and longitude are both above 0, so a zero or negative coordinate leaves out lat,
     * lon and accuracy together, and accuracy itself is added only when above 0.
     */
    public static String buildQueryParams() {
        String queryString = "app=1&ticket_ver=26&lang=" + LanguageUtils.getLanguageTag() + "&service_id=plus-android";
        if (TransitUtils.isNotNoDisplayFlagB()) {
            String searchUrl = ApiUrls.searchJsonUrl;
            queryString += CommonUtils.appendEncoded("https://play.google.com/store/apps/details?id=jp.co.draralor.nrkj", new StringBuilder("&store_url="));
        }
        if (TransitUtils.latitudeMicro > 0 && TransitUtils.longitudeMicro > 0) {
            queryString = StringBuilderUtils.startBuilder(queryString, "&lat=").append(TransitUtils.latitudeMicro).append("&lon=").append(TransitUtils.longitudeMicro).append(TransitUtils.accuracyMeters > 0 ? "&accuracy=" + TransitUtils.accuracyMeters : "").toString();
        }
        return queryString;
    }

    /**
     * The "/ja/" replacement runs on the whole URL, query included, so every "/ja/" becomes the
     * current language tag, such as "/en/".
     */
    public static String getTicketTopUrl() {
        String baseUrl = AppSettings.baseUrl;
        return "https://ticket.transitapp.example/jtdata/ticket_top/ja/index.html?".concat(buildQueryParams()).replace("/ja/", "/" + LanguageUtils.getLanguageTag() + "/");
    }

    /**
     * params is appended as given after "&", so it must already be encoded key=value pairs.
     */
    public static String getTravelBookingUrl(String params) {
        String baseUrl = AppSettings.baseUrl;
        return "https://ticket.transitapp.example/travel/gate.php?_gate=travel-api&cmd=getbookingurl&serviceid=travel&" + params;
    }

    /**
     * Matches the single activation endpoint together with its query; the bulk activateTickets
     * entry does not contain that text, because its "s" comes before the "?".
     */
    public static boolean isActivateUrl(String shopCode) {
        if (TextUtils.isEmpty(shopCode) || !shopCode.contains(apiEndpoints[4])) {
            return false;
        }
        return true;
    }

    /**
     * "-" is the default read for a missing stored time, so it counts as empty.
     */
    public static boolean isEmptyOrDash(String shopCode) {
        if (TextUtils.isEmpty(shopCode) || shopCode.equals("-")) {
            return true;
        }
        return false;
    }

    /**
     * True only while the current time in milliseconds is earlier than the value stored under
     * FREEPASS_TICKETTIME.
     */
    public static boolean isFreepassValid() {
        String key = "FREEPASS_TICKETTIME";
        long longTag = AppSettings.getLong2(0, key);
        long currentTime = System.currentTimeMillis();
        if (currentTime < longTag) {
            return true;
        }
        return false;
    }

    /**
     * Accepts only https URLs whose host is exactly one of three ticket hosts; http, subdomains
     * and other hosts give false, and a port does not matter because getHost leaves it out.
     */
    public static boolean isTicketHost(String shopName) {
        if (TextUtils.isEmpty(shopName)) {
            return false;
        }
        Uri uri = Uri.parse(shopName);
        String host = uri.getHost();
        return "https".equals(uri.getScheme()) && ("ticket.transitapp.example".equals(host) || "ticket-pre.transitapp.example".equals(host) || "ticket-stg.transitapp.example".equals(host));
    }

    /**
     * Recognises ticket preference keys: a "T_" key with one of the listed endings, such as
     * "T_x_lat", or any key ending in "_JMTSDK" or "_BRAND", whatever its start. The endings are
     * plain suffixes, so any T_ key that ends in "lat" or "lon" matches.
     */
    public static boolean isTicketPrefKey(String shopCode) {
        if (TextUtils.isEmpty(shopCode)) {
            return false;
        }
        if (shopCode.startsWith("T_") && (shopCode.endsWith("accuracy") || shopCode.endsWith("activate_time") || shopCode.endsWith("expire_time") || shopCode.endsWith("_LOCATION") || shopCode.endsWith("lat") || shopCode.endsWith("lon") || shopCode.endsWith("shop_product_code") || shopCode.endsWith("MAAS_ACTIVATED_TICKETS"))) {
            return true;
        }
        if (shopCode.endsWith("_JMTSDK") || shopCode.endsWith("_BRAND")) {
            return true;
        }
        return false;
    }

    /**
     * Same expiry test as isFreepassValid, read from ACTIVATED_TICKETTIME.
     */
    public static boolean isActivatedTicketValid() {
        long longTag = AppSettings.getLong2(0, "ACTIVATED_TICKETTIME");
        long currentTime = System.currentTimeMillis();
        if (currentTime < longTag) {
            return true;
        }
        return false;
    }

    /**
     * Parses "year-month-day hour:minute:second" in the default time zone. An empty string gives
     * the current time. A string with no space, or with fewer than three date or time parts, gives
     * the cleared calendar, whose time is the epoch. A part that is not a number throws
     * NumberFormatException.
     */
    public static Calendar parseDateTime(String timeString) {
        String[] dateTimeParts;
        String[] timeComponents;
        Calendar tempCal = Calendar.getInstance();
        tempCal.clear();
        if (!TextUtils.isEmpty(timeString)) {
            dateTimeParts = timeString.split(" ");
        } else {
            tempCal.setTimeInMillis(System.currentTimeMillis());
            return tempCal;
        }
        if (dateTimeParts.length > 1) {
            String[] dateComponents = dateTimeParts[0].split("-");
            timeComponents = dateTimeParts[1].split(":");
            if (dateComponents.length > 2 && timeComponents.length > 2) {
                // Calendar months start at 0, so month 3 is stored as 2; parts after the third are
                // ignored.
                tempCal.set(Integer.parseInt(dateComponents[0]), Integer.parseInt(dateComponents[1]) - 1, Integer.parseInt(dateComponents[2]), Integer.parseInt(timeComponents[0]), Integer.parseInt(timeComponents[1]), Integer.parseInt(timeComponents[2]));
            }
        }

        return tempCal;
    }

    /**
     * Turns a "year-month-day hour:minute:second" string into digits only: the year, then
     * two-digit month, day, hour, minute and second. An empty or null string is returned as it is,
     * and each field parses the string again, so one call parses it six times.
     */
    public static String formatCompactDate(String dateTimeString) {
        if (TextUtils.isEmpty(dateTimeString)) {
            return dateTimeString;
        }
        // The month comes from the helper given field 2 (MONTH) and 1; fields 1, 5, 11, 12 and 13
        // are year, day of month, hour of day, minute and second.
        return String.format(Locale.JAPAN, "%d%02d%02d%02d%02d%02d", parseDateTime(dateTimeString).get(1), CommonUtils.getCalendarFieldOffset(parseDateTime(dateTimeString), 2, 1), parseDateTime(dateTimeString).get(5), parseDateTime(dateTimeString).get(11), parseDateTime(dateTimeString).get(12), parseDateTime(dateTimeString).get(13));
    }

    // True for times before 04:00:00 (or an unparsable hour) and for exactly 04:00:00.
    public static boolean isFourAmTime(String timeString) {
        if (!TextUtils.isEmpty(timeString)) {
            String[] dateTimeParts = timeString.split(" ");
            if (dateTimeParts.length > 1) {
                String[] timeComponents = dateTimeParts[1].split(":");
                if (timeComponents.length > 2) {
                    int hour = -1;
                    int minute = -1;
                    int second = -1;
                    try {
                        hour = Integer.parseInt(timeComponents[0]);
                    } catch (Exception e) {
                    }
                    if (hour < 4) {
                        return true;
                    } else {
                        try {
                            // hour < 4 has already returned, so the hour here is at least 4.
                            hour = Integer.parseInt(timeComponents[0]);
                        } catch (Exception e) {
                            hour = -1;
                        }

                        // Only exactly 04:00:00 passes the three checks: "04:00:01" and "04:30:00"
                        // give false, and a minute or second that fails to parse becomes -1 and
                        // also gives false.
                        if (hour != 4) return false;

                        try {
                            minute = Integer.parseInt(timeComponents[1]);
                        } catch (Exception e) {
                            minute = -1;
                        }

                        if (minute != 0) return false;

                        try {
                            second = Integer.parseInt(timeComponents[2]);
                        } catch (Exception e) {
                            second = -1;
                        }

                        if (second != 0) return false;

                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Current local time in the same pattern that parseDateTime reads, so the two round-trip; the
     * fixed locale keeps the digits independent of the device language.
     */
    public static String nowDateString() {
        final Calendar calendar = Calendar.getInstance();
        return String.format(Locale.JAPAN, "%d-%02d-%02d %02d:%02d:%02d", calendar.get(1), CommonUtils.getCalendarFieldOffset(calendar, 2, 1), calendar.get(5), calendar.get(11), calendar.get(12), calendar.get(13));
    }

    /**
     * Picks one of three drawables by the current language code: one for "ko", one for "ja", "zh"
     * or "99", and one for every other code.
     */
    public static int getLanguageIconRes() {
        String code = LanguageUtils.languageCodes[LanguageUtils.getLanguageIndex()];
        return code.equals("ko") ? R.drawable.image_080467 : (code.equals("ja") || code.equals("zh") || code.equals("99")) ? R.drawable.image_080462 : R.drawable.image_080466;
    }

    /**
     * Whether a purchased ticket's card type is an IC card (its date shows as a pay date with the
     * IC logos). The sources show no card-type values; this reads "1" as IC, as the route fares
     * mark an IC fare with fareType 1.
     */
    public static boolean isIcCardType(String cardType) {
        return "1".equals(cardType);
    }
}
