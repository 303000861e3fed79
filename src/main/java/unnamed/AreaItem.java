package unnamed;

/**
 * One row of the live area picker. The row's text comes from live_areas at its position.
 */
public final class AreaItem {
}
