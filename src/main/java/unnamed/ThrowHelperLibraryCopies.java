package unnamed;

import android.view.View;

import com.google.android.gms.internal.ads.zzihu;
import com.google.android.gms.internal.measurement.zzaeg;
import com.google.android.gms.internal.play_billing.zzgc;
import com.google.android.gms.internal.wearable.zzdu;
import com.google.android.gms.internal.wearable.zzdv;
import com.google.android.recaptcha.internal.zzce;

/**
 * Members moved unchanged out of ThrowHelper, left out of the build: they copy served libraries'
 * internals and no app code calls them. Copies of: com.android.billingclient:billing (wire
 * error), com.google.android.gms:play-services-measurement (invalid tag), play-services-ads
 * (zzihu), play-services-wearable (wire format errors), com.google.android.recaptcha (its error),
 * androidx.core (a WindowInsets listener that pads a view by its insets),
 * androidx.media3:media3-extractor (an extractors factory).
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

    public static void throwIhuException(String msg) throws zzihu {
        throw new zzihu(msg);
    }

    /**
     * Uses the same unchecked route as throwSecurityException, so zzce need not be declared.
     */
    public static void throwRecaptchaError(int value1, int value2, Throwable value3) {
        try {
            throw new zzce(value1, value2, value3);
        }
        catch(final Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void throwWireFormatError(String message) throws zzdv {
        throw new zzdv(message);
    }

    public static void throwInvalidWireType() throws zzdu {
        throw new zzdu("Protocol message tag had invalid wire type.");
    }
}
