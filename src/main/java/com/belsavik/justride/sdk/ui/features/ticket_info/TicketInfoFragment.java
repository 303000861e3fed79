/*
 * Shows one ticket's details in two tabs: a RecyclerView list backed by the presenter's adapter,
 * and a regulations text view filled from HTML. The presenter holds which tab is active.
 * updateTabs writes a new choice to it, and refreshViews redraws tab styles and container
 * visibility from that value. Views are looked up in onActivityCreated, so refreshViews and
 * setTicketRegulationsText need that step to have run first. setTitleText forwards the ticket name
 * to the host's listener, and the close menu item routes to the activity's back handling.
 */
package com.belsavik.justride.sdk.ui.features.ticket_info;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavik.justride.sdk.AndroidJustRideSdk;
import com.belsavik.justride.sdk.R;
import com.belsavik.justride.sdk.ui.HtmlUtilsKt;
import com.belsavik.justride.sdk.ui.base.HorizontalDividerRecyclerViewItemDecoration;
import com.belsavik.justride.sdk.ui.base.activities.BaseContainerActivity;
import com.belsavik.justride.sdk.ui.base.fragments.BaseFragment;
import com.belsavik.justride.sdk.ui.base.fragments.BasePresentedFragment;
import com.belsavik.justride.sdk.ui.configuration.UiConfigurationHelper;
import com.belsavik.justride.sdk.ui.configuration.screens.ticket_info.TicketInfoScreenConfiguration;
import com.belsavik.justride.sdk.ui.features.ticket.OnTicketLoadListener;

public class TicketInfoFragment extends BasePresentedFragment<TicketInfoFragment, TicketInfoPresenter> {

    /**
     * Argument keys written by createBundle for the ticket id and the initial tab.
     */
    static final String KEY_TICKET_ID = "KEY_TICKET_ID";
    /**
     * createBundle always stores true here, so a fresh screen starts on the info tab.
     */
    static final String KEY_TICKET_INFO_TAB_ACTIVE = "KEY_TICKET_INFO_TAB_ACTIVE";

    private View tabsContainer;
    private Button tabTicketInfo;
    private Button tabTicketRegulations;

    private RecyclerView contentContainerTicketInfo;
    private View contentContainerTicketRegulations;
    private TextView ticketRegulationsTextView;

    /**
     * Optional and may stay null; setTitleText checks it before calling.
     */
    private OnTicketLoadListener ticketLoadListener;

    /**
     * The base class receives the presenter's factory class; the presenter field used throughout
     * this class comes from the base.
     */
    public TicketInfoFragment() {
        super(TicketInfoPresenter.Factory.class);
    }

    /**
     * The tab strip gets the inactive-tab colour as its background. refreshViews then paints only
     * the active tab white, so the inactive tab shows this colour through its transparent
     * background.
     */
    private void applyConfiguration() {
        final TicketInfoScreenConfiguration screenConfiguration = presenter.getScreenConfiguration();
        final UiConfigurationHelper configurationHelper = presenter.getUiConfigurationHelper();
        configurationHelper.applyBackgroundColour(tabsContainer, screenConfiguration.getInactiveTabBackgroundColour());
        configurationHelper.applyFont(ticketRegulationsTextView, screenConfiguration.getRegulationsFont());
    }

