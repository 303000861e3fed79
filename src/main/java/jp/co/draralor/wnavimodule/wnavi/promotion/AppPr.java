package jp.co.draralor.wnavimodule.wnavi.promotion;

import androidx.fragment.app.FragmentManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.co.draralor.wnavimodule.libs.comm.LogEx;

/**
 * The module's current promotion. The code gives no address or format for the promotion server, so
 * no promotion is loaded unless one is given to setPromotion; without one, every check answers
 * "no promotion".
 */
public class AppPr {
    private static int logId;
    private static PrDef promotion = null;

    public static void setLogId(int id) {
        logId = id;
    }

    /**
     * Starts the promotion state afresh: a promotion loaded earlier is kept only when keep is true.
     */
    public static void init(boolean keep) {
        if (!keep) {
            promotion = null;
        }
        LogEx.putLogF(logId, "AppPr.init loaded=%b", promotion != null);
    }

    public static void setPromotion(PrDef def) {
        promotion = def;
    }

    public static PrDef getPromotion() {
        return promotion;
    }

    public static boolean hasLoadedPromotion() {
        return promotion != null;
    }

    /**
     * True when a promotion is loaded and the present time is within its period.
     */
    public static boolean hasActivePromotion() {
        if (promotion == null) {
            return false;
        }
        String now = new SimpleDateFormat("yyyyMMddHHmm", Locale.ROOT).format(new Date());
        return now.compareTo(promotion.getTmStart()) >= 0 && now.compareTo(promotion.getTmEnd()) <= 0;
    }

    /**
     * Shows the promotion's cover with the way to choose a feature.
     */
    public static void showPromotionCover(FragmentManager fm) {
        PromotionCoverDialog.show(promotion != null ? promotion.getCoverFilename() : null, fm);
    }

    /**
     * Shows the cover that tells the promotion has ended.
     */
    public static void showPromotionEnd(FragmentManager fm) {
        PromotionCoverDialog dialog = new PromotionCoverDialog();
        dialog.setCoverFilename(promotion != null ? promotion.getCoverFilename() : null);
        dialog.setPromotionEnd();
        fm.beginTransaction().add(dialog, "PromotionCoverDialog").commit();
    }
}
