package unnamed;

/**
 * The spot search screen's tab: direct text input or selection from lists.
 */
public enum SearchMode {
    DIRECT,
    SELECTION
}
