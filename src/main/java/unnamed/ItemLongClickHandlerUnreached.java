// Kinds/members of ItemLongClickHandler that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;

// Kind 0 of ItemLongClickHandler (the search history list; SearchHistoryFragment is in no file), moved here unchanged.
public final class ItemLongClickHandlerUnreached implements AdapterView.OnItemLongClickListener {
    public final byte type;
    public final Object target;

    public ItemLongClickHandlerUnreached(byte b, Object obj) {
        this.type = b;
        this.target = obj;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        switch (this.type) {
            case 0:
                SearchHistoryFragment fragment = (SearchHistoryFragment) this.target;
                // While the history list is in edit mode the long click is consumed without
                // starting a search.
                if (fragment.editing) {
                    return true;
                }
                Object cursorItem = parent.getItemAtPosition(position);
                // Column 1 holds the stations of one search, comma-separated.
                CharSequence input = ((Cursor) cursorItem).getString(1);
                Regex delimiterPattern = new Regex(",");
                List splitParts = delimiterPattern.split(input,0);

                // drop trailing empty parts
                Collection tokens;
                // it.nextIndex() + 1 counts the parts up to and including the last non-empty one;
                // "A,B,," splits into four parts and gives 2.
                trimmed:
                {
                    if (!splitParts.isEmpty()) {
                        ListIterator it = splitParts.listIterator(splitParts.size());

                        while(it.hasPrevious()) {
                            CharSequence part = (CharSequence)it.previous();
                            if (part.length() != 0) {
                                tokens = CollectionsKt.take(splitParts, it.nextIndex() + 1);
                                break trimmed;
                            }
                        }
                    }

                    // Reached when there are no parts or every part is empty.
                    tokens = CollectionsKt.emptyList();
                }

                String[] tokenArray = (String[])tokens.toArray(new String[0]);
                RouteSearchHost route = fragment.route;
                if (route != null) {
                    // The first token is the origin and the last is the destination; up to four
                    // tokens between them fill the via slots, and missing ones become "". With
                    // "A,V,B", V is the only via.
                    route.searchRoute(tokenArray[0], tokenArray[tokenArray.length - 1], tokenArray.length > 2 ? tokenArray[1] : "", tokenArray.length > 3 ? tokenArray[2] : "", tokenArray.length > 4 ? tokenArray[3] : "", tokenArray.length > 5 ? tokenArray[4] : "", true);
                }

                return true;
            default:
                return false;
        }
    }
}
