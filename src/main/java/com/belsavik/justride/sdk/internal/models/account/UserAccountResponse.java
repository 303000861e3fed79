package com.belsavik.justride.sdk.internal.models.account;

import com.belsavik.justride.sdk.internal.models.network.BrokerResponse;
import com.belsavik.justride.sdk.models.account.UserAccount;

/**
 * The broker's answer to account creation and login: the user's account.
 */
public class UserAccountResponse extends BrokerResponse {
    private final UserAccount userAccount;

    public UserAccountResponse(final UserAccount userAccount) {
        this.userAccount = userAccount;
    }

    public final UserAccount getUserAccount() {
        return userAccount;
    }
}
