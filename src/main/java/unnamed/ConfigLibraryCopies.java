/*
 * Holds eleven immutable settings that are copied field by field from a ConfigBuilder. toBuilder
 * turns an instance back into a builder, so a caller changes one setting by editing that builder
 * and constructing a new Config from it. equals and hashCode both cover all eleven fields.
 */
package unnamed;

/*
 * Library copy, moved here unchanged from Config.java: androidx.media3 exoplayer's audio output
 * configuration (the audio sink's config with its builder's fields). Only media3 copies read it
 * (MultiHandlerLibraryCopies' audio sink events); it needs the builder and policy classes, which no
 * file holds, so this file stays out of the build (compile-excludes.txt).
 */

import java.util.Objects;

final class Config {
    public final int sizeLimit;
    public final int timeout;
    public final int count;
    public final boolean enabled;
    public final boolean verbose;
    public final int priority;
    public final ConfigPolicy policy;
    public final int retryCount;
    public final int delay;
    public final boolean cacheable;
    public final boolean secure;

    /**
     * Each builder field is copied once, so later edits to the builder do not reach this instance;
     * policy is copied as a reference, so both point at the same object.
     */
    public Config(ConfigBuilder builder) {
        this.sizeLimit = builder.sizeLimit;
        this.timeout = builder.timeout;
        this.count = builder.count;
        this.enabled = builder.enabled;
        this.verbose = builder.verbose;
        this.priority = builder.priority;
        this.policy = builder.policy;
        this.retryCount = builder.retryCount;
        this.delay = builder.delay;
        this.cacheable = builder.cacheable;
        this.secure = builder.secure;
    }

    /**
     * Returns a fresh builder on every call, so edits to it never touch this instance; Config to
     * builder to Config yields an instance equal to this one.
     */
    public final ConfigBuilder toBuilder() {
        ConfigBuilder builder = new ConfigBuilder();
        builder.sizeLimit = this.sizeLimit;
        builder.timeout = this.timeout;
        builder.count = this.count;
        builder.enabled = this.enabled;
        builder.verbose = this.verbose;
        builder.priority = this.priority;
        builder.policy = this.policy;
        builder.retryCount = this.retryCount;
        builder.delay = this.delay;
        builder.cacheable = this.cacheable;
        builder.secure = this.secure;
        return builder;
    }

    @Override
    public final boolean equals(Object other) {
        // Identical references return true at once; otherwise the other object must be exactly of
        // class Config, not a subclass, before any field is compared.
        if (this != other) {
            if (other != null) {
                Class otherClass = other.getClass();
                if (Config.class == otherClass) {
                    Config config = (Config) other;
                    // The ten primitive fields are compared with == first, and policy is compared
                    // last through its own equals, so that call runs only when every primitive
                    // already matches.
                    if (this.sizeLimit == config.sizeLimit
                            && this.timeout == config.timeout
                            && this.count == config.count
                            && this.enabled == config.enabled
                            && this.verbose == config.verbose
                            && this.priority == config.priority
                            && this.retryCount == config.retryCount
                            && this.delay == config.delay
                            && this.cacheable == config.cacheable
                            && this.secure == config.secure
                            && this.policy.equals(config.policy)) {
                        return true;
                    }
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Objects.hash boxes the eleven values and combines them in the order given; equal
        // instances get equal hashes because the same fields are listed as in equals.
        return Objects.hash(this.sizeLimit, this.timeout, this.count, this.enabled, this.verbose, this.priority,
                this.policy, this.retryCount, this.delay, this.secure, this.cacheable);
    }
}
