/*
 * Feeds an AdapterView with ticket rows in one of two modes fixed at construction. Mode 0 binds
 * ActiveTicket records into a holder-backed layout, and mode 1 binds TicketItem records into a
 * simpler route row. Every override switches on viewType, so the constructor used decides which
 * list, inflater and layout later calls rely on. Binding an ActiveTicket rebuilds a Calendar from
 * its date-time text, picks a title by the current language and formats the activation date. It
 * may also load an icon and background colour from a cached config.json before choosing which
 * status columns show.
 */
package unnamed;

import jp.co.draralor.nrkj.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jp.co.draralor.nrkj.StartApplication;
import jp.co.draralor.nrkj.maas.MaaSUsedTicketActivity;

import org.json.JSONObject;

public final class UsedTicketAdapter extends ArrayAdapter {

    /**
     * Set only by the constructors: 0 for the activity constructor, 1 for the resource
     * constructor.
     */
    public final byte viewType;

    /**
     * Assigned only in the mode 0 constructor, from the activity's layout inflater service.
     */
    public LayoutInflater inflater;
    /**
     * Assigned only in the mode 0 constructor; getCount and both row builders read it by position.
     */
    public ArrayList tickets;
    /**
     * Assigned only in the mode 1 constructor; ArrayAdapter also keeps this same list as its
     * backing list.
     */
    public List items;

    // Type 1 constructor: UsedTicketAdapter(int resource, Context context, List items)
    public UsedTicketAdapter(int resource, Context context, List items) {
        super(context, resource, items);
        this.viewType = 1;
        this.items = items;
    }

    // Type 0 constructor: UsedTicketAdapter(MaaSUsedTicketActivity activity, ArrayList tickets)
    public UsedTicketAdapter(MaaSUsedTicketActivity activity, ArrayList tickets) {
        // With resource 0 and no list, ArrayAdapter starts with its own empty list. add and
        // getItem use that list in this mode, while rows are built from tickets.
        super(activity, 0);
        this.viewType = 0;
        this.inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.tickets = tickets;
    }

    @Override
    public void add(Object object) {
        switch (viewType) {
            case 0:
                super.add(object);
                break;
            case 1:
                TicketItem item = (TicketItem) object;
                // In mode 1 the item is not stored here: a TaggedRunnable with code 0x10 is posted
                // to the main looper, so add returns before it runs.
                new Handler(Looper.getMainLooper()).post(new TaggedRunnable(this, item, (byte) 0x10));
                break;
        }
    }

