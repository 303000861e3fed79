/*
 * Reads theme values once at construction, then tints a colour according to elevation.
 * compositeOverlay changes a colour only when the overlay is enabled and the opaque form of that
 * colour equals the theme surface colour. The result keeps the input's alpha. Theme attributes
 * that are missing become 0.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import jp.co.evvetro.ppsdk.geo.R;

public final class ElevationOverlayProvider {
    /**
     * Rounds 5.1 to 5. This value is passed with the accent colour when the accent is layered on.
     */
    public static final int ELEVATION_CEILING = (int) Math.round(5.1000000000000005);

    public final int overlayColor;

    public final int accentColor;
    public final boolean overlayEnabled;
    public final int surfaceColor;
    public final float density;

    public ElevationOverlayProvider(Context context) {
        boolean z = ew0.A(context.getTheme(), R.attr.elevationOverlayEnabled, false);
        Integer overlay = vw1.m(R.attr.elevationOverlayColor, context);
        Integer accent = vw1.m(R.attr.elevationOverlayAccentColor, context);
        Integer surface = vw1.m(R.attr.colorSurface, context);
        float dimension = context.getResources().getDisplayMetrics().density;
        this.overlayEnabled = z;
        this.overlayColor = overlay != null ? overlay.intValue() : 0;
        this.accentColor = accent != null ? accent.intValue() : 0;
        this.surfaceColor = surface != null ? surface.intValue() : 0;
        this.density = dimension;
    }

    public final int compositeOverlay(float f, int i) {
        if (this.overlayEnabled && qe0.e(i, 255) == this.surfaceColor) {
            // The overlay fraction is (ln(1 + f/density) * 4.5 + 2) / 100, capped at 1, and is 0
            // when f or density is not positive. For example, f equal to density gives about
            // (0.693 * 4.5 + 2) / 100 ≈ 0.051.
            float min = (f <= 0.0f || this.density <= 0.0f) ? 0.0f : Math.min((((((float) Math.log1p(f / this.density)) * 4.5f) + 2.0f) / 100.0f) * 1.0f, 1.0f);
            int alpha = Color.alpha(i);
            int e2 = qe0.e(i, 255);
            int x = vw1.x(min, e2, this.overlayColor);
            // The accent is layered only when some elevation applies and an accent colour was
            // found in the theme.
            if (min > 0.0f && this.accentColor != 0) {
                x = qe0.c(qe0.e(this.accentColor, ELEVATION_CEILING), x);
            }
            return qe0.e(x, alpha);
        }
        return i;
    }
}