    static TicketInfoFragment create(final Bundle extras) {
        final TicketInfoFragment fragment = new TicketInfoFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    static Bundle createBundle(final AndroidJustRideSdk justrideSDK, final String ticketId) {
        final Bundle bundle = BaseFragment.createBundle(justrideSDK);
        bundle.putString(KEY_TICKET_ID, ticketId);
        bundle.putBoolean(KEY_TICKET_INFO_TAB_ACTIVE, true);
        return bundle;
    }

    private void initialiseRecyclerView() {
        // The divider colour is a fixed grey and is not read from the screen configuration.
        final int defaultDividerColour = Color.parseColor("#C7C7C7");
        final int dividerHeightPx = getResources().getDimensionPixelSize(R.dimen.com_belsavik_justride_sdk_list_item_divider_height);
        final int dividerMarginHorizontalPx = getResources().getDimensionPixelSize(R.dimen.com_belsavik_justride_sdk_activity_horizontal_margin);
        // The same horizontal margin is used for both the left and right insets of each divider.
        final HorizontalDividerRecyclerViewItemDecoration dividerDecorator =
                new HorizontalDividerRecyclerViewItemDecoration(defaultDividerColour, dividerHeightPx, dividerMarginHorizontalPx,
                        dividerMarginHorizontalPx);
        contentContainerTicketInfo.addItemDecoration(dividerDecorator);
        contentContainerTicketInfo.setAdapter(presenter.getTicketInfoListAdapter());
        contentContainerTicketInfo.setHasFixedSize(true);
        contentContainerTicketInfo.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Clears the title until onTicketLoad supplies the ticket name; the instanceof check skips
        // hosts of other types.
        if (getActivity() instanceof BaseContainerActivity) {
            ((BaseContainerActivity) getActivity()).setTitle("");
        }

        tabsContainer = getViewById(R.id.tabs_container);
        tabTicketInfo = getViewById(R.id.tab_ticket_info);
        tabTicketRegulations = getViewById(R.id.tab_ticket_regulations);

        contentContainerTicketInfo = getViewById(R.id.content_container_ticket_info);
        contentContainerTicketRegulations = getViewById(R.id.content_container_ticket_regulations);
        ticketRegulationsTextView = getViewById(R.id.ticket_regulations_text_view);

        // Views must already be looked up above, or these calls would see null fields.
        initialiseRecyclerView();
        applyConfiguration();
        refreshViews();

        tabTicketInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                updateTabs(true);
            }
        });

        tabTicketRegulations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                updateTabs(false);
            }
        });
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called, and the close
        // item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.ticket_info, menu);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ticket_info, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.menu_item_close) {
            // Closing behaves like back, so the activity's exit animation in onBackPressed also
            // plays here.
            getActivity().onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The close icon is tinted with the same navigation bar tint colour the activity uses for
        // its action bar.
        final String colourHex = presenter.getScreenConfiguration().getNavigationBarTintColour();
        final MenuItem item = menu.findItem(R.id.menu_item_close);
        presenter.getUiConfigurationHelper()
                .applyDrawable(item, getResources(), R.drawable.com_belsavik_justride_sdk_icon_close_white, colourHex);
    }

    void refreshViews() {
        // Example: true makes the info list visible, hides the regulations container, paints the
        // info tab white and gives the regulations tab a transparent background; false mirrors
        // each of these.
        boolean ticketInfoTabActive = presenter.isTicketInfoTabActive();
        final View contentContainerActive =
                ticketInfoTabActive ? contentContainerTicketInfo : contentContainerTicketRegulations;
        final View contentContainerInactive =
                ticketInfoTabActive ? contentContainerTicketRegulations : contentContainerTicketInfo;
        final Button tabActive = ticketInfoTabActive ? tabTicketInfo : tabTicketRegulations;
        final Button tabInactive = ticketInfoTabActive ? tabTicketRegulations : tabTicketInfo;

        final UiConfigurationHelper uiConfigurationHelper = presenter.getUiConfigurationHelper();
        final TicketInfoScreenConfiguration configuration = presenter.getScreenConfiguration();

        // Only one of the two corner-radius arguments is non-zero. The info tab gets the
        // configured radius in the second slot and the regulations tab in the first; the last two
        // radii are always 0.
        uiConfigurationHelper.applyBackgroundColour(
                tabActive,
                ContextCompat.getColor(getContext(), android.R.color.white),
                ticketInfoTabActive ? 0 : configuration.getTabCornerRadius(),
                ticketInfoTabActive ? configuration.getTabCornerRadius() : 0,
                0,
                0
        );

        // Transparent, so the tabs container's inactive colour from applyConfiguration shows
        // through.
        tabInactive.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

        uiConfigurationHelper.applyFont(tabActive, configuration.getActiveTabFont());
        uiConfigurationHelper.applyFont(tabInactive, configuration.getInactiveTabFont());

        contentContainerActive.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the hidden container takes no layout space.
        contentContainerInactive.setVisibility(View.GONE);
    }

    void setTicketLoadListener(final OnTicketLoadListener ticketLoadListener) {
        this.ticketLoadListener = ticketLoadListener;
    }

    void setTicketRegulationsText(final String ticketRegulations) {
        // Converts the HTML markup to a Spanned so tags render as styling instead of raw text.
        final Spanned spannedText = HtmlUtilsKt.toSpannedHtml(ticketRegulations);
        ticketRegulationsTextView.setText(spannedText);
    }

    void setTitleText(final String ticketName) {
        if (ticketLoadListener != null) {
            ticketLoadListener.onTicketLoad(ticketName);
        }
    }

    void showLoadingError() {
        Toast.makeText(getContext(), R.string.com_belsavik_justride_sdk_ticket_info_loading_error, Toast.LENGTH_LONG)
                .show();
    }

    void updateTabs(final boolean ticketInfoTabActive) {
        // Tapping the tab that is already active does nothing, which avoids a redundant redraw.
        if (presenter.isTicketInfoTabActive() == ticketInfoTabActive) {
            return;
        }
        presenter.setTicketInfoTabActive(ticketInfoTabActive);
        refreshViews();
    }
}
