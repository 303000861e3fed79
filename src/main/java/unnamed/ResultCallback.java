/*
 * Two-outcome callback: an implementer receives either a failure object or a result.
 */
package unnamed;

public interface ResultCallback
{
    void onFailure(Object error);

    void onResult(Object result);

}
