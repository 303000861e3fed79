/*
 * Realm-persisted pair of a group name and a version string, read back from the shared
 * ResourceRegistry. Lookups by name go through the registry's cache-key lookup, which matches
 * because getCacheKey returns the name. getAll fetches every entry of the UpdateGroupVersion kind.
 * Accessors route through realmGet$/realmSet$ so a Realm proxy can intercept them.
 */
package jp.co.dalratix.omotenashiguidelib.resources;

import io.realm.RealmObject;
import io.realm.n0_2;
import io.realm.internal.RealmObjectProxy;

import java.util.HashMap;
import java.util.List;

import jp.co.dalratix.omotenashiguidelib.ResourceKind;
import jp.co.dalratix.omotenashiguidelib.ResourceRegistry;
import jp.co.dalratix.omotenashiguidelib.utils.ResourceStream;

public class UpdateGroupVersion extends RealmObject implements IResource, n0_2 {
    private String name;
    private String version;

    public UpdateGroupVersion() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The name is used directly as the registry key because getCacheKey returns it. Returns null
     * if nothing is stored under that key or the resource there is of a different type.
     */
    public static UpdateGroupVersion findByName(String name) {
        IResource result = ResourceRegistry.getInstance().findByCacheKey(name);
        if (result instanceof UpdateGroupVersion) {
            return (UpdateGroupVersion) result;
        } else {
            return null;
        }
    }

    /**
     * Queries with an empty filter map, so every stored UpdateGroupVersion is returned, in the
     * order findAll yields them.
     */
    public static List<UpdateGroupVersion> getAll() {
        ResourceRegistry registry = ResourceRegistry.getInstance();

        HashMap<String, String> query = new HashMap<>();
        return ResourceStream.of(registry.findAll(ResourceKind.UpdateGroupVersion, query))
                .map(new ResourceStream.Mapper<IResource, UpdateGroupVersion>() {
                    @Override
                    public UpdateGroupVersion call(IResource iResource) {
                        // Entries of any other type map to null instead of failing the cast.
                        if (iResource instanceof UpdateGroupVersion) {
                            return (UpdateGroupVersion) iResource;
                        } else {
                            return null;
                        }
                    }
                }).toList();
    }

    @Override
    public String getCacheKey() {
        return getName();
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getVersion() {
        return realmGet$version();
    }

    public void setVersion(String version) {
        realmSet$version(version);
    }

    public String realmGet$name() {
        return this.name;
    }

    public String realmGet$version() {
        return this.version;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$version(String version) {
        this.version = version;
    }
}
