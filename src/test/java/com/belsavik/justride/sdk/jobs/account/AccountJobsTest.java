package com.belsavik.justride.sdk.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.account.LoginError;
import com.belsavik.justride.sdk.error.account.AccountError;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.abt.BarcodeTokenStorage;
import com.belsavik.justride.sdk.jobs.account.create.CreateUserAccountUseCase;
import com.belsavik.justride.sdk.jobs.account.delete.DeleteUserAccountJob;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.account.get.GetUserAccountJob;
import com.belsavik.justride.sdk.jobs.account.login.AccountLoginUseCase;
import com.belsavik.justride.sdk.jobs.account.logout.AccountLogoutUseCase;
import com.belsavik.justride.sdk.jobs.account.save.SaveUserAccountJob;
import com.belsavik.justride.sdk.jobs.authentication.check.CheckAuthenticationTokenValidityJob;
import com.belsavik.justride.sdk.jobs.network.broker.BrokerStack;
import com.belsavik.justride.sdk.jobs.ticket.delete.DeleteAllTicketsJob;
import com.belsavik.justride.sdk.jobs.ticket.get.GetTicketsMetadataJob;
import com.belsavik.justride.sdk.models.account.LoginResponse;
import com.belsavik.justride.sdk.models.account.LoginStatus;
import com.belsavik.justride.sdk.models.account.UserAccount;
import com.belsavik.justride.sdk.platform.events.LogoutEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Account jobs against the loopback broker: create, login (wrong and right password), logout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountJobsTest {

    private BrokerStack stack;
    private GetLoginStatusUseCase loginStatus;
    private AccountLoginUseCase.Factory logins;

    @Before
    public void setUp() throws Exception {
        stack = new BrokerStack();
        loginStatus = new GetLoginStatusUseCase(
                new CheckAuthenticationTokenValidityJob(stack.tokens, System::currentTimeMillis),
                new GetUserAccountJob(stack.storage, stack.json));
        logins = new AccountLoginUseCase.Factory(stack.typedJobs,
                new SaveUserAccountJob(stack.storage, stack.json));
    }

    @After
    public void tearDown() {
        stack.broker.stop();
    }

    @Test
    public void createdAccountLogsInWithItsPasswordOnlyAndLogsOut() {
        final CreateUserAccountUseCase.Factory accounts =
                new CreateUserAccountUseCase.Factory(stack.typedJobs);
        final UserAccount created =
                LoginSerialQueue.INSTANCE.queueUseCase(accounts.create("ann", "pw1")).getSuccess();
        assertEquals("ann", created.getUsername());
        final Error taken = accounts.create("ann", "pw2").execute().getFailure();
        assertEquals(AccountError.DOMAIN, taken.getDomain());
        assertEquals(Integer.valueOf(2), taken.getCause().getCode());

        final Error wrong = LoginSerialQueue.INSTANCE
                .queueUseCase(logins.create("ann", "nope", true)).getFailure();
        assertEquals(LoginError.DOMAIN, wrong.getDomain());
        assertEquals("UserServiceError", wrong.getCause().getDomain());
        assertFalse(loginStatus.execute().getSuccess().isLoggedIn());

        final JobResult<LoginResponse> login =
                LoginSerialQueue.INSTANCE.queueUseCase(logins.create("ann", "pw1", true));
        assertEquals(created.getAccountId(), login.getSuccess().getUserAccount().getAccountId());
        final LoginStatus status = loginStatus.execute().getSuccess();
        assertTrue(status.isLoggedIn());
        assertEquals("ann", status.getUserAccount().getUsername());

        final AccountLogoutUseCase logout = new AccountLogoutUseCase(stack.typedJobs,
                new DeleteUserAccountJob(stack.storage,
                        new DeleteAllTicketsJob(new GetTicketsMetadataJob(stack.storage, stack.json),
                                stack.storage),
                        new BarcodeTokenStorage(stack.storage, stack.json), stack.tokens),
                stack.events::add);
        assertFalse(logout.execute().hasFailed());
        assertFalse(loginStatus.execute().getSuccess().isLoggedIn());
        assertTrue(stack.events.get(0) instanceof LogoutEvent);
    }
}
