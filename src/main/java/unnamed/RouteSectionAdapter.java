package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The horizontal row of a route's line names on the route list page (RouteResultFragment): one
 * text per section of item, in the theme's text colour. RouteResultFragment sets item and context
 * before the list is shown.
 */
public final class RouteSectionAdapter extends RecyclerView.Adapter<RouteSectionAdapter.Holder> {
    public RouteItem item;
    public Context context;

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public Holder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context != null ? context : parent.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setPadding(0, 0, 16, 0);
        textView.setTextColor(ThemeColors.getTextColor());
        return new Holder(textView);
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        RouteData section = item.sections.get(position);
        holder.textView.setText(section.nameText);
    }

    @Override
    public final int getItemCount() {
        return item == null || item.sections == null ? 0 : item.sections.size();
    }
}
