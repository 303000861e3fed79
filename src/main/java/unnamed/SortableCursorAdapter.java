/*
 * Shows saved route-search results from a cursor in a list whose rows can be reordered by drag and
 * drop. The positions array maps each displayed position to a cursor row. Every position-based
 * override looks up rows through it, moveItem reorders it, and swapCursor resets it to cursor
 * order. bindView parses a row's stored response, as JSON or as Shift_JIS text, into
 * RouteSearchResponse and fills the row's date, time and from-via-to route views.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.firebase.abt.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import jp.co.draralor.nrkj.common.DragDropSortListView;

import org.json.JSONException;
import org.json.JSONObject;

public final class SortableCursorAdapter extends SimpleCursorAdapter implements SelectableListAdapter {

    public SortableCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Translates the list position before delegating: with positions {2,0,1}, list row 0 shows
        // cursor row 2.
        return super.getDropDownView(this.positions[position], convertView, parent);
    }

    @Override
    public final Object getItem(int position) {
        return super.getItem(this.positions[position]);
    }

    @Override
    public final long getItemId(int position) {
        return super.getItemId(this.positions[position]);
    }

    @Override
    public final int getItemViewType(int position) {
        return super.getItemViewType(this.positions[position]);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(this.positions[position], convertView, parent);
    }

    @Override
    public final boolean isEnabled(int position) {
        return super.isEnabled(this.positions[position]);
    }

    @Override
    public final boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled row by row, and isEnabled is remapped like
        // the other lookups.
        return false;
    }

    @Override
    public final Cursor swapCursor(Cursor c) {
        // The cursor is swapped before rebuilding so getCursor returns the new one; positions is
        // nulled first, so a null or empty new cursor leaves no stale mapping.
        Cursor oldCursor = super.swapCursor(c);
        this.positions = null;
        rebuildPositions();
        return oldCursor;
    }

    /**
     * Fills positions in cursor order, so three rows give {0,1,2}; with a null or empty cursor the
     * field is left unchanged.
     */
    public final void rebuildPositions() {
        Cursor cursor = getCursor();
        if (cursor != null && cursor.moveToFirst()) {
            this.positions = new int[cursor.getCount()];
            int idx = 0;
            while (true) {
                int[] positions2 = this.positions;
                if (idx < positions2.length) {
                    positions2[idx] = idx;
                    idx++;
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public final void moveItem(DragDropSortListView list, int source, int dest) {
        int tmp = this.positions[source];
        if (source < dest) {
            for (int i = source; i < dest; i++) {
                int[] iArr = this.positions;
                iArr[i] = iArr[i + 1];
            }
        } else if (dest < source) {
            for (int i = source; i > dest; i--) {
                int[] iArr2 = this.positions;
                iArr2[i] = iArr2[i - 1];
            }
        }
        this.positions[dest] = tmp;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        RouteSearchResponse routeSearchResponse;
        // A missing column gives empty text for each of these values; seishun18_mode counts as
        // true only for the text true, ignoring case, and parseBoolean treats null as false.
        String seishun18_mode = cursor.getColumnIndex("seishun18_mode") == -1 ? "" : cursor.getString(cursor.getColumnIndexOrThrow("seishun18_mode"));
        String zipanguMode = cursor.getColumnIndex("zipangu_mode") == -1 ? "" : MetadataHelper.nullToEmpty(cursor.getString(cursor.getColumnIndexOrThrow("zipangu_mode")));
        String responseCgiVersionRaw = cursor.getColumnIndex("cgiversion") == -1 ? "" : cursor.getString(cursor.getColumnIndexOrThrow("cgiversion"));
        boolean isSeishun18 = Boolean.parseBoolean(seishun18_mode);
        ImageView imageViewLeft = (ImageView) view.findViewById(jp.co.draralor.nrkj.R.id.id_0904b7);
        ImageView imageViewRight = (ImageView) view.findViewById(jp.co.draralor.nrkj.R.id.id_09060a);
        if (this.showIcons) {
            imageViewLeft.setVisibility(View.VISIBLE);
            imageViewRight.setVisibility(View.VISIBLE);
        } else {
            imageViewLeft.setVisibility(View.GONE);
            imageViewRight.setVisibility(View.GONE);
        }
        // Only the first mapped view and column are used; if the layout lacks that view, binding
        // stops once the icons are set.
        View view2 = view.findViewById(this.viewIds[0]);
        if (view2 == null) {
            return;
        }
        // Null becomes empty text, which fails the JSON test and goes to the Shift_JIS branch with
        // no bytes.
        String responseData = cursor.getString(this.columnIndices[0]);
        if (responseData == null) {
            responseData = "";
        }
        SimpleCursorAdapter.ViewBinder viewBinder = getViewBinder();
        // A ViewBinder that returns true takes over the view, and all parsing below is skipped.
        if (viewBinder == null || !viewBinder.setViewValue(view2, cursor, this.columnIndices[0])) {
            if (view2 instanceof TextView) {
                try {
                    // Text counts as JSON only when it starts with { and contains response_info.
                    if (responseData.startsWith("{") && responseData.contains("response_info")) {
                        JSONObject response_json = new JSONObject(responseData);
                        this.parsedInfo = new RouteSearchResponse();
                        this.parsedInfo.parseResponse(response_json, -1, true);
                    } else {
                        // Older entries are stored as Shift_JIS text
                        ByteArrayInputStream bais = new ByteArrayInputStream(responseData.getBytes("SJIS"));
                        BufferedInputStream bins = new BufferedInputStream(bais);
                        routeSearchResponse = new RouteSearchResponse();
                        this.parsedInfo = routeSearchResponse;
                        // The string is turned into Shift_JIS bytes and read back with the same
                        // charset, giving loadFromReader a line-based reader.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(bins, "SJIS"));
                        // A missing or non-numeric cgiversion, such as empty text, leaves the
                        // version at -1.
                        int responseCgiVersion = -1;
                        try {
                            responseCgiVersion = Integer.parseInt(responseCgiVersionRaw);
                        } catch (Exception e) {
                        }
                        routeSearchResponse.loadFromReader(reader, true, responseCgiVersion, "");
                    }
                } catch (IOException e2) {
                    // A read or encoding failure drops the parsed result; JSON errors are also
                    // logged, and other exceptions are not caught here.
                    this.parsedInfo = null;
                } catch (JSONException e3) {
                    this.parsedInfo = null;
                    AppHelper.logException(e3);
                }
                // parsedInfo is a field holding the latest parse; when it is null or has no
                // routes, the date, time and route views keep their previous text.
                RouteSearchResponse routeSearchResponse2 = this.parsedInfo;
                if (routeSearchResponse2 != null && routeSearchResponse2.routeCount > 0) {
                    ((TextView) view.findViewById(jp.co.draralor.nrkj.R.id.id_090497)).setText(this.parsedInfo.formatSearchDate(true, true));
                    ((TextView) view.findViewById(R.id.time)).setText(this.parsedInfo.formatTimeText(false));
                    TextView textViewRoute = (TextView) view.findViewById(jp.co.draralor.nrkj.R.id.id_090ca7);
                    boolean isFromPoint = AnimationUtils2.isEncodedStation(this.parsedInfo.fromCodeEncoded);
                    boolean isToPoint = AnimationUtils2.isEncodedStation(this.parsedInfo.toCodeEncoded);
                    // Each end shows its point name when isEncodedStation reports an encoded
                    // point, and a formatted station name otherwise.
                    String from = isFromPoint ? AnimationUtils2.extractPointName(this.parsedInfo.fromCodeEncoded) : MetadataHelper.formatStationName(this.parsedInfo.fromCodeEncoded, true);
                    String to = isToPoint ? AnimationUtils2.extractPointName(this.parsedInfo.toCodeEncoded) : MetadataHelper.formatStationName(this.parsedInfo.toCodeEncoded, true);
                    StringBuffer pathRoute = new StringBuffer();
                    String via = this.parsedInfo.via1CodeEncoded;
                    // Each non-empty via adds its name followed by the separator, so vias V1 and
                    // V2 give V1<sep>V2<sep>.
                    if (via != null && via.length() > 0) {
                        pathRoute.append(new StringBuilder(MetadataHelper.formatStationName(this.parsedInfo.via1CodeEncoded, true)).append(context.getString(jp.co.draralor.nrkj.R.string.text_13114c)).toString());
                    }
                    String via2 = this.parsedInfo.via2CodeEncoded;
                    if (via2 != null && via2.length() > 0) {
                        pathRoute.append(new StringBuilder(MetadataHelper.formatStationName(this.parsedInfo.via2CodeEncoded, true)).append(context.getString(jp.co.draralor.nrkj.R.string.text_13114c)).toString());
                    }
                    String via3 = this.parsedInfo.via3CodeEncoded;
                    if (via3 != null && via3.length() > 0) {
                        pathRoute.append(new StringBuilder(MetadataHelper.formatStationName(this.parsedInfo.via3CodeEncoded, true)).append(context.getString(jp.co.draralor.nrkj.R.string.text_13114c)).toString());
                    }
                    String via4 = this.parsedInfo.via4CodeEncoded;
                    if (via4 != null && via4.length() > 0) {
                        pathRoute.append(new StringBuilder(MetadataHelper.formatStationName(this.parsedInfo.via4CodeEncoded, true)).append(context.getString(jp.co.draralor.nrkj.R.string.text_13114c)).toString());
                    }
                    String pathText = new String(pathRoute);
                    // The five parts are from, separator, via text, to, and a pass suffix built
                    // from the zipangu mode, free pass name and seishun18 flag.
                    textViewRoute.setText(CommonUtils.concat5(from, context.getString(jp.co.draralor.nrkj.R.string.text_13114c), pathText, to, RouteFormatter.formatPassSuffix(zipanguMode, this.parsedInfo.freePassName, isSeishun18)));
                    // The raw response becomes the left icon's tag only when routes were shown.
                    imageViewLeft.setTag(responseData);
                    return;
                }
                return;
            }
            // Reached when no binder handled the view and it is not a TextView; the message names
            // the view's class.
            StateChecks.raise(view2.getClass().getName().concat(" is not a  view that can be bounds by this SimpleCursorAdapter"));
        }
    }

    /**
     * Parallel arrays of cursor column indices and row view ids; bindView reads only element 0 of
     * each.
     */
    public int[] columnIndices;
    public int[] viewIds;
    public Cursor boundCursor;
    public RouteSearchResponse parsedInfo;
    /**
     * List position to cursor row; null until a non-empty cursor has been swapped in.
     */
    public int[] positions;
    public int selectedIndex;
    /**
     * When false, bindView hides both side icons with GONE, so they take no space.
     */
    public boolean showIcons;
    /** View id of the rows' drag handle, handed to the drag-and-drop list. */
    public int offset;
}
