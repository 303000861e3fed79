/*
 * Callback with a single method that receives a ResultAnchor.
 */
package unnamed;

public interface ResultListener3
{
    void onResult(final ResultAnchor p0);
}
