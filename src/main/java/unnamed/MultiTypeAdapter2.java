/*
 * Serves six kinds of list rows from one BaseAdapter, picked by the viewType byte fixed at
 * construction. Kinds 0–2 read sortKeys and labels from a train diagram or live compose activity,
 * kind 3 a list of strings, kind 4 the static ticket list on PlayBillingActivity with Play product
 * pricing, kind 5 a routeList on a route tab activity, and any other value an int[][] of resource
 * pairs. The untyped source and context fields are cast inside each branch, so their runtime types
 * must match the kind. getCount, getItem, getView and isEnabled all switch on the same byte, and
 * kinds 0, 1 and 4 also decide per row which rows are enabled.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.android.billingclient.api.ProductDetails;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.billing.PlayBillingActivity;
import jp.co.draralor.nrkj.common.RouteBaseTabActivity;
import jp.co.draralor.nrkj.live.LiveComposeArrivalActivity;
import jp.co.draralor.nrkj.live.LiveComposeRouteActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramSelectActivity;

public final class MultiTypeAdapter2 extends BaseAdapter {
    /**
     * Every override switches on this value. Values 0–5 have their own branches, and any other
     * value falls to the int[][] branch.
     */
    public final byte viewType;
    /**
     * Holds the data owner for the kind: an activity for kinds 0, 1, 2 and 5, an ArrayList for
     * kind 3, an int[][] for other kinds. Kind 4 casts it only to call getResources.
     */
    public Object source;
    /**
     * Cast per kind: to the same activity class as source for kinds 0–2, to Context for kinds 4
     * and 5, and to LayoutInflater for kind 3 and the default kind.
     */
    public Object context;

    @Override
    public final int getCount() {
        byte b = viewType;
        int count = 0;
        switch (b) {
            case 0: {
                TrainDiagramSelectActivity activity = (TrainDiagramSelectActivity) source;
                if (activity.searchState != null && activity.searchState.labels != null) {
                    count = activity.searchState.labels.length;
                }
                return count;
            }
            case 1: {
                LiveComposeArrivalActivity activity = (LiveComposeArrivalActivity) source;
                if (activity.route != null && activity.route.labels != null) {
                    count = activity.route.labels.length;
                }
                return count;
            }
            case 2: {
                LiveComposeRouteActivity activity = (LiveComposeRouteActivity) source;
                if (activity.route != null && activity.route.labels != null) {
                    count = activity.route.labels.length;
                }
                return count;
            }
            case 3: {
                // Kind 3 has no null guard, so source must already hold a list.
                return ((ArrayList<?>) source).size();
            }
            case 4: {
                // Kind 4 ignores source and counts the static ticketList, so the count follows
                // whatever PlayBillingActivity last stored there.
                InAppTicketList list = PlayBillingActivity.ticketList;
                if (list != null && list.tickets != null) {
                    count = list.tickets.size();
                }
                return count;
            }
            case 5: {
                CycleResult h = ((RouteBaseTabActivity) source).routeList;
                if (h != null && h.items != null) {
                    // items is counted as an ArrayList here, while getView takes each row's text
                    // through CycleResult.getText.
                    count = ((ArrayList<?>) h.items).size();
                }
                return count;
            }
            default: {
                // Default kind: one row per inner array.
                return ((int[][]) source).length;
            }
        }
    }

    @Override
    public final Object getItem(int position) {
        String label = null;
        switch (viewType) {
            case 0: {
                TrainDiagramSelectActivity activity = (TrainDiagramSelectActivity) source;
                if (activity.searchState != null && activity.searchState.labels != null) {
                    label = activity.searchState.labels[position];
                }
                return label;
            }
            case 1: {
                LiveComposeArrivalActivity activity = (LiveComposeArrivalActivity) source;
                if (activity.route != null && activity.route.labels != null) {
                    label = activity.route.labels[position];
                }
                return label;
            }
            case 2: {
                LiveComposeRouteActivity activity = (LiveComposeRouteActivity) source;
                if (activity.route != null && activity.route.labels != null) {
                    label = activity.route.labels[position];
                }
                return label;
            }
            case 3:
                return ((ArrayList<?>) source).get(position);
            case 4:
                return null;
            case 5:
                // Kind 5 returns the position itself, boxed. Row text comes from the routeList in
                // getView.
                return position;
            default:
                return null;
        }
    }

    @Override
    public final long getItemId(int position) {
        switch (viewType) {
            case 0:
                return position;
            case 1:
                return position;
            case 2:
                return position;
            case 3:
                return position;
            case 4:
                return position;
            case 5:
                return position;
            default:
                return 0;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (viewType) {
            case 0:{
                // Both context and source are cast to TrainDiagramSelectActivity, so for kind 0
                // the constructor must receive that activity in both arguments.
                TrainDiagramSelectActivity context = (TrainDiagramSelectActivity) this.context;
                TrainDiagramSelectActivity activity = (TrainDiagramSelectActivity) source;
                String rowAtSortKey = null;
                String[] splittedKey = null;
                View v = null;
                // Sort keys are colon-separated. A key with three or more parts, such as
                // "k:North:5" splitting to ["k","North","5"], becomes a header or direction row.
                // Shorter keys fall to the station row branch.
                if (activity.searchState != null && activity.searchState.sortKeys != null && activity.searchState.sortKeys.length > position) {
                    rowAtSortKey = activity.searchState.sortKeys[position];
                    splittedKey = rowAtSortKey.split(":");
                }
                if (splittedKey != null && splittedKey.length > 2) {
                    // 時刻
                    if (activity.type2Mode && ((HashMap) activity.searchState.rows.get(position)).get("hour_header") != null) {
                        v = View.inflate(context, R.layout.train_diagram_select_lv_type2, null);
                        TextView headerTextView =  v.findViewById(R.id.train_diagram_select_listview_type2_header);
                        if (LanguageUtils.isJapanese()) {
                            headerTextView.setText((String) ((HashMap) activity.searchState.rows.get(position)).get("hour_header"));
                        } else {
                            headerTextView.setText(Html.fromHtml("" + ((HashMap) activity.searchState.rows.get(position)).get("hour_header") + "<br><small><font color='gray'>" + ((HashMap) activity.searchState.subRows.get(position)).get("hour_header") + "</font></small>", Html.FROM_HTML_MODE_COMPACT));
                        }
                    }
                    else {
                        v = View.inflate(context, R.layout.train_diagram_select_lv, null);
                        TrainInfoViewHolder holder = new TrainInfoViewHolder();
                        holder.direction = v.findViewById(R.id.train_diagram_select_lv_direction);
                        holder.info = v.findViewById(R.id.train_diagram_select_lv_cancel);
                        v.setTag(holder);
                        // Shows part 1, then part 2 and a resource suffix inside full-width
                        // parentheses. For example, ["k","North","5"] shows North（5 followed by
                        // that string and a closing parenthesis.
                        holder.direction.setText(splittedKey[1] + "（" + splittedKey[2] + AppSettings.getStringRes(R.string.train_diagram_select_lv_2) + "）");
                        holder.info.setText(context.getResources().getText(R.string.train_diagram_select_lv_cancel));
                        holder.direction.setTextColor(AppSettings.getColor2(R.color.tdatabase_header1));
                        holder.info.setTextColor(AppSettings.getColor2(R.color.tdatabase_label));
                    }
                }
                else {
                    try {
                        // A null convertView leaves v null. A null class loader keeps any
                        // convertView as it is. Otherwise convertView is kept only when its tag's
                        // class is the class the loader resolves for the name MessageViewHolder. A
                        // null tag or a failed lookup ends in a catch with v null, so a new row is
                        // inflated.
                        if (convertView == null || MultiTypeAdapter2.class.getClassLoader() == null) {
                            v = convertView;
                        } else if (convertView.getTag().getClass() == MultiTypeAdapter2.class.getClassLoader().loadClass("MessageViewHolder")) {
                            v = convertView;
                        } else {
                            v = null;
                        }
                    } catch (ClassNotFoundException e) {
                        v = null;
                    } catch (NullPointerException e) { //Targetのクラスがとれない可能性がある
                        AppHelper.logException(e);
                        v = null;
                    }
                    // Rows are bound only when a new view is inflated
                    if (v == null) {
                        v = View.inflate(context, R.layout.train_diagram_select_row_lv, null);
                        RouteRowViewHolder newHolder = new RouteRowViewHolder();
                        newHolder.container = v.findViewById(R.id.train_diagram_select_rosen_station_container);
                        newHolder.stationName = v.findViewById(android.R.id.text1);
                        newHolder.rosenImage = v.findViewById(R.id.rosenmap);
                        v.setTag(newHolder);
                        RouteRowViewHolder holder = (RouteRowViewHolder) v.getTag();

                        // Japanese shows only the key with 12dp vertical padding. Other locales
                        // add sortKeyReadings in small gray text and use 8dp, so at density 3.0
                        // the padding is 36 px versus 24 px.
                        if (LanguageUtils.isJapanese()) {
                            holder.stationName.setText(activity.searchState.sortKeys[position]);
                            holder.stationName.setPadding(holder.stationName.getPaddingLeft(), (int) (AppSettings.getDensity() * 12), holder.stationName.getPaddingRight(), (int) (12 * AppSettings.getDensity()));
                        } else {
                            holder.stationName.setText(Html.fromHtml("" + activity.searchState.sortKeys[position] + "<br><small><font color='gray'>" + activity.searchState.sortKeyReadings[position] + "</font></small>", Html.FROM_HTML_MODE_COMPACT));
                            holder.stationName.setPadding(holder.stationName.getPaddingLeft(), (int) (8 * AppSettings.getDensity()), holder.stationName.getPaddingRight(), (int) (8 * AppSettings.getDensity()));
                        }

                        // If the row map has hour_header, the route image loads from it with
                        // rosen_symbol. Otherwise the image is hidden when rows exist or
                        // secondaryName is set. Only with no rows and an empty secondaryName does
                        // it load from the sort key itself.
                        if (activity.searchState.rows != null && ((HashMap) activity.searchState.rows.get(position)).get("hour_header") != null) {
                            AppUtils2.loadStationImageWithFallback((String) ((HashMap) activity.searchState.rows.get(position)).get("hour_header"), "", true, (String) ((HashMap) activity.searchState.rows.get(position)).get("rosen_symbol"), holder.rosenImage, false);
                        }
                        else if (activity.searchState.rows != null || !TextUtils.isEmpty(activity.searchState.secondaryName)) {
                            holder.rosenImage.setVisibility(View.GONE);
                        }
                        else {
                            AppUtils2.loadStationImageWithFallback(activity.searchState.sortKeys[position], "", false, "", holder.rosenImage, false);
                        }

                        // When the row map holds a color list, the image is reloaded from
                        // rosen_name and rosen_symbol, replacing the earlier choice. rosen_patern
                        // must then be an Integer, since it is unboxed directly.
                        if (activity.searchState.rows != null) {
                            if (((HashMap) activity.searchState.rows.get(position)).get("color") != null) {
                                ArrayList<String> colors = (ArrayList) ((HashMap) activity.searchState.rows.get(position)).get("color");
                                int rosenPattern = (Integer) ((HashMap) activity.searchState.rows.get(position)).get("rosen_patern");

                                String rosen_name = (String) ((HashMap) activity.searchState.rows.get(position)).get("rosen_name");
                                String rosen_symbol = (String) ((HashMap) activity.searchState.rows.get(position)).get("rosen_symbol");
                                AppUtils2.loadStationImageWithFallback(rosen_name, "", true, rosen_symbol, holder.rosenImage, false);

                                if (colors != null && !colors.isEmpty()) {
                                    // Colours are stored without a leading '#'. For example,
                                    // ["ff0000"] makes color1 and color2 both #ff0000, while
                                    // ["ff0000","0000ff"] gives red then blue.
                                    int color1 = Color.parseColor(String.format(Locale.getDefault(), "#%s", colors.get(0)));
                                    int color2 = Color.parseColor(String.format(Locale.getDefault(), "#%s", colors.size() > 1 ? colors.get(1) : colors.get(0)));
                                    // Pattern 0 shows strip s1 in color1 with inner s2 in color2,
                                    // and hides strip d. Any other pattern shows d, where d and
                                    // line2, line4 and line6 take color1 and line3 and line5 take
                                    // color2, and hides s1.
                                    if (rosenPattern == 0) {
                                        holder.rosenLine1 = v.findViewById(R.id.train_diagram_select_line_s1);
                                        holder.rosenLine1.setBackgroundColor(color1);
                                        holder.rosenLine1.findViewById(R.id.train_diagram_select_line_s2).setBackgroundColor(color2);
                                        holder.rosenLine1.setVisibility(View.VISIBLE);
                                        v.findViewById(R.id.train_diagram_select_line_d).setVisibility(View.GONE);
                                    }
                                    else {
                                        holder.rosenLine1 = v.findViewById(R.id.train_diagram_select_line_d);
                                        holder.rosenLine1.setBackgroundColor(color1);
                                        holder.rosenLine1.findViewById(R.id.rosen_line2).setBackgroundColor(color1);
                                        holder.rosenLine1.findViewById(R.id.rosen_line3).setBackgroundColor(color2);
                                        holder.rosenLine1.findViewById(R.id.rosen_line4).setBackgroundColor(color1);
                                        holder.rosenLine1.findViewById(R.id.rosen_line5).setBackgroundColor(color2);
                                        holder.rosenLine1.findViewById(R.id.rosen_line6).setBackgroundColor(color1);
                                        holder.rosenLine1.setVisibility(View.VISIBLE);
                                        v.findViewById(R.id.train_diagram_select_line_s1).setVisibility(View.GONE);
                                    }
                                }
                                else {
                                    v.findViewById(R.id.train_diagram_select_line_s1).setVisibility(View.GONE);
                                    v.findViewById(R.id.train_diagram_select_line_d).setVisibility(View.GONE);
                                }
                            }
                        }
                        else {
                            v.findViewById(R.id.train_diagram_select_line_d).setVisibility(View.GONE);
                            v.findViewById(R.id.train_diagram_select_line_s1).setVisibility(View.GONE);
                        }

                        // This is the same test isEnabled uses for kind 0. With resultType 2210,
                        // the row at indexOfSortKey and any row whose key equals drfKey are drawn
                        // in the input-mode style, and exactly those rows are disabled.
                        if (activity.searchState != null && activity.searchState.resultType == 2210 && (position == activity.searchState.indexOfSortKey() || (rowAtSortKey != null && rowAtSortKey.equals(activity.drfKey)))) {
                            holder.stationName.setTextColor(AppSettings.getColor2(R.color.tdatabase_label));
                            holder.stationName.setBackgroundResource(R.drawable.route_editor_lv_input_mode);
                        }
                        else {
                            holder.stationName.setTextColor(AppSettings.getColor2(R.color.tdatabase_header1));
                            holder.stationName.setBackgroundResource(R.drawable.route_editor_lv);
                        }
                        // Rows without rosen_name get the theme list background on the name, image
                        // and container, which replaces the drawable set just above.
                        if (activity.searchState.rows != null && ((HashMap) activity.searchState.rows.get(position)).get("rosen_name") == null) {
                            holder.stationName.setBackgroundColor(ThemeColors.getListBackground());
                            holder.rosenImage.setBackgroundColor(ThemeColors.getListBackground());
                            holder.container.setBackgroundColor(ThemeColors.getListBackground());
                        }
                    }
                }
                return v;
            }
            case 1:{
                LiveComposeArrivalActivity activity = (LiveComposeArrivalActivity) source;
                View view;
                if (convertView == null) {
                    view = View.inflate((LiveComposeArrivalActivity)this.context, R.layout.route_listview, null);
                }
                else {
                    view = convertView;
                }
                TextView textView = view.findViewById(android.R.id.text1);

                if (activity.route != null && activity.route.sortKeys != null && activity.route.sortKeys.length > position) {
                    textView.setText(activity.route.sortKeys[position]);
                    // The row equal to primaryName after stripCategoryPrefix is greyed out. All
                    // other rows use the rs colours.
                    if (activity.route.sortKeys[position].equals(MetadataHelper.stripCategoryPrefix(activity.route.primaryName))) {
                        textView.setTextColor(Color.LTGRAY);
                        textView.setBackgroundColor(Color.argb(255, 242, 242, 242));
                    }
                    else {
                        textView.setTextColor(AppSettings.getColor2(R.color.rs_color));
                        textView.setBackgroundColor(AppSettings.getColor2(R.color.rs_color_back));
                    }
                }
                else {
                    // Empty text also clears a recycled view's previous label for out-of-range
                    // positions.
                    textView.setText("");
                }
                return view;
            }
            case 2:{
                View view;
                if (convertView == null) {
                    LiveComposeRouteActivity context = (LiveComposeRouteActivity) this.context;
                    view = View.inflate(context, R.layout.route_listview, null);
                } else {
                    view = convertView;
                }
                // Converts 12dp to pixels with rounding: density 1.5 gives 18.5, cast to 18, and
                // density 2.0 gives 24.5, cast to 24.
                int padding = (int) (12.0 * AppSettings.getDensity() + 0.5);
                view.setPadding(padding, padding, padding, padding);
                TextView textView = view.findViewById(android.R.id.text1);
                LiveComposeRouteActivity activity = (LiveComposeRouteActivity) source;
                if (activity.route != null && activity.route.sortKeys != null && activity.route.sortKeys.length > position) {
                    textView.setText(activity.route.sortKeys[position]);
                } else {
                    textView.setText("");
                }
                return view;
            }
            case 3:{
                // Kind 3 inflates a new row on every call, ignoring convertView. Each list element
                // must be a CharSequence.
                LayoutInflater inflater = (LayoutInflater) this.context;
                View view = inflater.inflate(R.layout.route_listview, null);
                TextView textView = view.findViewById(android.R.id.text1);
                textView.setText((CharSequence) ((ArrayList<?>) source).get(position));
                return view;
            }
            case 4:{
                // source is used only for getResources when picking card drawables. The row data
                // comes from the static ticketList.
                PlayBillingActivity activity = (PlayBillingActivity) this.source;
                Context context = (Context) this.context;
                Resources resources = context.getResources();
                View v;
                ProductViewHolder holder;
                if (convertView == null) {
                    v = View.inflate(context, R.layout.playbilling_listview_original, null);
                    holder = new ProductViewHolder();
                    holder.title = v.findViewById(R.id.product_title);
                    holder.data = v.findViewById(R.id.product_data);
                    holder.autoRenew = v.findViewById(R.id.auto_renew_year);
                    holder.timeFrame = v.findViewById(R.id.time_frame);
                    holder.price = v.findViewById(R.id.product_one_month_price);
                    v.setTag(holder);
                } else {
                    v = convertView;
                    holder = (ProductViewHolder) v.getTag();
                }

                // The row position is tagged onto the data view, and on each bind that view gets a
                // new ActionClickListener4 holding this adapter.
                holder.data.setTag(position);
                holder.data.setOnClickListener(new ActionClickListener4((byte) 14, this));

                // Start get Data
                String price = "";
                String timeFrame;

                // Read once into a local, and the enabled check below reuses it.
                InAppTicketList ticketList = PlayBillingActivity.ticketList;
                // The position must lie below both tickets and productDetails sizes. Otherwise the branch
                // at the bottom clears the row and hides it.
                if (ticketList != null && position < ticketList.tickets.size() && position < ticketList.productDetails.size()) {
                    timeFrame = ticketList.tickets.get(position).description;
                    ArrayList products = ticketList.productDetails;
                    if (products != null && position >= 0 && position <= products.size()) {
                        ProductDetails product = (ProductDetails) products.get(position);
                        List offers = product.getSubscriptionOfferDetails();
                        // For a subs product, the price is the formatted price of the first
                        // pricing phase of the first offer. For an inapp product, it is the
                        // one-time offer's formatted price. Any other type leaves price empty.
                        if (product.getProductType().equals("subs")) {
                            if (offers != null && offers.get(0) != null
                                    && ((ProductDetails.SubscriptionOfferDetails) offers.get(0)).getPricingPhases().getPricingPhaseList().get(0) != null
                                    && !TextUtils.isEmpty(((ProductDetails.SubscriptionOfferDetails) offers.get(0)).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice())) {
                                price = ((ProductDetails.SubscriptionOfferDetails) offers.get(0)).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                            }
                        } else if (product.getProductType().equals("inapp") && product.getOneTimePurchaseOfferDetails() != null
                                && !TextUtils.isEmpty(product.getOneTimePurchaseOfferDetails().getFormattedPrice())) {
                            price = product.getOneTimePurchaseOfferDetails().getFormattedPrice();
                        }
                    }
                    // products and ticketList.productDetails are the same list, so title and type
                    // come from the same product as the price.
                    String title = ticketList.productDetails.get(position).getTitle();

                    if (ticketList.productDetails.get(position).getProductType().equals("subs")) {
                        // Only in Japanese, a subscription price P becomes "P/" followed by the
                        // auto-renew footer string. The orange card and the auto-renew label apply
                        // in every locale.
                        if (!TextUtils.isEmpty(price) && LanguageUtils.isJapanese()) {
                            price = StringUtils.concatBuilder(price, "/").append(context.getString(R.string.second_billing_auto_renew_accept_footer)).toString();
                        }
                        holder.autoRenew.setVisibility(View.VISIBLE);
                        holder.data.setBackground(activity.getResources().getDrawable(R.drawable.product_round_corner_orange, null));
                    } else { // 期間限定
                        // For non-subscription products, span picks the card colour: 3 gives
                        // yellow, 365 gives red and any other value purple. The auto-renew label
                        // is hidden in all three cases.
                        int commingTicketCount = ticketList.tickets.get(position).span;
                        if (commingTicketCount == 3) { // 3日券
                            holder.autoRenew.setVisibility(View.INVISIBLE);
                            holder.data.setBackground(activity.getResources().getDrawable(R.drawable.product_round_corner_yellow, null));
                        } else if (commingTicketCount == 365) { // 年間
                            holder.autoRenew.setVisibility(View.INVISIBLE);
                            holder.data.setBackground(activity.getResources().getDrawable(R.drawable.product_round_corner_red, null));
                        } else {
                            holder.autoRenew.setVisibility(View.INVISIBLE);
                            holder.data.setBackground(activity.getResources().getDrawable(R.drawable.product_round_corner_purple, null));
                        }
                    }

                    // A row shows only when description, price and title are all non-empty. For
                    // example, a subs offer with an empty formatted price hides its row.
                    if (!TextUtils.isEmpty(timeFrame) && !TextUtils.isEmpty(price) && !TextUtils.isEmpty(title)) {
                        holder.title.setText(title);
                        holder.data.setVisibility(View.VISIBLE);
                        holder.timeFrame.setText(timeFrame);
                        holder.price.setText(price);
                    }
                    else {
                        holder.data.setVisibility(View.GONE);
                    }
                }
                else { // 非表示設定
                    // Clearing the texts matters because v may be a recycled row still showing
                    // another product.
                    holder.title.setText("");
                    holder.timeFrame.setText("");
                    holder.price.setText("");
                    holder.data.setVisibility(View.GONE);
                }

                // Enabled rows colour the title by product type, and all other rows use the off
                // colour, so a visible but disabled ticket looks dimmed.
                if (isEnabled(position) && position < ticketList.productDetails.size()) {
                        // 文字色
                        if (resources != null) {
                            // This reads products at position again. That is reached only when
                            // isEnabled has seen a non-null ticketList with items longer than
                            // position, and productDetails is longer than position too.
                            holder.title.setTextColor(AppSettings.getColor2(ticketList.productDetails.get(position).getProductType().equals("subs") ? R.color.ticket_subscription_color : R.color.tdatabase_header3));
                        }
                        // 背景色を設定しない
                } else {
                        // 文字色
                        if (resources != null) {
                            holder.title.setTextColor(AppSettings.getColor2(R.color.tdatabase_label_off));
                        }
                }
                return v;
            }
            case 5:{
                View view;
                if (convertView == null) {
                    // Kind 5 reuses convertView and only rewrites its text.
                    view = View.inflate((Context) this.context, R.layout.route_listview, null);
                } else {
                    view = convertView;
                }
                TextView textView = view.findViewById(android.R.id.text1);

                CycleResult holder = ((RouteBaseTabActivity) this.source).routeList;
                // With no routeList the row stays but is empty.
                if (holder == null) {
                    textView.setText("");
                } else {
                    textView.setText(holder.getText(position));
                }
                return view;
            }
            default:{
                // Each inner array holds a drawable resource id at index 0 and a string resource
                // id at index 1, since setImageResource and setText(int) both take resource ids.
                int[][] array = (int[][]) this.source;
                ViewHolder2 holder;
                View v;
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) this.context;
                    // Inflating against parent without attaching gives the row the parent's layout
                    // parameters.
                    v = inflater.inflate(R.layout.imagelabel_lv_row, parent, false);
                    holder = new ViewHolder2();
                    holder.icon = v.findViewById(R.id.imagelabel_icon);
                    holder.label = v.findViewById(R.id.imagelabel_label_text);
                    v.setTag(holder);
                }
                else {
                    v = convertView;
                    holder = (ViewHolder2) v.getTag();
                }
                holder.icon.setImageResource(array[position][0]);
                holder.label.setText(array[position][1]);
                return v;
            }
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        switch (viewType) {
            case 0:
                return false;
            case 1:
                return false;
            case 4:
                return false;
            default:
                return super.areAllItemsEnabled();
        }
    }

    @Override
    public boolean isEnabled(int position) {
        switch (viewType) {
            case 0:{
                TrainDiagramSelectActivity activity = (TrainDiagramSelectActivity) source;
                String rowAtSortKey = null;
                if (activity.searchState != null && activity.searchState.sortKeys != null && activity.searchState.sortKeys.length > position) {
                    rowAtSortKey = activity.searchState.sortKeys[position];
                }
                // Every row is enabled unless the state exists and resultType is 2210. Then the
                // row at indexOfSortKey is disabled, for example position 3 when that index is 3,
                // and so is any row whose key equals drfKey.
                return activity.searchState == null || activity.searchState.resultType != 2210 || (position != activity.searchState.indexOfSortKey() && (rowAtSortKey == null || !rowAtSortKey.equals(activity.drfKey)));
            }
            case 1:{
                LiveComposeArrivalActivity activity = (LiveComposeArrivalActivity) source;
                // Disables the same row that getView greys out: the key equal to primaryName after
                // stripCategoryPrefix.
                return !activity.route.sortKeys[position].equals(MetadataHelper.stripCategoryPrefix(activity.route.primaryName));
            }
            case 4:
                // A ticket row is clickable only if cleared is false,
                // INAPP_BILLING_ADDENDDATE is false, validServiceNote and ticketIndex both return
                // false, and the position lies inside tickets. Any other state disables every row.
                if (!PlayBillingActivity.cleared && !AppSettings.getBoolean2("INAPP_BILLING_ADDENDDATE", false)) {
                    if (!AppState.validServiceNote() && !AppState.ticketIndex() && PlayBillingActivity.ticketList != null && PlayBillingActivity.ticketList.tickets != null && PlayBillingActivity.ticketList.tickets.size() > position) {
                        return true;
                    }
                    return false;
                }
                return false;
            default:
                // Other kinds keep BaseAdapter's default, which enables every row.
                return super.isEnabled(position);
        }
    }

    /**
     * Leaves source and context null, so they must be assigned before the list binds rows. This is
     * the only constructor through which kind 3 and the default kind can receive their ArrayList
     * or int[][] source.
     */
    public MultiTypeAdapter2(byte viewType) {
        this.viewType = viewType;
    }

    /**
     * The activity and context are stored untyped and cast per kind. Kinds 0–2 cast context to the
     * same activity class as source.
     */
    public MultiTypeAdapter2(AppCompatActivity activity, Context context, byte viewType) {
        this.viewType = viewType;
        this.source = activity;
        this.context = context;
    }
}
