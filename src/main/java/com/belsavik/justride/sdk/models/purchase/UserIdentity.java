/*
 * Immutable pair of an app id and an account id for the purchasing user; equals and hashCode both
 * use the two values.
 */
package com.belsavik.justride.sdk.models.purchase;

import java.util.Objects;

/**
 * Supplies identification details of the user making purchases
 */
public class UserIdentity {

    private final String appId;
    private final String accountId;

    public UserIdentity(final String appId, final String accountId) {
        this.appId = appId;
        this.accountId = accountId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        UserIdentity that = (UserIdentity) o;
        // accountId goes through Objects.equals, so two identities with the same appId and a null
        // accountId compare equal.
        return appId.equals(that.appId) && Objects.equals(accountId, that.accountId);
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAppId() {
        return appId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(appId, accountId);
    }

}
