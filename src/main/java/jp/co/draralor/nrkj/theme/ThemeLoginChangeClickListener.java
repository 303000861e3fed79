package jp.co.draralor.nrkj.theme;

import android.content.Intent;
import android.view.View;

/** "Change" of the theme login dialog: opens the theme screen (as the app's theme entries do) and closes. */
final class ThemeLoginChangeClickListener implements View.OnClickListener {
    final ThemeLoginDialogActivity activity;

    ThemeLoginChangeClickListener(ThemeLoginDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, ThemeApiActivity.class));
        activity.finish();
    }
}
