package unnamed;

// Kinds/members of StateHolder that no file creates or calls; they need classes no file holds. Left out of the build.
// (The holder field: no file reads or sets it; SavedEntry is in no file.)
final class StateHolderUnreached {
    public SavedEntry holder;
}
