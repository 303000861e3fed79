/*
 * Supplies a view model factory; the creation extras default to the shared empty instance unless
 * an implementer overrides them.
 */
package unnamed;

public interface ViewModelOwner {
    default ViewModelExtras getDefaultViewModelCreationExtras() {
        return EmptyViewModelExtras.INSTANCE;
    }

    ViewModelFactory getDefaultViewModelProviderFactory();
}
