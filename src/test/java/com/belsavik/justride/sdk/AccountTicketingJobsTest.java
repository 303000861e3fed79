package com.belsavik.justride.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.justride.sdk.error.account.AccountError;
import com.belsavik.justride.sdk.error.account.LoginError;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.models.abt.AccountToken;
import com.belsavik.justride.sdk.models.abt.AccountTokensInfo;
import com.belsavik.justride.sdk.models.abt.BarcodeToken;
import com.belsavik.justride.sdk.models.account.LoginResponse;
import com.belsavik.justride.sdk.models.account.ProductRestriction;
import com.belsavik.justride.sdk.server.BrokerTestServer;
import com.belsavik.justride.sdk.server.BrokerTicketRoutes;
import com.belsavik.justride.sdk.ui.configuration.UiConfiguration;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * Login with an external token, smart card association, token labels, entitlements, account
 * history and visual validation, through the SDK as the app builds it, against the loopback
 * broker, its account ticketing service and data store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccountTicketingJobsTest {

    private static final long HOUR = 3_600_000L;

    private BrokerTestServer broker;
    private final BrokerTicketRoutes tickets = new BrokerTicketRoutes();
    private AndroidJustRideSdk sdk;

    @Before
    public void buildSdk() throws Exception {
        broker = new BrokerTestServer();
        broker.addRoutes(tickets);
        System.setProperty("javax.net.ssl.trustStore", broker.trustStore().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "broker");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        sdk = AndroidJustRideSdk.builder()
                .setApplication(RuntimeEnvironment.getApplication())
                .setBrandId("brand").setBrandName("Brand").setEnvironment("test")
                .setHostname(broker.hostname()).setNetworkKey(broker.networkKey())
                .setReportingChannel("app").setCountryCode("GB").setTimeZone("Europe/London")
                .setApiEntitlements(Arrays.asList(ApiEntitlements.RETAIL_ACCESS,
                        ApiEntitlements.ACCOUNT_BASED_TICKETING, ApiEntitlements.TICKET_VALIDATION))
                .setUiConfiguration(new UiConfiguration())
                .build();
    }

    @After
    public void stopBroker() {
        broker.stop();
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        System.clearProperty("javax.net.ssl.trustStoreType");
    }

    private static <R> R ok(final UseCaseResult<R> result) {
        if (result.hasFailed()) {
            final StringBuilder chain = new StringBuilder();
            for (Error e = result.getError(); e != null; e = e.getCause()) {
                chain.append(e.getDomain()).append(' ').append(e.getCode()).append(' ')
                        .append(e.getMessage()).append(" <- ");
            }
            throw new AssertionError(chain.toString());
        }
        return result.getResponse();
    }

    private void logIn(final String username) {
        ok(sdk.getAccountUseCases().createAccount(username, "pw1"));
        ok(sdk.getAccountUseCases().accountLogin(username, "pw1", true));
    }

    private AccountToken token(final String mediaType) {
        for (final AccountToken token
                : ok(sdk.getAccountBasedTicketingUseCases().getAllAccountTokens())) {
            if (token.getMediaType().equals(mediaType)) {
                return token;
            }
        }
        throw new AssertionError("no " + mediaType + " token");
    }

    @Test
    public void externalTokenLogsTheLinkedAccountInAndAnUnknownOneIsRefused() {
        ok(sdk.getAccountUseCases().createAccount("ann", "pw1"));
        broker.linkExternalToken("idp-token-1", "ann");

        assertEquals(LoginError.DOMAIN, sdk.getAccountUseCases()
                .loginWithExternalToken("idp-token-2", true).getError().getDomain());
        final LoginResponse login =
                ok(sdk.getAccountUseCases().loginWithExternalToken("idp-token-1", true));

        assertEquals("ann", login.getUserAccount().getUsername());
        assertTrue(ok(sdk.getAccountUseCases().getLoginStatus()).isLoggedIn());
        ok(sdk.getWalletUseCases().syncWallet());
    }

    @Test
    public void issuedSmartCardIsAssociatedWithItsVerificationCode() {
        logIn("ann");
        broker.issueSmartCard("ICN-1", "4321");

        final List<AccountToken> tokens = ok(sdk.getAccountBasedTicketingUseCases()
                .associateSmartCard("ICN-1", "4321", "PRIMARY", "Blue card"));

        assertEquals(1, tokens.size());
        assertEquals("ICN-1", tokens.get(0).getInventoryControlNumber());
        final AccountTokensInfo info = ok(sdk.getAccountBasedTicketingUseCases()
                .getAccountTokensInfo());
        assertEquals(Collections.singletonList("Blue card"),
                info.getAccountStatus().getUsedLabels());
        assertEquals("Blue card", info.getAccountTokens().get(0).getLabel());
    }

    @Test
    public void smartCardThatIsUnknownMistypedOrTakenIsNotAssociated() {
        broker.issueSmartCard("ICN-1", "4321");
        logIn("bob");
        ok(sdk.getAccountBasedTicketingUseCases().associateSmartCard("ICN-1", "4321"));
        ok(sdk.getAccountUseCases().accountLogout());
        logIn("ann");
        final AccountBasedTicketingUseCases abt = sdk.getAccountBasedTicketingUseCases();

        assertEquals(AccountBasedTicketingError.CODE_SMART_CARD_DOES_NOT_EXIST,
                abt.associateSmartCard("ICN-9", "4321").getError().getCode());
        assertEquals(AccountBasedTicketingError.CODE_SMART_CARD_ALREADY_ASSOCIATED,
                abt.associateSmartCard("ICN-1", "4321").getError().getCode());
        broker.issueSmartCard("ICN-2", "1111");
        assertEquals(AccountBasedTicketingError.CODE_VERIFICATION_CODE_DOESNT_MATCH,
                abt.associateSmartCard("ICN-2", "4321").getError().getCode());
        assertTrue(ok(abt.getAllAccountTokens()).isEmpty());
    }

    @Test
    public void tokenIsRelabelledButNotToALabelAnotherTokenUses() {
        logIn("ann");
        broker.issueSmartCard("ICN-1", "");
        final AccountBasedTicketingUseCases abt = sdk.getAccountBasedTicketingUseCases();
        final BarcodeToken phone = ok(abt.enrolBarcodeToken("Phone"));
        ok(abt.associateSmartCard("ICN-1", null, "PRIMARY", "Blue card"));

        ok(abt.updateTokenLabel(token("BARCODE"), "Old phone"));
        final Error duplicate = abt.updateTokenLabel(token("BARCODE"), "Blue card").getError();

        assertEquals(AccountBasedTicketingError.DOMAIN, duplicate.getDomain());
        assertTrue(duplicate.getCause().getMessage(), duplicate.getCause().getMessage()
                .contains("DUPLICATE_TOKEN_LABEL"));
        assertEquals(phone.getTokenId(), token("BARCODE").getTokenId());
        assertEquals("Old phone", token("BARCODE").getLabel());
    }

    @Test
    public void entitlementToARestrictionNeedsItsProofAndIsCancelled() throws Exception {
        logIn("ann");
        broker.addProductRestriction(7, "Student", true);
        final AccountUseCases account = sdk.getAccountUseCases();
        final ProductRestriction student = ok(account.getAvailableProductRestrictions()).get(0);
        assertEquals("Student", student.getName());

        assertEquals(AccountError.DOMAIN,
                account.createEntitlement(student, null).getError().getDomain());
        ok(account.createEntitlement(student, "S-123"));
        assertEquals(1, ok(account.getAccountEntitlements()).size());
        ok(account.cancelEntitlement(ok(account.getAccountEntitlements()).get(0)));

        assertTrue(ok(account.getAccountEntitlements()).isEmpty());
    }

    @Test
    public void accountHistoryPagesThroughTheAccountsEvents() throws Exception {
        logIn("ann");
        broker.issueSmartCard("ICN-1", "");
        broker.issueSmartCard("ICN-2", "");
        final AccountBasedTicketingUseCases abt = sdk.getAccountBasedTicketingUseCases();
        ok(abt.associateSmartCard("ICN-1", null, "PRIMARY", "One"));
        ok(abt.associateSmartCard("ICN-2", null, "PRIMARY", "Two"));

        final JSONObject first = new JSONObject(
                ok(sdk.getAccountUseCases().getAccountHistory(1, null, null, null)));
        final JSONArray events = first.getJSONArray("events");
        assertEquals(1, events.length());
        assertEquals("abt.token_events", events.getJSONObject(0).getString("type"));
        assertEquals("ICN-1", events.getJSONObject(0).getString("inventoryControlNumber"));
        final JSONObject second = new JSONObject(ok(sdk.getAccountUseCases()
                .getAccountHistory(1, first.getString("nextPageId"), null, null)));
        assertEquals("ICN-2", second.getJSONArray("events").getJSONObject(0)
                .getString("inventoryControlNumber"));
        assertFalse(second.has("nextPageId"));

        assertEquals(AccountError.CODE_PAGE_SIZE_MUST_BE_POSITIVE, sdk.getAccountUseCases()
                .getAccountHistory(0, null, null, null).getError().getCode());
    }

    @Test
    public void ticketShowsTheSameThreeVisualValidationColoursWhileShown() throws Exception {
        logIn("ann");
        final long now = System.currentTimeMillis();
        tickets.holdTicket("ann", new JSONObject()
                .put("id", "t1").put("productName", "Day Return").put("purchaseId", "p1")
                .put("purchasedTimestamp", now - HOUR)
                .put("validityPeriod", new JSONObject().put("validFromTimestamp", now - HOUR)
                        .put("validToTimestamp", now + 24 * HOUR)));
        ok(sdk.getWalletUseCases().syncWallet());

        final List<Integer> colours = ok(sdk.getTicketUseCases()
                .getVisualValidationColoursGenerator("t1", false)).calculateColours();

        assertEquals(3, colours.size());
        for (int i = 0; i < colours.size(); i++) {
            assertEquals(0xFF, colours.get(i) >>> 24);
            assertNotEquals(colours.get(i), colours.get(i == 0 ? 1 : i - 1));
        }
        assertEquals(colours, ok(sdk.getTicketUseCases()
                .getVisualValidationColoursGenerator("t1", false)).calculateColours());
    }
}
