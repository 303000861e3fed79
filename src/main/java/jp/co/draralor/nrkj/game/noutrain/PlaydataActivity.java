/*
 * Player data screen. It shows the stored score and name, and hands the submit, update and clear
 * buttons to PlayDataClickListener variants. handleResult takes an integer status: error values
 * show dialogs. On success it either raises the stored score and shows the rank, or, when isShared
 * is true, builds a score and rank text and sends it through an ACTION_SEND intent.
 */
package jp.co.draralor.nrkj.game.noutrain;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import unnamed.AppDialogClickListener;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.ListUtils;
import unnamed.PlayDataClickListener;
import unnamed.StringUtils2;
import unnamed.TaggedAdapter;
import unnamed.TransitUtils;

public class PlaydataActivity extends BaseTabActivity {

    public static final int DEFAULT_MODE = 0;

    /**
     * This selects what handleResult does on success: false saves the score and shows the rank
     * dialog, and true opens a share intent.
     */
    public boolean isShared;

    @Override
    public final void initViews() {
        contentLayoutId = R.layout.activity_playdata;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView)findViewById(R.id.score)).setText(String.format(Locale.JAPAN, "%d", AppSettings.getInt(DEFAULT_MODE, "PF_NOUTRAIN_PLAYER_SCORE")));
        if (TransitUtils.isShareDisabled()) {
            findViewById(R.id.button_tweet).setVisibility(View.GONE);
        }
        // Bytes 0, 1 and 2 go with the submit, update and clear-data buttons respectively.
        findViewById(R.id.button_submit)   .setOnClickListener(new PlayDataClickListener(this, (byte) 0));
        ((EditText)findViewById(R.id.name_text)).setText(AppSettings.getStringOrDefault("PF_NOUTRAIN_PLAYER_NAME", ""));
        findViewById(R.id.button_update)   .setOnClickListener(new PlayDataClickListener(this, (byte) 1));
        findViewById(R.id.button_clear_game_data).setOnClickListener(new PlayDataClickListener(this, (byte) 2));
        updateBottomBanner();
    }

    @Override
    public final void onDestroy() {
        removeTopBanner();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateBottomBanner();
    }

    @Override
    public final void loadData() {

    }

    @Override
    public final void handleResult(Object result) {
        // result must be an Integer, or this cast throws.
        int responseStatus = (int) result;

        // -11000 is tested before the general negative case, so it gets showAlertDialog instead of
        // the session alert.
        if (responseStatus == -11000) {
            showAlertDialog(this);
            return;
        }

        if (responseStatus < 0) {
            TaggedAdapter.showAlert(self, AppState.getSessionInfo());
            return;
        }

        if (!isShared) {
            int currentScore = AppSettings.getInt(DEFAULT_MODE, "PF_NOUTRAIN_PLAYER_SCORE");
            int currentIndex = TransitUtils.currentIndex;

            // The stored score only ever rises. For example, a stored 40 with currentIndex 55
            // saves 55, while a currentIndex of 30 leaves 40.
            if (currentScore < currentIndex) {
                AppSettings.saveInt(currentIndex, "PF_NOUTRAIN_PLAYER_SCORE");
                ((TextView) findViewById(R.id.score)).setText(String.format(Locale.JAPAN, "%d", TransitUtils.currentIndex));
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(self);
            builder.setMessage("登録しました。\n現在の順位は" + TransitUtils.previousIndex + "位です。");
            builder.setPositiveButton(getString(R.string.text_130a02), new AppDialogClickListener((byte) 15));

            // The dialog is skipped while the activity is finishing, because showing a dialog on a
            // finishing activity can fail with a window error.
            if (!isFinishing()) {
                builder.show();
            }
        } else if (isShared) {
            String score = "現在のスコアは" + AppSettings.getInt(DEFAULT_MODE, "PF_NOUTRAIN_PLAYER_SCORE");
            // The rank is added only when previousIndex is positive; otherwise the text carries
            // only the score.
            if (TransitUtils.previousIndex > 0) {
                StringBuilder builder = StringUtils2.startBuilder(score, "、順位は");
                score = ListUtils.joinWithSuffix(TransitUtils.previousIndex, "位", builder);
            }

            score += "\n#脳トレイン #サンプル社";

            // ACTION_SEND with text/plain lets the user pick any app that accepts plain text; no
            // chooser wrapper is used.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", score);
            startActivity(intent);
        }
    }
}
