package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.game.noutrain.PlaydataActivity;

/**
 * The buttons of the brain-train play data screen. Kind 0 registers the player's name and best
 * score with the game's ranking (noutrain.cgi, type 0, uname and userscore as the task ranking
 * sends them; handleResult then stores the score and shows the rank), kind 1 asks for the current
 * rank again (type 0, as the game menu does), kind 2 clears the stored name and score after a
 * confirmation.
 */
public final class PlayDataClickListener implements View.OnClickListener {
    public final PlaydataActivity activity;
    public final byte kind;

    public PlayDataClickListener(PlaydataActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        final PlaydataActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                String name = ((EditText) activity.findViewById(R.id.name_text)).getText().toString();
                AppSettings.saveString("PF_NOUTRAIN_PLAYER_NAME", name);
                int score = AppSettings.getInt(PlaydataActivity.DEFAULT_MODE, "PF_NOUTRAIN_PLAYER_SCORE");
                activity.isShared = false;
                activity.httpTask = new TicketTask(activity);
                activity.httpTask.execute(activity.context, "https://touch.example/appli/noutrain.cgi?apv=1&type=0&uname="
                        + MediaUtils.urlEncode(name) + "&userscore=" + score, 87);
                return;
            }
            case 1:
                activity.isShared = false;
                activity.httpTask = new TicketTask(activity);
                activity.httpTask.execute(activity.context, "https://touch.example/appli/noutrain.cgi?apv=1&type=0", 87);
                return;
            default:
                new AlertDialog.Builder(activity)
                        .setMessage("プレイデータを消去しますか？")
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppSettings.removePref("PF_NOUTRAIN_PLAYER_NAME");
                                AppSettings.removePref("PF_NOUTRAIN_PLAYER_SCORE");
                                ((EditText) activity.findViewById(R.id.name_text)).setText("");
                                ((TextView) activity.findViewById(R.id.score)).setText("0");
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                return;
        }
    }
}