    @Override
    public final int getCount() {
        switch (viewType) {
            case 0:
                return tickets.size();
            case 1:
                return tickets.size();
            default:
                return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        switch (viewType) {
            case 0:
                return super.getItem(position);
            case 1:
                // Mode 1 bypasses ArrayAdapter and reads tickets directly by position.
                return (TicketItem) tickets.get(position);
            default:
                return null;
        }
    }

    @Override
    public long getItemId(int position) {
        switch (viewType) {
            case 0:
                return super.getItemId(position);
            case 1:
                // The id is the position itself, so ids shift when earlier entries are removed.
                return position;
            default:
                return 0;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (viewType) {
            case 1:
                return getViewForTicketItem(position, convertView, parent);
            case 0:
                return getViewForActiveTicket(position, convertView, parent);
        }
        // Reached for no constructed adapter, since the constructors only set 0 or 1.
        return null;
    }

    // ── viewType == 1: TicketItem view ──────────────────────────────────────

    private View getViewForTicketItem(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With a null parent, the row root's layout_ attributes from XML are not applied
            // against the list.
            convertView = inflater.inflate(R.layout.list_view_item_used_ticket, null);
        }

        TicketItem item = (TicketItem) tickets.get(position);

        TextView nameView = (TextView) convertView.findViewById(R.id.used_ticket_name);
        Locale locale = Locale.JAPAN;
        // String concatenation turns a null label into the text "null" instead of throwing.
        nameView.setText("" + item.label);

        TextView routeView = (TextView) convertView.findViewById(R.id.used_ticket_route);
        routeView.setText(
                item.fromName
                        + TicketItem.formatSuffix(item.fromSuffix)
                        + "→"
                        + item.toName
                        + TicketItem.formatSuffix(item.toSuffix));

        return convertView;
    }

    // ── viewType == 0: ActiveTicket view ────────────────────────────────────

    private View getViewForActiveTicket(int position, View view, ViewGroup parent) {
        ActiveTicket ticket = (ActiveTicket) tickets.get(position);

        // ViewHolder initialization
        TicketViewHolder holder;
        // A new row is inflated and its views are looked up once, then the holder is stored as the
        // tag so a recycled row skips every findViewById. Any convertView passed in must come from
        // this method, because its tag is cast back to TicketViewHolder.
        if (view == null) {
            view = inflater.inflate(R.layout.list_view_item_ticket, (ViewGroup) null);
            holder = new TicketViewHolder();
            holder.nameText = (TextView) view.findViewById(R.id.departure_arrival_name);
            holder.expireDateText = (TextView) view.findViewById(R.id.expire_date);
            holder.activateDateText = (TextView) view.findViewById(R.id.activate_date);
            holder.dateTimeText = (TextView) view.findViewById(R.id.ticket_date_time);
            holder.setColumn = (LinearLayout) view.findViewById(R.id.set_column);
            holder.rideColumn = (LinearLayout) view.findViewById(R.id.ride_column);
            holder.statusColorLayout = (LinearLayout) view.findViewById(R.id.maas_status_color);
            holder.setImage = (ImageView) view.findViewById(R.id.image_set);
            holder.rideImage = (ImageView) view.findViewById(R.id.image_ride);
            holder.statusColorImage = (ImageView) view.findViewById(R.id.maas_image_status_color);
            holder.statusImage = (ImageView) view.findViewById(R.id.maas_image_status);
            holder.deviceNameText = (TextView) view.findViewById(R.id.device_name);
            holder.detailImage = (ImageView) view.findViewById(R.id.ticket_detail);
            holder.cushionImage = (ImageView) view.findViewById(R.id.ticket_cusion);
            holder.activatedLayout = (LinearLayout) view.findViewById(R.id.ticket_activated);
            view.setTag(holder);
        } else {
            holder = (TicketViewHolder) view.getTag();
        }

        // Starts from the current time; only year, month, day, hour and minute are overwritten
        // below, so seconds and milliseconds keep their current values.
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(ticket.dateTime)) {
            // dateTime must be year-month-day, one space, then hour:minute. A missing part throws
            // ArrayIndexOutOfBoundsException and a non-numeric part throws NumberFormatException;
            // neither is caught here.
            String[] dateParts = ticket.dateTime.split(" ")[0].split("-");
            int year = Integer.parseInt(dateParts[0]);
            int month = Integer.parseInt(dateParts[1]);
            int day = Integer.parseInt(dateParts[2]);
            // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. MONTH counts from 0, so
            // month 5 is stored as 4.
            calendar.set(1, year);
            calendar.set(2, month - 1);
            calendar.set(5, day);

            String[] timeParts = ticket.dateTime.split(" ")[1].split(":");
            int hour = Integer.parseInt(timeParts[0]);
            int minute = Integer.parseInt(timeParts[1]);
            // Fields 11 and 12 are HOUR_OF_DAY and MINUTE, so the hour takes 0 to 23.
            calendar.set(11, hour);
            calendar.set(12, minute);

            // When isFourAmTime accepts the text, the date moves back one day, unless
            // parseFlag(typeFlag) is true and option.flag is "1". add rolls across month and year,
            // so day 1 becomes the previous month's last day.
            if (TicketFileManager.isFourAmTime(ticket.dateTime)) {
                if (TicketFileManager.parseFlag(ticket.typeFlag) && ticket.option != null && ticket.option.flag.equals("1")) {
                    // keep same date
                } else {
                    calendar.add(5, -1);
                }
            }
        }

        // Ticket title (locale-aware): the primary name is used when the current language is listed
        // or when no languages are listed; otherwise the fallback name is shown.
        TextView titleView = holder.nameText;
        String languageTag = LanguageUtils.getLanguageTag();
        String titleText;
        // Exits through one of two breaks: at the first language equal to languageTag, or once the
        // list is null or used up. Matching is exact and case-sensitive, so a list holding only
        // "ja" with tag "en" shows fallbackName even when name is set.
        for (int i = 0; ; i++) {
            ArrayList languages = ticket.languages;
            if (languages == null || i >= languages.size()) {
                if (languages != null && languages.size() != 0) {
                    titleText = ticket.fallbackName;
                } else if (TextUtils.isEmpty(ticket.name)) {
                    titleText = ticket.fallbackName;
                } else {
                    titleText = ticket.name;
                }
                break;
            }

            if (languageTag.equals(ticket.languages.get(i))) {
                titleText = TextUtils.isEmpty(ticket.name) ? ticket.fallbackName : ticket.name;
                break;
            }
        }
        titleView.setText(titleText);

        holder.deviceNameText.setText(ticket.deviceName);
        // TextUtils.isEmpty treats null as empty, so a null device name hides the line too.
        holder.deviceNameText.setVisibility(TextUtils.isEmpty(ticket.deviceName) ? View.GONE : View.VISIBLE);

        // expireDateText is hidden in both branches; only activateDateText ever shows a date.
        if (TextUtils.isEmpty(ticket.dateTime)) {
            holder.expireDateText.setVisibility(View.GONE);
            holder.activateDateText.setVisibility(View.GONE);
        } else {
            String activateDate;
            Locale defaultLocale;
            String expire;
            // The time suffix uses the same condition that keeps the date unshifted above; for
            // example, hour 9 and minute 5 give " 9:05".
            if (TicketFileManager.parseFlag(ticket.typeFlag) && ticket.option != null && ticket.option.flag.equals("1")) {
                defaultLocale = Locale.getDefault();
                expire = " " + String.format(defaultLocale, "%d:%02d", Integer.valueOf(calendar.get(11)), Integer.valueOf(calendar.get(12)));
            } else {
                expire = "";
            }
            // Japanese puts the year first and other languages put it last. Both orders pass the
            // month through CommonUtils.getCalendarFieldOffset with arguments 2 and 1.
            if (LanguageUtils.isJapanese()) {
                activateDate = String.format(Locale.getDefault(), "%d/%d/%d%s", new Object[]{Integer.valueOf(calendar.get(1)), CommonUtils.getCalendarFieldOffset(calendar, 2, 1), Integer.valueOf(calendar.get(5)), expire});
            } else {
                activateDate = String.format(Locale.getDefault(), "%d/%d/%d%s", new Object[]{CommonUtils.getCalendarFieldOffset(calendar, 2, 1), Integer.valueOf(calendar.get(5)), Integer.valueOf(calendar.get(1)), expire});
            }
            // The template depends only on parseFlag(typeFlag), not on option.flag.
            holder.activateDateText.setText(TicketFileManager.parseFlag(ticket.typeFlag) ? AppSettings.getFormattedString(R.string.activated_expire_date_format, activateDate) : AppSettings.getFormattedString(R.string.via_activated_expire_date_format, activateDate));
            holder.activateDateText.setTextColor(AppSettings.getColor2(R.color.acceptance_text_color));
            holder.activateDateText.setVisibility(View.VISIBLE);
            holder.expireDateText.setVisibility(View.GONE);
        }

        int travelTime = ticket.travelTime;
        // A travel time of zero or less hides the duration line instead of formatting it.
        if (travelTime > 0) {
            holder.dateTimeText.setText(RouteFormatter.formatDuration(travelTime));
            holder.dateTimeText.setVisibility(View.VISIBLE);
        } else {
            holder.dateTimeText.setVisibility(View.GONE);
        }

        // Stays false unless the cached icon file exists and loads. Below, it chooses between the
        // colour block and the SET/RIDE columns.
        boolean hasStatusIcon = false;
        if (!TextUtils.isEmpty(ticket.contentId)) {
            // The existence check uses the path returned by StringUtils.concat, while the read
            // below builds its path directly. Both must name the same file for the icon to load.
            String iconDir = StorageUtil.getRootPath() + TicketFileManager.cacheDirName + ticket.contentId + "/";
            StringBuilder configDir = new StringBuilder().append(iconDir);
            iconDir = StringUtils.concat(ticket.contentId, "/config.json", configDir);

            if (new File(iconDir).exists()) {
                try {
                    String fullPath = StorageUtil.getRootPath() + TicketFileManager.cacheDirName + ticket.contentId + "/" + ticket.contentId + "/config.json";
                    File configFile = new File(fullPath);

                    FileInputStream fis = new FileInputStream(configFile);
                    InputStreamReader inputStreamReader = new InputStreamReader(fis);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    StringBuilder sb = new StringBuilder();
                    String line;
                    // Lines are joined without separators, which JSON parsing accepts as long as
                    // the breaks fall between tokens.
                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line);
                    }
                    String jsonStr = sb.toString();
                    bufferedReader.close();
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // getJSONObject throws when ticket_icon is missing, which ends in the catch.
                    // optString returns a default instead of throwing when a key is absent.
                    String iconName = jsonObject.getJSONObject("ticket_icon").optString("name");
                    String cardid = jsonObject.getJSONObject("ticket_icon").optString("bgcolor");
                    String imgPath = StorageUtil.getRootPath() + TicketFileManager.cacheDirName + ticket.contentId + "/" + ticket.contentId + "/" + iconName;
                    if (new File(imgPath).exists()) {
                        hasStatusIcon = true;
                        String imgPath1 = StorageUtil.getRootPath() + TicketFileManager.cacheDirName + ticket.contentId + "/" + ticket.contentId + "/" + iconName;
                        String baseUrl = AppSettings.baseUrl;
                        Resources resources = StartApplication.getLocalizedContext().getResources();
                        // The bitmap is decoded from the file path using the localized context's
                        // resources, then given the app's density for scaling.
                        BitmapDrawable drawable = new BitmapDrawable(resources, imgPath1);
                        drawable.setTargetDensity(AppSettings.getDensityDpi());
                        holder.statusImage.setImageDrawable(drawable);

                        if (!TextUtils.isEmpty(cardid)) {
                            // Color.parseColor throws IllegalArgumentException on an unrecognised
                            // colour string. The catch then resets hasStatusIcon, so the SET/RIDE
                            // columns show instead.
                            holder.statusColorLayout.setBackgroundColor(Color.parseColor(cardid));
                        }
                    }
                } catch (Exception e) {
                    // Any failure while reading, parsing or decoding is logged and treated as no
                    // icon, so the row still renders.
                    AppHelper.logException(e);
                    hasStatusIcon = false;
                }
            }
        }

        // These images, and detailImage below, are hidden on every bind.
        holder.setImage.setVisibility(View.GONE);
        holder.rideImage.setVisibility(View.GONE);
        holder.statusColorImage.setVisibility(View.GONE);
        // With no icon, usageType "SET" shows setColumn and "RIDE" shows rideColumn; any other
        // value shows neither. usageType must be non-null, since equals is called on it.
        boolean shouldShowNoneColumn = (!hasStatusIcon) && ticket.usageType.equals("SET");
        holder.setColumn.setVisibility(shouldShowNoneColumn ? View.VISIBLE : View.GONE);
        holder.rideColumn.setVisibility((!hasStatusIcon) && ticket.usageType.equals("RIDE") ? View.VISIBLE : View.GONE);
        holder.statusColorLayout.setVisibility(hasStatusIcon ? View.VISIBLE : View.GONE);
        holder.detailImage.setVisibility(View.GONE);

        // The activated bar and the cushion tint both use split_line_color. SRC_IN keeps the
        // image's alpha shape and replaces its colours with the tint.
        holder.activatedLayout.setBackgroundColor(AppSettings.getColor2(R.color.split_line_color));
        holder.cushionImage.setColorFilter(new PorterDuffColorFilter(AppSettings.getColor2(R.color.split_line_color), PorterDuff.Mode.SRC_IN));

        return view;
    }

    /** Views of one used-ticket row, kept in the row's tag. */
    public static final class TicketViewHolder {
        public TextView nameText;
        public TextView expireDateText;
        public TextView activateDateText;
        public TextView dateTimeText;
        public TextView deviceNameText;
        public LinearLayout setColumn;
        public LinearLayout rideColumn;
        public LinearLayout statusColorLayout;
        public LinearLayout activatedLayout;
        public ImageView setImage;
        public ImageView rideImage;
        public ImageView statusColorImage;
        public ImageView statusImage;
        public ImageView detailImage;
        public ImageView cushionImage;
    }
}
