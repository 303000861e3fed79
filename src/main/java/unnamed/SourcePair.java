/*
 * Holds a SourceSpec and a TargetSpec; the constructor takes the TargetSpec first.
 */
package unnamed;

public final class SourcePair {

  public final SourceSpec primary;

  public final TargetSpec secondary;

  public SourcePair(TargetSpec secondary, SourceSpec primary) {
    this.primary = primary;
    this.secondary = secondary;
  }
}
