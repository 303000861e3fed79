package com.belsavik.justride.sdk.ui.features.ticket.multi_rider;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belsavik.justride.sdk.AndroidJustRideSdk;
import com.belsavik.justride.sdk.ui.base.fragments.BaseFragment;

import java.util.ArrayList;

/**
 * Makes the multi-rider screen's fragment and chooses the keys of its arguments, which travel as
 * the screen's intent extras. The initial ticket list holds the ids of the riders' tickets, one
 * ticket per rider; the fragment shows those. The app and organisation names, the PIN flag and the
 * payment method list travel with them as the caller gives them; the screen reads none of them.
 */
public final class MultiRiderFragmentFactory {

    static final String KEY_APP_NAME = "KEY_APP_NAME";
    static final String KEY_ORG_NAME = "KEY_ORG_NAME";
    static final String KEY_PIN_REQUIRED = "KEY_PIN_REQUIRED";
    static final String KEY_INITIAL_TICKET_LIST = "KEY_INITIAL_TICKET_LIST";
    static final String KEY_PAYMENT_METHOD_LIST = "KEY_PAYMENT_METHOD_LIST";

    private MultiRiderFragmentFactory() {
    }

    /**
     * The arguments of the screen: the SDK instance (BaseFragment.createBundle) and each launch
     * value under its key.
     */
    @SuppressWarnings("unchecked")
    public static Bundle createArguments(
            final AndroidJustRideSdk sdk,
            final String appName,
            final String orgName,
            final boolean pinRequired,
            final ArrayList initialTicketList,
            final ArrayList paymentMethodList) {
        final Bundle arguments = BaseFragment.createBundle(sdk);
        arguments.putString(KEY_APP_NAME, appName);
        arguments.putString(KEY_ORG_NAME, orgName);
        arguments.putBoolean(KEY_PIN_REQUIRED, pinRequired);
        arguments.putStringArrayList(KEY_INITIAL_TICKET_LIST, initialTicketList);
        arguments.putSerializable(KEY_PAYMENT_METHOD_LIST, paymentMethodList);
        return arguments;
    }

    /**
     * The riders' ticket ids in the given arguments; empty when they hold none.
     */
    static ArrayList<String> getInitialTicketList(final Bundle arguments) {
        final ArrayList<String> ticketIds = arguments.getStringArrayList(KEY_INITIAL_TICKET_LIST);
        return ticketIds == null ? new ArrayList<>() : ticketIds;
    }

    /**
     * A multi-rider fragment with the given arguments, set through setArguments so they survive
     * the framework recreating it.
     */
    public static Fragment create(final Bundle arguments) {
        final MultiRiderFragment fragment = new MultiRiderFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
