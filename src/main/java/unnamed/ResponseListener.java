package unnamed;

/**
 * Single-method callback that is handed a response (volley's Response.Listener shape): each
 * implementer casts it to what its kind receives.
 */
public interface ResponseListener
{
    void onResponse(Object response);
}
