package unnamed;

import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.game.noutrain.PlayActivity;
import jp.co.draralor.nrkj.game.noutrain.StageSelectActivity;

/**
 * A stage button of the brain-train stage list starts the game on the chosen route (kind: 0 Easy,
 * 1 Normal, 2 Hard, 3 Blind, 4 Twin). PlayActivity knows three boards (MODE 0 to 2, the
 * NORMAL/HARD/BLIND scores); Normal, Hard and Blind take them in that order, as the stage list
 * shows their start stations (short, medium, whole route). Easy plays the first board and Twin the
 * last: the code shows no board of their own.
 */
public final class StageClickListener implements View.OnClickListener {
    public final StageSelectActivity activity;
    public final byte kind;

    public StageClickListener(StageSelectActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        int mode;
        switch (this.kind) {
            case 2:
                mode = 1;
                break;
            case 3:
            case 4:
                mode = 2;
                break;
            default:
                mode = 0;
                break;
        }
        Intent intent = new Intent(this.activity, PlayActivity.class);
        intent.putExtra("MODE", mode);
        this.activity.startActivity(intent);
    }
}
