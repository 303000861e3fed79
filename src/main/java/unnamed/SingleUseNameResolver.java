/*
 * Wraps a resolver listener for an owner. Results reach the delegate with an OwnerAttribute for
 * the owner added under ATTRIBUTE_KEY. Errors reach the delegate, followed by a task posted to the
 * owner's executor. resolve rebuilds the ResolutionData with the same addresses and config and a
 * new attribute map, then forwards it. Attributes that already carry the key are not forwarded.
 */
package unnamed;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SingleUseNameResolver extends LocationPermissionUtil {
    public final LocationPermissionUtil delegate;
    public final RetryingResolverOwner owner;

    public SingleUseNameResolver(RetryingResolverOwner owner, LocationPermissionUtil delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final void onError(Status status2) {
        delegate.onError(status2);
        // The PostedActionRunnable is posted to owner.executor only after the delegate has seen
        // the error.
        owner.executor.execute(new PostedActionRunnable((byte) 9, this));
    }

    @Override
    public final void resolve(ResolutionData resolvedAddresses2) {
        AttributeMap attributes = resolvedAddresses2.attributes;
        AttributeKey key = RetryingResolverOwner.ATTRIBUTE_KEY;
        // Attributes that already hold the key go to throwIllegalState with a single-use message,
        // and the delegate is not called.
        if (attributes.values.get(key) == null) {
            List list = Collections.EMPTY_LIST;
            AttributeMap emptyAttributes = AttributeMap.EMPTY;
            List list2 = resolvedAddresses2.addresses;
            ResolverConfig loadBalancingPolicyConfig = resolvedAddresses2.config;
            attributes.getClass();
            OwnerAttribute attr = new OwnerAttribute(owner);
            // IdentityHashMap matches keys by reference. The owner entry goes in first and the
            // loop skips that key, so the new map holds only the owner's value for it.
            IdentityHashMap identityHashMap = new IdentityHashMap(1);
            identityHashMap.put(key, attr);
            for (Map.Entry entry : (Set<Map.Entry>) attributes.values.entrySet()) {
                if (!identityHashMap.containsKey(entry.getKey())) {
                    identityHashMap.put((AttributeKey) entry.getKey(), entry.getValue());
                }
            }
            AttributeMap nameResolverAttributes = new AttributeMap(identityHashMap);
            resolvedAddresses2 = new ResolutionData(list2, nameResolverAttributes, loadBalancingPolicyConfig);
            delegate.resolve(resolvedAddresses2);
            return;
        }
        MultiHandler.throwIllegalState("RetryingNameResolver can only be used once to wrap a NameResolver");
    }
}
