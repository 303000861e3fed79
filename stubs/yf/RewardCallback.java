// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): called when a sync finishes.
package yf;

public interface RewardCallback {
    void rpgclientcallback();
}
