package unnamed;

/**
 * One account deletion sent from the confirm-delete screen (ActionClickListener2 kind 18, kind
 * 24 here): the server's answer comes through TypedDelegate kind 19. True (the server's "OK"):
 * the account is gone, so the service forgets the device's current account and the screen moves
 * on; false (a result that is neither OK nor NG) is shown as the generic error.
 */
public final class AccountDeletion {
    public final AccountService service;
    public final DeleteResultHandler handler;
    public final byte kind;

    public AccountDeletion(AccountService service, DeleteResultHandler handler, byte kind) {
        this.service = service;
        this.handler = handler;
        this.kind = kind;
    }

    public final void onResponse(Boolean deleted) {
        if (!deleted) {
            this.handler.onError(new JidError("comapi", 99999, ""));
            return;
        }
        this.service.accountStore.deleteAccountFile();
        this.handler.onDeleted();
    }
}
