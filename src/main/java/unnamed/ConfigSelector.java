/*
 * Base type for config selectors, stored under an attribute key; resolve throws until a subclass
 * overrides it.
 */
package unnamed;

public abstract class ConfigSelector {
    public static final AttributeKey CONFIG_SELECTOR_KEY = new AttributeKey("internal:io.grpc.config-selector");
    public TypedHolder resolve() {
        throw new IllegalStateException("Resolution is pending");
    }
}
