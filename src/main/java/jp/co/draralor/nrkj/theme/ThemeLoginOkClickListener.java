package jp.co.draralor.nrkj.theme;

import android.view.View;

/** "OK" of the theme login dialog: closes it. */
final class ThemeLoginOkClickListener implements View.OnClickListener {
    final ThemeLoginDialogActivity activity;

    ThemeLoginOkClickListener(ThemeLoginDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
