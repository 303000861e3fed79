package unnamed;

// Kinds/members of ResourceHolder2 that no file creates or calls; they need classes no file holds. Left out of the build.
// (The whole class: only DaoFactory, outside the group, makes one; LifecycleState and ByteEncoder are in no file.
// MultiViewAdapter reads a ResourceHolder2.threadCache, a ThreadLocal this class never had: a dead read left from
// ResourcesCompat.getDrawable's temporary TypedValue.)
/**
 * Each holder builds its own ByteEncoder, always with the value 4.
 */
final class ResourceHolder2Unreached {
    public final LifecycleState source;
    public final ByteEncoder converter;

    public ResourceHolder2Unreached(LifecycleState source) {
        this.source = source;
        this.converter = new ByteEncoder((byte) 4);
    }
}
