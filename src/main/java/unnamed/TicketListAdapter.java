/*
 * Turns a list of PurchasedTicket objects into list rows. getView inflates a row once and keeps
 * its views in a TicketViewHolder tag for reuse. It parses the ticket's dateTime into a Calendar,
 * shifts it by day and minute rules, and chooses the title, subtitle, route and date texts by
 * route sections, ticket type and card type. When a config.json for the ticket exists under the
 * storage cache directory, it supplies a logo and background color that replace the type icon. The
 * other logos follow the card type and the current language.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StartApplication;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;

import org.json.JSONObject;

public final class TicketListAdapter extends ArrayAdapter {
    public final LayoutInflater inflater;
    public final ArrayList tickets;

    public TicketListAdapter(MaaSTicketActivity activity, ArrayList tickets) {
        // The list is kept in this class and not handed to ArrayAdapter; getCount and getView read
        // it directly.
        super(activity, 0);
        // "layout_inflater" is the system service name for a LayoutInflater.
        this.inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        // The caller's list reference is kept, so later changes to it show once the adapter is
        // notified.
        this.tickets = tickets;
    }

    @Override
    public final int getCount() {
        // The row count always follows the size of the kept list, whatever ArrayAdapter holds
        // itself.
        return this.tickets.size();
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent) {
        // i must be a valid index into tickets; it comes from the list's row position.
        PurchasedTicket ticketInfo = (PurchasedTicket) this.tickets.get(i);
        TicketViewHolder holder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.layout_0c0167, null);
            TicketViewHolder holder2 = new TicketViewHolder();
            holder2.titleView = view.findViewById(R.id.id_090dae);
            holder2.subtitleView = view.findViewById(R.id.id_090daa);
            holder2.dateView = view.findViewById(R.id.id_090da6);
            holder2.payDateView = view.findViewById(R.id.id_090da7);
            holder2.amountView = view.findViewById(R.id.id_090da9);
            holder2.validTicketsLogoLayout = view.findViewById(R.id.id_090e7d);
            holder2.breezeLogoLayout = view.findViewById(R.id.id_090bae);
            holder2.toicLogoLayout = view.findViewById(R.id.id_0904fc);
            holder2.icocaLogoView = view.findViewById(R.id.id_090e7e);
            holder2.kitacaLogoView = view.findViewById(R.id.id_090278);
            holder2.suicaLogoView = view.findViewById(R.id.id_0904fb);
            holder2.toicLogoView = view.findViewById(R.id.id_0904fa);
            holder2.routeView = view.findViewById(R.id.id_090da3);
            holder2.iconView = view.findViewById(R.id.id_09093c);
            holder2.arrowView = view.findViewById(R.id.id_090da5);
            holder2.itemLayout = view.findViewById(R.id.id_090dad);
            holder2.languageLogoView = view.findViewById(R.id.id_090da8);
            // Keeping the holder in the tag lets a recycled row skip all the findViewById lookups.
            view.setTag(holder2);
            holder = holder2;
        } else {
            holder = (TicketViewHolder) view.getTag();
        }
        // The calendar starts at the current time; seconds and milliseconds are never reset, and
        // an empty dateTime leaves the whole value at now.
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(ticketInfo.dateTime)) {
            // dateTime must read as year-month-day, a space, then hour:minute; a string that is
            // missing a part or has a part that is not a number throws here, and nothing in this
            // method catches it.
            String[] dateParts = ticketInfo.dateTime.split(" ")[0].split("-");
            calendar.set(1, Integer.parseInt(dateParts[0]));
            // Calendar fields 1, 2, 5, 11 and 12 are YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY and
            // MINUTE; MONTH counts from zero, so a month text of 5 is stored as 4.
            calendar.set(2, Integer.parseInt(dateParts[1]) - 1);
            calendar.set(5, Integer.parseInt(dateParts[2]));
            String[] timeParts = ticketInfo.dateTime.split(" ")[1].split(":");
            calendar.set(11, Integer.parseInt(timeParts[0]));
            calendar.set(12, Integer.parseInt(timeParts[1]));
            // When TicketFileManager.isFourAmTime accepts the string, the date moves back one day.
            // IC card types whose timeSetting.timeFlag is "1" are the exception.
            if (TicketFileManager.isFourAmTime(ticketInfo.dateTime) && (!TicketFileManager.isIcCardType(ticketInfo.cardType) || ticketInfo.timeSetting == null || !ticketInfo.timeSetting.timeFlag.equals("1"))) {
                calendar.add(5, -1);
            }
            if (ticketInfo.timeSetting != null && ticketInfo.timeSetting.offsetMinutes > 0) {
                // Calendar.add carries the change across fields; 00:10 with offsetMinutes 30
                // becomes 23:40 on the previous day.
                calendar.add(12, -ticketInfo.timeSetting.offsetMinutes);
            }
        }
        ArrayList items;
        // displayName is used when it is not empty and the ticket is highlighted or has no items;
        // otherwise name is shown. items is read only when isHighlighted is false.
        holder.titleView.setText(((ticketInfo.isHighlighted() || (items = ticketInfo.items) == null || items.size() == 0) && !TextUtils.isEmpty(ticketInfo.displayName)) ? ticketInfo.displayName : ticketInfo.name);
        TextView subtitleView = holder.subtitleView;
        String subtitle;
        if (TextUtils.isEmpty(ticketInfo.subtitle)) {
            subtitle = "";
        } else {
            subtitle = ticketInfo.subtitle;
        }
        // The text is set to "" even when the view is hidden, so a recycled row never shows
        // another ticket's subtitle.
        subtitleView.setText(subtitle);
        holder.subtitleView.setVisibility(!TextUtils.isEmpty(ticketInfo.subtitle) ? View.VISIBLE : View.GONE);
        // A route with sections takes the first branch away from the per-type date logic; without
        // one, the type decides which date text is shown.
        if (ticketInfo.route == null || ticketInfo.route.sections.isEmpty()) {
            holder.routeView.setText(ticketInfo.routeText);
            holder.routeView.setVisibility(!TextUtils.isEmpty(ticketInfo.routeText) ? View.VISIBLE : View.GONE);
            // Only a coupon whose state is 1 gets the fixed text; other COUPON tickets fall
            // through to the dateTime branch.
            if (ticketInfo.type.equals("COUPON") && ticketInfo.coupon != null && ticketInfo.coupon.state == 1) {
                holder.dateView.setText(R.string.text_130731);
                holder.dateView.setVisibility(View.VISIBLE);
                holder.payDateView.setVisibility(View.GONE);
            } else if (ticketInfo.type.equals("WAIT")) {
                holder.dateView.setText(R.string.text_13077e);
                holder.dateView.setVisibility(View.VISIBLE);
                holder.payDateView.setVisibility(View.GONE);
            } else if (ticketInfo.type.equals("BUSBOOK")) {
                Object[] args = new Object[5];
                args[0] = Integer.valueOf(calendar.get(1));
                args[1] = CommonUtils.getCalendarFieldOffset(calendar, 2, 1);
                args[2] = Integer.valueOf(calendar.get(5));
                args[3] = Integer.valueOf(calendar.get(11));
                args[4] = Integer.valueOf(calendar.get(12));
                // Locale.JAPAN fixes the digit style, and month, day, hour and minute are padded
                // to two digits; with an empty dateTime this shows the current time.
                holder.dateView.setText(AppSettings.getFormattedString(R.string.text_130066, String.format(Locale.JAPAN, "%d/%02d/%02d %02d:%02d", args)));
                holder.dateView.setVisibility(View.VISIBLE);
                holder.payDateView.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(ticketInfo.dateTime)) {
                String dateText;
                String timeText = "";
                if (TicketFileManager.isIcCardType(ticketInfo.cardType) && ticketInfo.timeSetting != null && ticketInfo.timeSetting.timeFlag.equals("1")) {
                    Locale locale = Locale.getDefault();
                    Object[] timeArgs = new Object[2];
                    timeArgs[0] = Integer.valueOf(calendar.get(11));
                    timeArgs[1] = Integer.valueOf(calendar.get(12));
                    // With hour 9 and minute 5 this gives " 9:05"; the leading space separates it
                    // from the date.
                    timeText = String.format(locale, " %d:%02d", timeArgs);
                }
                if (LanguageUtils.isJapanese()) {
                    Locale locale2 = Locale.getDefault();
                    Object[] dateArgs = new Object[4];
                    dateArgs[0] = Integer.valueOf(calendar.get(1));
                    dateArgs[1] = CommonUtils.getCalendarFieldOffset(calendar, 2, 1);
                    dateArgs[2] = Integer.valueOf(calendar.get(5));
                    dateArgs[3] = timeText;
                    // Japanese order is year/month/day; the else branch below uses month/day/year
                    // with the same unpadded numbers.
                    dateText = String.format(locale2, "%d/%d/%d%s", dateArgs);
                } else {
                    Locale locale3 = Locale.getDefault();
                    Object[] dateArgs = new Object[4];
                    dateArgs[0] = CommonUtils.getCalendarFieldOffset(calendar, 2, 1);
                    dateArgs[1] = Integer.valueOf(calendar.get(5));
                    dateArgs[2] = Integer.valueOf(calendar.get(1));
                    dateArgs[3] = timeText;
                    dateText = String.format(locale3, "%d/%d/%d%s", dateArgs);
                }
                // IC card types put the text in payDateView under a different label; all other
                // types use dateView, and the unused view is hidden.
                if (TicketFileManager.isIcCardType(ticketInfo.cardType)) {
                    holder.payDateView.setText(AppSettings.getFormattedString(R.string.text_130741, dateText));
                    holder.payDateView.setVisibility(View.VISIBLE);
                    holder.dateView.setVisibility(View.GONE);
                } else {
                    holder.dateView.setText(AppSettings.getFormattedString(R.string.text_13077a, dateText));
                    holder.dateView.setVisibility(View.VISIBLE);
                    holder.payDateView.setVisibility(View.GONE);
                }
            } else {
                // No date source and no special type: both date views are hidden so a recycled row
                // shows nothing stale.
                holder.dateView.setVisibility(View.GONE);
                holder.payDateView.setVisibility(View.GONE);
            }
        } else {
            // Only the first section is shown, as its from and to names joined by an arrow
            // character, and its effectiveDate uses the same label as BUSBOOK.
            holder.routeView.setText(ticketInfo.route.sections.get(0).fromName + "⇒" + ticketInfo.route.sections.get(0).toName);
            holder.routeView.setVisibility(View.VISIBLE);
            holder.dateView.setText(AppSettings.getFormattedString(R.string.text_130066, ticketInfo.route.sections.get(0).effectiveDate));
            holder.dateView.setVisibility(View.VISIBLE);
            holder.payDateView.setVisibility(View.GONE);
        }
        int amount = ticketInfo.amount;
        // Zero or negative amounts hide the view; positive ones are formatted by
        // RouteFormatter.formatDuration.
        if (amount > 0) {
            holder.amountView.setText(RouteFormatter.formatDuration(amount));
            holder.amountView.setVisibility(View.VISIBLE);
        } else {
            holder.amountView.setVisibility(View.GONE);
        }
        // showIcon defaults to true, and only the branches below turn it off; showToicLogo turns
        // on only after the config icon has loaded.
        boolean showIcon = true;
        boolean showToicLogo = false;
        boolean configFound = false;
        if (!TextUtils.isEmpty(ticketInfo.contentId)) {
            StringBuilder sb = new StringBuilder();
            sb.append(StorageUtil.getRootDir());
            sb.append(TicketFileManager.cacheDirName);
            sb.append(ticketInfo.contentId);
            sb.append("/");
            // The existence check uses the path from StringUtils.appendPath; the read below builds
            // its path by hand from the root, the cache dir, the contentId twice and config.json.
            String configPath = StringUtils.appendPath(ticketInfo.contentId, "/config.json", sb);
            if (new File(configPath).exists()) {
                // This is set before parsing, so a config that exists but cannot be read still
                // hides the type icon.
                configFound = true;
                // Any failure here is logged through AppHelper.logException and the row goes on.
                // Examples are an I/O error, bad JSON, a missing ticket_icon object or a color
                // string that cannot be parsed.
                try {
                    String configFilePath = StorageUtil.getRootDir() + TicketFileManager.cacheDirName + ticketInfo.contentId + "/" + ticketInfo.contentId + "/config.json";
                    File configFile = new File(configFilePath);
                    FileInputStream fileInputStream = new FileInputStream(configFile);
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
                    StringBuilder contentBuilder = new StringBuilder();
                    // The lines are joined with no separators; JSON parsing does not need the line
                    // breaks.
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        contentBuilder.append(line);
                    }
                    String content = contentBuilder.toString();
                    bufferedReader.close();
                    JSONObject config = new JSONObject(content);
                    // getJSONObject throws when ticket_icon is missing, while optString returns ""
                    // for a missing name or bgcolor.
                    String iconName = config.getJSONObject("ticket_icon").optString("name");
                    String iconBackgroundColor = config.getJSONObject("ticket_icon").optString("bgcolor");
                    String iconPath = StorageUtil.getRootDir() + TicketFileManager.cacheDirName + ticketInfo.contentId + "/" + ticketInfo.contentId + "/" + iconName;
                    if (new File(iconPath).exists()) {
                        String iconFilePath = StorageUtil.getRootDir() + TicketFileManager.cacheDirName + ticketInfo.contentId + "/" + ticketInfo.contentId + "/" + iconName;
                        String baseUrl = AppSettings.baseUrl;
                        Resources resources = StartApplication.getAppContext().getResources();
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, iconFilePath);
                        // The drawable is scaled for the density that AppSettings.getDensityDpi
                        // returns and not the bitmap's own density.
                        bitmapDrawable.setTargetDensity(AppSettings.getDensityDpi());
                        holder.toicLogoView.setImageDrawable(bitmapDrawable);
                        if (!TextUtils.isEmpty(iconBackgroundColor)) {
                            // Color.parseColor takes forms such as #RRGGBB or #AARRGGBB and throws
                            // otherwise; an empty bgcolor leaves the background unchanged.
                            holder.toicLogoLayout.setBackgroundColor(Color.parseColor(iconBackgroundColor));
                        }
                        // This is reached only when the icon file exists and every earlier step
                        // has succeeded.
                        showToicLogo = true;
                    }
                } catch (Exception e) {
                    AppHelper.logException(e);
                }
            }
        }
        // Tickets with a config never get the type icon, even when the config icon could not load.
        if (configFound) {
            // A ticket with its own config never shows the type icon
            showIcon = false;
        } else if (ticketInfo.type.equals("WAIT")) {
            // A payment whose provider matches the literal picks the first drawable; a null
            // payment or any other provider picks the second.
            holder.iconView.setImageResource(ticketInfo.payment != null && ticketInfo.payment.provider.equals("alipay") ? R.drawable.image_0805d1 : R.drawable.image_0805cc);
            holder.iconView.setBackgroundColor(AppSettings.getColor2(R.color.color_060339));
        } else if (ticketInfo.type.equals("BUSBOOK")) {
            holder.iconView.setImageResource(R.drawable.image_0801d8);
            holder.iconView.setBackgroundColor(AppSettings.getColor2(R.color.color_060336));
        } else if (ticketInfo.type.equals("COUPON")) {
            // The image and the background both depend on the same test; a null coupon counts as
            // not enabled.
            holder.iconView.setImageResource((ticketInfo.coupon != null && ticketInfo.coupon.enabled != 0) ? R.drawable.image_08018a : R.drawable.image_08018b);
            holder.iconView.setBackgroundColor(AppSettings.getColor2((ticketInfo.coupon != null && ticketInfo.coupon.enabled != 0) ? R.color.color_060333 : R.color.color_060334));
        } else if (ticketInfo.type.equals("COUPON_TICKET")) {
            holder.iconView.setImageResource(R.drawable.image_08018c);
            holder.iconView.setBackgroundColor(AppSettings.getColor2(R.color.color_060335));
        } else {
            // Any type not listed above gets no icon.
            showIcon = false;
        }
        holder.icocaLogoView.setImageResource(TicketFileManager.getLanguageIconRes());
        holder.kitacaLogoView.setImageResource(TicketFileManager.getLanguageIconRes());
        holder.suicaLogoView.setImageResource(TicketFileManager.getLanguageIconRes());
        // languageCodes is indexed by getLanguageIndex. "ko" gets one image and "ja", "zh" or "99"
        // a second; every other code gets the third.
        String languageCode = LanguageUtils.languageCodes[LanguageUtils.getLanguageIndex()];
        holder.languageLogoView.setImageResource(languageCode.equals("ko") ? R.drawable.image_080465
                : !languageCode.equals("ja") && !languageCode.equals("zh") && !languageCode.equals("99") ? R.drawable.image_080464 : R.drawable.image_080463);
        // IC card rows show all three card logos and the language logo and hide the arrow; other
        // rows do the reverse.
        holder.icocaLogoView.setVisibility(TicketFileManager.isIcCardType(ticketInfo.cardType) ? View.VISIBLE : View.GONE);
        holder.kitacaLogoView.setVisibility(TicketFileManager.isIcCardType(ticketInfo.cardType) ? View.VISIBLE : View.GONE);
        holder.suicaLogoView.setVisibility(TicketFileManager.isIcCardType(ticketInfo.cardType) ? View.VISIBLE : View.GONE);
        holder.languageLogoView.setVisibility(TicketFileManager.isIcCardType(ticketInfo.cardType) ? View.VISIBLE : View.GONE);
        holder.arrowView.setVisibility(TicketFileManager.isIcCardType(ticketInfo.cardType) ? View.GONE : View.VISIBLE);
        // The SET and RIDE logo layouts appear only when no config logo was loaded, so the config
        // logo takes their place.
        holder.validTicketsLogoLayout.setVisibility((!showToicLogo && ticketInfo.type.equals("SET")) ? View.VISIBLE : View.GONE);
        holder.breezeLogoLayout.setVisibility((!showToicLogo && ticketInfo.type.equals("RIDE")) ? View.VISIBLE : View.GONE);
        holder.toicLogoLayout.setVisibility(showToicLogo ? View.VISIBLE : View.GONE);
        holder.iconView.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        // The row background and the arrow tint use the same color, chosen by isHighlighted.
        holder.itemLayout.setBackgroundColor(ticketInfo.isHighlighted() ? AppSettings.getColor2(R.color.color_0604b3) : AppSettings.getColor2(R.color.color_060449));
        // SRC_IN paints the color over the arrow's opaque pixels only, keeping its shape.
        holder.arrowView.setColorFilter(new PorterDuffColorFilter(ticketInfo.isHighlighted() ? AppSettings.getColor2(R.color.color_0604b3) : AppSettings.getColor2(R.color.color_060449), PorterDuff.Mode.SRC_IN));
        return view;
    }

    /** Views of one ticket row, kept in the row's tag. */
    public static final class TicketViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public TextView dateView;
        public TextView payDateView;
        public TextView amountView;
        public TextView routeView;
        public View validTicketsLogoLayout;
        public View breezeLogoLayout;
        public View toicLogoLayout;
        public View itemLayout;
        public ImageView icocaLogoView;
        public ImageView kitacaLogoView;
        public ImageView suicaLogoView;
        public ImageView toicLogoView;
        public ImageView iconView;
        public ImageView arrowView;
        public ImageView languageLogoView;
    }
}
