package unnamed;

import android.view.View;

import com.google.android.gms.internal.measurement.zzaeg;
import com.google.android.gms.internal.play_billing.zzgc;

/**
 * Members moved unchanged out of ThrowHelper, left out of the build: they copy served libraries'
 * internals and no app code calls them. Copies of: com.android.billingclient:billing (wire
 * error), com.google.android.gms:play-services-measurement (invalid tag), androidx.core
 * (a WindowInsets listener that pads a view by its insets), androidx.media3:media3-extractor
 * (an extractors factory).
 */
public final class ThrowHelper {

    public static void throwWireError(String value) throws zzgc {
        throw new zzgc(value);
    }

    public static void throwInvalidTag() throws zzaeg {
        throw new zzaeg("Protocol message tag had invalid wire type.");
    }

    @Override
    public WindowInsetsCompat2 applyInsets(View view, WindowInsetsCompat2 insets) {
        // The insets for mask 647 replace any earlier padding, and CONSUMED is returned instead of
        // the given insets.
        Bounds bounds = insets.impl.getInsets(647);
        view.setPadding(bounds.left, bounds.top, bounds.right, bounds.bottom);
        return WindowInsetsCompat2.CONSUMED;
    }

    @Override
    public BindingComponent[] createExtractors() {
        return new BindingComponent[] { new DefaultExtractor() };
    }
}
