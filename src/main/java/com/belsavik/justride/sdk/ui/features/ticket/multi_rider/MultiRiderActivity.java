/*
 * Opens the multi-rider ticket screen. start packs the SDK context, app and organisation names,
 * PIN flag and the two lists into a Bundle through MultiRiderFragmentFactory, then launches this
 * activity with that bundle as its extras. getFragment hands the received arguments back to the
 * same factory to build the screen's fragment. The toolbar title, subtitle and navigation bar
 * colours all come from the SDK's multi-rider UI configuration.
 */
package com.belsavik.justride.sdk.ui.features.ticket.multi_rider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belsavik.justride.sdk.AndroidJustRideSdk;
import com.belsavik.justride.sdk.ui.base.activities.BaseContainerActivity;

import java.util.ArrayList;

public class MultiRiderActivity extends BaseContainerActivity {

    public static void start(AndroidJustRideSdk sdkContext,
                             Context context,
                             String appName,
                             String orgName,
                             boolean pinRequired,
                             ArrayList initialTicketList,
                             ArrayList paymentMethodList) {

        // MultiRiderFragmentFactory chooses the bundle keys, so the same factory must read them
        // back in getFragment.
        Bundle arguments = MultiRiderFragmentFactory.createArguments(
                sdkContext,
                appName,
                orgName,
                pinRequired,
                initialTicketList,
                paymentMethodList);

        Intent intent = new Intent(context, MultiRiderActivity.class);
        // The factory's bundle becomes the intent extras, so every value passed to start reaches
        // the new activity under the factory's own keys.
        intent.putExtras(arguments);
        context.startActivity(intent);
    }

    @Override
    protected final Fragment getFragment(Bundle arguments) {
        return MultiRiderFragmentFactory.create(arguments);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpFragment();
    }

    @Override
    protected final String getToolbarTitle() {
        // Each getter reads the multi-rider config from the SDK again on every call, so toolbar
        // text and colours follow the SDK's current UI configuration.
        return getJustrideSDK().getUiConfiguration().getMultiRiderConfig().getTitle();
    }

    @Override
    protected final String getToolbarSubtitle() {
        return getJustrideSDK().getUiConfiguration().getMultiRiderConfig().getSubtitle();
    }

    @Override
    protected final String getActionBarBackgroundColourHex() {
        return getJustrideSDK().getUiConfiguration().getMultiRiderConfig()
                .getNavigationBarBackgroundColour();
    }

    @Override
    protected final String getActionBarTintColourHex() {
        return getJustrideSDK().getUiConfiguration().getMultiRiderConfig()
                .getNavigationBarTintColour();
    }

}
