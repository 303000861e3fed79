package unnamed;

import android.content.Context;
import android.content.Intent;

import jp.co.draralor.nrkj.theme.ThemeStampDialogActivity;

/**
 * The "monst" collabo coins that the route search (screen 2), other menu (8) and svg map (16)
 * screens show: a tap collects the coin of the character being collected, adds it to that
 * character's coin count (the PF_MONST_*_COIN_ALL_COUNT values the stamp and web screens read)
 * and opens the collection dialog for it.
 * The code does not show where the chosen character is kept: it is read from PF_MONST_COIN_ID
 * (coin ids 701-706, the first character when unset).
 */
public final class CoinCollector {
    /** Characters of coin ids 701 to 706, as their preference names spell them. */
    public static final String[] CHARACTERS = {"LUCIFER", "SOLOMON", "OTOMO", "SETUNA", "NOSTRADAMUS", "BINAH"};

    private CoinCollector() {
    }

    /** Coin id of the character being collected. */
    public static int currentState() {
        return AppSettings.getInt(701, "PF_MONST_COIN_ID");
    }

    /** Collects one coin of coinId on the given screen and shows the collection dialog. */
    public static void logEvent(Context context, int coinId, int screen) {
        int index = coinId - 701;
        if (index < 0 || index >= CHARACTERS.length) {
            return;
        }
        String key = "PF_MONST_" + CHARACTERS[index] + "_COIN_ALL_COUNT";
        AppSettings.saveInt(AppSettings.getInt(0, key) + 1, key);
        MetadataHelper.logEventWithLabel("MonstCoin", "Get_" + screen);
        Intent intent = new Intent(context, ThemeStampDialogActivity.class);
        intent.putExtra("MONST_COIN_ID", coinId);
        context.startActivity(intent);
    }
}
