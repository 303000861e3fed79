// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): the loading overlay's close.
package dg;

public interface LoadingViewListener {
    void closeLoading();
}
