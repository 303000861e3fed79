/*
 * Turns a tap on a list row into the action of whichever screen owns the list. In every branch the
 * clicked position indexes a list held by the target or a static store (ranking items, purchased
 * tickets, timer items, alarm timers read on demand), so those lists must be in the same order as
 * the rows shown. The ticket branch is the longest. It throttles taps and gates on location
 * permission. Then, by ticket type, it checks validity and day rules before starting a ticket
 * request, shows a message, or opens a URL in the activity's web view, and it records a usage log
 * line.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;



import java.util.Calendar;
import java.util.Locale;

import jp.co.evvetro.ppsdk.geo.R;
import jp.co.draralor.nrkj.common.InputRankingActivity;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.timer.TimerSettingActivity;
import jp.co.draralor.nrkj.timer.TimerSettingRegistrationRouteActivity;
import jp.co.draralor.nrkj.timer.TimerSettingSwapActivity;
import jp.co.draralor.nrkj.timer.TimerViewActivity;

/**
 * Shared item click handler. The mode picks the target type: 2 a ranking screen, 3 the ticket
 * list, 5 timer settings, and anything else the timer route list (modes 0, 1 and 4, library
 * copies, are in ItemClickListener3LibraryCopies). A mismatched target fails with a
 * ClassCastException.
 */
public final class ItemClickListener3 implements AdapterView.OnItemClickListener {
    /**
     * Chooses the branch in onItemClick; only 2, 3 and 5 have their own cases, and every other
     * value takes the default route-list branch.
     */
    public final byte mode;
    /**
     * Held as Object so one listener type serves several screens; each branch casts it to the
     * activity type that branch expects.
     */
    public final Object target;

