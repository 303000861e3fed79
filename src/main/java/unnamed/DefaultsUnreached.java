// Kinds/members of Defaults that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

// The rest of Defaults' static initializer, moved here unchanged: no file reads Defaults.
public abstract class DefaultsUnreached {
    static {
        // Class initialization runs this fetch once, when Defaults is first used.
        Barrier1.instance.fetch();
    }
}
