/*
 * Dialog button listener on the game play screen that shares the player's result as plain text
 * through an ACTION_SEND intent. The message says the player arrived from the first reading to the
 * last section's station in the formatted time, followed by hashtags. The mode 0 branch and the
 * default branch build the same text, so the mode byte does not change the outcome.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import jp.co.draralor.nrkj.game.noutrain.PlayActivity;

public final class ShareTextDialogListener implements DialogInterface.OnClickListener {
    public final PlayActivity activity;
    public final byte mode;

    public ShareTextDialogListener(PlayActivity playActivity, byte mode) {
        this.mode = mode;
        this.activity = playActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        byte mode = this.mode;
        PlayActivity playActivity = this.activity;
        switch (mode) {
            case (byte) 0:
                int[] buttonIds = PlayActivity.BUTTON_IDS;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(TransitUtils.firstReading);
                stringBuilder.append("から");
                // The destination is the reading at index getSectionCount(mode) - 1, so the list
                // must hold at least that many entries; a count of 0 gives index -1 and throws.
                stringBuilder.append((String) TransitUtils.stationReadings.get(TransitUtils.getSectionCount(playActivity.mode) - 1));
                stringBuilder.append("まで");
                // correctCount is rendered as minutes and seconds for the arrival time.
                stringBuilder.append(TransitUtils.formatMinutesSeconds(playActivity.correctCount));
                stringBuilder.append("で到着しました。\n#脳トレイン #サンプル");
                String stringBuilder2 = stringBuilder.toString();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", stringBuilder2);
                // Started directly without a chooser; if no app handles a text/plain send,
                // startActivity throws ActivityNotFoundException.
                playActivity.startActivity(intent);
                return;
            default:
                // Identical to mode 0 from here on.
                int[] buttonIds2 = PlayActivity.BUTTON_IDS;
                StringBuilder stringBuilder3 = new StringBuilder();
                stringBuilder3.append(TransitUtils.firstReading);
                stringBuilder3.append("から");
                stringBuilder3.append((String) TransitUtils.stationReadings.get(TransitUtils.getSectionCount(playActivity.mode) - 1));
                stringBuilder3.append("まで");
                stringBuilder3.append(TransitUtils.formatMinutesSeconds(playActivity.correctCount));
                stringBuilder3.append("で到着しました。\n#脳トレイン #サンプル");
                String stringBuilder4 = stringBuilder3.toString();
                Intent intent2 = new Intent();
                intent2.setAction("android.intent.action.SEND");
                intent2.setType("text/plain");
                intent2.putExtra("android.intent.extra.TEXT", stringBuilder4);
                playActivity.startActivity(intent2);
                return;
        }
    }
}
