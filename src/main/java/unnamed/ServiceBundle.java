/*
 * Groups a media source with two other components in one holder whose fields cannot be reassigned.
 */
package unnamed;

public final class ServiceBundle {

    public final BaseMediaSource primary;
    public final SecondaryComponent secondary;
    public final TertiaryComponent tertiary;

    public ServiceBundle(BaseMediaSource primary, SecondaryComponent secondary, TertiaryComponent tertiary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }
}
