/*
 * Shows a single universal ticket. It reads an SDK instance identifier, a ticket id and a screen
 * configuration from the launching intent's extras, looks up the ticket SDK instance under that
 * identifier, and places a universal-ticket fragment built from all three into the layout's
 * container.
 */
package jp.co.draralor.mobiletickets;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.belsavik.justride.sdk.AndroidJustRideSdk;
import com.belsavik.justride.sdk.exception.MissingSDKException;
import com.belsavik.justride.sdk.ui.base.activities.BaseActivity;
import com.belsavik.justride.sdk.ui.features.universalticket.UniversalTicketFragment;
import com.belsavik.justride.sdk.ui.features.universalticket.UniversalTicketScreenConfiguration;

import jp.co.draralor.nrkj.R;

public class SingleUniversalTicketActivity extends BaseActivity {

    private String ticketId;
    private UniversalTicketScreenConfiguration screenConfiguration;

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_universal_ticket);

        // The extras are used without a null check, so this activity must be started with an
        // intent that carries them.
        final Bundle extras = getIntent().getExtras();
        final String sdkInstanceIdentifier =
                extras.getString("KEY_SDK_INSTANCE_IDENTIFIER");
        ticketId = extras.getString("KEY_TICKET_ID");
        screenConfiguration =
                extras.getParcelable("KEY_UNIVERSAL_TICKET_SCREEN_CONFIGURATION");

        final AndroidJustRideSdk sdk;
        // When no SDK instance is registered under the identifier, onCreate returns early and the
        // screen stays on the bare layout with no fragment in it.
        try {
            sdk = AndroidJustRideSdk.getInstance(sdkInstanceIdentifier);
        } catch (final MissingSDKException e) {
            return;
        }

        final UniversalTicketFragment fragment =
                UniversalTicketFragment.newInstance(sdk, ticketId, screenConfiguration);

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Using replace with the container id means any fragment already in that container is
        // removed before this one is added.
        transaction.replace(R.id.universal_ticket_container, fragment, null);
        transaction.commit();
    }
}
