/*
 * RecyclerView adapter with two row kinds chosen by the type byte. Type 0 shows MenuItem2 entries
 * as icon-and-title rows; any other type shows ButtonItem entries as buttons with an icon and a
 * formatted label. The type fixed at construction decides which view holder is created, how rows
 * are bound and which click listener is used, so the list must hold only items of the matching
 * class.
 */
package unnamed;

import jp.co.draralor.nrkj.R;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class OptionListAdapter extends RecyclerView.Adapter {
    public final byte type;
    public final Context context;
    /**
     * Holds the caller's list itself, not a copy, so changes to it need the usual RecyclerView
     * notify calls.
     */
    public final ArrayList items;

    public OptionListAdapter(Context context, ArrayList list, byte type) {
        this.type = type;
        // Both branches store the same values; type only matters later.
        switch (type) {
            case 1:
                this.context = context;
                this.items = list;
                break;
            default:
                this.context = context;
                this.items = list;
                break;
        }
    }

    @Override
    public final int getItemCount() {
        byte type = this.type;
        ArrayList arrayList = this.items;
        switch (type) {
            case 0:
                // The count is the list size for every type.
                return arrayList.size();
            default:
                return arrayList.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        byte type = this.type;
        Context context = this.context;
        ArrayList arrayList = this.items;
        switch (type) {
            case 0:
                // Type 0 expects holders from case 0 of onCreateViewHolder and MenuItem2 items;
                // other classes fail the casts.
                TextImageViewHolder txtImgViewHolder = (TextImageViewHolder) holder;
                AppCompatTextView tv = txtImgViewHolder.text;
                Resources resources = context.getResources();
                MenuItem2 menuItem = (MenuItem2) arrayList.get(position);
                tv.setText(resources.getString(menuItem.titleRes));
                AppCompatImageView iv = txtImgViewHolder.image;
                iv.setImageDrawable(AppSettings.getDrawable(menuItem.iconRes));
                // The listener captures the position at bind time, together with action code 4.
                txtImgViewHolder.itemView.setOnClickListener(new ClickActionListener2(this, position, (byte) 4));
                break;
            default:
                ButtonViewHolder btnViewHolder = (ButtonViewHolder) holder;
                AppCompatButton appCompatButton = btnViewHolder.button;
                Resources resources2 = context.getResources();
                Object item = arrayList.get(position);
                ButtonItem buttonItem = (ButtonItem) item;
                // The label formats the button name into a string resource; the icon goes at the
                // start (left) edge with no other drawables.
                appCompatButton.setText(resources2.getString(R.string.text_130ffd, buttonItem.name));
                appCompatButton.setCompoundDrawablesWithIntrinsicBounds(AppSettings.getDrawable(buttonItem.iconRes), null, null, null);
                appCompatButton.setOnClickListener(new TaxiAppClickListener(buttonItem, this));
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        byte type = this.type;
        Context context = this.context;
        RecyclerView.ViewHolder midViewHolder = null;
        switch (type) {
            case 0:
                // Inflated without a parent, so the root's layout params from XML are not applied
                // against the RecyclerView.
                View inflate = LayoutInflater.from(context).inflate(R.layout.layout_0c01da, (ViewGroup) null, false);
                // missingId tracks the lookup being tried, so the error names whichever child was
                // absent, image first and then text.
                int missingId = R.id.image;
                AppCompatImageView appCompatImageView = (AppCompatImageView) LanguageUtils.findChildViewById(R.id.image, inflate);
                if (appCompatImageView != null) {
                    missingId = R.id.text;
                    AppCompatTextView appCompatTextView = (AppCompatTextView) LanguageUtils.findChildViewById(R.id.text, inflate);
                    if (appCompatTextView != null) {
                        LinearLayout linearLayout = (LinearLayout) inflate;
                        midViewHolder = new TextImageViewHolder(linearLayout, appCompatImageView, appCompatTextView);
                        return midViewHolder;
                    }
                }
                ThrowHelper.throwNullPointer("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
                return midViewHolder;
            default:
                // Inflated with the parent for layout params but not attached; the layout root
                // must be an AppCompatButton.
                View inflate2 = LayoutInflater.from(context).inflate(R.layout.layout_0c0252, viewGroup, false);
                if (inflate2 != null) {
                    AppCompatButton button = (AppCompatButton) inflate2;
                    midViewHolder = new ButtonViewHolder(button);
                } else {
                    ThrowHelper.throwNullPointer("rootView");
                }
                return midViewHolder;
        }
    }
}
