// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): why an ad API request got no answer.
package aderror;

public final class AdSdkError {
    private final String message;

    public AdSdkError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
