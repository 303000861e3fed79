package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.draralor.nrkj.theme.ThemeStampDialogActivity;

/**
 * The "present" link of the monst collection dialog: a tap opens the detailed description in
 * place of the title image and lets the link sit on it (no bottom margin); a second tap closes it
 * and gives the link back its layout margin.
 */
public final class CoinDetailClickListener implements View.OnClickListener {
    public final ThemeStampDialogActivity activity;
    public final LinearLayout detailDescription;
    public final ImageView title;
    public final TextView presentMessage;
    public final ViewGroup.MarginLayoutParams layoutParams;
    public final LinearLayout presentMessageLayout;
    public final int margin;

    public CoinDetailClickListener(ThemeStampDialogActivity activity, LinearLayout detailDescription, ImageView title,
            TextView presentMessage, ViewGroup.MarginLayoutParams layoutParams, LinearLayout presentMessageLayout, int margin) {
        this.activity = activity;
        this.detailDescription = detailDescription;
        this.title = title;
        this.presentMessage = presentMessage;
        this.layoutParams = layoutParams;
        this.presentMessageLayout = presentMessageLayout;
        this.margin = margin;
    }

    @Override
    public final void onClick(View view) {
        boolean open = this.detailDescription.getVisibility() != View.VISIBLE;
        this.detailDescription.setVisibility(open ? View.VISIBLE : View.GONE);
        this.title.setVisibility(open ? View.GONE : View.VISIBLE);
        this.layoutParams.bottomMargin = open ? 0 : this.margin;
        this.presentMessage.setLayoutParams(this.layoutParams);
        this.presentMessageLayout.requestLayout();
    }
}
