package unnamed;

/**
 * Single-method callback that is handed a ForwardingImageProxy response.
 */
public interface ResponseListener
{
    void onResponse(ForwardingImageProxy response);
}