    public ItemClickListener3(byte b, Object obj) {
        this.mode = b;
        this.target = obj;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long id) {
        long itemId = id;
        View view2 = view;
        byte mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 2:
                InputRankingActivity inputRankingActivity = (InputRankingActivity) target;
                int initialIndex = InputRankingActivity.INITIAL_INDEX;
                // The raw position reads rankingItems before any shift below, so that list must
                // match the rows on screen.
                RankingItem rankingItem = (RankingItem) inputRankingActivity.rankingItems.get(i);
                // A non-empty subtitle (the deeper ranking file) opens that level. An empty one returns the
                // station name (caption) to the caller.
                if (!rankingItem.subtitle.equals("")) {
                    // Positions at or after the insert point are shifted back by the size of the
                    // inserted rows. For example, with insertPosition 2 and 3 singles, a click at
                    // 6 maps to 3 and insertPosition becomes 4.
                    if (inputRankingActivity.insertPosition <= i) {
                        i -= inputRankingActivity.itemSingles.size();
                    }
                    inputRankingActivity.insertPosition = i;
                    inputRankingActivity.insertPosition = i + 1;
                    inputRankingActivity.loadRanking(rankingItem.subtitle);
                } else {
                    // An activity embedded in a parent (getParent non-null) hands its result to
                    // the parent; a standalone one sets its own result.
                    Activity parent = inputRankingActivity.getParent();
                    Intent intent = new Intent();
                    intent.putExtra("STATION_NAME", rankingItem.caption);
                    if (parent == null) {
                        inputRankingActivity.setResult(Activity.RESULT_OK, intent);
                    } else {
                        parent.setResult(Activity.RESULT_OK, intent);
                    }
                    // The result is set before finish so it is delivered when the screen closes.
                    inputRankingActivity.finish();
                }
                break;
            case 3:
                MaaSTicketActivity maaSTicketActivity = (MaaSTicketActivity) target;
                String str = AppSettings.baseUrl;
                long currentTimeMillis = System.currentTimeMillis();
                // Taps are throttled through a static timestamp. With the last accepted tap at
                // 10000 ms, a tap at 11500 ms (gap 1500) is dropped, and one at 12000 ms (gap
                // 2000) is accepted and becomes the new timestamp. The timestamp is updated before
                // any type check, so a tap on a row that ends up doing nothing still starts a new
                // 2 second window.
                if (currentTimeMillis - AppSettings.lastRefreshTime < 2000) {
                    return;
                }
                AppSettings.lastRefreshTime = currentTimeMillis;
                // The position indexes the static purchasedTickets list, which must match the rows
                // of the ticket list.
                PurchasedTicket ticketInfo = (PurchasedTicket) TicketFileManager.purchasedTickets.get(i);
                LocationConfig locationConfig = ticketInfo.locationConfig;
                // A -1 permission result means denied. Only tickets whose location config demands
                // location are held back. For them the permission request is sent, the position is
                // stored in selectedIndex, and nothing else happens on this tap.
                if (locationConfig != null && locationConfig.requiresLocation && LanguageUtils.checkSelfPermission(maaSTicketActivity.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == -1) {
                    maaSTicketActivity.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, maaSTicketActivity.locationRequestCode);
                    maaSTicketActivity.selectedIndex = i;
                } else {
                    // SET and RIDE share this block, which ends with a break; WAIT, BUSBOOK,
                    // COUPON and COUPON_TICKET are tested only when the type is neither.
                    if (((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).type.equals("SET") || ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).type.equals("RIDE")) {
                        // An unavailable SET or RIDE ticket shows only the expiry message and
                        // starts no request.
                        if (!((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).isAvailable()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(maaSTicketActivity.self);
                            builder.setMessage(R.string.ticket_expiry_msg);
                            DialogClickListener3 dialogClickListener3 = new DialogClickListener3((byte) 27);
                            builder.setPositiveButton(R.string.ok, dialogClickListener3);
                            // The dialog is shown only while the activity is not finishing, since
                            // showing a dialog on a closing activity can fail with a window token
                            // error.
                            if (!maaSTicketActivity.isFinishing()) {
                                builder.show();
                            }
                        } else {
                            // Day rules apply only to RIDE tickets; a SET ticket goes straight to
                            // the request.
                            if (!((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).type.equals("SET")) {
                                Calendar calendar = Calendar.getInstance();
                                int occurrPattern = ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).occurrencePattern;
                                int dayOfWeek = calendar.get(7); // 1=Sunday, 2=Monday, ..., 7=Saturday
                                // bitFlags is indexed 0 to 6 by day of week minus 1, 7 for a
                                // weekday and 8 for a holiday. Today's mask is the day entry plus
                                // at most one extra. A non-holiday Monday gives bitFlags[1] +
                                // bitFlags[7], and a non-holiday Saturday gives bitFlags[6] alone.
                                // A holiday on any day gives its day entry plus bitFlags[8],
                                // without the weekday entry.
                                int bitFlag = TicketFileManager.bitFlags[dayOfWeek - 1];
                                // if today is holiday
                                if (AppHelper.isHoliday(calendar.get(1), calendar.get(2), calendar.get(5))) {
                                    int holidayFlag = TicketFileManager.bitFlags[8];
                                    bitFlag += holidayFlag;
                                } else {
                                    // weekday (neither Saturday nor Sunday)
                                    if (calendar.get(7) != 7 && calendar.get(7) != 1) {
                                        int weekdayFlag = TicketFileManager.bitFlags[7];
                                        bitFlag += weekdayFlag;
                                    }
                                }
                                // check occurr_pattern: a negative pattern lists excluded days
                                if (occurrPattern <= 0) {
                                    // Negating turns the pattern into its mask of excluded days.
                                    // With a pattern of -bitFlags[0] on a Sunday, the AND is
                                    // nonzero and the terms message is shown. A pattern of 0
                                    // negates to 0, so the AND is always 0 and the ticket is
                                    // allowed every day.
                                    if ((bitFlag & (occurrPattern * -1)) != 0) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(maaSTicketActivity.self);
                                        builder.setMessage(R.string.ticket_terms_msg);
                                        DialogClickListener3 dialogClickListener3 = new DialogClickListener3((byte) 27);
                                        builder.setPositiveButton(R.string.ok, dialogClickListener3);
                                        if (!maaSTicketActivity.isFinishing()) {
                                            builder.show();
                                        }
                                        // Returning here skips the ticket request and the usage
                                        // log.
                                        return;
                                    }
                                } else {
                                    // A positive pattern lists allowed days, so the ticket is
                                    // refused when no bit of today's mask is in it.
                                    if ((bitFlag & occurrPattern) == 0) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(maaSTicketActivity.self);
                                        builder.setMessage(R.string.ticket_terms_msg);
                                        DialogClickListener3 dialogClickListener3 = new DialogClickListener3((byte) 27);
                                        builder.setPositiveButton(R.string.ok, dialogClickListener3);
                                        if (!maaSTicketActivity.isFinishing()) {
                                            builder.show();
                                        }
                                        return;
                                    }
                                }
                            }
                            // A new TicketTask is created and stored on the activity for each use.
                            // Its URL is the API address for 3 plus the eid parameter and the
                            // ticket code, with 108 passed as given.
                            maaSTicketActivity.httpTask = new TicketTask(maaSTicketActivity);
                            maaSTicketActivity.httpTask.execute(maaSTicketActivity.self, TicketFileManager.getApiUrl(3) + TicketFileManager.getEidParam() + "&ticket_code=" + ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).code, 108);
                            maaSTicketActivity.firstRequestAllowed = true;
                            Calendar calendar = Calendar.getInstance();
                            Locale ROOT = Locale.ROOT;
                            // use_type is act when the ticket's activation value parses as a true
                            // flag, and pre otherwise.
                            String format = TicketFileManager.parseFlag(((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).activation) ? "act" : "pre";
                            String ticketType = ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).type;
                            String ticketCode = ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).code;
                            Integer year = calendar.get(1);
                            // Calendar field 2 is MONTH, which is zero-based; the helper is called
                            // with 1 as the offset for the month written into the date.
                            Integer month = CommonUtils.getCalendarFieldOffset(calendar, 2, 1);
                            Integer day = calendar.get(5);
                            Integer hour = calendar.get(11);
                            Integer minute = calendar.get(12);
                            Integer second = calendar.get(13);
                            Object[] args = new Object[]{format, ticketType, ticketCode, year, month, day, hour, minute, second};
                            // Locale.ROOT keeps the digits ASCII under any device locale. The %02d
                            // fields zero-pad, so month 3 is written 03 and the date stays a fixed
                            // 14 digits for a four-digit year.
                            String formattedLog = String.format(ROOT, "&use_type=%s&ticket_type=%s&ticket_code=%s&date=%d%02d%02d%02d%02d%02d&type=ticket", args);
                            maaSTicketActivity.ticketLogBuffer = formattedLog;
                            maaSTicketActivity.unusedText = formattedLog;
                            // Any result other than 0 (granted) means no location permission. In
                            // that case the log line is appended to the PF_MAAS_TICKET_LOG
                            // preference with a comma separator and the buffer is emptied. With
                            // permission, activateTickets is called and the buffer is left set.
                            if (LanguageUtils.checkSelfPermission(maaSTicketActivity.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") != 0) {
                                String prefKey = "PF_MAAS_TICKET_LOG";
                                String defaultValue = "";
                                String currentLog = AppSettings.getStringOrDefault(prefKey, defaultValue);
                                CommonUtils.appendAndPost(new StringBuilder(currentLog), maaSTicketActivity.ticketLogBuffer, ",", prefKey);
                                maaSTicketActivity.ticketLogBuffer = "";
                            } else {
                                maaSTicketActivity.activateTickets(1, 1, "");
                            }
                        }
                        // This break ends the whole switch, so a SET or RIDE ticket never reaches
                        // the type checks below.
                        break;
                    }
                    // A WAIT ticket with a schedule only shows the holiday wait message.
                    if (((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).type.equals("WAIT") && ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).waitSchedule != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(maaSTicketActivity.self);
                        builder.setMessage(R.string.holiday_wait_msg);
                        DialogClickListener3 dialogClickListener3 = new DialogClickListener3((byte) 27);
                        builder.setPositiveButton(R.string.ok, dialogClickListener3);
                        if (!maaSTicketActivity.isFinishing()) {
                            builder.show();
                        }
                    } else {
                        // For a bus booking the URL may gain eid and returl parameters, each added
                        // only if absent, and eid only when a storage id exists. The separator is
                        // & when the URL already has a ? and ? otherwise, so once eid is added the
                        // returl joins with &. For example, /book becomes /book?eid=N and then
                        // /book?eid=N&returl= followed by the encoded return address.
                        if (((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).type.equals("BUSBOOK") && ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).busBooking != null) {
                            String url = ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).busBooking.url;
                            if (!url.contains("eid=") && AppSettings.hasStorageId()) {
                                StringBuilder sb = new StringBuilder(url);
                                if (url.contains("?")) {
                                    sb.append("&");
                                } else {
                                    sb.append("?");
                                }
                                sb.append("eid=").append(AppSettings.getStorageId());
                                url = sb.toString();
                            }
                            if (!url.contains("returl=")) {
                                StringBuilder sb = new StringBuilder(url);
                                if (url.contains("?")) {
                                    sb.append("&");
                                } else {
                                    sb.append("?");
                                }
                                sb.append("returl=");
                                String returnUrl = "nrkj://?class=maas.MaaSTicketActivity";
                                // The return address is URL-encoded so its own ? and = are not
                                // read as parameters of the outer URL.
                                sb.append(MediaUtils.urlEncode(returnUrl));
                                url = sb.toString();
                            }
                            // The page opens in the activity's web view, and leftTabSelected is
                            // set before updateTabStyle restyles the tabs.
                            maaSTicketActivity.webView.loadUrl(url);
                            maaSTicketActivity.leftTabSelected = true;
                            maaSTicketActivity.updateTabStyle();
                            Calendar calendar = Calendar.getInstance();
                            Locale ROOT = Locale.ROOT;
                            Object reservationId = ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).busBooking.reservationId;
                            Integer year = calendar.get(1);
                            Integer month = CommonUtils.getCalendarFieldOffset(calendar, 2, 1);
                            Integer day = calendar.get(5);
                            Integer hour = calendar.get(11);
                            Integer minute = calendar.get(12);
                            Integer second = calendar.get(13);
                            Object[] args = new Object[]{reservationId, year, month, day, hour, minute, second};
                            // Same log layout as the ticket branch, but keyed by reservation_id
                            // with type=bus; the permission check below handles it the same way.
                            String formattedLog = String.format(ROOT, "&reservation_id=%d&date=%d%02d%02d%02d%02d%02d&type=bus", args);
                            maaSTicketActivity.ticketLogBuffer = formattedLog;
                            maaSTicketActivity.unusedText = formattedLog;
                            if (LanguageUtils.checkSelfPermission(maaSTicketActivity.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") != 0) {
                                String prefKey = "PF_MAAS_TICKET_LOG";
                                String defaultValue = "";
                                String currentLog = AppSettings.getStringOrDefault(prefKey, defaultValue);
                                CommonUtils.appendAndPost(new StringBuilder(currentLog), maaSTicketActivity.ticketLogBuffer, ",", prefKey);
                                maaSTicketActivity.ticketLogBuffer = "";
                            } else {
                                maaSTicketActivity.activateTickets(1, 1, "");
                            }
                        } else {
                            // A COUPON whose usedStatus is 1 only shows the already-used message.
                            // Otherwise its URL gains eid (no returl) and opens in the web view.
                            if (((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).type.equals("COUPON") && ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).coupon != null) {
                                if (((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).coupon.usedStatus == 1) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(maaSTicketActivity.self);
                                    builder.setMessage(R.string.ticket_coupon_used_msg);
                                    ButtonClickListener2 buttonClickListener2 = new ButtonClickListener2((byte) 9);
                                    builder.setPositiveButton(R.string.ok, buttonClickListener2);
                                    if (!maaSTicketActivity.isFinishing()) {
                                        builder.show();
                                    }
                                } else {
                                    String url = ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).coupon.url;
                                    if (!url.contains("eid=") && AppSettings.hasStorageId()) {
                                        StringBuilder sb = new StringBuilder(url);
                                        if (url.contains("?")) {
                                            sb.append("&");
                                        } else {
                                            sb.append("?");
                                        }
                                        sb.append("eid=").append(AppSettings.getStorageId());
                                        url = sb.toString();
                                    }
                                    maaSTicketActivity.webView.loadUrl(url);
                                    maaSTicketActivity.leftTabSelected = true;
                                    maaSTicketActivity.updateTabStyle();
                                    Calendar calendar = Calendar.getInstance();
                                    Locale ROOT = Locale.ROOT;
                                    String offerId = ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).coupon.offerId;
                                    String shopId = ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).coupon.shopId;
                                    Integer year = calendar.get(1);
                                    Integer month = CommonUtils.getCalendarFieldOffset(calendar, 2, 1);
                                    Integer day = calendar.get(5);
                                    Integer hour = calendar.get(11);
                                    Integer minute = calendar.get(12);
                                    Integer second = calendar.get(13);
                                    Object[] args = new Object[]{offerId, shopId, year, month, day, hour, minute, second};
                                    // Coupon logs carry offer_id and shop_id with type=coupon, and
                                    // go through the same permission split as the other logs.
                                    String formattedLog = String.format(ROOT, "&offer_id=%s&shop_id=%s&date=%d%02d%02d%02d%02d%02d&type=coupon", args);
                                    maaSTicketActivity.ticketLogBuffer = formattedLog;
                                    maaSTicketActivity.unusedText = formattedLog;
                                    if (LanguageUtils.checkSelfPermission(maaSTicketActivity.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") != 0) {
                                        String prefKey = "PF_MAAS_TICKET_LOG";
                                        String defaultValue = "";
                                        String currentLog = AppSettings.getStringOrDefault(prefKey, defaultValue);
                                        CommonUtils.appendAndPost(new StringBuilder(currentLog), maaSTicketActivity.ticketLogBuffer, ",", prefKey);
                                        maaSTicketActivity.ticketLogBuffer = "";
                                    } else {
                                        maaSTicketActivity.activateTickets(1, 1, "");
                                    }
                                }
                            } else {
                                // COUPON_TICKET follows the COUPON path without the used-status
                                // check and logs with the same type=coupon. A ticket of any other
                                // type, or one missing the sub-object its type needs, does nothing
                                // on this tap.
                                if (((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).type.equals("COUPON_TICKET") && ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).couponTicket != null) {
                                    String url = ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).couponTicket.url;
                                    if (!url.contains("eid=") && AppSettings.hasStorageId()) {
                                        StringBuilder sb = new StringBuilder(url);
                                        if (url.contains("?")) {
                                            sb.append("&");
                                        } else {
                                            sb.append("?");
                                        }
                                        sb.append("eid=").append(AppSettings.getStorageId());
                                        url = sb.toString();
                                    }
                                    maaSTicketActivity.webView.loadUrl(url);
                                    maaSTicketActivity.leftTabSelected = true;
                                    maaSTicketActivity.updateTabStyle();
                                    Calendar calendar = Calendar.getInstance();
                                    Locale ROOT = Locale.ROOT;
                                    String offerId = ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).couponTicket.offerId;
                                    String shopId = ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).couponTicket.shopId;
                                    Integer year = calendar.get(1);
                                    Integer month = CommonUtils.getCalendarFieldOffset(calendar, 2, 1);
                                    Integer day = calendar.get(5);
                                    Integer hour = calendar.get(11);
                                    Integer minute = calendar.get(12);
                                    Integer second = calendar.get(13);
                                    Object[] args = new Object[]{offerId, shopId, year, month, day, hour, minute, second};
                                    String formattedLog = String.format(ROOT, "&offer_id=%s&shop_id=%s&date=%d%02d%02d%02d%02d%02d&type=coupon", args);
                                    maaSTicketActivity.ticketLogBuffer = formattedLog;
                                    maaSTicketActivity.unusedText = formattedLog;
                                    if (LanguageUtils.checkSelfPermission(maaSTicketActivity.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") != 0) {
                                        String prefKey = "PF_MAAS_TICKET_LOG";
                                        String defaultValue = "";
                                        String currentLog = AppSettings.getStringOrDefault(prefKey, defaultValue);
                                        CommonUtils.appendAndPost(new StringBuilder(currentLog), maaSTicketActivity.ticketLogBuffer, ",", prefKey);
                                        maaSTicketActivity.ticketLogBuffer = "";
                                    } else {
                                        maaSTicketActivity.activateTickets(1, 1, "");
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case 5:
                TimerSettingActivity timerSettingActivity = (TimerSettingActivity) target;
                // The item's kind picks the action: 1 opens route registration, 2 the theme
                // picker, 3 the swap screen, and 4 adds a launcher shortcut; other kinds do
                // nothing.
                int itemType = ((TimerItem) timerSettingActivity.items.get(i)).kind;
                switch (itemType) {
                    case 1:
                        timerSettingActivity.startActivity(new Intent(timerSettingActivity, TimerSettingRegistrationRouteActivity.class));
                        break;
                    case 2:
                        AlertDialog.Builder builder = new AlertDialog.Builder(timerSettingActivity);
                        builder.setTitle(R.string.menu_background);
                        Resources resources = timerSettingActivity.getResources();
                        String[] array = resources.getStringArray(R.array.timer_setting_theme);
                        String preferKey = "PF_TIMER_SETTING_THEME";
                        // The stored PF_TIMER_SETTING_THEME value, 0 when unset, preselects the
                        // choice, so it must be a valid index into timer_setting_theme. Cancel has
                        // no listener and only closes the dialog.
                        int defaultValue = AppSettings.getInt(0, preferKey);
                        ButtonClickListener2 listener = new ButtonClickListener2(timerSettingActivity);
                        builder.setSingleChoiceItems(array, defaultValue, listener);
                        builder.setNegativeButton(R.string.CANCEL, null);
                        boolean isFinishing = timerSettingActivity.isFinishing();
                        if (!isFinishing) {
                            builder.show();
                        }
                        break;
                    case 3:
                        Intent intent = new Intent(timerSettingActivity, TimerSettingSwapActivity.class);
                        timerSettingActivity.startActivity(intent);
                        break;
                    case 4:
                        Class alarmClass = RouteSearchActivity.class;
                        String className = alarmClass.getName();
                        Resources resources2 = timerSettingActivity.getResources();
                        String label = resources2.getString(R.string.timer_launcher_title);
                        Resources resources3 = timerSettingActivity.getResources();
                        String shortLabel = resources3.getString(R.string.timer_launcher_title);
                        int iconRes = R.drawable.ic_timer_shortcut;
                        String tag = "SHORTCUT_TIMER_LAUNCHER";
                        String alarmType = "Timer";
                        // The shortcut targets the route search screen by class name, uses the
                        // timer launcher title for both labels and carries the
                        // SHORTCUT_TIMER_LAUNCHER tag.
                        AppState.addShortcut(timerSettingActivity.getApplicationContext(), className, label, shortLabel, 0, iconRes, tag, true, null, null, alarmType);
                        break;
                }
                break;
            default:
                TimerSettingRegistrationRouteActivity timerSettingRegistrationRouteActivity = (TimerSettingRegistrationRouteActivity) target;
                boolean editMode = timerSettingRegistrationRouteActivity.editMode;
                // In edit mode a tap does nothing here.
                if (!editMode) {
                    // The alarm timer list is read again from the content resolver on every tap
                    // and indexed by position, so its order must match the list shown.
                    ResultItem resultItem = EventUtil.readAlarmTimers(timerSettingRegistrationRouteActivity.getContentResolver(), timerSettingRegistrationRouteActivity, null).get(i);
                    int timerId = resultItem.id;
                    Intent intent = new Intent(timerSettingRegistrationRouteActivity, TimerViewActivity.class);
                    intent.putExtra("id", resultItem.id);
                    timerSettingRegistrationRouteActivity.startActivity(intent);
                    // The chosen timer's id goes to the viewer, and this screen finishes so it is
                    // not left behind the viewer in the back stack.
                    timerSettingRegistrationRouteActivity.finish();
                }
                break;
        }
    }
}
