/*
 * Layout type that adds nothing of its own to BaseLayout.
 */
package unnamed;

public final class EmptyStateView extends BaseLayout {}
