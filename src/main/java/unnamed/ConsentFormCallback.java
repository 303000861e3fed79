package unnamed;

import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

/**
 * Hears the privacy options form (the FAQ screen's privacy entry) close; an error is only logged.
 */
public final class ConsentFormCallback implements ConsentForm.OnConsentFormDismissedListener {
    @Override
    public final void onConsentFormDismissed(FormError formError) {
        if (formError != null) {
            Log.w("nrkj", "privacy options form: " + formError.getMessage());
        }
    }
}
