/*
 * Decorator base holding one final identifier, taken from a resource's cache key or given
 * directly.
 */
package jp.co.dalratix.omotenashiguidelib.resourcedecorators;

import java.io.Serializable;

import jp.co.dalratix.omotenashiguidelib.resources.IResource;

public abstract class ResourceDecorator implements IResourceDecorator, Serializable {
    private final String uuid;

    public ResourceDecorator(IResource res) {
        uuid = res.getCacheKey();
    }

    /**
     * Used where no resource object exists, as NearSpotDecorator does.
     */
    public ResourceDecorator(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getUuid() {
        return uuid;
    }
}
