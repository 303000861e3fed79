package unnamed;

import jp.co.draralor.nrkj.theme.ThemeApiActivity;

import kotlin.jvm.functions.Function0;

/**
 * The end of the dress-up id lookup (kind 26, KisekaeSyncLambda): the theme it found
 * (RecommendParser.currentItem) is shown in the theme dialog of ThemeApiActivity.
 */
public final class ResponseHandler implements Function0<Object> {
    public final byte kind;
    public final ThemeApiActivity activity;

    public ResponseHandler(byte kind, ThemeApiActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        if (RecommendParser.currentItem != null) {
            this.activity.showThemeDialog(RecommendParser.currentItem);
        }
        return null;
    }
}
