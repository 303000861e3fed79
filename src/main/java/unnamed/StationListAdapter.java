/*
 * Backs an expandable list from the static SelectStation2Activity.currentGroups. Each
 * RouteResultLists entry is a group, and its primaryItems are the children. In Japanese mode rows
 * show only the trimmed label. Otherwise they show the label above a small grey secondary label
 * rendered as HTML, with 12 or 8 density-scaled pixels of vertical padding. Rows reuse their views
 * through holder objects kept as view tags. Group rows add an icon chosen from the name and an
 * arrow rotated to show the expanded state. The inflater, activity and arrow-size fields are set
 * from outside and are read without checks.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.routesearch.RouteResultLists;
import jp.co.draralor.nrkj.routesearch.SelectStation2Activity;

public final class StationListAdapter extends BaseExpandableListAdapter
{
    public LayoutInflater inflater;
    public SelectStation2Activity activity;
    /**
     * Together with viewWidth, this places the arrow's rotation pivot at (viewWidth / 2,
     * viewHeight / 2).
     */
    public float viewHeight;
    public float viewWidth;
    
    @Override
    public final Object getChild(final int n, final int n2) {
        // The child object is the raw primary label, before the trimming applied for display.
        return ((RouteResultLists)SelectStation2Activity.currentGroups.entries.get(n)).primaryItems.get(n2);
    }
    
    @Override
    public final long getChildId(final int n, final int n2) {
        // Child ids are plain positions within the group.
        return n2;
    }
    
    @Override
    public final View getChildView(final int n, final int n2, final boolean b, View inflate, final ViewGroup viewGroup) {
        // Japanese mode shows only the primary label. Otherwise the second line comes from
        // secondaryItems at the same position, so that list needs at least as many entries as
        // primaryItems.
        final String stationName = MetadataHelper.trimStationLabel((String)((RouteResultLists)SelectStation2Activity.currentGroups.entries.get(n)).primaryItems.get(n2), true);
        final String s = LanguageUtils.isJapanese() ? stationName : MetadataHelper.trimStationLabel((String)((RouteResultLists)SelectStation2Activity.currentGroups.entries.get(n)).secondaryItems.get(n2), false);
        StationViewHolder tag;
        if (inflate == null) {
            inflate = this.inflater.inflate(R.layout.listview_station_item, viewGroup, false);
            (tag = new StationViewHolder()).nameView = (TextView)inflate.findViewById(R.id.station_name);
            inflate.setTag(tag);
        }
        else {
            tag = (StationViewHolder)inflate.getTag();
        }
        if (LanguageUtils.isJapanese()) {
            tag.nameView.setText(stationName);
            final TextView a = tag.nameView;
            // Example: at density 2.0 the single-line row gets 24 px above and below. The two-line
            // form below uses 8, giving 16.
            a.setPadding(a.getPaddingLeft(), (int)(AppSettings.getDensity() * 12.0f), tag.nameView.getPaddingRight(), (int)(AppSettings.getDensity() * 12.0f));
        }
        else {
            // Flag 63 is Html.FROM_HTML_MODE_COMPACT. The label strings are placed into the markup
            // as they are.
            tag.nameView.setText(Html.fromHtml(new StringBuilder().append(stationName).append("<br><small><font color='gray'>").append(s).append("</font></small>").toString(), 63));
            final TextView a2 = tag.nameView;
            a2.setPadding(a2.getPaddingLeft(), (int)(AppSettings.getDensity() * 8.0f), tag.nameView.getPaddingRight(), (int)(AppSettings.getDensity() * 8.0f));
        }
        tag.nameView.setTextColor(((RouteResultLists)SelectStation2Activity.currentGroups.entries.get(n)).colorRes);
        return inflate;
    }
    
    @Override
    public final int getChildrenCount(final int n) {
        return ((RouteResultLists)SelectStation2Activity.currentGroups.entries.get(n)).primaryItems.size();
    }
    
    @Override
    public final Object getGroup(final int n) {
        return SelectStation2Activity.currentGroups.entries.get(n);
    }
    
    @Override
    public final int getGroupCount() {
        final RouteList currentGroups = SelectStation2Activity.currentGroups;
        // A missing or empty group list reports zero groups, so the list draws nothing instead of
        // reading further from currentGroups.
        if (currentGroups == null || currentGroups.entries.size() == 0) {
            return 0;
        }
        return SelectStation2Activity.currentGroups.entries.size();
    }
    
    @Override
    public final long getGroupId(final int n) {
        return n;
    }
    
    @Override
    public final View getGroupView(final int n, final boolean b, View inflate, final ViewGroup viewGroup) {
        final float viewHeight = this.viewHeight;
        final Context context = this.activity;
        final RouteList currentGroups = SelectStation2Activity.currentGroups;
        if (currentGroups != null) {
            String stationName;
            String b2;
            // A position past the list gets empty names. The final block is skipped for such a
            // position, so a recycled view keeps its old content and a new one shows the layout
            // defaults.
            if (n < currentGroups.entries.size()) {
                stationName = ((RouteResultLists)SelectStation2Activity.currentGroups.entries.get(n)).name;
                if (!LanguageUtils.isJapanese()) {
                    b2 = ((RouteResultLists)SelectStation2Activity.currentGroups.entries.get(n)).subName;
                }
                else {
                    b2 = stationName;
                }
            }
            else {
                stationName = "";
                b2 = stationName;
            }
            // A recycled plain View is not a group row and cannot be reused
            try {
                // The check matches only the exact View class, loaded by name through this class's
                // loader; subclasses pass. A missing class drops the view, while a
                // NullPointerException is logged and the view is kept.
                if (StationListAdapter.class.getClassLoader() != null && inflate != null
                        && inflate.getClass() == StationListAdapter.class.getClassLoader().loadClass("android.view.View")) {
                    inflate = null;
                }
            }
            catch (final ClassNotFoundException ex) {
                inflate = null;
            }
            catch (final NullPointerException ex2) {
                AppHelper.logException(ex2);
            }
            GroupViewHolder tag;
            if (inflate == null) {
                inflate = this.inflater.inflate(R.layout.listview_station_top_item, viewGroup, false);
                (tag = new GroupViewHolder()).iconView = (ImageView)inflate.findViewById(R.id.transport_icon);
                tag.nameView = (TextView)inflate.findViewById(R.id.id_090c18);
                tag.arrowView = (ImageView)inflate.findViewById(R.id.exp_triangle);
                inflate.setTag(tag);
            }
            else {
                tag = (GroupViewHolder)inflate.getTag();
            }
            // An empty name becomes the "none" string on both lines. That same string then picks
            // the icon below.
            if (stationName.length() <= 0) {
                stationName = context.getString(R.string.none);
                b2 = context.getString(R.string.none);
            }
            if (n < SelectStation2Activity.currentGroups.entries.size()) {
                final int iconRes = MetadataHelper.getIconRes(stationName);
                final int j = ((RouteResultLists)SelectStation2Activity.currentGroups.entries.get(n)).colorRes;
                tag.iconView.setImageResource(iconRes);
                if (LanguageUtils.isJapanese()) {
                    tag.nameView.setText(stationName);
                    final TextView b3 = tag.nameView;
                    b3.setPadding(b3.getPaddingLeft(), (int)(AppSettings.getDensity() * 12.0f), tag.nameView.getPaddingRight(), (int)(AppSettings.getDensity() * 12.0f));
                }
                else {
                    tag.nameView.setText(Html.fromHtml(new StringBuilder().append(stationName).append("<br><small><font color='gray'>").append(b2).append("</font></small>").toString(), 63));
                    final TextView b4 = tag.nameView;
                    b4.setPadding(b4.getPaddingLeft(), (int)(AppSettings.getDensity() * 8.0f), tag.nameView.getPaddingRight(), (int)(AppSettings.getDensity() * 8.0f));
                }
                tag.nameView.setTextColor(j);
                if (tag.arrowView != null) {
                    // A new matrix each time keeps rotations from piling up on a recycled row. The
                    // arrow turns 90 degrees when the group is expanded and 270 when collapsed,
                    // around the centre given by viewWidth and viewHeight.
                    final Matrix matrix = new Matrix();
                    tag.arrowView.setScaleType(ImageView.ScaleType.MATRIX);
                    final float viewWidth = this.viewWidth;
                    if (b) {
                        matrix.postRotate(90.0f, viewWidth / 2.0f, viewHeight / 2.0f);
                    }
                    else {
                        matrix.postRotate(270.0f, viewWidth / 2.0f, viewHeight / 2.0f);
                    }
                    tag.arrowView.setImageMatrix(matrix);
                }
            }
        }
        // When currentGroups is null, the incoming view is returned untouched, and it may be null.
        return inflate;
    }
    
    @Override
    public final boolean hasStableIds() {
        return true;
    }
    
    @Override
    public final boolean isChildSelectable(final int n, final int n2) {
        return true;
    }

    /** Holds the name view of a station row. */
    static final class StationViewHolder {
        public TextView nameView;
    }

    /** Holds the icon, name and open/closed arrow views of a company row. */
    static final class GroupViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public ImageView arrowView;
    }
}
