/*
 * Pairs a Resources object with a Theme as a key whose equality and hash both depend on the two
 * fields.
 */
package unnamed;

import android.content.res.Resources;

import java.util.Objects;

public final class ResourcesThemeKey {
    public final Resources resources;
    public final Resources.Theme theme;

    public ResourcesThemeKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ResourcesThemeKey that = (ResourcesThemeKey) o;
        // resources must be non-null on the receiver, because equals is called on it. theme may be
        // null on either side, since Objects.equals handles that.
        return this.resources.equals(that.resources)
            && Objects.equals(this.theme, that.theme);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.resources, this.theme);
    }

}
