// Kinds/members of BaseTabActivity that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

public final class BaseTabActivityUnreached {
    public PendingRequest pendingRequest;
}
