// Kinds/members of ClickActionListener2 that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;

import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;
import jp.co.draralor.nrkj.common.NS5GDialogActivity;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.game.noutrain.PlayActivity;
import jp.co.draralor.nrkj.game.noutrain.TaskRosenSelectActivity;
import jp.co.draralor.nrkj.lp.LpActivity;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.CouponBanarWebViewActivity;
import jp.co.draralor.nrkj.theme.ThemeApiActivity;
import jp.co.draralor.nrkj.theme.ThemeApiCollaboActivity;
import jp.co.draralor.nrkj.theme.ThemeStampDialogActivity;
import jp.co.draralor.nrkj.theme.ThemeWebViewActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationSettingActivity;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONObject;

/**
 * A single click listener for many screens. typeIndex selects the branch, target is cast to the
 * type that branch expects, and index selects an item in that target's data. A mismatched target
 * throws ClassCastException only when the view is clicked.
 */
// Kind 9 of ClickActionListener2, moved here unchanged.
public final class ClickActionListener2Unreached implements View.OnClickListener {

    public final Object target;

    public final int index;

    public final byte typeIndex;

    /**
     * typeIndex values 0 to 12 have their own branch. Any other value falls to the default branch,
     * which expects a TrainInformationSettingActivity.
     */
    public ClickActionListener2Unreached(Object target, int index, byte typeIndex) {
        this.typeIndex = typeIndex;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        switch (this.typeIndex) {
            case 9: {
                RouteSectionAdapter routeSectionAdapter = (RouteSectionAdapter) this.target;
                Bundle result = new Bundle();
                DialogFragmentOwner sectDialogFragment = (DialogFragmentOwner) routeSectionAdapter.dialogOwner;
                if (sectDialogFragment.fromMode) {
                    // Positions at or past the count are shifted by one to skip a slot. Example:
                    // with fromCount 3, index 2 stays 2 and index 3 becomes 4.
                    result.putInt("FROM_POSITION", this.index >= sectDialogFragment.fromCount ? this.index + 1 : this.index);
                } else {
                    result.putInt("TO_POSITION", this.index >= sectDialogFragment.toCount ? this.index + 1 : this.index);
                }
                // The result is handed over before the dialog is dismissed.
                sectDialogFragment.getParentFragmentManager().Z(result);
                if (sectDialogFragment.getDialog() != null) {
                    sectDialogFragment.getDialog().dismiss();
                }
                break;
            }
        }

    }
}
