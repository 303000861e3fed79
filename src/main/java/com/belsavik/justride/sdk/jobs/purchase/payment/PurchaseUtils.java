/*
 * Static helpers used while preparing a purchase; they read optional values out of login status,
 * purchase options and a purchase response, turning absent options or data into null or an empty
 * list so callers need not check first.
 */
package com.belsavik.justride.sdk.jobs.purchase.payment;

import com.belsavik.justride.sdk.helpers.StringUtils;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentTransaction;
import com.belsavik.justride.sdk.internal.models.purchase.PurchaseResponseV2;
import com.belsavik.justride.sdk.models.account.LoginStatus;
import com.belsavik.justride.sdk.models.purchase.PurchaseOptions;

import java.util.Collections;
import java.util.List;

public class PurchaseUtils {

    /**
     * Returns the account id of the user account in the given login status.
     * @return null if there is no user account, the accountId otherwise
     */
    public static String getAccountIdNullSafe(LoginStatus loginStatus) {
        // Only the user account is null-checked; loginStatus itself must be non-null.
        if (loginStatus.getUserAccount() == null) {
            return null;
        }
        return loginStatus.getUserAccount().getAccountId();
    }

    static Long getEffectivePurchaseDateUTC(PurchaseOptions purchaseOptions) {
        // Returns null both when the options are null and when they hold no effective date;
        // otherwise it returns that date's getTime() value.
        if (isEffectivePurchaseDateSet(purchaseOptions)) {
            return purchaseOptions.getEffectivePurchaseDate().getTime();
        } else {
            return null;
        }
    }

    static String getMerchantReference(PurchaseResponseV2 purchaseResponseV2) {
        List<PaymentTransaction> transactions = purchaseResponseV2.getTransactions();
        // An empty transaction list gives null; otherwise only the first transaction's merchant
        // reference is used.
        if (transactions.isEmpty()) {
            return null;
        }
        return transactions.get(0).getMerchantReference();
    }

    static List<String> getSupported3DSVersions(PurchaseOptions purchaseOptions) {
        if (purchaseOptions != null) {
            // Non-null options return their list as stored, which may itself be null; only null
            // options yield the empty list.
            return purchaseOptions.getSupported3DSVersions();
        } else {
            return Collections.emptyList();
        }
    }

    static boolean isEffectivePurchaseDateSet(PurchaseOptions purchaseOptions) {
        return purchaseOptions != null && purchaseOptions.getEffectivePurchaseDate() != null;
    }

    static boolean isEmailAddressAvailable(LoginStatus loginStatus, String emailAddress) {
        // True when a non-empty address was supplied or, failing that, when the user is logged in;
        // for example, an empty address with a logged-in user gives true.
        return StringUtils.isNotEmpty(emailAddress) || loginStatus.isLoggedIn();
    }
}
