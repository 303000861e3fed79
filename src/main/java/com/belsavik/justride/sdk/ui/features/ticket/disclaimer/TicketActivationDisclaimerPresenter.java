/*
 * Gives the ticket activation disclaimer dialog read access to the ticket screen configuration and
 * the configuration helper. The presenter stores both objects as given and exposes them through
 * package-private getters, so only code in the same package can reach them. Presenters are built
 * only through the nested Factory, which passes the shared configuration objects to each new
 * presenter along with its fragment.
 */
package com.belsavik.justride.sdk.ui.features.ticket.disclaimer;

import androidx.annotation.NonNull;

import com.belsavik.justride.sdk.ui.base.presenter.BaseDialogFragmentPresenter;
import com.belsavik.justride.sdk.ui.configuration.UiConfiguration;
import com.belsavik.justride.sdk.ui.configuration.UiConfigurationHelper;
import com.belsavik.justride.sdk.ui.configuration.screens.ticket.TicketScreenConfiguration;

public class TicketActivationDisclaimerPresenter extends BaseDialogFragmentPresenter<TicketActivationDisclaimerFragment> {

    @NonNull
    private final UiConfiguration uiConfiguration;
    @NonNull
    private final UiConfigurationHelper uiConfigurationHelper;

    /**
     * Reads the screen configuration from the UI configuration on every call, so the presenter
     * holds no copy of it.
     */
    @NonNull
    TicketScreenConfiguration getScreenConfiguration() {
        return uiConfiguration.getTicketScreenConfiguration();
    }

    @NonNull
    UiConfigurationHelper getUiConfigurationHelper() {
        return uiConfigurationHelper;
    }

    /**
     * Private, so creation goes through Factory.create, which supplies the configuration objects.
     */
    private TicketActivationDisclaimerPresenter(
            @NonNull final TicketActivationDisclaimerFragment fragment,
            @NonNull final UiConfiguration uiConfiguration,
            @NonNull final UiConfigurationHelper uiConfigurationHelper
    ) {
        super(fragment);
        this.uiConfiguration = uiConfiguration;
        this.uiConfigurationHelper = uiConfigurationHelper;
    }

    /**
     * Factory for {@link TicketActivationDisclaimerPresenter}.
     */
    public static class Factory
            extends BaseDialogFragmentPresenter.Factory<TicketActivationDisclaimerFragment, TicketActivationDisclaimerPresenter> {

        @NonNull
        private final UiConfiguration uiConfiguration;
        @NonNull
        private final UiConfigurationHelper uiConfigurationHelper;

        public Factory(
                @NonNull final UiConfiguration uiConfiguration,
                @NonNull final UiConfigurationHelper uiConfigurationHelper
        ) {
            this.uiConfiguration = uiConfiguration;
            this.uiConfigurationHelper = uiConfigurationHelper;
        }

        @NonNull
        @Override
        public TicketActivationDisclaimerPresenter create(
                @NonNull final TicketActivationDisclaimerFragment fragment
        ) {
            // Builds a separate presenter for each fragment. Each one receives the same
            // configuration and helper instances held by this factory.
            return new TicketActivationDisclaimerPresenter(fragment, uiConfiguration, uiConfigurationHelper);
        }
    }
}
