/*
 * Hosts the ticket info screen in a container activity. The static helpers build an Intent whose
 * extras come from TicketInfoFragment.createBundle. getFragment later turns those extras into the
 * fragment and registers this activity as its ticket-load listener, so the loaded ticket's name
 * becomes the window title. Action bar colours are read from the ticket info screen configuration.
 */
package com.belsavik.justride.sdk.ui.features.ticket_info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belsavik.justride.sdk.AndroidJustRideSdk;
import com.belsavik.justride.sdk.R;
import com.belsavik.justride.sdk.ui.base.activities.BaseContainerActivity;
import com.belsavik.justride.sdk.ui.features.ticket.OnTicketLoadListener;

public class TicketInfoActivity extends BaseContainerActivity implements OnTicketLoadListener {

    public static Intent getIntent(
            final AndroidJustRideSdk justRideSdk,
            final Context context,
            final String ticketId
    ) {
        // The bundle starts from BaseFragment.createBundle, then adds the ticket id and an
        // info-tab flag set to true, so the screen opens on the info tab.
        final Bundle bundle = TicketInfoFragment.createBundle(justRideSdk, ticketId);
        final Intent intent = new Intent(context, TicketInfoActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    public static void startActivity(
            final AndroidJustRideSdk justrideSDK,
            final Context fromContext,
            final String ticketId
    ) {
        final Intent intent = getIntent(justrideSDK, fromContext, ticketId);
        fromContext.startActivity(intent);
    }

    @Override
    protected String getActionBarBackgroundColourHex() {
        return getJustrideSDK().getUiConfiguration()
                .getTicketInfoScreenConfiguration()
                .getNavigationBarBackgroundColour();
    }

    @Override
    protected String getActionBarTintColourHex() {
        return getJustrideSDK().getUiConfiguration()
                .getTicketInfoScreenConfiguration()
                .getNavigationBarTintColour();
    }

    @Override
    protected Fragment getFragment(final Bundle extras) {
        final TicketInfoFragment fragment = TicketInfoFragment.create(extras);
        // Without this listener, onTicketLoad never runs and the title stays at the empty string
        // the fragment sets.
        fragment.setTicketLoadListener(this);
        return fragment;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called right after super.onBackPressed so the custom animation applies to this closing
        // transition.
        overridePendingTransition(R.anim.animate_sub_navigation_static, R.anim.animate_sub_navigation_enter_out);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is closed through the fragment's close menu item instead, which also ends up
        // in onBackPressed.
        hideActionBarBackButton();
        setUpFragment();
    }

    @Override
    public void onTicketLoad(final String ticketName) {
        setTitle(ticketName);
    }
}
