package unnamed;

/**
 * Adds nothing to ThemeColors; it only gives it a concrete final type.
 */
public final class EmptyBaseStyle extends ThemeColors {
    // Intentionally empty
}
