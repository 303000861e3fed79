// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): the error overlay's buttons.
package dg;

public interface ErrorViewListener {
    void retryClick();

    void closeErrorView();
}
