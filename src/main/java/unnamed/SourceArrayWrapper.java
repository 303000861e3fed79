/*
 * Presents a fixed array of SourceItem values as a SourceProvider. The array passed in is stored
 * directly.
 */
package unnamed;

public final class SourceArrayWrapper implements SourceProvider {
  public final SourceItem[] sources;

  public SourceArrayWrapper(SourceItem[] sources) {
    this.sources = sources;
  }
}
