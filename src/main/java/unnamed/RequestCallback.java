package unnamed;

/**
 * Result of an account (jid) request: the response value on success, a JidError otherwise.
 */
public interface RequestCallback {
    void onResponse(Object result);

    void onFailure(JidError error);
}
