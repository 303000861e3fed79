package com.belsavik.justride.sdk.models.storedvalue;

import com.belsavik.justride.sdk.models.common.Money;
import com.belsavik.justride.sdk.models.purchase.UserIdentity;

/**
 * The body of a top-up the app sends through its own payment page: the amount, the ledger
 * position it was offered on (state proof), the reason, the external transaction id, the account
 * (its stored value account id) and who tops up.
 */
public class ExternalTopUpRequestBody {

    private final Money money;
    private final String stateProof;
    private final String reason;
    private final String externalId;
    private final String panId;
    private final UserIdentity userIdentity;

    public ExternalTopUpRequestBody(final Money money, final String stateProof, final String reason,
                                    final String externalId, final String panId,
                                    final UserIdentity userIdentity) {
        this.money = money;
        this.stateProof = stateProof;
        this.reason = reason;
        this.externalId = externalId;
        this.panId = panId;
        this.userIdentity = userIdentity;
    }

    public Money getMoney() {
        return money;
    }

    public String getStateProof() {
        return stateProof;
    }

    public String getReason() {
        return reason;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getPanId() {
        return panId;
    }

    public UserIdentity getUserIdentity() {
        return userIdentity;
    }
}
