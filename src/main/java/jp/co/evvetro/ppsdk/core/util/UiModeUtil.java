package jp.co.evvetro.ppsdk.core.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * UIユーティリティクラス
 *
 * UI関連の共通ユーティリティを提供します。
 */
public abstract class UiModeUtil {

    /**
     * ダークモードの判定
     *
     * @param context アプリケーションコンテキスト
     * @return true: ダークモード, false: ライトモード
     */
    public static boolean isDarkMode(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // The mask keeps only the night bits, so UI_MODE_NIGHT_UNDEFINED counts as light mode.
        return ((config.uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES);
    }
}
