package jp.co.draralor.nrkj.theme;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;

/**
 * One collabo character's grid on the theme screens (ThemeBaseTabActivity.setupCharacterGrid): the
 * theme ids of its rows (CollaboCharacterIds), one cell each, labelled with the theme's name. A row
 * holding a single theme is one large cell (view type 26, a whole column of the two-row grid). The
 * "items" lists hold the new items in their first row and the coming items in their second:
 * NEWITEM and COMINGITEM take that row only.
 */
public abstract class ThemeEntry extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final FirebaseRemoteConfig prefs;
    public final Context context;
    public final String themeNameForCollabo;
    /** The cells: theme id and view type. */
    final ArrayList<int[]> cells = new ArrayList<>();

    public ThemeEntry(FirebaseRemoteConfig prefs, Context context, ArrayList<ArrayList<Integer>> idLists,
            String themeNameForCollabo) {
        this.prefs = prefs;
        this.context = context;
        this.themeNameForCollabo = themeNameForCollabo;
        int only = "NEWITEM".equals(themeNameForCollabo) ? 0 : "COMINGITEM".equals(themeNameForCollabo) ? 1 : -1;
        for (int r = 0; r < idLists.size(); r++) {
            if (only != -1 && r != only) {
                continue;
            }
            ArrayList<Integer> row = idLists.get(r);
            for (Integer id : row) {
                cells.add(new int[]{id, row.size() == 1 ? 26 : 0});
            }
        }
    }

    @Override
    public final int getItemCount() {
        return cells.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return cells.get(position)[1];
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int id = cells.get(position)[0];
        ((TextView) holder.itemView).setText(id >= 0 && id < ThemeColors.themeNames.length
                ? ThemeColors.themeNames[id] : String.valueOf(id));
    }
}
