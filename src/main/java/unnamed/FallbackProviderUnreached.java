package unnamed;

// Kinds/members of FallbackProvider that no file creates or calls; they need classes no file holds. Left out of the build.
// (The whole class, grpc's SubchannelPicker: only grpc copies outside the group (PanicPicker, BufferPicker, SingletonKey) extend it; PickArgs and PickResult are in no file, grpc is not on the class path.)
abstract class FallbackProviderUnreached {
    /**
     * Ignores its argument and returns PickResult.NONE unless a subclass overrides it.
     */
    public PickResult resolve(PickArgs pick) {
        return PickResult.NONE;
    }
}
